/*
 * Another item click callback that ignores its item and has no effect.
 */
package com.lanvedex.androidapp.features.browse.books

import com.lanvedex.base.model.MixedListItem

object SortPreviewItemClickNoOp : (MixedListItem) -> Unit {
  override fun invoke(it: MixedListItem) {
    // no-op
  }
}
