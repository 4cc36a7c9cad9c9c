/*
 * Turns bookAlreadyAdded on one view model into a () -> Unit callback.
 */
package com.lanvedex.androidapp.features.contextmenu

import kotlin.jvm.internal.FunctionReferenceImpl

// Bound reference to ContextMenuBookViewModel.bookAlreadyAdded.
internal class BookAlreadyAddedAction(
    receiver: ContextMenuBookViewModel
) : FunctionReferenceImpl(
    0,
    receiver,
    ContextMenuBookViewModel::class.java,
    "bookAlreadyAdded",
    "bookAlreadyAdded()V",
    0,
), () -> Unit {
    /**
     * The receiver was typed ContextMenuBookViewModel at construction, so this cast holds.
     */
    override fun invoke() {
        (receiver as ContextMenuBookViewModel).bookAlreadyAdded()
    }
}
