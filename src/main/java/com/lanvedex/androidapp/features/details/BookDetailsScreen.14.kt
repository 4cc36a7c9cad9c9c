/*
 * Two private composables for a book details screen. One draws a titled horizontal row of paged
 * book lists and hands each cell to bookListItem, along with the loading flag and the click and
 * like callbacks. The other draws a titled, wrapping set of clickable colored tag chips. Both take
 * their spacing, typography and colors from Theme, and they keep no state except the remembered
 * tag colors.
 */
package com.lanvedex.androidapp.features.details

import android.graphics.Color as AndroidColor
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ExperimentalLayoutApi
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.paging.compose.LazyPagingItems
import com.lanvedex.androidapp.R
import com.lanvedex.androidapp.app.R as AppR
import com.lanvedex.androidapp.compose.theme.Theme
import com.lanvedex.base.model.BookListAdapterModel
import com.lanvedex.base.model.Tag
import com.lanvedex.base.model.UserBookList
import com.lanvedex.log.Logger

/**
 * Shows a heading above a horizontally scrolling row of book lists, with
 * Theme.dimensions.paddingRegular used for the edge padding, the gap before the row and the gap
 * between cells.
 */
@Composable
private fun BookListsBlock(
    bookLists: LazyPagingItems<BookListAdapterModel>,
    onBookListClick: (UserBookList) -> Unit,
    onBookListLike: (Int, Boolean) -> Unit,
    isLoadingProgress: Boolean
) {
    Column {
        Text(
            text = stringResource(R.string.book_lists_with_title_lists),
            modifier = Modifier.padding(horizontal = Theme.dimensions.paddingRegular),
            style = Theme.typography.heading7,
            color = Theme.colors.text
        )
        Spacer(modifier = Modifier.height(Theme.dimensions.paddingRegular))
        LazyRow(
            contentPadding = PaddingValues(horizontal = Theme.dimensions.paddingRegular),
            horizontalArrangement = Arrangement.spacedBy(Theme.dimensions.paddingRegular)
        ) {
            // Makes one cell for each item the paging collection counts right now. Each cell gets
            // its index and the whole collection, not a single item, so bookListItem does the
            // lookup.
            items(bookLists.itemCount) { index ->
                bookListItem(
                    index = index,
                    bookLists = bookLists,
                    isLoadingProgress = isLoadingProgress,
                    onBookListClick = onBookListClick,
                    onBookListLike = onBookListLike
                )
            }
        }
    }
}

/**
 * Shows an uppercased heading above tags that wrap onto new lines, with paddingXSmall between
 * chips both across and down.
 */
@OptIn(ExperimentalLayoutApi::class)
@Composable
private fun TagsBlock(
    tags: List<Tag>,
    onTagClick: (Tag) -> Unit,
    modifier: Modifier = Modifier
) {
    Column(
        modifier = modifier
    ) {
        Text(
            text = stringResource(AppR.string.tags).uppercase(),
            style = Theme.typography.heading7,
            color = Theme.colors.text
        )
        Spacer(modifier = Modifier.height(Theme.dimensions.paddingRegular))
        FlowRow(
            horizontalArrangement = Arrangement.spacedBy(Theme.dimensions.paddingXSmall),
            verticalArrangement = Arrangement.spacedBy(Theme.dimensions.paddingXSmall)
        ) {
            // Read once here so that the remember calculation below, which is not a composable
            // context, can fall back to it.
            val primaryColor = Theme.colors.primary
            tags.forEach { tag ->
                // Falls back to the primary color when the tag's background is not a valid color string
                val backgroundColor = remember {
                    try {
                        // parseColor takes strings such as "#FF0000" and throws
                        // IllegalArgumentException for text it cannot read as a color.
                        Color(AndroidColor.parseColor(tag.background))
                    } catch (e: IllegalArgumentException) {
                        // The failure is logged before the fallback, so a bad background value
                        // shows up in logs and does not crash the screen.
                        Logger.e(e)
                        primaryColor
                    }
                }
                // A tag with a null text draws no chip at all, even though its color was still
                // worked out above.
                tag.tag?.let {
                    // The whole Tag goes to onTagClick on click, not only its text.
                    Surface(
                        shape = RoundedCornerShape(8.dp),
                        color = backgroundColor,
                        modifier = Modifier.clickable { onTagClick(tag) }
                    ) {
                        Text(
                            text = it,
                            modifier = Modifier.padding(Theme.dimensions.paddingXSmall),
                            style = Theme.typography.listBold,
                            color = Theme.colors.textWhite
                        )
                    }
                }
            }
        }
    }
}
