/*
 * Composes the book list context menu as a fully expanded bottom sheet while showBottomSheet is
 * set; a null list composes nothing. Missing like and follow values default to not liked and
 * CAN_FOLLOW. Menu clicks go to listener, and cancel only clears the flag.
 */
package com.lanvedex.androidapp.core

import androidx.compose.material3.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import com.lanvedex.androidapp.features.contextmenu.ContextMenuBookList
import com.lanvedex.base.interfaces.BookListContextMenuClickListener
import com.lanvedex.base.model.FollowMode
import com.lanvedex.base.model.UserBookList

class BookListContextMenuContent(
    private val userBookList: UserBookList?,
    private val activity: MainActivity,
    private val isLiked: Boolean?,
    private val followMode: FollowMode?,
    private val listener: BookListContextMenuClickListener?,
) {
    @Composable
    operator fun invoke() {
        // Bottom sheet state
        val state = rememberModalBottomSheetState(skipPartiallyExpanded = true)

        if (userBookList == null) {
            return
        }

        if (activity.showBottomSheet) {
            ContextMenuBookList(
                userBookList,
                state,
                isLiked ?: false,
                followMode ?: FollowMode.CAN_FOLLOW,
                listener,
                onCancelClicked = {
                    activity.showBottomSheet = false
                }
            )
        }
    }
}
