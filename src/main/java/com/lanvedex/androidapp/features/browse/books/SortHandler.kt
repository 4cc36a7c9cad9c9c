/*
 * Passes the chosen sorting option and its index on to the view model unchanged.
 */
package com.lanvedex.androidapp.features.browse.books

import com.lanvedex.androidapp.model.SortingOption

class SortHandler(
  private val viewModel: BrowseBooksViewModel,
) : (SortingOption, Int) -> Unit {
  override fun invoke(option: SortingOption, index: Int) {
    viewModel.onSort(option, index)
  }
}
