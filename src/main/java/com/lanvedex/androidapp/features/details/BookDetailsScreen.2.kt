/*
 * Renders the details screen for one book from a paged, swipeable list, with a helper for showing
 * snackbar messages. The paged books feed a pager, and a LaunchedEffect reads the settled page to
 * decide which book is shown. It keeps that book in local state and reports it through
 * callbacks.onBookSelectedChange. The header and the content blocks below it are then drawn from
 * that book and from BookDetailsUIState. Every user action leaves through BookDetailsUICallbacks,
 * so the composable keeps only view state: the shown book, the report dialog flag and its review
 * id, and the swipe dimming.
 */
package com.lanvedex.androidapp.features.details

import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Snackbar
import androidx.compose.material3.SnackbarHost
import androidx.compose.material3.SnackbarHostState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalInspectionMode
import androidx.paging.compose.collectAsLazyPagingItems
import com.lanvedex.androidapp.compose.components.ReportDialog
import com.lanvedex.androidapp.compose.components.SpacerMiniPlayer
import com.lanvedex.androidapp.compose.theme.Theme
import com.lanvedex.androidapp.model.AbridgementType
import com.lanvedex.androidapp.utils.extractCategoryOrBookId
import com.lanvedex.base.model.Book
import com.lanvedex.base.model.ContextMenuType
import com.lanvedex.base.model.FlagTarget
import com.lanvedex.base.usecase.GetTextDurationUseCase
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * showSnackbar suspends until the message is dismissed, so it runs in a new coroutine on the
 * caller's scope and the caller never waits. The message appears in whatever SnackbarHost is bound
 * to snackBarHostState, such as the one in this screen's Scaffold.
 */
private fun showSnackBarMessage(scope: CoroutineScope, snackBarHostState: SnackbarHostState, message: String) {
    scope.launch {
        snackBarHostState.showSnackbar(message)
    }
}

/**
 * Builds the whole screen from a state snapshot. Nothing below the header is drawn until the
 * LaunchedEffect below has put a non-null book into local state.
 */
@Composable
private fun BookDetailsUI(
    state: BookDetailsUIState,
    snackBarHostState: SnackbarHostState,
    callbacks: BookDetailsUICallbacks,
) {
    val books = state.booksFlow.collectAsLazyPagingItems()
    // The page count is a lambda over books.itemCount, so the pager grows as more pages load. The
    // first page shown is state.selectedPosition.
    val pagerState = rememberPagerState(initialPage = state.selectedPosition) { books.itemCount }
    val getTextDurationUseCase = remember { GetTextDurationUseCase() }
    // Dim the details while the pager is being swiped
    val alpha by remember(pagerState.isScrollInProgress) {
        // Because remember is keyed on isScrollInProgress, the value is rebuilt whenever a swipe
        // starts or stops: 0.2 while swiping and 1.0 once it ends. animateFloatAsState then eases
        // between the two.
        mutableFloatStateOf(if (pagerState.isScrollInProgress) 0.2f else 1.0f)
    }
    val animatedAlpha by animateFloatAsState(
        targetValue = alpha,
        label = "pager scrolling alpha animation"
    )
    val context = LocalContext.current
    var showReportDialog by remember { mutableStateOf(false) }
    // Holds the id of the review whose report was requested, from the click in ReviewsBlock until
    // the dialog confirms. It starts at 0.
    var reportedId by remember { mutableIntStateOf(0) }
    val bookLists = state.bookListsFlow.collectAsLazyPagingItems()
    val isInPreviewMode = LocalInspectionMode.current
    // The book currently displayed. It can differ from the pager's page item after the abridgement
    // switch below.
    var book by remember { mutableStateOf<Book?>(null) }

    // Keyed on Unit, so it runs once each time the screen enters composition.
    LaunchedEffect(Unit) {
        callbacks.onRefreshVolatileData()
    }

    // Reruns when the page changes, when a swipe starts or stops, and when paging loads more
    // items.
    LaunchedEffect(pagerState.currentPage, pagerState.isScrollInProgress, books.itemCount) {
        if (isInPreviewMode) {
            // Inspection previews have no paging data, so the first preview book is shown instead.
            book = getPreviewBooks().firstOrNull()
        } else if (state.startingBookId > 0 && books.itemCount > 0) {
            // Jump to the book the screen was opened with, falling back to the first one
            val index = books.itemSnapshotList
                .indexOfFirst { it?.id == state.startingBookId }
                .coerceAtLeast(0)
            // itemSnapshotList can hold null placeholders for items not yet loaded. In that case
            // book stays null and no selection is reported. For example, a startingBookId missing
            // from the loaded items gives index -1, which is coerced to 0.
            book = books.itemSnapshotList[index]
            book?.let { callbacks.onBookSelectedChange(it, index) }
        } else if (!pagerState.isScrollInProgress) {
            // This branch is skipped mid-swipe, so selection changes only after the pager settles.
            // getOrNull returns null when the page is past the loaded snapshot.
            val currentBook = books.itemSnapshotList.getOrNull(pagerState.currentPage)
            // The check uses equals, so reruns caused only by a swipe starting or stopping on the
            // same item do not fire onBookSelectedChange again.
            if (currentBook != book) {
                book = currentBook
                book?.let { callbacks.onBookSelectedChange(it, pagerState.currentPage) }
            }
        }
    }

    // The dialog is targeted at reviews. Both dismissing and confirming clear the flag; confirming
    // first reports reportedId with the chosen action.
    if (showReportDialog) {
        ReportDialog(
            { showReportDialog = false },
            FlagTarget.REVIEW,
            { actionType ->
                callbacks.onReportReview(reportedId, actionType)
                showReportDialog = false
            }
        )
    }

    Scaffold(
        snackbarHost = {
            SnackbarHost(snackBarHostState) { snackbarData ->
                Snackbar(snackbarData)
            }
        }
    ) { paddingValues ->
        Column(
            modifier = Modifier
                .padding(paddingValues)
                .verticalScroll(rememberScrollState())
        ) {
            // Copies the delegated var into a local val so it smart-casts to non-null and the
            // lambdas below capture a stable book.
            val selectedBook = book
            if (selectedBook != null) {
                BookDetailsHeader(
                    selectedBook,
                    state.selectedPosition,
                    books,
                    state.categoryType,
                    state.categoryName,
                    state.categoryText,
                    pagerState,
                    { callbacks.onShowReviews(selectedBook) },
                    { callbacks.onShowContextMenu(selectedBook, ContextMenuType.BookDetails) }
                )
                // Only the blocks under the header fade while swiping, so the header and its pager
                // stay fully opaque.
                Column(modifier = Modifier.alpha(animatedAlpha)) {
                    Spacer(Modifier.height(Theme.dimensions.paddingLarge))
                    BookBasicInformationBlock(
                        selectedBook.title,
                        selectedBook.authors,
                        selectedBook.narrators,
                        selectedBook.isComingSoon,
                        selectedBook.publicationDateLong,
                        getTextDurationUseCase.invoke(selectedBook, context, false),
                        state.isLoggedIn,
                        state.followMode,
                        state.showSignUpButton,
                        state.seriesTitle,
                        state.seriesPosition,
                        state.badgeUrl,
                        selectedBook.isAlternateAbridgementAvailable,
                        state.isOnDealsOrRewards,
                        AbridgementType.get(selectedBook.isAbridged),
                        { callbacks.onShare(selectedBook.id) },
                        { callbacks.onShowContextMenu(selectedBook, ContextMenuType.BookDetailsFollow) },
                        callbacks.onSignUp,
                        { index ->
                            val name = selectedBook.authors.getOrNull(index) ?: ""
                            // An index past the link list yields an empty string, which is still
                            // passed to extractCategoryOrBookId alongside the name.
                            val id = (selectedBook.authorsLinks.getOrNull(index) ?: "").extractCategoryOrBookId()
                            callbacks.onAuthorNarratorClick(name, id)
                        },
                        { index ->
                            val name = selectedBook.narrators.getOrNull(index) ?: ""
                            val id = (selectedBook.narratorsLinks.getOrNull(index) ?: "").extractCategoryOrBookId()
                            callbacks.onAuthorNarratorClick(name, id)
                        },
                        {
                            // The series position is parsed as a float and truncated. For example,
                            // "2.5" becomes 2, and a null or non-numeric value gives 0.
                            callbacks.onSeriesClick(
                                selectedBook.seriesLink.extractCategoryOrBookId(),
                                selectedBook,
                                selectedBook.seriesPosition?.toFloatOrNull()?.toInt() ?: 0
                            )
                        },
                        {
                            // Switch between the abridged and unabridged edition
                            book = selectedBook.alternateAbridgement
                            // The pager page is unchanged, so the alternate edition is reported
                            // under the current page index.
                            book?.let { callbacks.onBookSelectedChange(it, pagerState.currentPage) }
                        },
                        Modifier.padding(horizontal = Theme.dimensions.paddingXSmall)
                    )
                    // Shown only for coming-soon books and only when the state allows pre-orders.
                    if (state.canShowPreOrders && selectedBook.isComingSoon) {
                        Spacer(Modifier.height(Theme.dimensions.paddingRegular))
                        PreOrderBlock(
                            state.isPreOrdered,
                            {
                                // Order matters: logged-out users are always sent to sign-up, even
                                // when isPreOrdered is set. Logged-in users who have already
                                // pre-ordered see their pre-orders; anyone else places a
                                // pre-order.
                                if (!state.isLoggedIn) {
                                    callbacks.onSignUp()
                                } else if (state.isPreOrdered) {
                                    callbacks.onViewPreOrders()
                                } else {
                                    callbacks.onPreOrder(selectedBook)
                                }
                            }
                        )
                    }
                    Spacer(Modifier.height(Theme.dimensions.paddingLarge))
                    // Logged-out users looking at a coming-soon book get an email notification
                    // form instead of the play, download, wishlist and VIP buttons.
                    if (selectedBook.isComingSoon && !state.isLoggedIn) {
                        NotifyWhenAvailableBlock { email ->
                            callbacks.onNotifyComingSoon(selectedBook.id, email)
                        }
                    } else {
                        BookActionButtonsBlock(
                            state.isWishlisted,
                            state.canShowPlayButton,
                            state.canShowDownloadButton,
                            state.canShowWishlistButton,
                            state.canShowSelectForVipButton,
                            state.isSelectedForVip,
                            selectedBook.isPurchased,
                            { callbacks.onPlayBook(selectedBook) },
                            { callbacks.onDownloadBook(selectedBook) },
                            { callbacks.onWishlistClick(selectedBook) },
                            { callbacks.onVipClick(selectedBook) }
                        )
                    }
                    Spacer(Modifier.height(Theme.dimensions.paddingLarge))
                    SynopsisBlock(
                        selectedBook.description,
                        Modifier.padding(horizontal = Theme.dimensions.paddingRegular)
                    )
                    // Ratings are hidden for coming-soon books. A missing user rating is shown as
                    // 0.0.
                    if (!selectedBook.isComingSoon) {
                        Spacer(Modifier.height(Theme.dimensions.paddingLarge))
                        RatingsBlock(
                            selectedBook.rating,
                            selectedBook.narratorRating,
                            state.userReviewInfo.bookRating?.toDouble() ?: 0.0,
                            state.userReviewInfo.narratorRating?.toDouble() ?: 0.0,
                            state.isLoggedIn,
                            { rating -> callbacks.onRateBook(selectedBook.id, rating) },
                            { rating -> callbacks.onRateNarrator(selectedBook.id, rating) },
                            { callbacks.onWriteAReview(selectedBook) }
                        )
                    }
                    if (state.reviews.isNotEmpty()) {
                        Spacer(Modifier.height(Theme.dimensions.paddingLarge))
                        ReviewsBlock(
                            state.reviews,
                            state.customerId,
                            state.isLoggedIn,
                            { callbacks.onShowReviews(selectedBook) },
                            callbacks.onUserClick,
                            { reviewId ->
                                reportedId = reviewId
                                // Only stores the id and opens the dialog. The report itself is
                                // sent from the dialog's confirm handler above.
                                showReportDialog = true
                            },
                            callbacks.onLikeReview,
                            { callbacks.onReviewBlockReached(selectedBook.id) },
                            Modifier.padding(horizontal = Theme.dimensions.paddingRegular)
                        )
                    }
                    if (state.bookPurchasers.isNotEmpty()) {
                        Spacer(Modifier.height(Theme.dimensions.paddingLarge))
                        MembersWhoPurchasedBlock(
                            state.bookPurchasers,
                            { callbacks.onShowPurchasers(selectedBook) },
                            callbacks.onUserClick,
                            Modifier.padding(horizontal = Theme.dimensions.paddingRegular)
                        )
                    }
                    if (state.similarTitles.isNotEmpty()) {
                        Spacer(Modifier.height(Theme.dimensions.paddingLarge))
                        // The clicked id is looked up in the same list, and the match is passed as
                        // both callback arguments. An id with no match is ignored.
                        SimilarTitlesBlock(state.similarTitles) { id ->
                            state.similarTitles.firstOrNull { it.id == id }?.let {
                                callbacks.onSimilarTitleClick(it, it)
                            }
                        }
                    }
                    // bookLists comes from its own paging flow, so this block stays hidden until
                    // at least one list has loaded.
                    if (bookLists.itemCount > 0) {
                        Spacer(Modifier.height(Theme.dimensions.paddingLarge))
                        BookListsBlock(
                            bookLists,
                            callbacks.onBookListClick,
                            callbacks.onBookListLike,
                            state.isLoggedIn
                        )
                    }
                    // Tags are hidden when the book is on deals or rewards, even if it has tags.
                    if (selectedBook.tags.isNotEmpty() && !state.isOnDealsOrRewards) {
                        Spacer(Modifier.height(Theme.dimensions.paddingLarge))
                        TagsBlock(
                            selectedBook.tags,
                            callbacks.onTagClick,
                            Modifier.padding(horizontal = Theme.dimensions.paddingRegular)
                        )
                    }
                    // SpacerMiniPlayer is the last child of the scroll column, after a regular
                    // gap.
                    Spacer(Modifier.height(Theme.dimensions.paddingRegular))
                    SpacerMiniPlayer()
                }
            }
        }
    }
}
