/*
 * Passes each search query straight to the view model's search handling.
 */
package com.lanvedex.androidapp.features.browse.books

class SearchHandler(
  private val viewModel: BrowseBooksViewModel,
) : (String) -> Unit {
  override fun invoke(query: String) {
    viewModel.onSearch(query)
  }
}
