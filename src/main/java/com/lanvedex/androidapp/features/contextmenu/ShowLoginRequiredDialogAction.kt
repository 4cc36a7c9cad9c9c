/*
 * Binds showLoginRequiredDialog of one view model into a plain () -> Unit callback.
 */
package com.lanvedex.androidapp.features.contextmenu

import kotlin.jvm.internal.FunctionReferenceImpl

// Bound reference to ContextMenuBookViewModel.showLoginRequiredDialog.
internal class ShowLoginRequiredDialogAction(
    receiver: ContextMenuBookViewModel
) : FunctionReferenceImpl(
    0,
    receiver,
    ContextMenuBookViewModel::class.java,
    "showLoginRequiredDialog",
    "showLoginRequiredDialog()V",
    0,
), () -> Unit {
    /**
     * The cast cannot fail, because only a ContextMenuBookViewModel reaches the constructor.
     */
    override fun invoke() {
        (receiver as ContextMenuBookViewModel).showLoginRequiredDialog()
    }
}
