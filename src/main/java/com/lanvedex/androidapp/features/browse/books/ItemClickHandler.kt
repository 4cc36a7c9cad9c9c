/*
 * Forwards a tapped list item to the view model with the current category info and the fixed menu
 * location.
 */
package com.lanvedex.androidapp.features.browse.books

import androidx.compose.runtime.State
import com.lanvedex.base.model.MixedListItem

class ItemClickHandler(
  private val viewModel: BrowseBooksViewModel,
  private val menuLocation: String,
  private val uiState: State<BrowseBooksUIState>,
) : (MixedListItem) -> Unit {
  override fun invoke(item: MixedListItem) {
    // Reads the state at click time, not at construction.
    viewModel.onClickItem(
      item,
      uiState.value.categoryInfo,
      menuLocation
    )
  }
}
