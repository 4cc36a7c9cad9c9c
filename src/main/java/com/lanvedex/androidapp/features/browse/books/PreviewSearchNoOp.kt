/*
 * Search callback that discards every query it receives and does nothing.
 */
package com.lanvedex.androidapp.features.browse.books

object PreviewSearchNoOp : (String) -> Unit {
  override fun invoke(it: String) {
    // no-op
  }
}
