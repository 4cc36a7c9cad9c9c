/*
 * Makes showIAPCreditPopUp of one view model callable as () -> Unit, with arity 0 and signature
 * ()V describing that method.
 */
package com.lanvedex.androidapp.features.contextmenu

import kotlin.jvm.internal.FunctionReferenceImpl

// Bound reference to ContextMenuBookViewModel.showIAPCreditPopUp.
internal class ShowIAPCreditPopUpAction(
    receiver: ContextMenuBookViewModel
) : FunctionReferenceImpl(
    0,
    receiver,
    ContextMenuBookViewModel::class.java,
    "showIAPCreditPopUp",
    "showIAPCreditPopUp()V",
    0,
), () -> Unit {
    /**
     * Delegates to the bound view model each time it is invoked.
     */
    override fun invoke() {
        (receiver as ContextMenuBookViewModel).showIAPCreditPopUp()
    }
}
