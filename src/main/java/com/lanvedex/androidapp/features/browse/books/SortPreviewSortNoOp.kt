/*
 * Another sort callback that ignores the option and index it is given.
 */
package com.lanvedex.androidapp.features.browse.books

import com.lanvedex.androidapp.model.SortingOption

object SortPreviewSortNoOp : (SortingOption, Int) -> Unit {
  override fun invoke(option: SortingOption, index: Int) {
    // no-op
  }
}
