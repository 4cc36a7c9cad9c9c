/*
 * Shows a book's reviews: a header with the book's rating, per-star breakdown bars and the user's
 * own rating, then a paged list of reviews followed by a loading spinner and an empty-state
 * message. BookReviewsScreen gets a Hilt view model built from the book, collects its state and
 * passes that state and the view model's handlers down to BookReviewsUI. One-off events are read
 * from the view model's event channel and handed, each in its own coroutine, to
 * BookReviewsEventHandler together with the snackbar host and the paging items. The report dialog
 * and the id of the review being reported are local state: a row's menu click sets both, and the
 * dialog reads them. A tap on a star bar stores the chosen star in saveable local state, forwards
 * it to the view model and scrolls the list back to the top.
 */
package com.lanvedex.androidapp.features.details.reviews

import android.content.Context
import android.graphics.Bitmap
import android.os.Build
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.tween
import androidx.compose.animation.expandVertically
import androidx.compose.animation.shrinkVertically
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Snackbar
import androidx.compose.material3.SnackbarHost
import androidx.compose.material3.SnackbarHostState
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.blur
import androidx.compose.ui.draw.BlurredEdgeTreatment
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.paging.LoadState
import androidx.paging.compose.LazyPagingItems
import androidx.paging.compose.collectAsLazyPagingItems
import coil.compose.AsyncImage
import coil.request.ImageRequest
import com.lanvedex.androidapp.app.R
import com.lanvedex.androidapp.compose.components.BookReviewCard
import com.lanvedex.androidapp.compose.components.ErrorScreen
import com.lanvedex.androidapp.compose.components.LegacyBlurImage
import com.lanvedex.androidapp.compose.components.ReportDialog
import com.lanvedex.androidapp.compose.components.ReviewItem
import com.lanvedex.androidapp.compose.components.StarRatingBar
import com.lanvedex.androidapp.compose.theme.Theme
import com.lanvedex.androidapp.compose.theme.AudiobooksAppTheme
import com.lanvedex.androidapp.core.event.EventEffect
import com.lanvedex.androidapp.model.AbridgementType
import com.lanvedex.base.model.ActionType
import com.lanvedex.base.model.Book
import com.lanvedex.base.model.FlagTarget
import com.lanvedex.base.model.ProfilePrivacyMode
import com.lanvedex.base.model.ReviewsInfo
import com.lanvedex.base.repository.model.Review
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.launch

/**
 * Entry point that wires the view model to the stateless UI. It passes only the book and the
 * profile navigation callback in from outside.
 */
@Composable
fun BookReviewsScreen(
    book: Book?,
    onNavigateProfile: (String) -> Unit
) {
    // The book reaches the view model only through the assisted factory, and only when the view
    // model is first created. A cached view model for this owner keeps the book it was built with.
    val viewModel: BookReviewsViewModel = hiltViewModel(
        creationCallback = { factory: BookReviewsViewModel.Factory -> factory.create(book) }
    )
    // State is collected only while the lifecycle is at least started, so updates stop while the
    // screen is in the background.
    val uiState by viewModel.state.collectAsStateWithLifecycle()

    // The events are exposed with receiveAsFlow, so each event from the channel goes to a single
    // collector and is handled once.
    BookReviewsUI(
        state = uiState,
        eventFlow = viewModel.event.receiveAsFlow(),
        onFilterReview = { viewModel.onSelectRatingFilter(it) },
        onBookRate = { viewModel.onBookRate(it) },
        onAbridgementSelectionChange = { viewModel.onAbridgementSelect(it) },
        onLikeReview = { id, value -> viewModel.onLikeReview(id, value) },
        onReportReview = { id, action -> viewModel.onReportReview(id, action) },
        onNavigateProfile = onNavigateProfile
    )
}

/**
 * Stateless screen body. It owns only UI-local state: the highlighted star filter, the report
 * dialog flag, the review being reported, the list scroll position and the snackbar host.
 */
@Composable
private fun BookReviewsUI(
    state: BookReviewsUIState,
    eventFlow: Flow<BookReviewsEvent>,
    onFilterReview: (Int?) -> Unit,
    onBookRate: (Int) -> Unit,
    onAbridgementSelectionChange: (AbridgementType) -> Unit,
    onLikeReview: (String, Boolean) -> Unit,
    onReportReview: (Int, ActionType) -> Unit,
    onNavigateProfile: (String) -> Unit
) {

    // The paging items follow state.reviewsFlow. A new flow instance, for example after the view
    // model applies a new filter, starts a new collection and a new refresh.
    val reviews = state.reviewsFlow.collectAsLazyPagingItems()

    // Star value from 1 to 5 for the highlighted bar, or null for no filter. It is kept with
    // rememberSaveable so it survives recreation, while the list itself is reloaded through the
    // view model.
    var selectedBookReviewStarFilterOrdinal by rememberSaveable { mutableStateOf<Int?>(null) }

    val context = LocalContext.current
    val coroutineScope = rememberCoroutineScope()
    val listState = rememberLazyListState()

    val snackBarHostState = remember { SnackbarHostState() }

    // Not saveable, so an open report dialog is closed after recreation. selectedReviewId stays 0
    // until a row's menu is clicked, and it is always set before the dialog opens.
    var showReportDialog by remember { mutableStateOf(false) }
    var selectedReviewId by remember { mutableIntStateOf(0) }

    // Each event is handled in a separate coroutine from the screen scope, so a slow handler does
    // not hold up the next event. The paging items are passed in so the handler can act on the
    // list.
    EventEffect(
        eventFlow = eventFlow,
        onEvent = { coroutineScope.launch { BookReviewsEventHandler(it, snackBarHostState, context, reviews).handle() } }
    )

    if (showReportDialog) {
        // When the user is logged out, a report is not sent and a login snackbar is shown instead.
        // The dialog closes in both cases.
        ReportDialog(
            onDismiss = { showReportDialog = false },
            targetType = FlagTarget.REVIEW,
            onReportContent = {
                if (state.isLoggedIn) {
                    onReportReview(selectedReviewId, it)
                } else {
                    coroutineScope.launch { ShowMustLoginMessage(context, snackBarHostState).show() }
                }
                showReportDialog = false
            }
        )
    }

    // With no book in the state, the list is replaced by ErrorScreen, so nothing below runs on a
    // null book.
    Scaffold(
        snackbarHost = { SnackbarHost(hostState = snackBarHostState, snackbar = { Snackbar(it) }) },
        content = { paddingValues ->
            state.book?.let { book ->
                LazyColumn(
                    modifier = Modifier
                        .padding(paddingValues)
                        .fillMaxSize(),
                    state = listState
                ) {
                    // The header is always the first list item, which is why a filter change
                    // scrolls to index 0. That brings the header and the top of the newly filtered
                    // reviews into view.
                    item {
                        BookReviewsHeader(
                            book = book,
                            userRating = state.rating,
                            showRating = state.isLoggedIn,
                            info = state.reviewsInfo,
                            selectedFilter = selectedBookReviewStarFilterOrdinal,
                            onFilterReview = { filter ->
                                selectedBookReviewStarFilterOrdinal = filter
                                onFilterReview(filter)
                                coroutineScope.launch { listState.scrollToItem(0) }
                            },
                            onBookRate = onBookRate,
                            onAbridgementSelectionChange = onAbridgementSelectionChange
                        )
                    }
                    // Keys come from reviewId. A placeholder item that is not loaded yet gets a
                    // position-based key, so placeholders never share a key.
                    items(
                        count = reviews.itemCount,
                        key = { reviews[it]?.reviewId ?: "review-placeholder-$it" }
                    ) { index ->
                        reviewListItem(
                            review = reviews[index],
                            state = state,
                            onNavigateProfile = onNavigateProfile,
                            onLikeReview = onLikeReview,
                            onReportReviewIdChange = { selectedReviewId = it },
                            onShowReportDialogChange = { showReportDialog = it },
                            coroutineScope = coroutineScope,
                            context = context,
                            snackBarHostState = snackBarHostState
                        )
                    }
                    // The footer and the empty message are always list items. Each decides by
                    // itself from the load state whether to draw anything.
                    item { reviewsFooterItem(reviews) }
                    item { reviewsEmptyItem(reviews) }
                }
            } ?: ErrorScreen()
        }
    )
}

/**
 * One review row: liking needs a logged-in user, otherwise a snackbar asks to log in; the
 * reviewer's profile opens only when it is public; a report records the review id before it opens
 * the report dialog, so the dialog can read the id.
 */
@Composable
private fun reviewListItem(
    review: Review?,
    state: BookReviewsUIState,
    onNavigateProfile: (String) -> Unit,
    onLikeReview: (String, Boolean) -> Unit,
    onReportReviewIdChange: (Int) -> Unit,
    onShowReportDialogChange: (Boolean) -> Unit,
    coroutineScope: CoroutineScope,
    context: Context,
    snackBarHostState: SnackbarHostState
) {
    // A placeholder slot that has not loaded yet draws nothing.
    review ?: return
    // Horizontal padding is applied here because the LazyColumn has none, which lets the header
    // span the full width.
    Box(modifier = Modifier.padding(horizontal = Theme.dimensions.paddingRegular)) {
        // The like control is hidden on the user's own reviews. For example, customerId "42" with
        // state.customerId 42 hides it. A customerId that does not parse as an integer counts as
        // 0.
        ReviewItem(
            review = review,
            hideLike = (review.customerId.toIntOrNull() ?: 0) == state.customerId,
            isProfileCard = true,
            onTitleClick = if (review.profileVisibilityLevel.equals(ProfilePrivacyMode.PUBLIC.toString(), ignoreCase = true)) {
                { onNavigateProfile(review.customerId) }
            } else {
                // A review whose visibility string does not match PUBLIC, compared ignoring case,
                // gets a non-clickable title. So "public" and "PUBLIC" both allow opening the
                // profile, and any other value does not.
                null
            },
            onLikeClick = { reviewId, isLiked ->
                if (state.isLoggedIn) {
                    // Only logged-in users can like a review. Otherwise the same login snackbar as
                    // for reporting is shown.
                    onLikeReview(reviewId, isLiked)
                } else {
                    coroutineScope.launch { ShowMustLoginMessage(context, snackBarHostState).show() }
                }
            },
            onKebabClick = { reviewId ->
                onReportReviewIdChange(reviewId)
                onShowReportDialogChange(true)
            }
        )
    }
}

/**
 * A spinner below the reviews while the first page or a further page loads.
 */
@Composable
private fun reviewsFooterItem(reviews: LazyPagingItems<Review>) {
    // The spinner appears for the initial or refresh load and for loads of later pages. Prepend
    // loading is not considered. Expand and shrink animations stop the list from jumping.
    AnimatedVisibility(
        visible = reviews.loadState.refresh == LoadState.Loading || reviews.loadState.append == LoadState.Loading,
        enter = expandVertically(),
        exit = shrinkVertically()
    ) {
        Box(modifier = Modifier.fillMaxWidth(), contentAlignment = Alignment.Center) {
            CircularProgressIndicator(color = Theme.colors.primary)
        }
    }
}

/**
 * Once loading has finished without a single review, invites the user to write the first one.
 */
@Composable
private fun reviewsEmptyItem(reviews: LazyPagingItems<Review>) {
    // The message needs refresh to be NotLoading. It therefore does not appear while loading or
    // after a failed refresh (LoadState.Error), only when loading ended with zero items.
    if (reviews.loadState.refresh is LoadState.NotLoading && reviews.itemCount == 0) {
        Text(
            text = stringResource(R.string.no_reviews_be_first),
            modifier = Modifier
                .fillMaxWidth()
                .padding(Theme.dimensions.paddingRegular),
            style = Theme.typography.heading4,
            color = Theme.colors.text,
            textAlign = TextAlign.Center
        )
    }
}

/**
 * Header item: a blurred cover band, the heading, the overall star rating, five breakdown bars
 * that act as filters, and, for logged-in users, the user's own rating control. The book card is
 * drawn over all of this.
 */
@Composable
private fun BookReviewsHeader(
    book: Book,
    userRating: Int,
    showRating: Boolean,
    info: ReviewsInfo?,
    selectedFilter: Int?,
    onFilterReview: (Int?) -> Unit,
    onBookRate: (Int) -> Unit,
    onAbridgementSelectionChange: (AbridgementType) -> Unit
) {
    // This scope belongs to the header. Work launched in it is cancelled when the header leaves
    // composition.
    val coroutineScope = rememberCoroutineScope()

    val bitmapImageState = remember {
        mutableStateOf<Bitmap?>(null)
    }
    val bitmapImage by bitmapImageState

    // The bars' fill animation runs from 0 to 1 over 600 ms. It starts when the effect below sets
    // the target to 1 on first composition, and every bar multiplies its share by the same
    // animated value, so all five bars grow together.
    val barProgress = remember {
        mutableFloatStateOf(0f)
    }
    val progress by animateFloatAsState(
        targetValue = barProgress.floatValue,
        animationSpec = tween(durationMillis = 600),
        label = "Bar progress"
    )

    LaunchedEffect(Unit) {
        barProgress.floatValue = 1f
    }

    // Blur modifier is unavailable below Android 12, so a pre-blurred bitmap is loaded instead
    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.S) {
        // The effect is keyed on the cover URL, but the load runs in the header's scope. The
        // effect finishes at once, and the load ends only when it completes or the header leaves
        // composition, not when the key changes.
        LaunchedEffect(book.coverUrl) {
            coroutineScope.launch {
                LaunchBookCoverLoad(book, bitmapImageState).load()
            }
        }
    }

    Box {
        Column(
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.S) {
                // Until the bitmap arrives, an empty box of the same 120 dp height keeps the
                // layout from shifting. The !! is needed because a delegated property cannot be
                // smart-cast after the null check.
                if (bitmapImage != null)
                    LegacyBlurImage(
                        bitmap = bitmapImage!!,
                        radius = .8f,
                        modifier = Modifier
                            .height(120.dp)
                            .fillMaxWidth()
                    )
                else Box(
                    modifier = Modifier
                        .height(120.dp)
                        .fillMaxWidth()
                )

            } else {
                // On Android 12 and above, the cover is blurred by the modifier. The Rectangle
                // edge treatment clips the blur to the image bounds so the edges do not fade out.
                AsyncImage(
                    model = ImageRequest.Builder(LocalContext.current)
                        .data(book.coverUrl)
                        .crossfade(300)
                        .build(),
                    contentDescription = null,
                    modifier = Modifier
                        .height(120.dp)
                        .fillMaxWidth()
                        .background(Theme.colors.backgroundGrey)
                        .blur(15.dp, BlurredEdgeTreatment.Rectangle),
                    alignment = Alignment.Center,
                    contentScale = ContentScale.Crop
                )
            }

            Column(
                modifier = Modifier.padding(Theme.dimensions.paddingRegular),
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                Spacer(modifier = Modifier.height(40.dp))
                Text(
                    text = stringResource(R.string.member_ratings_and_reviews).uppercase(),
                    style = Theme.typography.heading7,
                    color = Theme.colors.text
                )
                Spacer(modifier = Modifier.height(Theme.dimensions.paddingRegular))
                Row(
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    Text(
                        text = stringResource(R.string.title_colon),
                        style = Theme.typography.heading4,
                        color = Theme.colors.text
                    )
                    Box(
                        modifier = Modifier
                            .padding(horizontal = Theme.dimensions.paddingXXSmall)
                            .width(120.dp)
                    ) {
                        // The stars and the number beside them both come from book.rating. The
                        // text shows the value as it is, without rounding.
                        StarRatingBar(
                            rating = book.rating.toDouble()
                        )
                    }
                    Text(
                        text = "${book.rating}",
                        style = Theme.typography.heading4,
                        color = Theme.colors.text
                    )
                }
                Spacer(modifier = Modifier.height(Theme.dimensions.paddingRegular))
                // Each bar's fill is the animation fraction times that star's share. For example,
                // fiveStar "30" with 120 reviews gives 0.25, and halfway through the animation it
                // gives 0.125. Tapping the selected bar clears the filter (null), and tapping any
                // other bar selects it. When a filter is active, every bar except the selected one
                // is dimmed.
                BookReviewBar(
                    progress = progress * getStarProgress(info?.reviewBreakdown?.fiveStar, info?.totalReviews),
                    title = stringResource(R.string._5_star),
                    isStarFilterVisibilityEnabled = selectedFilter != null && selectedFilter != 5,
                    onClick = { onFilterReview(if (selectedFilter == null || selectedFilter != 5) 5 else null) }
                )
                BookReviewBar(
                    progress = progress * getStarProgress(info?.reviewBreakdown?.fourStar, info?.totalReviews),
                    title = stringResource(R.string._4_star),
                    isStarFilterVisibilityEnabled = selectedFilter != null && selectedFilter != 4,
                    onClick = { onFilterReview(if (selectedFilter == null || selectedFilter != 4) 4 else null) }
                )
                BookReviewBar(
                    progress = progress * getStarProgress(info?.reviewBreakdown?.threeStar, info?.totalReviews),
                    title = stringResource(R.string._3_star),
                    isStarFilterVisibilityEnabled = selectedFilter != null && selectedFilter != 3,
                    onClick = { onFilterReview(if (selectedFilter == null || selectedFilter != 3) 3 else null) }
                )
                BookReviewBar(
                    progress = progress * getStarProgress(info?.reviewBreakdown?.twoStar, info?.totalReviews),
                    title = stringResource(R.string._2_star),
                    isStarFilterVisibilityEnabled = selectedFilter != null && selectedFilter != 2,
                    onClick = { onFilterReview(if (selectedFilter == null || selectedFilter != 2) 2 else null) }
                )
                BookReviewBar(
                    progress = progress * getStarProgress(info?.reviewBreakdown?.oneStar, info?.totalReviews),
                    title = stringResource(R.string._1_star),
                    isStarFilterVisibilityEnabled = selectedFilter != null && selectedFilter != 1,
                    onClick = { onFilterReview(if (selectedFilter == null || selectedFilter != 1) 1 else null) }
                )

                // Shown only when logged in. A userRating of 0 means no rating yet, so the prompt
                // asks the user to rate instead of showing their rating.
                if (showRating) {
                    Spacer(modifier = Modifier.height(Theme.dimensions.paddingRegular))
                    Text(
                        text = stringResource(if (userRating > 0) R.string.your_title_rating_colon else R.string.rate_this_title_colon),
                        style = Theme.typography.heading4,
                        color = Theme.colors.text
                    )
                    Spacer(modifier = Modifier.height(Theme.dimensions.paddingXSmall))
                    Box(
                        modifier = Modifier
                            .height(40.dp)
                            .width(240.dp)
                    ) {
                        StarRatingBar(
                            rating = userRating.toDouble(),
                            onClick = onBookRate
                        )
                    }
                }
            }
        }

        // The card is declared after the column inside the Box, so it is drawn on top, centred at
        // the top edge over the cover band.
        Row(
            modifier = Modifier
                .fillMaxWidth(),
            horizontalArrangement = Arrangement.Center,
            verticalAlignment = Alignment.Top
        ) {
            BookReviewCard(
                book = book,
                onAbridgementSelectionChange = onAbridgementSelectionChange
            )
        }
    }

}

/**
 * Turns a star count, held as a string, into a fraction of the total. For example, "12" with total
 * 48 gives 0.25. A null or non-numeric count gives 0, and a null total divides by 1. A total of 0
 * gives NaN for a zero count, which BookReviewBar draws as 0.
 */
private fun getStarProgress(value: String?, total: Int?): Float {
    return ((value?.toFloatOrNull() ?: 0f) / (total ?: 1))
}

/**
 * One clickable breakdown row. The whole row, label included, takes taps, and it is drawn at 0.2
 * alpha when another star is the active filter.
 */
@Composable
private fun BookReviewBar(
    progress: Float,
    title: String,
    isStarFilterVisibilityEnabled: Boolean,
    onClick: () -> Unit
) {
    Row(
        modifier = Modifier
            .clickable { onClick() }
            .padding(vertical = Theme.dimensions.paddingXSmall)
            .then(if (isStarFilterVisibilityEnabled) Modifier.alpha(0.2f) else Modifier),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        Text(
            text = title,
            style = Theme.typography.heading6,
            color = Theme.colors.primary
        )
        Spacer(modifier = Modifier.width(Theme.dimensions.paddingRegular))
        // A NaN progress, from 0 reviews out of 0, is shown as an empty bar instead of being
        // passed to the indicator.
        LinearProgressIndicator(
            progress = { progress.takeUnless { it.isNaN() } ?: 0f },
            modifier = Modifier
                .fillMaxWidth()
                .height(16.dp),
            trackColor = Theme.colors.backgroundGrey
        )
    }
}

@Preview
@Composable
private fun BookReviewsPreview() {
    AudiobooksAppTheme {

    }
}
