/*
 * Composable lambda that shows the book-list context menu sheet when the activity's
 * showBottomSheet flag is set and a list is present. Dismissing the sheet clears that flag through
 * MainActivityBookListSheetDismiss.
 */
package com.lanvedex.androidapp.core

import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import com.lanvedex.androidapp.features.contextmenu.ContextMenuBookList
import com.lanvedex.base.interfaces.BookListContextMenuClickListener
import com.lanvedex.base.model.BookList
import com.lanvedex.base.model.FollowMode

class MainActivityBookListSheetContent(
    private val bookList: BookList?,
    private val activity: MainActivity,
    private val isLiked: Boolean?,
    private val followMode: FollowMode?,
    private val listener: BookListContextMenuClickListener
) : @Composable () -> Unit {

    @OptIn(ExperimentalMaterial3Api::class)
    @Composable
    override fun invoke() {
        // Uses the same full-height sheet state as the book menu.
        val bottomSheetState = rememberModalBottomSheetState(skipPartiallyExpanded = true)
        // A null bookList renders nothing, even when the sheet flag is true.
        bookList?.also {
            if (activity.showBottomSheet) {
                // A null isLiked counts as not liked, and a null followMode falls back to
                // CAN_FOLLOW.
                ContextMenuBookList(
                    bookList = it,
                    bottomSheetState = bottomSheetState,
                    isLiked = isLiked == true,
                    followMode = followMode ?: FollowMode.CAN_FOLLOW,
                    listener = listener,
                    onDismiss = MainActivityBookListSheetDismiss(activity)
                )
            }
        }
    }
}
