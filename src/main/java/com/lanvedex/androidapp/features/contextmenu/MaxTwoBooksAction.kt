/*
 * Packages maxTwoBooks on a given view model as a no-argument callback; arity 0 matches the ()V
 * signature.
 */
package com.lanvedex.androidapp.features.contextmenu

import kotlin.jvm.internal.FunctionReferenceImpl

// Bound reference to ContextMenuBookViewModel.maxTwoBooks.
internal class MaxTwoBooksAction(
    receiver: ContextMenuBookViewModel
) : FunctionReferenceImpl(
    0,
    receiver,
    ContextMenuBookViewModel::class.java,
    "maxTwoBooks",
    "maxTwoBooks()V",
    0,
), () -> Unit {
    /**
     * Calls back into the same instance that was passed in.
     */
    override fun invoke() {
        (receiver as ContextMenuBookViewModel).maxTwoBooks()
    }
}
