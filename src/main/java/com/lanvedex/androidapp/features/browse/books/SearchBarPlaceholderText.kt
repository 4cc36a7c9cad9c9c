/*
 * Draws the search bar placeholder, chosen by list type, in the theme's grey text colour.
 */
package com.lanvedex.androidapp.features.browse.books

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import com.lanvedex.androidapp.app.R
import com.lanvedex.androidapp.compose.theme.Theme
import com.lanvedex.base.model.BrowseItemsType

class SearchBarPlaceholderText(
  private val listType: BrowseItemsType,
) : @Composable () -> Unit {
  @Composable
  override operator fun invoke() {
    // My library gets its own prompt, both wishlist kinds share the plain search text, and every
    // other type shows an empty string.
    val searchText = when (listType) {
      BrowseItemsType.MyLibrary -> stringResource(R.string.search_my_library)
      BrowseItemsType.Wishlist,
      BrowseItemsType.WishlistFamily -> stringResource(R.string.search)

      else -> ""
    }
    Text(
      text = searchText,
      color = Theme.colors.textGrey
    )
  }
}
