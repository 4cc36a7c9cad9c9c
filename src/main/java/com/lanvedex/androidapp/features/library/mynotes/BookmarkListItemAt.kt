/*
 * Renders the bookmark at one list position as an animated row, with its seconds formatted as
 * hours, minutes and seconds and its click handlers bound to that bookmark.
 */
package com.lanvedex.androidapp.features.library.mynotes

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import com.lanvedex.androidapp.model.CustomBookmarkItem
import com.lanvedex.base.utils.TimeConstants

@Composable
private fun LazyItemScope.BookmarkListItemAt(
    index: Int,
    items: List<CustomBookmarkItem>,
    onResumeClick: (bookmark: CustomBookmarkItem) -> Unit,
    onEditClick: (bookmark: CustomBookmarkItem, bookmarkIndex: Int) -> Unit,
    onDeleteClick: (bookmark: CustomBookmarkItem) -> Unit
) {
    // Throws if index is outside items.
    val item = items[index]
    BookmarkListItem(
        modifier = Modifier.animateItem(fadeInSpec = null, fadeOutSpec = null),
        bookmarkTime = TimeConstants.secondsToHMS(item.bookmarkSeconds, true),
        comment = item.comment,
        onResumeClick = remember(onResumeClick, item) { { onResumeClick(item) } },
        onEditClick = remember(onEditClick, item, index) { { onEditClick(item, index) } },
        onDeleteClick = remember(onDeleteClick, item) { { onDeleteClick(item) } }
    )
}
