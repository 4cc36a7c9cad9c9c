/*
 * Supplies a string callback that ignores its argument and does nothing.
 */
package com.lanvedex.androidapp.features.profile

private object NoOpStringAction : (String) -> Unit {
    override fun invoke(action: String) {}
}
