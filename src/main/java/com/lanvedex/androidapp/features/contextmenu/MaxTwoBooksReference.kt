/*
 * Wraps ContextMenuBookViewModel.maxTwoBooks as a () -> Unit bound to the given receiver.
 */
package com.lanvedex.androidapp.features.contextmenu

import kotlin.jvm.functions.Function0
import kotlin.jvm.internal.FunctionReferenceImpl

private class MaxTwoBooksReference(receiver: Any) : Function0<Unit>, FunctionReferenceImpl(
  0,
  receiver,
  ContextMenuBookViewModel::class.java,
  "maxTwoBooks",
  "maxTwoBooks()V",
  0
) {
  /**
   * Each call forwards to the same bound view model. No state is kept here.
   */
  public override operator fun invoke() {
    (receiver as ContextMenuBookViewModel).maxTwoBooks()
  }
}
