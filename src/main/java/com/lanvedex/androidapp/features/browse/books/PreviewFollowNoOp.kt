/*
 * Follow callback with no arguments that does nothing when invoked.
 */
package com.lanvedex.androidapp.features.browse.books

object PreviewFollowNoOp : () -> Unit {
  override fun invoke() {
    // no-op
  }
}
