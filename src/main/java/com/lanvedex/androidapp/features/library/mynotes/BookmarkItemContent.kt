/*
 * Builds one bookmark row in a lazy list: it looks up the item by index, formats its bookmark
 * seconds through TimeConstants.secondsToHMS, binds the three row actions to that item, and passes
 * everything to BookmarkListItem.
 */
package com.lanvedex.androidapp.features.library.mynotes

import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier

import com.lanvedex.androidapp.model.CustomBookmarkItem
import com.lanvedex.base.utils.TimeConstants

@OptIn(ExperimentalFoundationApi::class)
@Composable
fun LazyItemScope.BookmarkItemContent(
    index: Int,
    items: List<CustomBookmarkItem>,
    onResumeClick: (CustomBookmarkItem) -> Unit,
    onEditClick: (CustomBookmarkItem, Int) -> Unit,
    onDeleteClick: (CustomBookmarkItem) -> Unit,
) {
    val item = items[index]
    // Animating placement depends on stable item keys, such as those from bookmarkKey.
    val itemModifier = Modifier.animateItem(fadeInSpec = null, fadeOutSpec = null)
    val formattedTime = TimeConstants.secondsToHMS(item.bookmarkSeconds, true)
    val comment = item.comment

    // remember keeps the same lambda across recompositions until the callback or item changes, so
    // BookmarkListItem receives stable parameters.
    val onResumeClickable = remember(onResumeClick, item) { { onResumeClick(item) } }
    // Index is also a key because the edit callback receives the row position.
    val onEditClickable = remember(onEditClick, item, index) { { onEditClick(item, index) } }
    val onDeleteClickable = remember(onDeleteClick, item) { { onDeleteClick(item) } }

    BookmarkListItem(
        formattedTime,
        comment,
        onResumeClickable,
        onEditClickable,
        onDeleteClickable,
        itemModifier,
    )
}
