/*
 * Renders ContextMenuBookListUI in the Compose design-time preview with a placeholder list, so its
 * layout can be checked without live data.
 */
package com.lanvedex.androidapp.features.contextmenu

import androidx.compose.runtime.Composable
import androidx.compose.ui.tooling.preview.Preview
import com.lanvedex.base.model.FollowMode
import com.lanvedex.base.model.UserBookList

@Preview
@Composable
@PreviewsCustom
fun ContextMenuBookListPreview() {
    // The viewer is shown as not owning the list and able to follow it, with no follower id and
    // callbacks that do nothing.
    ContextMenuBookListUI(
        bookList = UserBookList(
            "1234",
            "1234",
            "Booklist Name",
            null,
            null,
            null,
            emptyList(),
            emptyMap(),
            null,
            null,
            null,
            null,
            true
        ),
        isOneOwnLists = false,
        currentUserFollowMode = FollowMode.CAN_FOLLOW,
        listFollowersId = null,
        {},
        {}
    )
}
