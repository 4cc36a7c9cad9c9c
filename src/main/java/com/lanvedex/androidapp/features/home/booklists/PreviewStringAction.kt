/*
 * A callback that takes a string and discards it.
 */
package com.lanvedex.androidapp.features.home.booklists

private object PreviewStringAction : (String) -> Unit {
    override fun invoke(value: String) {
    }
}
