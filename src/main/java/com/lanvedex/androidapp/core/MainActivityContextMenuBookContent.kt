/*
 * Renders the book context menu as a composable lambda that the activity can hand to Compose. The
 * sheet appears only while the activity's showBottomSheet flag is true. Each menu callback comes
 * from one of the contextMenuBookAction helpers, which take the activity and usually the book.
 */
package com.lanvedex.androidapp.core

import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import com.lanvedex.androidapp.features.contextmenu.ContextMenuBook
import com.lanvedex.base.interfaces.ContextMenuClosedInterface
import com.lanvedex.base.model.Book
import com.lanvedex.base.model.ContextMenuType

// region Context Menu

class MainActivityContextMenuBookContent(
    private val activity: MainActivity,
    private val book: Book,
    private val menuContext: ContextMenuType,
    private val closeInterface: ContextMenuClosedInterface
) : @Composable () -> Unit {

    @OptIn(ExperimentalMaterial3Api::class)
    @Composable
    override fun invoke() {
        // The state is remembered outside the flag check, so the same state survives while the
        // flag changes. skipPartiallyExpanded = true gives the sheet no half-open stop.
        val bottomSheetState = rememberModalBottomSheetState(skipPartiallyExpanded = true)
        // When the flag is false, nothing is drawn, which is how the menu stays hidden.
        if (activity.showBottomSheet) {
            // A null menuLocation is passed as an empty string. closeInterface serves as the close
            // callback and is also handed to the player action.
            ContextMenuBook(
                book = book,
                contextMenuType = menuContext,
                menuLocation = activity.menuLocation ?: "",
                bottomSheetState = bottomSheetState,
                closeDialogInterface = closeInterface,
                openPlaylistInterface = contextMenuBookAction1(activity),
                openBookInterface = contextMenuBookAction2(activity, book),
                openCreatorInterface = contextMenuBookAction3(activity, book),
                openMovementInterface = contextMenuBookAction4(activity, book),
                addToPlaylistInterface = contextMenuBookAction5(activity),
                openPlayerInterface = contextMenuBookAction6(activity, book, closeInterface),
                tagClickListener = contextMenuBookAction7(activity, book),
                onReviewsClicked = contextMenuBookAction8(activity, book),
                onMoreFromClicked = contextMenuBookAction9(activity, book)
            )
        }
    }
}

// endregion
