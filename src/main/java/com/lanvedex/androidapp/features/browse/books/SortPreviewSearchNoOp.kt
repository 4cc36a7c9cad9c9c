/*
 * Another search callback that discards its query without any effect.
 */
package com.lanvedex.androidapp.features.browse.books

object SortPreviewSearchNoOp : (String) -> Unit {
  override fun invoke(it: String) {
    // no-op
  }
}
