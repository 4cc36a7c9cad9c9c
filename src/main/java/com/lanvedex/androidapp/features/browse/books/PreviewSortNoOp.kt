/*
 * Sort callback that ignores both the chosen option and its index.
 */
package com.lanvedex.androidapp.features.browse.books

import com.lanvedex.androidapp.model.SortingOption

object PreviewSortNoOp : (SortingOption, Int) -> Unit {
  override fun invoke(option: SortingOption, index: Int) {
    // no-op
  }
}
