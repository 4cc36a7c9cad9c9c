package com.lanvedex.androidapp.features.library.mynotes

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.material3.ripple
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.lanvedex.androidapp.app.R
import com.lanvedex.androidapp.compose.components.BookCoverBlock
import com.lanvedex.androidapp.compose.components.DialogABC
import com.lanvedex.androidapp.compose.components.ErrorScreen
import com.lanvedex.androidapp.compose.theme.AudiobooksAppTheme
import com.lanvedex.androidapp.compose.theme.Theme
import com.lanvedex.androidapp.core.event.EventEffect
import com.lanvedex.androidapp.model.CustomBookmarkItem
import com.lanvedex.base.model.Book
import com.lanvedex.base.utils.TimeConstants
import kotlinx.coroutines.flow.receiveAsFlow

/**
 * Composable entry for the Bookmarks screen.
 *
 * Uses [hiltViewModel] to obtain a [BookmarksViewModel]; data is loaded through
 * [BookmarksViewModel.onInitialize] in a [LaunchedEffect].
 *
 * State is collected as Compose state => any update to [BookmarksUiState]
 * triggers recomposition.
 *
 * Navigation is handled via [EventEffect], which collects [BookmarksNavigationEvent]
 * from the ViewModel's event channel.
 *
 * Delete and resume flows use a two-step dialog pattern:
 *   1. User taps an action => set the corresponding [BookmarkDialogState] to visible
 *   2. DialogABC is shown with the appropriate message and button labels
 *   3. User confirms (first button) => ViewModel action is called, dialog hidden
 *   4. User cancels (second button) or dismisses the dialog => state is reset (dialog hidden)
 *
 * @param getMenuLocation Supplies the menu location; passed through to
 *   [BookmarksViewModel.resumePlaybackFromBookmark].
 * @param onEditBookmark Called with the book, bookmark and bookmark index when editing is requested.
 */
@Composable
fun BookmarksScreen(
    getMenuLocation: () -> String,
    onEditBookmark: (Book, CustomBookmarkItem, Int) -> Unit,
) {
    val viewModel = hiltViewModel<BookmarksViewModel>()
    // Keyed on Unit, this runs once per entry into composition; a retry goes through onRetry
    // instead of re-triggering this effect.
    LaunchedEffect(Unit) {
        viewModel.onInitialize()
    }

    val uiState by viewModel.state.collectAsStateWithLifecycle()
    // Dialog visibility lives in remembered local state rather than the ViewModel, so it does not
    // survive the screen leaving composition.
    var deleteDialogState by remember { mutableStateOf(BookmarkDialogState()) }
    var resumeDialogState by remember { mutableStateOf(BookmarkDialogState()) }

    // Navigation events from ViewModel
    EventEffect(viewModel.event.receiveAsFlow()) { event ->
        when (event) {
            is BookmarksNavigationEvent.Edit -> {
                onEditBookmark(event.book, event.bookmark, event.bookmarkIndex)
            }
        }
    }

    // Delete confirmation dialog
    if (deleteDialogState.isVisible) {
        val cancel = stringResource(R.string.cancel)
        val delete = stringResource(R.string.delete)
        val text = stringResource(R.string.sure_you_want_to_delete_bookmark_at)
        // A null bookmark falls back to 0 seconds, so the text still renders; confirming then
        // removes nothing because the let below is skipped.
        val computedText = createDialogText(text, deleteDialogState.customBookmarkItem?.bookmarkSeconds ?: 0)
        DialogABC(
            onDismiss = { deleteDialogState = BookmarkDialogState() },
            message = computedText,
            buttonTextList = listOf(delete, cancel),
            onButtonClick = { buttonIndex ->
                when (buttonIndex) {
                    // Button indices follow the order of the buttons list above: index 0 is
                    // delete, index 1 is cancel. Reordering that list without updating these
                    // branches swaps the actions.
                    0 -> {
                        // Delete confirmed
                        deleteDialogState.customBookmarkItem?.let {
                            // The bookmark is read from the dialog state captured at composition,
                            // so the item shown in the text is the one removed even if the list
                            // changes behind the dialog.
                            viewModel.onRemoveBookmark(it)
                        }
                        // Resetting to a default state hides the dialog and drops the held
                        // bookmark, so a stale item cannot be reused the next time the dialog
                        // opens.
                        deleteDialogState = BookmarkDialogState()
                    }
                    1 -> {
                        // Cancel
                        deleteDialogState = BookmarkDialogState()
                    }
                }
            }
        )
    }

    // Resume playback confirmation dialog
    if (resumeDialogState.isVisible) {
        val cancel = stringResource(R.string.cancel)
        val play = stringResource(R.string.play)
        val text = stringResource(R.string.commence_playback_from)
        // Same 0-second fallback as the delete dialog when no bookmark is held.
        val computedText = createDialogText(text, resumeDialogState.customBookmarkItem?.bookmarkSeconds ?: 0)
        DialogABC(
            onDismiss = { resumeDialogState = BookmarkDialogState() },
            message = computedText,
            buttonTextList = listOf(play, cancel),
            onButtonClick = { buttonIndex ->
                when (buttonIndex) {
                    // Index 0 is play and index 1 is cancel, matching the order of the buttons
                    // list.
                    0 -> {
                        // Play confirmed
                        resumeDialogState.customBookmarkItem?.let { cbi ->
                            viewModel.resumePlaybackFromBookmark(cbi, getMenuLocation)
                        }
                        // Reset after the call so the dialog closes whether or not a bookmark was
                        // held.
                        resumeDialogState = BookmarkDialogState()
                    }
                    1 -> {
                        // Cancel
                        resumeDialogState = BookmarkDialogState()
                    }
                }
            }
        )
    }

    BookmarksScreenContent(
        bookTitle = uiState.bookTitle,
        bookCoverUrl = uiState.headerUrl,
        bookmarks = uiState.bookmarks,
        isLoading = uiState.loadState is BookmarksLoadState.Loading,
        isError = uiState.loadState is BookmarksLoadState.Error,
        onResumeClick = { item ->
            resumeDialogState = BookmarkDialogState(isVisible = true, customBookmarkItem = item)
        },
        onEditClick = { item, index ->
            viewModel.onEditBookmark(item, index)
        },
        onDeleteClick = { item ->
            deleteDialogState = BookmarkDialogState(isVisible = true, customBookmarkItem = item)
        },
        onRetry = { viewModel.onInitialize() }
    )
}

/**
 * Pure stateless content for the Bookmarks screen.
 *
 * Separated from [BookmarksScreen] so it can be previewed with fake data
 * without needing a real ViewModel or Hilt injection.
 *
 * Uses [LazyColumn] for the bookmark list with stable keys
 * (`customBookmarkId`) for animations. Each row is a [BookmarkListItem]
 * composable. The book cover image is the first item in the list.
 *
 * A Compose [Box] wrapper lets the loading spinner, empty-state message and
 * error screen overlay the list content. These overlay states use
 * [AnimatedVisibility] with fadeIn/fadeOut transitions.
 *
 * Side effects (navigation, dialogs) are delegated to lambda callbacks:
 *   - [onResumeClick] => bookmark row tap
 *   - [onEditClick] => edit pencil tap
 *   - [onDeleteClick] => delete trash tap
 */
@OptIn(ExperimentalFoundationApi::class)
@Composable
internal fun BookmarksScreenContent(
    bookTitle: String,
    bookCoverUrl: String,
    bookmarks: List<CustomBookmarkItem>,
    isLoading: Boolean,
    isError: Boolean,
    onResumeClick: (CustomBookmarkItem) -> Unit,
    onEditClick: (CustomBookmarkItem, Int) -> Unit,
    onDeleteClick: (CustomBookmarkItem) -> Unit,
    onRetry: () -> Unit,
) {
    Box(Modifier.fillMaxSize()) {
        LazyColumn(Modifier.fillMaxSize()) {
            item {
                BookCoverBlock(
                    bookCoverUrl = bookCoverUrl,
                    modifier = Modifier.height(250.dp),
                    contentDescription = bookTitle
                )
            }

            // Keys must be unique across the list; two bookmarks sharing a customBookmarkId would
            // break the LazyColumn keying.
            itemsIndexed(
                items = bookmarks,
                key = { _, it -> it.customBookmarkId }
            ) { index, bookmark ->
                BookmarkListItem(
                    bookmarkTime = TimeConstants.secondsToHMS(bookmark.bookmarkSeconds, true),
                    comment = bookmark.comment,
                    onResumeClick = { onResumeClick(bookmark) },
                    onEditClick = { onEditClick(bookmark, index) },
                    onDeleteClick = { onDeleteClick(bookmark) },
                    modifier = Modifier.animateItem(fadeInSpec = null, fadeOutSpec = null)
                )
            }

            // Bottom space keeps the last row from ending flush with the screen edge.
            item {
                Spacer(Modifier.height(100.dp))
            }
        }

        AnimatedVisibility(visible = isLoading, enter = fadeIn(), exit = fadeOut()) {
            CircularProgressIndicator()
        }
        // The empty message is held back while loading or in error, so an empty list during a
        // fetch or failure does not show "no bookmarks".
        AnimatedVisibility(visible = !isLoading && !isError && bookmarks.isEmpty(), enter = fadeIn(), exit = fadeOut()) {
            Text(
                modifier = Modifier.fillMaxWidth().padding(16.dp),
                text = stringResource(R.string.no_bookmarks_found),
                textAlign = TextAlign.Center,
                color = Theme.colors.primary,
                style = Theme.typography.heading3
            )
        }
        // Error is not gated on loading, so both overlays can show at once if both flags are true.
        AnimatedVisibility(visible = isError, enter = fadeIn(), exit = fadeOut()) {
            ErrorScreen(
                message = stringResource(R.string.error_something_went_wrong),
                onRetry = onRetry,
            )
        }
    }
}

/**
 * Individual bookmark row displayed in the LazyColumn.
 *
 * Layout (top to bottom):
 *   - Row: play icon + bookmark time, with pencil edit icon + trash delete icon at the end
 *   - Text: comment text (only shown when comment is non-empty)
 *
 * Click targets:
 *   - Entire row => [onResumeClick]
 *   - Edit pencil icon => [onEditClick]
 *   - Delete trash icon => [onDeleteClick]
 *
 * @param bookmarkTime Formatted time string (e.g., "01:23:45").
 * @param comment Optional user-entered comment. Hidden when null or empty.
 * @param onResumeClick Callback for resume playback (row tap).
 * @param onEditClick Callback for edit/open note (pencil icon tap).
 * @param onDeleteClick Callback for delete (trash icon tap).
 * @param modifier Passed from LazyColumn's animateItem
 */
@Composable
internal fun BookmarkListItem(
    bookmarkTime: String,
    comment: String?,
    onResumeClick: () -> Unit,
    onEditClick: () -> Unit,
    onDeleteClick: () -> Unit,
    modifier: Modifier = Modifier,
) {
    // The whole column, comment included, is the resume target; the edit and delete icons have
    // their own clickable and take the touch inside their bounds.
    Column(
        modifier = modifier
            .fillMaxWidth()
            .clickable(
                interactionSource = remember { MutableInteractionSource() },
                indication = ripple(),
                onClick = onResumeClick
            )
            .padding(16.dp)
    ) {
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically
        ) {
            Row(
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.CenterVertically
            ) {
                // Decorative icon; the time text next to it carries the meaning, so no content
                // description is set.
                Image(
                    painter = painterResource(R.drawable.fa_play_circle),
                    contentDescription = null,
                    modifier = Modifier.size(35.dp),
                    colorFilter = ColorFilter.tint(Theme.colors.primary)
                )
                Spacer(Modifier.width(8.dp))
                Text(
                    text = bookmarkTime,
                    color = Theme.colors.primary,
                    style = Theme.typography.heading4
                )
            }
            Row(
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.Top
            ) {
                Image(
                    painter = painterResource(R.drawable.fa_pencil),
                    contentDescription = stringResource(R.string.image_desc_edit_note),
                    modifier = Modifier
                        .clickable(
                            interactionSource = remember { MutableInteractionSource() },
                            indication = ripple(bounded = false),
                            onClick = onEditClick
                        )
                        .padding(8.dp)
                        .size(24.dp),
                    colorFilter = ColorFilter.tint(Theme.colors.primary)
                )
                Image(
                    painter = painterResource(R.drawable.fa_trash),
                    contentDescription = stringResource(R.string.image_desc_delete_note),
                    modifier = Modifier
                        .clickable(
                            interactionSource = remember { MutableInteractionSource() },
                            indication = ripple(bounded = false),
                            onClick = onDeleteClick
                        )
                        .padding(8.dp)
                        .size(24.dp),
                    colorFilter = ColorFilter.tint(Theme.colors.primary)
                )
            }
        }
        // Both null and empty comments hide the text, so no blank padded line is left.
        comment?.let {
            if (it.isNotEmpty()) {
                Text(
                    text = it,
                    modifier = Modifier.padding(start = 4.dp, top = 12.dp),
                    color = Theme.colors.text,
                    style = Theme.typography.bold
                )
            }
        }
    }
}

/**
 * Creates a dialog message by concatenating a localized prefix string with
 * a formatted time (HH:MM:SS) derived from [bookmarkSeconds], followed by "?".
 *
 * Used by the delete and resume confirmation dialogs.
 *
 * @param initialString Localized prefix.
 * @param bookmarkSeconds Bookmark position in seconds, converted to HH:MM:SS.
 */
private fun createDialogText(initialString: String, bookmarkSeconds: Int): String =
    "$initialString ${TimeConstants.secondsToHMS(bookmarkSeconds, true)}?"

// ============================= PREVIEWS =============================

@Preview
@Composable
private fun BookmarkListItemPreview() {
    AudiobooksAppTheme {
        BookmarkListItem(
            bookmarkTime = "01:23:45",
            comment = "This is a comment",
            onResumeClick = { },
            onEditClick = { },
            onDeleteClick = { }
        )
    }
}

@Preview
@Composable
private fun BookmarkListScreenPreview() {
    // Ten items with distinct ids 0 to 9, so the preview list keys stay unique.
    val bookmarks = (0 until 10).map { i ->
        CustomBookmarkItem(
            i,
            2143,
            1,
            0,
            "This is a comment"
        )
    }
    AudiobooksAppTheme {
        Surface {
            BookmarksScreenContent(
                bookTitle = "Test Book",
                bookCoverUrl = "",
                bookmarks = bookmarks,
                isLoading = false,
                isError = false,
                onResumeClick = { },
                onEditClick = { _, _ -> },
                onDeleteClick = { },
                onRetry = { }
            )
        }
    }
}
