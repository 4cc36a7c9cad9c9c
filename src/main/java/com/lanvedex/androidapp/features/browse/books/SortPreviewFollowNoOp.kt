/*
 * Another follow callback that takes no arguments and does nothing.
 */
package com.lanvedex.androidapp.features.browse.books

object SortPreviewFollowNoOp : () -> Unit {
  override fun invoke() {
    // no-op
  }
}
