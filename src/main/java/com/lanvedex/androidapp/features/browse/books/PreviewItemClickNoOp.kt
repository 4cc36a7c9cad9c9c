/*
 * Item click callback that does nothing with the item it receives.
 */
package com.lanvedex.androidapp.features.browse.books

import com.lanvedex.base.model.MixedListItem

object PreviewItemClickNoOp : (MixedListItem) -> Unit {
  override fun invoke(it: MixedListItem) {
    // no-op
  }
}
