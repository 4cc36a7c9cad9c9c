/*
 * Renders ContextMenuBookListUI in light and dark previews with a fixed sample list and callbacks
 * that do nothing.
 */
package com.lanvedex.androidapp.features.contextmenu

import androidx.compose.runtime.Composable
import androidx.compose.ui.tooling.preview.PreviewLightDark
import com.lanvedex.base.model.UserBookList

@PreviewLightDark
@Composable
fun ContextMenuBookListPreview() {
    // The sample has no books, covers, image, description, user or follow data. Only the name and
    // onCreateBookList are set, with book lists hidden.
    ContextMenuBookListUI(
        userBookList = UserBookList(
            searchableMinutes = "1234",
            clientId = "1234",
            name = "Booklist Name",
            imageUrl = null,
            bookCovers = null,
            description = null,
            books = emptyList(),
            authors = mapOf(),
            user = null,
            isPublic = null,
            isFollow = null,
            isOwn = null,
            onCreateBookList = true
        ),
        showBookLists = false,
        lastSaveMediaAt = null,
        onClickInterface = {},
        closedInterface = {}
    )
}
