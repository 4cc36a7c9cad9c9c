/*
 * Shows the details of one book and connects its view model to the screen's content and to the
 * screen that hosts it. The view model's state is collected in a lifecycle-aware way and picks the
 * loading, error or content view. Two event streams feed one-off reactions through EventEffect:
 * refresh events pushed by the host, and the view model's own event channel. These reactions
 * become snackbars, host callbacks, view model calls or the local VIP claim dialog state. Content
 * actions go to the view model when they change book state, or to the host when they navigate or
 * open host-level dialogs.
 */
package com.lanvedex.androidapp.features.details

import android.graphics.Bitmap
import android.graphics.Color as AndroidColor
import android.os.Build
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.fadeIn
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ExperimentalLayoutApi
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.PageSize
import androidx.compose.foundation.pager.PagerDefaults
import androidx.compose.foundation.pager.PagerSnapDistance
import androidx.compose.foundation.pager.PagerState
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.foundation.text.selection.LocalTextSelectionColors
import androidx.compose.foundation.text.selection.TextSelectionColors
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.KeyboardArrowDown
import androidx.compose.material.icons.filled.KeyboardArrowUp
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Snackbar
import androidx.compose.material3.SnackbarHost
import androidx.compose.material3.SnackbarHostState
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.ripple
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.BlurredEdgeTreatment
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.blur
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.input.pointer.motionEventSpy
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalInspectionMode
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.pluralStringResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.constraintlayout.compose.ConstraintLayout
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.paging.PagingData
import androidx.paging.compose.LazyPagingItems
import androidx.paging.compose.collectAsLazyPagingItems
import androidx.paging.compose.itemKey
import coil.compose.AsyncImage
import coil.request.ImageRequest
import com.lanvedex.androidapp.app.R
import com.lanvedex.androidapp.app.R as AppR
import com.lanvedex.androidapp.compose.components.AbridgementTypeSelector
import com.lanvedex.androidapp.compose.components.BookCarousel
import com.lanvedex.androidapp.compose.components.BookTileBadge
import com.lanvedex.androidapp.compose.components.BookTileBadgeType
import com.lanvedex.androidapp.compose.components.DialogClaim
import com.lanvedex.androidapp.compose.components.ErrorScreen
import com.lanvedex.androidapp.compose.components.FollowButton
import com.lanvedex.androidapp.compose.components.LegacyBlurImage
import com.lanvedex.androidapp.compose.components.LoadingScreen
import com.lanvedex.androidapp.compose.components.OwnedBadge
import com.lanvedex.androidapp.compose.components.ReportDialog
import com.lanvedex.androidapp.compose.components.ReviewItem
import com.lanvedex.androidapp.compose.components.ShareButton
import com.lanvedex.androidapp.compose.components.SpacerMiniPlayer
import com.lanvedex.androidapp.compose.components.StarRatingBar
import com.lanvedex.androidapp.compose.components.UserItem
import com.lanvedex.androidapp.compose.components.ViewAllButton
import com.lanvedex.androidapp.compose.components.previews.ComposePreviewBook
import com.lanvedex.androidapp.compose.theme.AudiobooksAppTheme
import com.lanvedex.androidapp.compose.theme.Theme
import com.lanvedex.androidapp.core.event.EventEffect
import com.lanvedex.androidapp.model.AbridgementType
import com.lanvedex.androidapp.utils.extractCategoryOrBookId
import com.lanvedex.base.helpers.ShareHelper
import com.lanvedex.base.model.ActionType
import com.lanvedex.base.model.BadgeOption
import com.lanvedex.base.model.Book
import com.lanvedex.base.model.BookListAdapterModel
import com.lanvedex.base.model.BookTileDisplayFormat
import com.lanvedex.base.model.ContextMenuType
import com.lanvedex.base.model.FlagTarget
import com.lanvedex.base.model.FollowMode
import com.lanvedex.base.model.FollowUserModel
import com.lanvedex.base.model.ProfilePrivacyMode
import com.lanvedex.base.model.ReviewInfo
import com.lanvedex.base.model.Tag
import com.lanvedex.base.model.UserBookList
import com.lanvedex.base.model.ui.BookTileUIModel
import com.lanvedex.base.repository.model.Review
import com.lanvedex.base.usecase.GetTextDurationUseCase
import com.lanvedex.base.utils.getActivity
import com.lanvedex.log.Logger
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.launch

/**
 * menuLocation is used only by the view model factory, uiRefreshFlow lets the host push purchase
 * or error results into the screen, and callbacks carry the navigation and dialogs the screen
 * cannot show itself.
 */
@Composable
fun BookDetailsScreen(
    menuLocation: String,
    uiRefreshFlow: Flow<BookDetailsRefreshEvent>,
    callbacks: BookDetailsScreenCallbacks
) {
    // Hilt runs the assisted factory only when no view model exists yet for this back stack entry,
    // so menuLocation is read once per entry.
    val viewModel = hiltViewModel<BookDetailsViewModel, BookDetailsViewModel.Factory>(creationCallback = { factory ->
        factory.create(menuLocation)
    })
    // Collection pauses while the lifecycle is below STARTED, so state changes made in the
    // background appear on return.
    val uiState by viewModel.state.collectAsStateWithLifecycle()
    // receiveAsFlow hands each channel element to a single collector, so each event is handled
    // once and not replayed after recomposition.
    val uiEventsFlow = viewModel.event.receiveAsFlow()
    val context = LocalContext.current
    // The same host state is passed to BookDetailsUI, which displays it, so messages triggered
    // from either event stream appear there.
    val snackBarHostState = remember { SnackbarHostState() }
    val coroutineScope = rememberCoroutineScope()
    // An empty state means the dialog is hidden; in this screen only the ShowConfirmationDialog
    // event makes it visible.
    var showClaimBookConfirmation by remember { mutableStateOf(VipBookClaimDialogState.empty()) }

    // These events come from the host, not the view model: PurchaseRefresh moves the view model to
    // the purchased state, and Error shows only the generic message.
    EventEffect(uiRefreshFlow) {
        when (it) {
            is BookDetailsRefreshEvent.PurchaseRefresh -> viewModel.onUpdateToPurchasedState()
            is BookDetailsRefreshEvent.Error -> {
                showSnackBarMessage(coroutineScope, snackBarHostState, context.getString(R.string.error_something_went_wrong))
            }
        }
    }

    EventEffect(uiEventsFlow) {
        // Every branch ends in a snackbar, a host callback, a view model call or a dialog state
        // change. For Error, a blank message such as "" or "  " falls back to the generic text.
        // CheckRedeemState hands the book, the current activity and the "play" label back to the
        // view model.
        when (it) {
            is BookDetailsEvent.ShareBook -> ShareHelper.Builder()
                .withContext(context)
                .withPayload(it.intentPayload)
                .build()
                .show()
            is BookDetailsEvent.ShowSimilarBook -> callbacks.onSimilarBookClick.invoke(it.book)
            is BookDetailsEvent.NavigateToTag -> callbacks.onBrowseWithCategoryId.invoke(it.name, it.categoryId)
            is BookDetailsEvent.ShowBookAlreadyAddedMessage -> showSnackBarMessage(
                coroutineScope,
                snackBarHostState,
                context.getString(R.string.this_book_is_already_added_to_library)
            )
            is BookDetailsEvent.ShowMaxTwoBooksMessage -> showSnackBarMessage(
                coroutineScope,
                snackBarHostState,
                context.getString(R.string.unlimited_limit_message)
            )
            is BookDetailsEvent.ShowLoginRequiredDialog -> callbacks.onShowLoginDialog.invoke()
            is BookDetailsEvent.ShowBookAddedToLibrary -> showSnackBarMessage(
                coroutineScope,
                snackBarHostState,
                context.getString(R.string.added_x_to_library, it.bookTitle)
            )
            is BookDetailsEvent.ShowIAPCreditPopUp -> callbacks.onShowIAPCreditPopUp.invoke(it.book)
            is BookDetailsEvent.LoginRequired -> showSnackBarMessage(
                coroutineScope,
                snackBarHostState,
                context.getString(R.string.library_must_login)
            )
            is BookDetailsEvent.ReviewReportSuccess -> showSnackBarMessage(
                coroutineScope,
                snackBarHostState,
                if (it.actionType == ActionType.Report) {
                    // Only ActionType.Report gets the reported text; every other action type is
                    // shown as blocked.
                    context.getString(R.string.toast_content_reported_successfully)
                } else {
                    context.getString(R.string.toast_content_blocked_successfully)
                }
            )
            is BookDetailsEvent.Error -> showSnackBarMessage(
                coroutineScope,
                snackBarHostState,
                it.message.takeUnless { message -> message.isBlank() } ?: context.getString(R.string.error_something_went_wrong)
            )
            is BookDetailsEvent.NotifyComingSoonSuccess -> showSnackBarMessage(
                coroutineScope,
                snackBarHostState,
                context.getString(R.string.coming_soon_requested_text)
            )
            is BookDetailsEvent.InvalidEmail -> showSnackBarMessage(
                coroutineScope,
                snackBarHostState,
                context.getString(R.string.error_invalid_email_format)
            )
            is BookDetailsEvent.CheckRedeemState -> viewModel.onCheckRedeemState(it.book, context.getActivity(), "play")
            is BookDetailsEvent.ShowConfirmationDialog -> showClaimBookConfirmation = VipBookClaimDialogState(true, it.book, it.claimData)
        }
    }

    // The non-null assertions depend on visibility being set together with the event's book and
    // claim data, which the ShowConfirmationDialog branch does in one constructor call.
    if (showClaimBookConfirmation.isVisible) {
        val claimData = showClaimBookConfirmation.claimData!!
        // Both buttons reset the state to empty, which hides the dialog. On yes, the book is read
        // before the reset, so onVipClick still receives it.
        DialogClaim(
            data = claimData,
            onDismiss = {
                showClaimBookConfirmation = VipBookClaimDialogState.empty()
            },
            onConfirm = {
                val book = showClaimBookConfirmation.book!!
                viewModel.onVipClick(book)
                showClaimBookConfirmation = VipBookClaimDialogState.empty()
            }
        )
    }

    when {
        // Loading is checked first, so if both flags are set, the loading view wins over the error
        // view.
        uiState.isLoading -> LoadingScreen()
        uiState.hasError -> ErrorScreen()
        else -> {
            val state = uiState
            // Lambdas that read uiState call the delegate when they run, so categoryId,
            // categoryName and canShowSelectForVipButton are current at click time, not at
            // composition time. Download and pre-order resolve the activity from the context on
            // each call.
            BookDetailsUI(
                state = state,
                snackBarHostState = snackBarHostState,
                callbacks = BookDetailsUICallbacks(
                    onBookSelectedChange = viewModel::onBookSelectedChange,
                    onSignUp = callbacks.onSignUp,
                    onShare = viewModel::onShare,
                    onShowReviews = callbacks.onShowReviews,
                    onAuthorNarratorClick = callbacks.onBrowseWithCategoryId,
                    onShowPurchasers = callbacks.onShowPurchasers,
                    onSimilarTitleClick = { currentBook, similarBook -> viewModel.onSimilarBookClicked(currentBook, similarBook, uiState.categoryId, uiState.categoryName) },
                    onTagClick = viewModel::onTagClick,
                    onUserClick = callbacks.onUserClick,
                    onWriteAReview = callbacks.onWriteAReview,
                    onPlayBook = { book -> callbacks.onPlayBook.invoke(book, uiState.categoryId, uiState.canShowSelectForVipButton) },
                    onDownloadBook = { book -> viewModel.onDownloadBook(book, context.getActivity(), uiState.categoryId) },
                    onWishlistClick = { book -> viewModel.onWishlistClick(book, !uiState.isWishlisted) },
                    onVipClick = viewModel::onVipClick,
                    onRateBook = viewModel::onRateBook,
                    onRateNarrator = viewModel::onRateNarrator,
                    // The menu's results are handed back to the view model together with the book it was opened for
                    onShowContextMenu = { book, menuType -> callbacks.onShowContextMenu.invoke(book, menuType, BookDetailsScreenContextMenuListener(viewModel, book)) },
                    onReportReview = viewModel::onReportReview,
                    onLikeReview = viewModel::onLikeReview,
                    onNotifyComingSoon = viewModel::onNotifyComingSoonBook,
                    onBookListClick = callbacks.onBookListClick,
                    onBookListLike = viewModel::onLikeBookList,
                    onSeriesClick = callbacks.onSeriesClick,
                    onReviewBlockReached = viewModel::onReviewBlockReached,
                    onRefreshVolatileData = viewModel::onRefreshVolatileData,
                    onPreOrder = { book -> viewModel.onPreOrder(book, context.getActivity()) },
                    onViewPreOrders = callbacks.onViewPreOrders
                )
            )
        }
    }
}

/*
 * Renders the details screen for one book from a paged, swipeable list, with a helper for showing
 * snackbar messages. The paged books feed a pager, and a LaunchedEffect reads the settled page to
 * decide which book is shown. It keeps that book in local state and reports it through
 * callbacks.onBookSelectedChange. The header and the content blocks below it are then drawn from
 * that book and from BookDetailsUIState. Every user action leaves through BookDetailsUICallbacks,
 * so the composable keeps only view state: the shown book, the report dialog flag and its review
 * id, and the swipe dimming.
 */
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
            book = previewBooks.firstOrNull()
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
                        selectedBook.authorArray,
                        selectedBook.narratorArray,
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
                            val name = selectedBook.authorArray.getOrNull(index) ?: ""
                            // An index past the link list yields an empty string, which is still
                            // passed to extractCategoryOrBookId alongside the name.
                            val id = (selectedBook.authorsLinksArray.getOrNull(index) ?: "").extractCategoryOrBookId()
                            callbacks.onAuthorNarratorClick(name, id)
                        },
                        { index ->
                            val name = selectedBook.narratorArray.getOrNull(index) ?: ""
                            val id = (selectedBook.narratorsLinksArray.getOrNull(index) ?: "").extractCategoryOrBookId()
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
                            selectedBook.rating.toDouble(),
                            selectedBook.narratorRating.toDouble(),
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
                    if (selectedBook.tagsArrayList.isNotEmpty() && !state.isOnDealsOrRewards) {
                        Spacer(Modifier.height(Theme.dimensions.paddingLarge))
                        TagsBlock(
                            selectedBook.tagsArrayList,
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

/*
 * Draws a book tile: a square cover image above a footer row, with a round more-options icon laid
 * over the tile's top-left corner. In Compose previews a bundled drawable takes the place of the
 * network image. The badge value picks what the footer shows. ComingSoon swaps the stars and
 * padding for a full-width banner. Owned and Plus show a small badge next to the stars. Any other
 * value, including null, shows the review count. Clicks on the tile body go to onCoverClick, and
 * clicks on the icon go to onShowContextMenu.
 */
/**
 * The size value sets the tile width and the cover height, and aspectRatio(1f) makes the cover
 * square, so the default 200.dp gives a 200 by 200 cover. The background color fills the space
 * that ContentScale.Fit leaves around a cover that is not square. The reviewsCount value is shown
 * only when no Owned, Plus or ComingSoon badge takes the footer.
 */
@Composable
internal fun BookCard(
    url: String,
    badge: BadgeOption?,
    rating: Double,
    reviewsCount: Int,
    background: Color,
    onCoverClick: () -> Unit,
    onShowContextMenu: () -> Unit,
    modifier: Modifier = Modifier,
    size: Dp = 200.dp
) {
    // The Icon is declared after the Column, so it is drawn on top of the tile at the Box's
    // default top-start alignment rather than below it.
    Box(modifier = modifier) {
        // Clipping comes before background and clickable, so the 5.dp rounded corners shape both
        // the hanger color and the click ripple.
        Column(
            modifier = Modifier
                .width(size)
                .clip(RoundedCornerShape(5.dp))
                .background(Theme.colors.bookTileHanger)
                .clickable(onClick = onCoverClick),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // LocalInspectionMode is true only in tooling previews, where a network load through
            // AsyncImage cannot show a cover.
            if (LocalInspectionMode.current) {
                Image(
                    painter = painterResource(id = R.drawable.preview_book_tile),
                    contentDescription = null,
                    modifier = Modifier
                        .height(size)
                        .aspectRatio(1f)
                        .background(background)
                )
            } else {
                // Crossfade fades the cover in once it loads, and Fit keeps the whole cover
                // visible inside the square.
                AsyncImage(
                    model = ImageRequest.Builder(LocalContext.current)
                        .data(url)
                        .crossfade(true)
                        .build(),
                    contentDescription = null,
                    modifier = Modifier
                        .height(size)
                        .aspectRatio(1f)
                        .background(background),
                    contentScale = ContentScale.Fit
                )
            }

            // The padding is dropped for ComingSoon so the blue banner reaches the row's edges.
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .then(
                        if (badge == BadgeOption.ComingSoon) {
                            Modifier
                        } else {
                            Modifier.padding(Theme.dimensions.paddingXSmall)
                        }
                    ),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.CenterVertically
            ) {
                // With ComingSoon the banner is the row's only child. In the other cases
                // SpaceBetween keeps the stars on the left and pushes the badge or count text to
                // the right.
                if (badge != BadgeOption.ComingSoon) {
                    StarRatingBar(
                        modifier = Modifier.width(80.dp),
                        rating = rating,
                    )
                }
                // A null badge, or any option not listed here, falls through to the review count
                // branch.
                when (badge) {
                    BadgeOption.Owned -> {
                        OwnedBadge(modifier = Modifier.size(18.dp))
                    }

                    BadgeOption.Plus -> {
                        BookTileBadge(type = BookTileBadgeType.Plus, fontSize = 12.sp)
                    }

                    BadgeOption.ComingSoon -> {
                        // Because the stars are absent in this case, fillMaxWidth spans the whole
                        // tile width.
                        Box(modifier = Modifier
                            .fillMaxWidth()
                            .height(30.dp)
                            .background(Theme.colors.blue)) {
                            Text(
                                text = stringResource(id = R.string.coming_soon).uppercase(),
                                modifier = Modifier.align(Alignment.Center),
                                color = Theme.colors.textWhite,
                                style = Theme.typography.listBold,
                            )
                        }
                    }

                    else -> {
                        // The reviewsCount value is passed twice: once as the quantity that picks
                        // the plural form, and once as the format argument. A count of 1 selects
                        // the singular form.
                        Text(
                            text = pluralStringResource(R.plurals.x_ratings, reviewsCount, reviewsCount),
                            color = Theme.colors.text,
                            style = Theme.typography.listBold,
                        )
                    }
                }
            }
        }
        // This Icon uses the app module's R, not the R imported above. The unbounded ripple can
        // spread past the 28.dp icon. The remembered interaction source survives recomposition.
        Icon(
            painter = painterResource(id = com.lanvedex.androidapp.R.drawable.more_options_button_large),
            contentDescription = null,
            modifier = Modifier
                .padding(start = Theme.dimensions.paddingXSmall)
                .size(28.dp)
                .clickable(
                    interactionSource = remember { MutableInteractionSource() },
                    indication = ripple(bounded = false),
                    onClick = onShowContextMenu
                ),
            tint = Theme.colors.textWhite
        )
    }
}

/*
 * Shows paged books as a horizontal pager of fixed 200.dp cards, with the current card centred in
 * the available width. A fling travels at most ten pages. It also
 * animates to `selectedBookIndex` each time that index changes. Each page is drawn by
 * `BookDetailsCarouselPage`, which receives the same `pagerState`, card size, click callbacks and
 * coroutine scope.
 */
// Horizontal carousel of book cards, with its pager, fling behaviour and
// scroll-to-selected-book effect.
@OptIn(ExperimentalFoundationApi::class)
@Composable
private fun BookDetailsCarousel(
    items: LazyPagingItems<Book>,
    selectedBookIndex: Int,
    pagerState: PagerState,
    onCardClick: () -> Unit,
    onShowContextMenu: () -> Unit,
    modifier: Modifier = Modifier
) {
    // This one size sets both the fixed page width and the centring padding, so changing it keeps
    // the card centred.
    val cardSize = remember { 200.dp }
    // Every page shares this one scope, which is tied to the carousel's composition; its
    // coroutines are cancelled when the carousel leaves composition.
    val coroutineScope = rememberCoroutineScope()
    val flingBehavior = PagerDefaults.flingBehavior(
        state = pagerState,
        pagerSnapDistance = PagerSnapDistance.atMost(10) // Allow scrolling up to 10 pages per fling
    )
    
    // Animate to the selected book whenever it changes
    LaunchedEffect(selectedBookIndex) {
        // This runs on first composition and again on each new index; a new index cancels any
        // scroll still animating.
        pagerState.animateScrollToPage(selectedBookIndex)
    }
    
    // `maxWidth` from these constraints drives the centring padding below.
    BoxWithConstraints {
        // Center the current card horizontally
        val horizontalPadding = (maxWidth / 2) - (cardSize / 2)
        
        // For example, in a 360.dp box the padding is 180 − 100 = 80.dp per side. A box narrower
        // than 200.dp would give negative padding, so it is clamped to zero.
        val contentPadding = PaddingValues(
            horizontal = horizontalPadding.coerceAtLeast(0.dp)
        )
        
        // Fixed page width of cardSize
        val pageSize = PageSize.Fixed(cardSize)
        
        // Pages are keyed by book id, so page state follows the book rather than its position as
        // paged data loads.
        HorizontalPager(
            state = pagerState,
            modifier = modifier,
            contentPadding = contentPadding,
            pageSize = pageSize,
            key = items.itemKey { it.id },
            flingBehavior = flingBehavior
        ) { page ->
            BookDetailsCarouselPage(
                books = items,
                pagerState = pagerState,
                page = page,
                cardSize = cardSize,
                onCardClick = onCardClick,
                onShowContextMenu = onShowContextMenu,
                scope = coroutineScope
            )
        }
    }
}

/*
 * Renders a tappable category description panel whose body text is hidden until tapped. A
 * remembered collapsed flag drives both the AnimatedVisibility around the text and the arrow
 * direction in the header row below it, and any tap on the panel flips that flag.
 */
/**
 * Collapsible description block, which shows a category line and an
 * "about" header with a toggle arrow.
 */
@Composable
private fun BookListDescriptionBlock(
    categoryType: String,
    categoryName: String,
    categoryText: String
) {
    // Starts true, so the text is hidden on first composition; remember keeps the flag across
    // recompositions but resets it if the block leaves composition.
    var collapsed by remember { mutableStateOf(true) }
    // The clickable sits on the whole Column, so a tap on either the revealed text or the header
    // row toggles the flag.
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .background(Theme.colors.backgroundDark)
            .clickable { collapsed = !collapsed },
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        // Placed before the Row, so the expanding text appears above the header and pushes it
        // down.
        AnimatedVisibility(visible = !collapsed) {
            // ifBlank falls back to categoryName when categoryText is empty or whitespace, e.g. ""
            // with name "Mystery" shows "Mystery".
            Text(
                text = categoryText.ifBlank { categoryName },
                modifier = Modifier.padding(Theme.dimensions.paddingXSmall),
                color = Theme.colors.textWhite,
                style = Theme.typography.listRegular
            )
        }
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.Center,
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // categoryType is passed as the format argument of the about string resource.
            Text(
                text = stringResource(R.string.about, categoryType),
                color = Theme.colors.textWhite,
                style = Theme.typography.listRegular,
            )
            // The arrow points down while collapsed and up while expanded; a null
            // contentDescription lets accessibility services treat it as decorative.
            Icon(
                if (collapsed) Icons.Default.KeyboardArrowDown else Icons.Default.KeyboardArrowUp,
                contentDescription = null,
                tint = Theme.colors.textWhite
            )
        }
    }
}

/*
 * Renders the top of the book details screen: a blurred cover strip, an optional list description,
 * and then either a carousel or a single book card. On devices below Android 12 a coroutine hands
 * a shared bitmap state holder to loadHeaderBitmap, and the blurred strip reads that holder back.
 * While the holder is empty, a bundled placeholder is drawn instead. Newer devices skip the bitmap
 * path and blur the image with a modifier. The list's item count decides both whether the
 * description shows and whether the carousel or the single card is used.
 */
// Header of the book details screen: the blurred cover background, the list
// description block, and either the carousel or a single book card.
@Composable
private fun BookDetailsHeader(
    book: Book,
    selectedBookIndex: Int,
    listBooks: LazyPagingItems<Book>?,
    bookDescription: String,
    categoryTitle: String,
    listSubtitle: String,
    pagerState: PagerState,
    onBookClick: () -> Unit,
    onFavoriteBook: () -> Unit,
) {
    // Holds the loaded cover bitmap across recompositions. Null means nothing has loaded yet, and
    // the placeholder drawable is shown. It is not keyed on the book, so the same holder is reused
    // when the cover URL changes.
    val headerBitmapState = remember { mutableStateOf<Bitmap?>(null) }
    // Modifier.blur needs API 31, so older devices blur a loaded bitmap instead
    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.S) {
        // Keyed on the cover URL, so the load runs once per cover rather than on every
        // recomposition.
        LaunchedEffect(book.coverUrl) {
            loadBookDetailsHeaderCover(book, headerBitmapState)
        }
    }
    Column(
        modifier = Modifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // A null list counts as zero items. For example, a list of 3 books titled "Mystery" shows
        // the block, while a list of 1 book, or a blank title, hides it.
        if ((listBooks?.itemCount ?: 0) > 1 && categoryTitle.isNotBlank()) {
            BookListDescriptionBlock(
                bookDescription,
                categoryTitle,
                listSubtitle
            )
        }
        Box(
            modifier = Modifier,
            contentAlignment = Alignment.TopCenter
        ) {
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(160.dp),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.Top
            ) {
                // This repeats the API check above, so the bitmap branch is only taken on devices
                // where the loader was started.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.S) {
                    val inlineBitmap = headerBitmapState.value
                    // Stays null until loadHeaderBitmap puts a bitmap into the holder.
                    // Recomposition then swaps the placeholder for the blurred image.
                    if (inlineBitmap != null) {
                        LegacyBlurImage(
                            inlineBitmap,
                            0.8f,
                            Modifier.fillMaxSize()
                        )
                    } else {
                        Image(
                            painter = painterResource(id = R.drawable.background_user_image),
                            contentDescription = null,
                            modifier = Modifier.fillMaxSize(),
                            contentScale = ContentScale.FillWidth,
                        )
                    }
                } else {
                    val inspectionMode = LocalInspectionMode.current
                    // Inspection mode is true in Android Studio previews, where the cover URL
                    // cannot be fetched, so a bundled drawable stands in with the same blur.
                    if (inspectionMode) {
                        Image(
                            painter = painterResource(id = R.drawable.preview_book_tile),
                            contentDescription = null,
                            modifier = Modifier
                                .fillMaxSize()
                                .blur(
                                    radius = 15.dp,
                                    edgeTreatment = BlurredEdgeTreatment.Rectangle
                                ),
                            alignment = Alignment.Center,
                            contentScale = ContentScale.Crop,
                        )
                    } else {
                        // Coil loads the cover URL and fades it in over 300 ms. The blur is
                        // applied by the modifier, and the Rectangle edge treatment keeps the
                        // blurred pixels clipped to the row's bounds.
                        AsyncImage(
                            model = ImageRequest.Builder(LocalContext.current)
                                .data(book.coverUrl)
                                .crossfade(300)
                                .build(),
                            contentDescription = null,
                            modifier = Modifier
                                .fillMaxSize()
                                .blur(
                                    radius = 15.dp,
                                    edgeTreatment = BlurredEdgeTreatment.Rectangle
                                ),
                            alignment = Alignment.Center,
                            contentScale = ContentScale.Crop,
                        )
                    }
                }
            }
        }
        // This uses the same item-count rule as the description block but ignores the title. A
        // null list, or a list with only one book, falls through to a single card built from the
        // book passed in.
        if (listBooks != null && listBooks.itemCount > 1) {
            BookDetailsCarousel(
                items = listBooks,
                selectedBookIndex = selectedBookIndex,
                pagerState = pagerState,
                onCardClick = onBookClick,
                onShowContextMenu = onFavoriteBook,
                modifier = Modifier.padding(top = Theme.dimensions.paddingRegular)
            )
        } else {
            BookCard(
                url = book.coverUrl,
                badge = if (book.isComingSoon) BadgeOption.ComingSoon else BadgeOption.fromId(book.badgeId),
                rating = book.rating.toDouble(),
                reviewsCount = book.numRatings,
                background = try {
                    // parseColor accepts strings such as "#RRGGBB" or "#AARRGGBB". Anything it
                    // cannot parse throws IllegalArgumentException.
                    Color(android.graphics.Color.parseColor(book.iconBackgroundColor))
                } catch (e: java.lang.IllegalArgumentException) {
                    // A malformed colour string is logged and replaced by the theme's hanger
                    // colour, so one bad value does not stop the card from composing.
                    Logger.e(e)
                    Theme.colors.bookTileHanger
                },
                onCoverClick = onBookClick,
                onShowContextMenu = onFavoriteBook,
                modifier = Modifier.padding(top = Theme.dimensions.paddingRegular)
            )
        }
    }
}

/*
 * Renders a horizontal row of optional action buttons: share, follow and a sign-up button, each
 * shown or hidden by its own flag. The sign-up button combines an icon and a text label, both in
 * white, and picks its label from whether the user is upgrading.
 */
// Reads the header bitmap held in its state.
private fun bookDetailsHeaderBitmap(state: MutableState<Bitmap?>): Bitmap? = state.value

/**
 * The label depends on isUpgrade: true shows upgrade_to_listen, false shows sign_up_to_listen.
 */
@Composable
private fun SignUpButton(
    isUpgrade: Boolean,
    onClick: () -> Unit,
    modifier: Modifier = Modifier
) {
    Button(
        modifier = modifier,
        shape = RoundedCornerShape(10.dp),
        onClick = onClick,
    ) {
        // The null contentDescription makes accessibility services skip the icon, so the text
        // label alone describes the button.
        Icon(
            painter = painterResource(com.lanvedex.androidapp.R.drawable.ic_sign_up),
            contentDescription = null,
            tint = Theme.colors.textWhite,
        )
        // Adds a small fixed gap between the icon and the label.
        Spacer(modifier = Modifier.width(Theme.dimensions.paddingXSmall))
        Text(
            stringResource(
                if (isUpgrade) com.lanvedex.androidapp.app.R.string.upgrade_to_listen
                else com.lanvedex.androidapp.app.R.string.sign_up_to_listen,
            ),
            color = Theme.colors.textWhite,
            style = Theme.typography.heading6,
        )
    }
}

/**
 * Each flag works on its own, so any mix of buttons can show, and with all three false the Row is
 * empty.
 */
@Composable
private fun SocialButtonsBlock(
    showShare: Boolean,
    showFollow: Boolean,
    showSignUp: Boolean,
    mode: FollowMode,
    onShareClick: () -> Unit,
    onFollowClick: () -> Unit,
    onSignUpClick: () -> Unit,
    isUpgrade: Boolean
) {
    Row(verticalAlignment = Alignment.CenterVertically) {
        if (showShare) {
            ShareButton(true, onShareClick)
            // The gap sits inside the if, so it appears only when share is shown.
            Spacer(modifier = Modifier.padding(end = Theme.dimensions.paddingRegular))
        }
        if (showFollow) {
            FollowButton(mode, onFollowClick)
            Spacer(modifier = Modifier.padding(end = Theme.dimensions.paddingRegular))
        }
        // Sign-up always comes last and has no spacer after it.
        if (showSignUp) {
            SignUpButton(isUpgrade = isUpgrade, onClick = onSignUpClick)
        }
    }
}

/*
 * Renders the top block of an audiobook's detail screen as one centered column. The block holds
 * the title, social action buttons, an optional cover and abridgement selector, clickable author
 * and narrator lists, the release date, the duration and an optional series link. The function
 * keeps no state: every value comes in as a parameter, and every tap goes back to the caller
 * through a callback. The isDisabled flag turns off clicks on the author, narrator and series text
 * but leaves their styling unchanged.
 */
/**
 * FlowRow is an experimental Compose layout API, so this opt-in is needed for the author and
 * narrator rows to compile.
 */
@OptIn(ExperimentalLayoutApi::class)
@Composable
private fun BookBasicInformationBlock(
    title: String,
    authors: List<String>,
    narrators: List<String>,
    useReleaseDateLabel: Boolean,
    releaseDate: String,
    duration: String,
    showSocialActions: Boolean,
    followMode: FollowMode,
    isFollowing: Boolean,
    seriesName: String,
    bookNumber: String,
    coverImageUrl: String,
    showAbridgementSelector: Boolean,
    isDisabled: Boolean,
    abridgementType: AbridgementType,
    onPrimaryClick: () -> Unit,
    onSecondaryClick: () -> Unit,
    onTertiaryClick: () -> Unit,
    onAuthorClick: (Int) -> Unit,
    onNarratorClick: (Int) -> Unit,
    onSeriesClick: () -> Unit,
    onAlternateAbridgementClick: () -> Unit,
    modifier: Modifier = Modifier
) {
    // The column fills the full width and centers each child, so short rows such as the date and
    // duration sit in the middle of the screen.
    Column(
        modifier = modifier.fillMaxWidth(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        Text(
            modifier = Modifier.padding(horizontal = Theme.dimensions.paddingXLarge),
            text = title,
            style = Theme.typography.heading3,
            color = Theme.colors.text,
            textAlign = TextAlign.Center,
        )
        Spacer(modifier = Modifier.height(Theme.dimensions.paddingLarge))
        // The arguments are positional, so their order must match SocialButtonsBlock's parameters
        // exactly; swapping two Boolean arguments would compile but change behaviour. The first
        // two flags are the inverse of isFollowing and the third is equal to it.
        SocialButtonsBlock(
            !isFollowing,
            !isFollowing,
            isFollowing,
            followMode,
            onPrimaryClick,
            onSecondaryClick,
            onTertiaryClick,
            showSocialActions,
        )

        // Cover image, with space between social buttons and cover
        if (coverImageUrl.isNotBlank()) {
            // The spacer sits inside the check so that no gap is left when there is no cover URL.
            Spacer(modifier = Modifier.height(height = Theme.dimensions.paddingRegular))
            // A null contentDescription makes accessibility services treat the cover as decorative
            // and skip it.
            AsyncImage(
                model = coverImageUrl,
                contentDescription = null,
            )
        }

        if (showAbridgementSelector) {
            // The selector and its spacing appear only when the caller asks for them.
            Spacer(modifier = Modifier.height(height = Theme.dimensions.paddingRegular))
            AbridgementTypeSelector(
                type = abridgementType,
                onSelectionChange = { onAlternateAbridgementClick() },
                padding = Theme.dimensions.paddingXSmall,
            )
        }

        Spacer(modifier = Modifier.height(height = Theme.dimensions.paddingRegular))
        FlowRow(
            horizontalArrangement = Arrangement.Start,
            verticalArrangement = Arrangement.Top,
        ) {
            // The label is resolved inside the FlowRow so that it wraps together with the names.
            val authorString = stringResource(id = R.string.author_colon_space)
            Text(
                text = authorString,
                style = Theme.typography.heading4,
                color = Theme.colors.text,
            )
            Spacer(modifier = Modifier.width(width = Theme.dimensions.paddingXXSmall))
            // Each author is a separate Text, so FlowRow can wrap between names and each name gets
            // its own tap target. The index is passed back, so the caller must map it to the same
            // list order. For example, ["A","B","C"] renders as "A, ", "B, ", "C". An empty list
            // shows only the label.
            authors.forEachIndexed { index, author ->
                Text(
                    modifier = Modifier.clickable(enabled = !isDisabled) {
                        onAuthorClick(index)
                    },
                    text = "$author${if (index != authors.lastIndex) ", " else ""}",
                    style = Theme.typography.heading4,
                    color = Theme.colors.primary,
                )
            }
        }
        Spacer(modifier = Modifier.height(height = Theme.dimensions.paddingXSmall))
        FlowRow(
            horizontalArrangement = Arrangement.Start,
            verticalArrangement = Arrangement.Top,
        ) {
            val narratorString = stringResource(id = R.string.read_by_colon_space)
            Text(
                text = narratorString,
                style = Theme.typography.heading4,
                color = Theme.colors.text,
            )
            Spacer(modifier = Modifier.width(width = Theme.dimensions.paddingXSmall))
            // This works the same way as the author loop: the separator is added to every name
            // except the last, and the index is passed to onNarratorClick.
            narrators.forEachIndexed { i, narrator ->
                Text(
                    modifier = Modifier.clickable(enabled = !isDisabled) {
                        onNarratorClick(i)
                    },
                    text = "$narrator${if (i != narrators.lastIndex) ", " else ""}",
                    style = Theme.typography.heading4,
                    color = Theme.colors.primary,
                )
            }
        }

        Spacer(modifier = Modifier.height(height = Theme.dimensions.paddingRegular))
        Row(
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top,
        ) {
            // The flag chooses only which label resource is used; the date text itself is shown
            // the same way in both cases.
            val labelResource = if (useReleaseDateLabel) {
                AppR.string.release_date
            } else {
                AppR.string.released
            }
            // The label is resolved first and then passed, together with releaseDate, as the two
            // arguments to the combining format string.
            val releaseDateString =
                stringResource(id = AppR.string.string_colon_string, stringResource(id = labelResource), releaseDate)
            Text(
                text = releaseDateString,
                style = Theme.typography.bold,
                color = Theme.colors.text,
            )
        }

        Spacer(modifier = Modifier.height(height = Theme.dimensions.paddingXSmall))
        Row(
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top,
        ) {
            // The duration string is shown exactly as it is given, with no formatting done here.
            Text(
                text = duration,
                style = Theme.typography.bold,
                color = Theme.colors.text,
            )
        }

        // When the series name is blank, the whole row and its spacer are left out.
        if (seriesName.isNotBlank()) {
            Spacer(modifier = Modifier.height(height = Theme.dimensions.paddingXSmall))
            Row(
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.Top,
            ) {
                Text(
                    text = stringResource(id = AppR.string.series_colon),
                    style = Theme.typography.bold,
                    color = Theme.colors.text,
                )
                Spacer(modifier = Modifier.width(width = Theme.dimensions.paddingXSmall))
                Text(
                    modifier = Modifier.clickable(enabled = !isDisabled) {
                        onSeriesClick()
                    },
                    text = stringResource(id = AppR.string.series_book_in, bookNumber, seriesName),
                    style = Theme.typography.bold,
                    color = Theme.colors.primary,
                )
            }
        }
    }
}

/*
 * Draws one stateless pre-order button inside a full-width row that centers it. The caller
 * supplies isPreOrdered and the click handler. The button's content depends only on isPreOrdered,
 * so it changes only when the caller recomposes with a new value. Clicks go straight to onClick
 * with no handling here.
 */
// Pre-order button: shows a "view pre-orders" label when already pre-ordered,
// otherwise a credit-use label with an icon.
@Composable
private fun PreOrderBlock(
    isPreOrdered: Boolean,
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
) {
    // The caller's modifier is applied only to this row, not to the button. Filling the width is
    // what lets Arrangement.Center center the button.
    Row(
        modifier = modifier.fillMaxWidth(),
        verticalAlignment = Alignment.Top,
        horizontalArrangement = Arrangement.Center
    ) {
        // The large horizontal padding keeps the button away from the row edges. The explicit
        // contentPadding replaces Material's default button padding, which makes the button more
        // compact.
        Button(
            modifier = Modifier
                .padding(horizontal = Theme.dimensions.paddingLarge, vertical = 0.dp),
            shape = RoundedCornerShape(4.dp),
            colors = ButtonDefaults.buttonColors(containerColor = Theme.colors.blue),
            contentPadding = PaddingValues(
                horizontal = Theme.dimensions.paddingSmall,
                vertical = Theme.dimensions.paddingXSmall
            ),
            onClick = onClick,
        ) {
            Row(
                modifier = Modifier
                    .padding(horizontal = Theme.dimensions.paddingXSmall),
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.Start
            ) {
                // Both branches use white heading6 text, so a styling change must be made in both
                // places.
                if (isPreOrdered) {
                    Text(
                        text = stringResource(R.string.preorder_view_preorders),
                        color = Theme.colors.textWhite,
                        style = Theme.typography.heading6,
                    )
                } else {
                    // A null contentDescription makes the icon decorative, because the text beside
                    // it carries the meaning. The tint recolors the drawable to the text color,
                    // and the end padding separates it from the label.
                    Image(
                        painter = painterResource(R.drawable.ic_pre_order),
                        contentDescription = null,
                        modifier = Modifier
                            .padding(end = Theme.dimensions.paddingXSmall)
                            .size(16.dp),
                        colorFilter = ColorFilter.tint(Theme.colors.textWhite)
                    )
                    Text(
                        text = stringResource(R.string.preorder_use_credit_button),
                        color = Theme.colors.textWhite,
                        style = Theme.typography.heading6,
                    )
                }
            }
        }
    }
}

/*
 * Renders an email-capture strip on the primary-colored background, with a single-line text field
 * and a bordered button side by side. Each keystroke writes the local email state, which
 * recomposes the field and toggles its hint. A click reads whatever is in that state at that
 * moment and passes it to the caller as typed, including an empty string. Nothing is checked
 * before the callback runs.
 */
/*
 * The "notify when available" block: an email field and a button that passes the entered
 * address to onNotify.
 */

@OptIn(ExperimentalLayoutApi::class)
@Composable
private fun NotifyWhenAvailableBlock(onNotify: (String) -> Unit) {
    // Held with remember, so the text survives recomposition but resets to empty whenever the
    // block leaves the composition. It starts empty, so the hint shows on first display.
    var email by remember { mutableStateOf("") }
    // Remembered so the field keeps the same interaction source across recompositions instead of
    // getting a new one each time.
    val editTextInteractionSource = remember { MutableInteractionSource() }

    // Rebuilt on every recomposition from the current theme colors. It takes effect only inside
    // the provider below, so selection anywhere else keeps the default colors.
    val selectionColors =
        TextSelectionColors(
            handleColor = Theme.colors.blue,
            /* primary with 40% alpha. */
            backgroundColor = Theme.colors.primary.copy(alpha = 0.4f),
        )
    // FlowRow lets the button wrap onto a second centered line when the field and button do not
    // fit side by side.
    FlowRow(
        modifier = Modifier.fillMaxWidth().background(Theme.colors.primary),
        horizontalArrangement = Arrangement.Center,
        verticalArrangement = Arrangement.Center,
    ) {
        CompositionLocalProvider(LocalTextSelectionColors provides selectionColors) {
            // The field's width is half of what remains after its horizontal padding, but never
            // less than 160dp. For example, with 200dp left after padding, half would be 100dp, so
            // the field takes 160dp.
            BasicTextField(
                value = email,
                onValueChange = { email = it },
                modifier =
                    Modifier.padding(
                            horizontal = Theme.dimensions.paddingXSmall,
                            vertical = Theme.dimensions.paddingRegular,
                        )
                        .widthIn(min = 160.dp)
                        .fillMaxWidth(0.5f)
                        .height(36.dp),
                textStyle = TextStyle(color = Theme.colors.text, fontSize = 14.sp),
                keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Email),
                cursorBrush = SolidColor(Theme.colors.text),
                singleLine = true,
                decorationBox = {
                    Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.CenterStart) {
                        /* Hint is shown only while the field is empty. */
                        if (email.isEmpty()) {
                            // The hint uses the same color as the typed text but a larger size,
                            // 16sp against 14sp.
                            val hintStyle = TextStyle(color = Theme.colors.text, fontSize = 16.sp)
                            Text(
                                text = "Your Email address",
                                style = hintStyle,
                                maxLines = 1,
                                overflow = TextOverflow.Ellipsis,
                            )
                        }
                        // This draws the actual editable text. Because it comes after the hint in
                        // a CenterStart Box, the cursor and text are laid over the hint at the
                        // same start position.
                        it()
                    }
                },
                interactionSource = editTextInteractionSource,
            )
        }
        /* Notify button. */
        Box(
            modifier =
                Modifier.padding(
                        horizontal = Theme.dimensions.paddingXSmall,
                        vertical = Theme.dimensions.paddingRegular,
                    )
                    .height(36.dp)
                    .clip(RoundedCornerShape(2.dp))
                    .border(BorderStroke(1.dp, Theme.colors.textWhite), RoundedCornerShape(2.dp))
                    .clickable { onNotify(email) },
            contentAlignment = Alignment.Center,
        ) {
            // The Box above is clipped before clickable, so the click ripple stays inside the same
            // 2dp rounded corners as the border.
            Text(
                modifier = Modifier.align(alignment = Alignment.Center).padding(Theme.dimensions.paddingXSmall),
                text = stringResource(id = com.lanvedex.androidapp.app.R.string.notify_when_available),
                color = Theme.colors.textWhite,
                style = Theme.typography.bold,
            )
        }
    }
}

/*
 * Renders the book details action bar as one full-width row whose four buttons are each shown or
 * hidden by their own show flag. The caller owns all state: flags pick which buttons appear and
 * which icon and text variants they use, and every tap is passed straight to the matching
 * callback. Nothing is stored or changed here.
 */
// Row of action buttons (play, download, VIP, wishlist) shown on the book details screen.
@Composable
private fun BookActionButtonsBlock(
    isWishlisted: Boolean,
    showPlay: Boolean,
    showDownload: Boolean,
    showWishlist: Boolean,
    showVip: Boolean,
    isSelectedForVip: Boolean,
    canPlayBook: Boolean,
    onPlay: () -> Unit,
    onDownload: () -> Unit,
    onWishlist: () -> Unit,
    onVip: () -> Unit
) {
    // SpaceAround spreads the buttons that are visible at the moment, so the row re-spaces as
    // buttons fade in or out.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .background(Theme.colors.bookDetailsActionsBackground),
        horizontalArrangement = Arrangement.SpaceAround,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // Only the enter animation is set to fadeIn, so hiding a button uses the default exit
        // animation.
        AnimatedVisibility(visible = showPlay, enter = fadeIn()) {
            // Label and accessibility description both come from canPlayBook: true gives the play
            // text, false gives the play-sample text.
            ActionButton(
                iconPainter = painterResource(id = R.drawable.icon_play),
                label = stringResource(if (canPlayBook) R.string.play else R.string.play_sample),
                contentDescription = stringResource(if (canPlayBook) R.string.play else R.string.play_sample),
                onClick = { onPlay() }
            )
        }
        AnimatedVisibility(visible = showDownload, enter = fadeIn()) {
            ActionButton(
                iconPainter = painterResource(id = R.drawable.download_icon),
                label = stringResource(R.string.download),
                contentDescription = stringResource(R.string.download),
                onClick = { onDownload() }
            )
        }
        // On screen the VIP button sits third, before wishlist, whatever the order of the
        // parameters.
        AnimatedVisibility(visible = showVip, enter = fadeIn()) {
            // isSelectedForVip true picks vip_icon and the unselect label, while false picks
            // vip_icon_filled and the select label. The description is always the fixed VIP
            // string.
            ActionButton(
                iconPainter = painterResource(
                    id = if (isSelectedForVip) R.drawable.vip_icon else R.drawable.vip_icon_filled
                ),
                label = stringResource(
                    if (isSelectedForVip) R.string.unselect_for_vip else R.string.select_for_vip
                ),
                contentDescription = stringResource(R.string.vip),
                onClick = { onVip() }
            )
        }
        AnimatedVisibility(visible = showWishlist, enter = fadeIn()) {
            // Only the icon follows isWishlisted; the label and description stay the same wishlist
            // string in both states.
            ActionButton(
                iconPainter = painterResource(
                    id = if (isWishlisted) R.drawable.addedtowishlist else R.drawable.add_to_wishlist
                ),
                label = stringResource(R.string.wishlist),
                contentDescription = stringResource(R.string.wishlist),
                onClick = { onWishlist() }
            )
        }
    }
}

/*
 * Both composables are private and take their sizes, colors and text styles from the shared Theme
 * object, so a restyle happens in Theme rather than here; the button only forwards taps to the
 * caller's onClick and keeps no state beyond its remembered interaction source.
 */
// Composables that draw an action button with an icon above a label,
// and the synopsis text block.

@Suppress("MagicNumber")
@Composable
private fun ActionButton(
    iconPainter: Painter,
    label: String,
    contentDescription: String,
    onClick: () -> Unit,
) {
    // The bottom padding uses this value, and the spacer below reads the same dimension directly,
    // so both gaps follow one theme value.
    val padding = Theme.dimensions.paddingXSmall
    // Padding comes before clickable, so the padded margins sit outside the tap area. The ripple
    // is unbounded with a 28.dp radius, so it can spread past the fixed 100.dp width.
    Column(
        horizontalAlignment = Alignment.CenterHorizontally,
        modifier =
            Modifier
                .width(100.dp)
                .padding(
                    top = Theme.dimensions.paddingSmall,
                    bottom = padding,
                ).clickable(
                    interactionSource = remember { MutableInteractionSource() },
                    indication = ripple(bounded = false, radius = 28.dp),
                    onClick = onClick,
                ),
    ) {
        // The tint replaces the painter's own colors, so every icon is drawn in
        // bookDetailsActionsColor at 26.dp square.
        Image(
            painter = iconPainter,
            contentDescription = contentDescription,
            modifier = Modifier.size(26.dp),
            colorFilter = ColorFilter.tint(Theme.colors.bookDetailsActionsColor),
        )
        Spacer(modifier = Modifier.height(Theme.dimensions.paddingXSmall))
        // The label is centered under the icon, and long labels wrap inside the 100.dp column.
        Text(
            text = label,
            color = Theme.colors.textWhite,
            textAlign = TextAlign.Center,
            style = Theme.typography.listBold,
        )
    }
}

/**
 * The caller's modifier goes straight to the Column, so placement and size are set from outside.
 */
@Composable
private fun SynopsisBlock(
    synopsis: String,
    modifier: Modifier = Modifier,
) {
    Column(modifier = modifier, horizontalAlignment = Alignment.Start) {
        // No maxLines is set, so the whole synopsis shows and the block grows with its length.
        Text(
            synopsis,
            color = Theme.colors.body,
            style = Theme.typography.bold,
        )
    }
}

/*
 * Builds the reviews section as a column holding a header row with a title and a view-all button,
 * then one ReviewItem per review. Every review shares the same expanded flag and callbacks. Which
 * reviews count as the viewer's own, and which get a clickable author, depends on the review's
 * string customerId parsed as a number.
 */
// The reviews section: a header with a view-all button followed by the
// list of review items.
@Composable
private fun ReviewsBlock(
    reviews: List<Review>,
    currentUserId: Int,
    expanded: Boolean,
    onViewAllClick: () -> Unit,
    onUserClick: (String) -> Unit,
    onReviewClick: (Int) -> Unit,
    onReviewHelpful: (String, Boolean) -> Unit,
    onReviewBlockReached: () -> Unit,
    modifier: Modifier = Modifier,
) {
    Column(
        modifier = modifier.motionEventSpy {
            onReviewBlockReached()
        },
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically,
        ) {
            Text(
                text = stringResource(R.string.reviews),
                color = Theme.colors.text,
                style = Theme.typography.heading3,
            )
            ViewAllButton(
                onClick = onViewAllClick,
                text = stringResource(R.string.read_all_reviews),
            )
        }

        Spacer(modifier = Modifier.height(Theme.dimensions.paddingRegular))

        // An empty list draws only the header and the spacer below it.
        reviews.forEachIndexed { index, review ->
            ReviewItem(
                review = review,
                hideLike = (review.customerId.toIntOrNull() ?: 0) == currentUserId,
                isProfileCard = true,
                onTitleClick = if ((review.customerId.toIntOrNull() ?: 0) > 0 &&
                    review.profileVisibilityLevel.equals(ProfilePrivacyMode.PUBLIC.toString(), ignoreCase = true)
                ) {
                    { onUserClick(review.customerId) }
                } else {
                    // The author link is given only for a positive numeric id whose visibility
                    // level matches PUBLIC, ignoring case. So "42" with "public" gets a handler,
                    // while "0" or a private profile gets null.
                    null
                },
                onLikeClick = onReviewHelpful,
                onKebabClick = onReviewClick,
            )
            // Gaps go only between items, so three reviews get two spacers and none after the
            // last.
            if (index != reviews.lastIndex) {
                Spacer(modifier = Modifier.height(Theme.dimensions.paddingXSmall))
            }
        }
    }
}

/*
 * Two private composables for a book details screen. One draws a titled horizontal row of paged
 * book lists and hands each cell to BookListsBlockItem, along with the can-like flag and the click
 * and like callbacks. The other draws a titled, wrapping set of clickable colored tag chips. Both take
 * their spacing, typography and colors from Theme, and they keep no state except the remembered
 * tag colors.
 */
/**
 * Shows a heading above a horizontally scrolling row of book lists, with
 * Theme.dimensions.paddingRegular used for the edge padding, the gap before the row and the gap
 * between cells.
 */
@Composable
private fun BookListsBlock(
    bookLists: LazyPagingItems<BookListAdapterModel>,
    onBookListClick: (UserBookList) -> Unit,
    onBookListLike: (Int, Boolean) -> Unit,
    canLike: Boolean
) {
    Column {
        Text(
            text = stringResource(R.string.book_lists_with_title_lists),
            modifier = Modifier.padding(horizontal = Theme.dimensions.paddingRegular),
            style = Theme.typography.heading7,
            color = Theme.colors.text
        )
        Spacer(modifier = Modifier.height(Theme.dimensions.paddingRegular))
        LazyRow(
            contentPadding = PaddingValues(horizontal = Theme.dimensions.paddingRegular),
            horizontalArrangement = Arrangement.spacedBy(Theme.dimensions.paddingRegular)
        ) {
            // Makes one cell for each item the paging collection counts right now. Each cell gets
            // its index and the whole collection, not a single item, so BookListsBlockItem does the
            // lookup; liking is offered only when canLike is set.
            items(bookLists.itemCount) { index ->
                BookListsBlockItem(bookLists, canLike, onBookListClick, onBookListLike)(this, index)
            }
        }
    }
}

/**
 * Shows an uppercased heading above tags that wrap onto new lines, with paddingXSmall between
 * chips both across and down.
 */
@OptIn(ExperimentalLayoutApi::class)
@Composable
private fun TagsBlock(
    tags: List<Tag>,
    onTagClick: (Tag) -> Unit,
    modifier: Modifier = Modifier
) {
    Column(
        modifier = modifier
    ) {
        Text(
            text = stringResource(AppR.string.tags).uppercase(),
            style = Theme.typography.heading7,
            color = Theme.colors.text
        )
        Spacer(modifier = Modifier.height(Theme.dimensions.paddingRegular))
        FlowRow(
            horizontalArrangement = Arrangement.spacedBy(Theme.dimensions.paddingXSmall),
            verticalArrangement = Arrangement.spacedBy(Theme.dimensions.paddingXSmall)
        ) {
            // Read once here so that the remember calculation below, which is not a composable
            // context, can fall back to it.
            val primaryColor = Theme.colors.primary
            tags.forEach { tag ->
                // Falls back to the primary color when the tag's background is not a valid color string
                val backgroundColor = remember(tag.background) {
                    try {
                        // parseColor takes strings such as "#FF0000" and throws
                        // IllegalArgumentException for text it cannot read as a color.
                        Color(AndroidColor.parseColor(tag.background))
                    } catch (e: IllegalArgumentException) {
                        // The failure is logged before the fallback, so a bad background value
                        // shows up in logs and does not crash the screen.
                        Logger.e(e)
                        primaryColor
                    }
                }
                // A tag with a null text draws no chip at all, even though its color was still
                // worked out above.
                tag.tag?.let {
                    // The whole Tag goes to onTagClick on click, not only its text.
                    Surface(
                        shape = RoundedCornerShape(8.dp),
                        color = backgroundColor,
                        modifier = Modifier.clickable { onTagClick(tag) }
                    ) {
                        Text(
                            text = it,
                            modifier = Modifier.padding(Theme.dimensions.paddingXSmall),
                            style = Theme.typography.listBold,
                            color = Theme.colors.textWhite
                        )
                    }
                }
            }
        }
    }
}

/*
 * Draws a grey, centred panel of book ratings: a heading, a two-row grid of aggregate title and
 * narrator star bars with their numbers, and, when showRating is true, interactive bars for the
 * member's own ratings. The block holds no state of its own. Star taps go out through onRateBook
 * and onRateNarrator, and the caller must pass the new values back in as userRating and
 * userNarratorRating before the bars change. The review button and the narrator prompt appear only
 * after the member has given the title a rating above zero.
 */
@Composable
private fun RatingsBlock(
    bookRating: Double,
    narratorRating: Double,
    userRating: Double,
    userNarratorRating: Double,
    showRating: Boolean,
    onRateBook: (Int) -> Unit,
    onRateNarrator: (Int) -> Unit,
    onWriteAReview: () -> Unit
) {
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .background(color = Theme.colors.backgroundGrey),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Spacer(modifier = Modifier.height(Theme.dimensions.paddingXLarge))
        Text(
            text = stringResource(R.string.member_ratings_and_reviews).uppercase(),
            style = Theme.typography.heading7,
            color = Theme.colors.text
        )
        Spacer(modifier = Modifier.height(Theme.dimensions.paddingRegular))

        ConstraintLayout(
            modifier = Modifier
                .wrapContentWidth()
                .align(Alignment.CenterHorizontally),
        ) {

            // createRefs hands out six references, one per child below; each child claims its own
            // with constrainAs, and the others link to it by that name.
            val (titleRef,
                bookRatingBarRef,
                bookRatingValueRef,
                narratorLabelRef,
                narratorRatingBarRef,
                narratorRatingValueRef) = createRefs()

            val paddingRegular = Theme.dimensions.paddingRegular
            val paddingXSmall = Theme.dimensions.paddingXSmall

            Text(
                text = stringResource(R.string.title_colon),
                style = Theme.typography.heading4,
                color = Theme.colors.text,
                modifier = Modifier.constrainAs(titleRef) {
                    start.linkTo(parent.start)
                    // The title label has no top or bottom link, so its vertical place comes only
                    // from this baseline link to the book bar, offset by paddingXSmall.
                    baseline.linkTo(bookRatingBarRef.baseline, margin = paddingXSmall)
                }
            )
            StarRatingBar(
                rating = bookRating,
                modifier = Modifier
                    .width(100.dp)
                    .constrainAs(bookRatingBarRef) {
                        // The first row is built from the right: the value text is pinned to the
                        // parent's top and end, the 100.dp bar sits just left of it, and the label
                        // is pinned to the parent's start. Because the layout only wraps its
                        // content, these links set its width.
                        end.linkTo(bookRatingValueRef.start, margin = paddingXSmall)
                        baseline.linkTo(bookRatingValueRef.baseline, margin = paddingXSmall)
                    }
            )
            Text(
                text = "$bookRating",
                style = Theme.typography.bold,
                color = Theme.colors.text,
                modifier = Modifier.constrainAs(bookRatingValueRef) {
                    end.linkTo(parent.end)
                    top.linkTo(parent.top)
                }
            )

            Text(
                text = stringResource(R.string.narrator_colon),
                style = Theme.typography.heading4,
                color = Theme.colors.text,
                modifier = Modifier.constrainAs(narratorLabelRef) {
                    start.linkTo(parent.start)
                    top.linkTo(titleRef.bottom)
                    // With links on both the top and the bottom, the narrator label is centred
                    // between the title label's bottom and the narrator bar's bottom, which keeps
                    // it level with the second row.
                    bottom.linkTo(narratorRatingBarRef.bottom)
                }
            )
            StarRatingBar(
                rating = narratorRating,
                modifier = Modifier
                    .width(100.dp)
                    .constrainAs(narratorRatingBarRef) {
                        // The bar is linked at both start and end but has a fixed width, so it is
                        // centred between the book bar's start and the narrator value's start; the
                        // top link places it under the first row.
                        start.linkTo(bookRatingBarRef.start)
                        end.linkTo(narratorRatingValueRef.start)
                        top.linkTo(bookRatingBarRef.bottom)
                    }
            )
            Text(
                text = "$narratorRating",
                style = Theme.typography.bold,
                color = Theme.colors.text,
                modifier = Modifier.constrainAs(narratorRatingValueRef) {
                    // The narrator value is lined up with the book value's start and set
                    // paddingRegular below it, so the two numbers form one column.
                    start.linkTo(bookRatingValueRef.start)
                    top.linkTo(bookRatingValueRef.bottom, margin = paddingRegular)
                }
            )
        }

        if (showRating) {

            Spacer(modifier = Modifier.height(Theme.dimensions.paddingLarge))
            Text(
                text = stringResource(if (userRating > 0) R.string.your_title_rating_colon else R.string.rate_this_title_colon),
                style = Theme.typography.heading4,
                color = Theme.colors.text
            )
            Spacer(modifier = Modifier.height(Theme.dimensions.paddingXSmall))
            StarRatingBar(
                Modifier.width(240.dp),
                rating = userRating.toDouble(),
                onClick = onRateBook,
            )

            // This uses the same userRating > 0 test as the label above, so the button and
            // narrator prompt fade in on the first rating and hide again if the rating returns to
            // zero.
            AnimatedVisibility(userRating > 0) {
                Spacer(modifier = Modifier.height(Theme.dimensions.paddingRegular))
                Column(
                    modifier = Modifier,
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.CenterHorizontally
                ) {
                    Button(
                        onClick = { onWriteAReview() },
                        shape = RoundedCornerShape(4.dp)
                    ) {
                        writeAReviewButtonLabel()
                    }


                    Spacer(modifier = Modifier.height(Theme.dimensions.paddingXSmall))
                    Text(
                        text = stringResource(R.string.how_was_the_narrator_question),
                        style = Theme.typography.heading4,
                        color = Theme.colors.text
                    )
                    Spacer(modifier = Modifier.height(Theme.dimensions.paddingXSmall))
                    // The member's narrator rating can therefore only be set after the title has
                    // been rated; taps go to onRateNarrator.
                    StarRatingBar(
                        Modifier.width(200.dp),
                        rating = userNarratorRating.toDouble(),
                        onClick = onRateNarrator,
                    )
                }
            }
        }

        // This bottom gap matches the top spacer so the grey background has even padding above and
        // below.
        Spacer(modifier = Modifier.height(Theme.dimensions.paddingXLarge))
    }
}

/*
 * Builds two sections of a book details screen in Compose: a block of members who purchased the
 * book, shown as a header row above a wrapping grid of user tiles, and a carousel of similar
 * titles. Both composables are stateless. They take ready data and report clicks through
 * callbacks, so loading and navigation stay with the caller.
 */
@OptIn(ExperimentalLayoutApi::class)
@Composable
private fun MembersWhoPurchasedBlock(
    users: List<FollowUserModel>,
    onViewAll: () -> Unit,
    onUserClick: (String) -> Unit,
    modifier: Modifier = Modifier,
) {
    Column(
        modifier = modifier.fillMaxWidth(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        FlowRow(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = if (users.size >= 6) Arrangement.SpaceBetween else Arrangement.Start,
            verticalArrangement = Arrangement.spacedBy(Theme.dimensions.paddingRegular),
        ) {
            Text(
                text = stringResource(R.string.members_who_purchased).uppercase(),
                style = Theme.typography.heading7,
                color = Theme.colors.text,
                modifier = Modifier.align(Alignment.CenterVertically),
            )
            if (users.size >= 6) ViewAllButton(onViewAll)
        }
        Spacer(Modifier.height(Theme.dimensions.paddingRegular))
        BoxWithConstraints {
            val maxItemSize = Theme.dimensions.paddingRegular
            // Two items per row, capped at 200.dp each
            val itemWidth =
                remember(maxItemSize, maxWidth) {
                    // Example with 360.dp available and paddingRegular at 16.dp: (360 - 16) / 2 =
                    // 172.dp is under the cap, so each tile gets 171.dp; with 500.dp available the
                    // half is 242.dp and the tile is capped at 200.dp.
                    val minWidth = (maxWidth - maxItemSize) / 2
                    if (minWidth <= 200.dp) minWidth - 1.dp else 200.dp
                }
            FlowRow(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement =
                    Arrangement.spacedBy(space = Theme.dimensions.paddingXSmall),
                verticalArrangement =
                    Arrangement.spacedBy(space = Theme.dimensions.paddingXSmall),
            ) {
                users.forEach { item ->
                    val id = item.displayName
                    // Users without a display name get no tile, yet they still count toward the
                    // six-user threshold above.
                    if (id != null) {
                        val image = item.profileImageUrl ?: ""
                        UserItem(
                            userImageUrl = image,
                            name = id,
                            onClick = {
                                onUserClick(item.customerId ?: "")
                            },
                            modifier = Modifier.width(itemWidth),
                        )
                    }
                }
            }
        }
    }
}

@Composable
private fun SimilarTitlesBlock(books: List<Book>, onClick: (Int) -> Unit) {
    val similarTitlesString = stringResource(R.string.similar_titles)
    BookCarousel(
        title = similarTitlesString,
        books =
            books.map {
                // Every book is shown as a tile in the Standard display format.
                BookTileUIModel.fromBook(it, displayFormat = BookTileDisplayFormat.Standard)
            },
        showSeeAll = false,
        onClick = onClick,
    )
}

/*
 * Renders the book details screen with fixed sample data inside the app theme, so the layout can
 * be seen without live sources. The sample state wraps the shared sample books in paging flows,
 * repeats one review and one user three times, and passes a new snackbar host and the empty
 * callback set, so nothing the screen triggers has any effect.
 */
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
 * Declared as a getter, so each read builds a new list; the books differ only in id, with the
 * first keeping every default.
 */
private val previewBooks: List<Book>
    get() = listOf(
        ComposePreviewBook().book,
        ComposePreviewBook(bookId = 2).book,
        ComposePreviewBook(bookId = 3).book,
    )
