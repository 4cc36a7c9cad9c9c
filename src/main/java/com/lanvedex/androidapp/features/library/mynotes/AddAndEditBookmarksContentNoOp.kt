/*
 * A shared do-nothing () -> Unit callback for handlers needing no action.
 */
package com.lanvedex.androidapp.features.library.mynotes

private object AddAndEditBookmarksContentNoOp : () -> Unit {
    override fun invoke() {}
}
