/*
 * Exposes bookAddedToLibrary on one view model as a () -> Unit, carrying the name and signature
 * that identify the referenced method.
 */
package com.lanvedex.androidapp.features.contextmenu

import kotlin.jvm.internal.FunctionReferenceImpl

// Bound reference to ContextMenuBookViewModel.bookAddedToLibrary.
internal class BookAddedToLibraryAction(
    receiver: ContextMenuBookViewModel
) : FunctionReferenceImpl(
    0,
    receiver,
    ContextMenuBookViewModel::class.java,
    "bookAddedToLibrary",
    "bookAddedToLibrary()V",
    0,
), () -> Unit {
    /**
     * Each call runs bookAddedToLibrary on that captured instance.
     */
    override fun invoke() {
        (receiver as ContextMenuBookViewModel).bookAddedToLibrary()
    }
}
