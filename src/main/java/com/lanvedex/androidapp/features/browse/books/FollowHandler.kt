/*
 * Sends the view model the follow mode held in the current UI state, read at each invocation.
 */
package com.lanvedex.androidapp.features.browse.books

import androidx.compose.runtime.State

class FollowHandler(
  private val viewModel: BrowseBooksViewModel,
  private val uiState: State<BrowseBooksUIState>,
) : () -> Unit {
  override fun invoke() {
    viewModel.onFollowAction(uiState.value.followMode)
  }
}
