/*
 * Builds the content of a book's reviews list as a function applied to a LazyListScope: a header
 * item, one row per loaded review from a paging source, and a loading footer. The header gets the
 * rating, abridgement, filter and scroll state. Each row sends profile, like and report actions
 * either to callbacks or to shared state holders. A report writes the review id before it sets
 * showReportDialog, so the dialog can read the id. When a logged-out user taps like, no like
 * callback runs and a snackbar shows instead.
 */
package com.lanvedex.androidapp.features.details.reviews

import android.content.Context
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.expandVertically
import androidx.compose.animation.shrinkVertically
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.material3.SnackbarHostState
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.paging.LoadState
import androidx.paging.compose.LazyPagingItems
import androidx.paging.compose.itemKey
import com.lanvedex.androidapp.app.R
import com.lanvedex.androidapp.compose.components.ReviewItem
import com.lanvedex.androidapp.compose.theme.LocalDimensions
import com.lanvedex.androidapp.model.AbridgementType
import com.lanvedex.base.model.Book
import com.lanvedex.base.model.ProfilePrivacyMode
import com.lanvedex.base.repository.model.Review
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

private class BookReviewsLazyListContent(
  private val reviews: LazyPagingItems<Review>,
  private val book: Book,
  private val state: BookReviewsUIState,
  private val onBookRate: (Int) -> Unit,
  private val onAbridgementSelectionChange: (AbridgementType) -> Unit,
  private val dirty: Int,
  private val selectedFilter: MutableState<Int>,
  private val scope: CoroutineScope,
  private val scrollState: LazyListState,
  private val onFilterReview: (Int) -> Unit,
  private val reportedId: MutableIntState,
  private val showReportDialog: MutableState<Boolean>,
  private val onNavigateProfile: (String) -> Unit,
  private val onLikeReview: (String, Boolean) -> Unit,
  private val context: Context,
  private val snackBarHostState: SnackbarHostState,
) : Function1<LazyListScope, Unit> {
  /**
   * Adds items in a fixed order: header first, then reviews, then the footer last, so the spinner
   * always sits below the loaded reviews.
   */
  override fun invoke(lazyListScope: LazyListScope) {
    lazyListScope.item {
      BookReviewsHeader(
        book,
        state,
        onBookRate,
        onAbridgementSelectionChange,
        dirty,
        selectedFilter,
        scope,
        scrollState,
        onFilterReview,
      )
    }

    // Keying rows by review id keeps each row's identity stable when new pages are inserted or
    // appended. Reading reviews[index] also lets the paging library load more as the user nears
    // the end.
    lazyListScope.items(
      count = reviews.itemCount,
      key = reviews.itemKey { it.id },
    ) { index ->
      val review = reviews[index]
      // A placeholder slot yields null, and the item then draws nothing.
      review?.let { rev ->
        Row(
          verticalAlignment = Alignment.Top,
          horizontalArrangement = Arrangement.Start,
          modifier =
            Modifier.padding(
              horizontal = LocalDimensions.current.paddingRegular,
              vertical = 0.dp,
            ),
        ) {
          ReviewItem(
            rev,
            loggedIn = state.isLoggedIn,
            lightTheme = true,
            // Only public profiles can be opened from a review
            onProfileClick =
              if (rev.profileVisibilityLevel.equals(
                  ProfilePrivacyMode.PUBLIC.toString(),
                  ignoreCase = true,
                )
              ) {
                { onNavigateProfile(rev.customerId) }
              } else {
                null
              },
            onLike = { id, like ->
              if (state.isLoggedIn) {
                onLikeReview(id, like)
              } else {
                // showSnackbar suspends until the snackbar is dismissed, so it runs in a coroutine
                // on scope rather than in the click handler.
                scope.launch {
                  snackBarHostState.showSnackbar(
                    context.getString(R.string.library_must_login),
                  )
                }
              }
            },
            onReport = remember(reportedId, showReportDialog) {
              { id: Int ->
                reportedId.intValue = id
                showReportDialog.value = true
              }
            },
          )
        }
      }
    }

    // Footer shown while the first page or a further page is loading
    lazyListScope.item {
      // Visible while either the refresh or the append load is Loading. For example, once the
      // first page has arrived and no further page is being fetched, both are not Loading and the
      // footer shrinks away.
      AnimatedVisibility(
        visible = reviews.loadState.refresh == LoadState.Loading ||
          reviews.loadState.append == LoadState.Loading,
        enter = expandVertically(),
        exit = shrinkVertically(),
      ) {
        CircularTextProgress(text = stringResource(R.string.loading))
      }
    }
  }
}
