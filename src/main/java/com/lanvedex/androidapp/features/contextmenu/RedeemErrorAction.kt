/*
 * Lets redeemError of one view model be passed around as a no-argument callback.
 */
package com.lanvedex.androidapp.features.contextmenu

import kotlin.jvm.internal.FunctionReferenceImpl

// Bound reference to ContextMenuBookViewModel.redeemError.
internal class RedeemErrorAction(
    receiver: ContextMenuBookViewModel
) : FunctionReferenceImpl(
    0,
    receiver,
    ContextMenuBookViewModel::class.java,
    "redeemError",
    "redeemError()V",
    0,
), () -> Unit {
    /**
     * Forwards to the view model captured at construction.
     */
    override fun invoke() {
        (receiver as ContextMenuBookViewModel).redeemError()
    }
}
