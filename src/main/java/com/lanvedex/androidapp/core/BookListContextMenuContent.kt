/*
 * Composes the book list context menu as a fully expanded bottom sheet while showBottomSheet is
 * set; a null list composes nothing. A missing like value defaults to not liked; the menu itself
 * takes no follow mode. Menu clicks go to listener, and cancel only clears the flag.
 */
package com.lanvedex.androidapp.core

import androidx.compose.material3.ExperimentalMaterial3Api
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
    @OptIn(ExperimentalMaterial3Api::class)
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
                listener,
                onDismiss = {
                    activity.showBottomSheet = false
                }
            )
        }
    }
}
