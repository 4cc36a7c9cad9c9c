/*
 * Provides a shared no-argument callback that does nothing when invoked.
 */
package com.lanvedex.androidapp.features.profile

private object PublicProfileScreenNoOp : () -> Unit {
    override fun invoke() {}
}
