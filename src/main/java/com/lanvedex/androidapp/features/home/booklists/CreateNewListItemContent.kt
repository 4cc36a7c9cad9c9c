/*
 * Wraps a create-list callback in a lazy-list item that shows CreateNewListButton with the theme's
 * regular padding and uses the callback as its click handler.
 */
package com.lanvedex.androidapp.features.home.booklists

import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

import com.lanvedex.androidapp.compose.theme.Theme

private class CreateNewListItemContent(private val onCheckCreateNewList: () -> Unit) {
  @Composable
  fun LazyItemScope.Content() {
    CreateNewListButton(
      onClick = onCheckCreateNewList,
      modifier = Modifier.padding(Theme.dimensions.paddingRegular),
    )
  }
}
