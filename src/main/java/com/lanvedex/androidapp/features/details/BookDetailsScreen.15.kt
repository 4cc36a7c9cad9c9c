/*
 * Renders the book details screen with fixed sample data inside the app theme, so the layout can
 * be seen without live sources. The sample state wraps the shared sample books in paging flows,
 * repeats one review and one user three times, and passes a new snackbar host and the empty
 * callback set, so nothing the screen triggers has any effect.
 */
package com.lanvedex.androidapp.features.details

import androidx.compose.material3.SnackbarHostState
import androidx.compose.runtime.Composable
import androidx.paging.PagingData
import com.lanvedex.androidapp.compose.components.previews.ComposePreviewBook
import com.lanvedex.androidapp.compose.theme.AudiobooksAppTheme
import com.lanvedex.base.model.Book
import com.lanvedex.base.model.FollowMode
import com.lanvedex.base.model.FollowUserModel
import com.lanvedex.base.model.ReviewInfo
import com.lanvedex.base.repository.model.Review
import kotlinx.coroutines.flow.MutableStateFlow

@Composable
private fun BookDetailsScreenPreview() {
    // One review instance is reused three times in the state below, so all three review rows show
    // the same text and 3.5 rating.
    val review = Review("Test User Name", "Review Example Text", 3.5f)
    val user = FollowUserModel(null, "User Name")
    AudiobooksAppTheme {
        BookDetailsUI(
            BookDetailsUIState(
                MutableStateFlow(
                    PagingData.from(previewBooks)
                ),
                0,
                0,
                listOf(review, review, review),
                listOf(user, user, user),
                previewBooks,
                MutableStateFlow(
                    PagingData.from(emptyList())
                ),
                false,
                FollowMode.FOLLOWING,
                ReviewInfo(5, 3, true),
                false,
                true,
                true,
                true,
                true,
                false,
                false,
                "",
                "",
                "",
                "",
                "Series Name",
                "3",
                "",
                true,
                false,
                false,
                false,
                false,
                0
            ),
            SnackbarHostState(),
            BookDetailsUICallbacks.emptyState
        )
    }
}

/**
 * Declared as a getter, so each read builds a new list; the books differ only in id and series
 * position, with the first keeping every default.
 */
private val previewBooks: List<Book>
    get() = listOf(
        ComposePreviewBook().book,
        ComposePreviewBook(id = 2, seriesPosition = 8).book,
        ComposePreviewBook(id = 3).book,
    )
