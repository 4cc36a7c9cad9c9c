/*
 * Shows another customer's public profile in Compose. PublicProfileScreen gets a
 * PublicProfileViewModel through Hilt for the given customer id and menu location, then switches
 * on its UI state between a loading screen, an error screen with an optional dialog, and the
 * profile content. On success, PublicProfileUI lays out the header, info, listening place, title
 * count, reviews, carousels, paged book lists and achievements in one vertically scrolling column.
 * Data flows down as plain values and a paging flow, while actions flow back up as callbacks,
 * mostly view-model method references. PublicProfileUI holds the shared report-dialog state and a
 * single snackbar host, which shows view-model events and the login prompt that replaces likes and
 * reports for signed-out viewers.
 */
package com.lanvedex.androidapp.features.profile

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Snackbar
import androidx.compose.material3.SnackbarHost
import androidx.compose.material3.SnackbarHostState
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.paging.PagingData
import androidx.paging.compose.LazyPagingItems
import androidx.paging.compose.collectAsLazyPagingItems
import com.lanvedex.androidapp.app.R
import com.lanvedex.androidapp.compose.components.AchievementItem
import com.lanvedex.androidapp.compose.components.BookCarousel
import com.lanvedex.androidapp.compose.components.DialogABC
import com.lanvedex.androidapp.compose.components.ErrorScreen
import com.lanvedex.androidapp.compose.components.HowIListenBlock
import com.lanvedex.androidapp.compose.components.LoadingScreen
import com.lanvedex.androidapp.compose.components.ProfileHeaderBlock
import com.lanvedex.androidapp.compose.components.ProfileInfoBlock
import com.lanvedex.androidapp.compose.components.ReportDialog
import com.lanvedex.androidapp.compose.components.ReviewItem
import com.lanvedex.androidapp.compose.components.SpacerMiniPlayer
import com.lanvedex.androidapp.compose.components.ViewAllButton
import com.lanvedex.androidapp.compose.theme.AudiobooksAppTheme
import com.lanvedex.androidapp.compose.theme.Theme
import com.lanvedex.androidapp.core.event.EventEffect
import com.lanvedex.androidapp.features.profile.myinfo.FavouritePlaces
import com.lanvedex.androidapp.model.Gender
import com.lanvedex.base.model.Achievement
import com.lanvedex.base.model.AchievementImages
import com.lanvedex.base.model.ActionType
import com.lanvedex.base.model.BookListAdapterModel
import com.lanvedex.base.model.FlagTarget
import com.lanvedex.base.model.Profile
import com.lanvedex.base.model.ProfilePrivacyMode
import com.lanvedex.base.model.UserBookList
import com.lanvedex.base.model.ui.BookTileUIModel
import com.lanvedex.base.repository.model.Review
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.launch

/**
 * Holds no state of its own: it gets the view model for the given customer, maps each
 * PublicProfileUIState to a screen, and passes navigation callbacks straight through alongside
 * view-model method references for actions.
 */
@Composable
fun PublicProfileScreen(
    customerId: String,
    menuLocation: String,
    onDismissNoProfile: () -> Unit,
    onBookClick: (Int) -> Unit,
    onBookListClick: (UserBookList) -> Unit,
    onViewAllBookLists: () -> Unit,
    // Accepted from the host, which shares a profile link; this screen has no share control yet.
    @Suppress("UNUSED_PARAMETER") onShareUser: (String) -> Unit = {},
) {
    // Uses Hilt assisted creation: the callback hands customerId and menuLocation to the factory,
    // and it runs only when no view model of this type exists yet in the owner, so later argument
    // changes do not reach an existing view model.
    val viewModel: PublicProfileViewModel = hiltViewModel(
        creationCallback = { factory: PublicProfileViewModel.Factory ->
            factory.create(customerId, menuLocation)
        }
    )
    // Collection pauses while the lifecycle is below STARTED, so changes made while the screen is
    // in the background are picked up when it returns.
    val uiState by viewModel.state.collectAsStateWithLifecycle()

    when (val state = uiState) {
        is PublicProfileUIState.Success -> {
            // The event source is a channel; receiveAsFlow hands each element to just one
            // collector, so a one-off event is consumed once instead of being replayed the way
            // state is.
            val eventFlow = viewModel.event.receiveAsFlow()
            PublicProfileUI(
                eventFlow = eventFlow,
                profile = state.profile,
                isLibros = state.isLibros,
                isLoggedIn = state.isLoggedIn,
                libraryBooks = state.libraryBooks,
                wishlistBooks = state.wishListBooks,
                bookListFlow = state.bookListFlow,
                reviews = state.reviews,
                totalReviews = state.totalReviews,
                achievements = state.achievements,
                images = state.achievementImages,
                ownCustomerId = state.ownCustomerId,
                onBookClick = onBookClick,
                onReportContent = viewModel::onReportContent,
                onLikeReview = viewModel::onUpdatedLikeReview,
                onBookListClick = onBookListClick,
                onBookListLike = viewModel::onBookListLikeAction,
                onViewAllBookLists = onViewAllBookLists,
                onShowMoreReviews = viewModel::onShowMoreReviews
            )
        }
        is PublicProfileUIState.Error -> {
            Column(
                modifier = Modifier,
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                // The dialog appears only for a missing or blocked profile; when both flags are
                // set the blocked message wins because isBlocked is tested first. Its button does
                // nothing, so leaving goes through onDismiss, which returns control to the host.
                if (state.noProfile || state.isBlocked) {
                    DialogABC(
                        onButtonClick = {},
                        title = stringResource(R.string.oops),
                        message = stringResource(
                            if (state.isBlocked) R.string.user_profile_blocked else R.string.user_profile_private
                        ),
                        buttonTextList = listOf(stringResource(R.string.dismiss)),
                        onDismiss = { onDismissNoProfile() }
                    )
                }
                // Drawn for every error, including the cases that also show the dialog above.
                ErrorScreen()
            }
        }
        PublicProfileUIState.Loading -> {
            LoadingScreen()
        }
    }
}

/**
 * Holds only local UI state; every action that needs a signed-in user checks isLoggedIn here and,
 * when it is false, shows the login snackbar instead of calling up.
 */
@Composable
private fun PublicProfileUI(
    eventFlow: kotlinx.coroutines.flow.Flow<PublicProfileEvent>,
    profile: Profile,
    isLibros: Boolean,
    isLoggedIn: Boolean,
    libraryBooks: List<BookTileUIModel>,
    wishlistBooks: List<BookTileUIModel>,
    bookListFlow: kotlinx.coroutines.flow.Flow<PagingData<BookListAdapterModel>>,
    reviews: List<Review>,
    totalReviews: Int,
    achievements: List<Achievement>,
    images: AchievementImages?,
    ownCustomerId: Int,
    onBookClick: (Int) -> Unit,
    onReportContent: (FlagTarget, Int, ActionType) -> Unit,
    onLikeReview: (String, Boolean) -> Unit,
    onBookListClick: (UserBookList) -> Unit,
    onBookListLike: (Int, Boolean) -> Unit,
    onViewAllBookLists: () -> Unit,
    onShowMoreReviews: (Int) -> Unit
) {
    // Report state is shared by the header and review menus: an opener sets flagType and
    // reportedId first and then showReportDialog, so the dialog always reads the target chosen by
    // whoever opened it last.
    var showReportDialog by remember { mutableStateOf(false) }
    var flagType by remember { mutableStateOf(FlagTarget.CUSTOMER) }
    var reportedId by remember { mutableIntStateOf(0) }
    // Collected once here so the itemCount check below and BookListsBlock read the same paging
    // items; itemCount stays 0 until the first page arrives.
    val bookList = bookListFlow.collectAsLazyPagingItems()

    // Snackbar
    val scope = rememberCoroutineScope()
    val context = LocalContext.current
    val snackBarHostState = remember { SnackbarHostState() }
    // Each event launches its own coroutine on the composition-bound scope, because showing a
    // snackbar suspends; that scope is cancelled when this composable leaves, taking any pending
    // snackbar with it.
    EventEffect(
        eventFlow = eventFlow,
        onEvent = { event ->
            scope.launch {
                showPublicProfileEventSnackbar(
                    event = event,
                    snackBarHostState = snackBarHostState,
                    context = context,
                )
            }
        },
    )

    // Report functionality
    if (showReportDialog) {
        // The dialog closes after any choice; the report goes up with the stored target and id
        // only when logged in, otherwise the login snackbar is shown.
        ReportDialog(
            onDismiss = { showReportDialog = false },
            targetType = flagType,
            onReportContent = { actionType: ActionType ->
                if (isLoggedIn) {
                    onReportContent(
                        flagType,
                        reportedId,
                        actionType
                    )
                } else {
                    scope.launch {
                        showLibraryMustLoginSnackbar(
                            context = context,
                            snackBarHostState = snackBarHostState,
                        )
                    }
                }
                showReportDialog = false
            }
        )
    }

    Scaffold(
        snackbarHost = {
            SnackbarHost(
                hostState = snackBarHostState,
                snackbar = { Snackbar(snackbarData = it) }
            )
        }
    ) { paddingValues ->
        Column(
            modifier = Modifier
                .padding(paddingValues)
                .verticalScroll(rememberScrollState()),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // The header's close action reports the profile owner: a customerId of "123" becomes
            // 123, while null or "abc" becomes -1.
            ProfileHeaderBlock(
                isOwner = false,
                hasProfile = true,
                profileImageUrl = profile.profileImageUrl,
                profilePrivacy = ProfilePrivacyMode.PUBLIC,
                onClose = {
                    flagType = FlagTarget.CUSTOMER
                    reportedId = profile.customerId?.toIntOrNull() ?: -1
                    showReportDialog = true
                }
            )
            // Read-only here; the birthday and gender privacy flags count as private for any value
            // other than "0", including null.
            ProfileInfoBlock(
                isInEditMode = false,
                isComplete = true,
                displayName = profile.displayName.orEmpty(),
                birthdayString = profile.birthDate.orEmpty(),
                isBirthdayPrivate = profile.birthdayIsPrivate != "0",
                gender = stringResource(
                    Gender
                        .getSelectedGenderByIndex((profile.genderOptionId ?: 3) - 1)
                        .nameStringId
                ),
                isGenderPrivate = profile.genderIsPrivate != "0",
                onGenderClick = {},
            )
            Spacer(modifier = Modifier.height(Theme.dimensions.paddingLarge))
            // favouritePlaceOptionId is a string; a null or non-numeric value reaches getByCode as
            // null.
            HowIListenBlock(
                selectedPlace = FavouritePlaces.getByCode(profile.favouritePlaceOptionId?.toIntOrNull()),
                enabled = false,
                onPlaceSelected = {}
            )

            // The block shows only for a count that parses to zero or more: "0" and "12" show it,
            // while null, "" or "abc" map to -1 and hide it. The raw string is displayed, so its
            // empty fallback is never reached past this check.
            val titleCount = profile.titleCount?.toIntOrNull() ?: -1
            if (titleCount >= 0) {
                Spacer(Modifier.height(Theme.dimensions.paddingLarge))
                TitleCountBlock(profile.titleCount ?: "")
            }

            // The three trailing lambdas are report, like and show-more, matched to ReviewsBlock's
            // parameters by position; show-more passes the number of reviews already held, e.g. 5
            // when five are shown.
            if (reviews.isNotEmpty()) {
                Spacer(Modifier.height(Theme.dimensions.paddingRegular))
                ReviewsBlock(
                    reviews,
                    totalReviews,
                    isLoggedIn,
                    ownCustomerId,
                    onBookClick,
                    {
                        // A review report stores the Int id passed up by ReviewItem's kebab
                        // action.
                        flagType = FlagTarget.REVIEW
                        reportedId = it
                        showReportDialog = true
                    },
                    { id, isLiked ->
                        if (isLoggedIn) {
                            onLikeReview(id, isLiked)
                        } else {
                            scope.launch {
                                showLibraryMustLoginSnackbar(
                                    context = context,
                                    snackBarHostState = snackBarHostState,
                                )
                            }
                        }
                    },
                    { onShowMoreReviews(reviews.size) }
                )
            }

            // Each carousel is hidden when its list is empty and shows no see-all link, so only
            // the books in the state appear.
            if (libraryBooks.isNotEmpty()) {
                Spacer(Modifier.height(Theme.dimensions.paddingRegular))
                BookCarousel(
                    title = stringResource(R.string.my_library),
                    books = libraryBooks,
                    onClick = onBookClick,
                    showSeeAll = false
                )
            }

            if (wishlistBooks.isNotEmpty()) {
                Spacer(Modifier.height(Theme.dimensions.paddingRegular))
                BookCarousel(
                    title = stringResource(R.string.wishlist),
                    books = wishlistBooks,
                    onClick = onBookClick,
                    showSeeAll = false
                )
            }

            // Hidden until the pager delivers at least one item; recomposition brings it in once
            // the first page lands.
            if (bookList.itemCount > 0) {
                Spacer(Modifier.height(Theme.dimensions.paddingRegular))
                BookListsBlock(
                    bookList = bookList,
                    isLoggedIn = isLoggedIn,
                    onBookListLike = { id, isLiked ->
                        if (isLoggedIn) {
                            onBookListLike(id, isLiked)
                        } else {
                            scope.launch {
                                showLibraryMustLoginSnackbar(
                                    context = context,
                                    snackBarHostState = snackBarHostState,
                                )
                            }
                        }
                    },
                    onViewAllBookLists = onViewAllBookLists,
                    onBookListClick = onBookListClick
                )
            }

            // This spacer is unconditional, so the gap before the mini-player spacer remains even
            // with no achievements.
            Spacer(Modifier.height(Theme.dimensions.paddingRegular))
            if (achievements.isNotEmpty()) {
                AchievementsBlock(achievements, images)
            }
            SpacerMiniPlayer()
        }
    }
}

/**
 * Heading above a graphic with the count centred over it; Box draws children in order, so the text
 * sits on top of the image, which fills the width up to 600dp.
 */
@Composable
private fun TitleCountBlock(titleCount: String) {
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = Theme.dimensions.paddingRegular),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        Text(
            text = stringResource(R.string.number_of_titles_in_library),
            color = Theme.colors.text,
            style = Theme.typography.heading3
        )
        Box(
            modifier = Modifier.fillMaxWidth(),
            contentAlignment = Alignment.Center
        ) {
            Image(
                painter = painterResource(R.drawable.titles_number_graphic),
                contentDescription = null,
                modifier = Modifier
                    .widthIn(max = 600.dp)
                    .fillMaxWidth(),
                contentScale = ContentScale.FillWidth
            )
            Text(
                text = titleCount,
                color = Theme.colors.primary,
                style = Theme.typography.heading3
            )
        }
    }
}

/**
 * Lists every review passed in with forEach rather than lazily, since it sits inside the outer
 * scrolling column; ids arrive as strings and are parsed per item.
 */
@Composable
private fun ReviewsBlock(
    reviews: List<Review>,
    totalReviews: Int,
    isLoggedIn: Boolean,
    ownCustomerId: Int,
    onBookClick: (Int) -> Unit,
    onFlag: (Int) -> Unit,
    onLike: (String, Boolean) -> Unit,
    onShowMore: () -> Unit
) {
    Column(
        modifier = Modifier.padding(horizontal = Theme.dimensions.paddingRegular),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        Text(
            text = stringResource(R.string.reviews),
            modifier = Modifier.padding(vertical = Theme.dimensions.paddingRegular),
            color = Theme.colors.text,
            style = Theme.typography.heading3
        )
        reviews.forEach { review ->
            val isOwnReview = (review.customerId.toIntOrNull() ?: 0) == ownCustomerId
            // Title taps parse bookId and pass 0 when it is not numeric.
            ReviewItem(
                review = review,
                hideLike = isOwnReview,
                onTitleClick = {
                    onBookClick(review.bookId.toIntOrNull() ?: 0)
                },
                onLikeClick = onLike,
                onKebabClick = onFlag
            )
            Spacer(Modifier.height(Theme.dimensions.paddingRegular))
        }
        // Show more appears while fewer reviews are held than the total, e.g. 5 of 12, and
        // disappears once all 12 are present.
        if (reviews.size < totalReviews) {
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.Center,
                verticalAlignment = Alignment.Top
            ) {
                TextButton(
                    onClick = onShowMore,
                    content = { Text(text = "Show more") }
                )
            }
        }
    }
}

/**
 * A title row above a horizontal lazy row driven by the paging items.
 */
@Composable
private fun BookListsBlock(
    bookList: LazyPagingItems<BookListAdapterModel>,
    isLoggedIn: Boolean,
    onBookListLike: (Int, Boolean) -> Unit,
    onViewAllBookLists: () -> Unit,
    onBookListClick: (UserBookList) -> Unit
) {
    Column(
        modifier = Modifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically
        ){
            Text(
                text = stringResource(R.string.book_lists),
                modifier = Modifier.padding(Theme.dimensions.paddingRegular),
                color = Theme.colors.text,
                style = Theme.typography.heading3
            )
            // View-all appears only with two or more loaded lists, so a single list shows without
            // it.
            if (bookList.itemCount > 1) {
                ViewAllButton(
                    onClick = onViewAllBookLists,
                )
            }
        }
        LazyRow(
            contentPadding = PaddingValues(horizontal = Theme.dimensions.paddingRegular),
            horizontalArrangement = Arrangement.spacedBy(Theme.dimensions.paddingRegular)
        ){
            // BookListItemContent returns an item-content function, which is invoked with the
            // LazyItemScope and index so each slot renders the paged item at that position. Liking
            // is enabled only for signed-in viewers, and the like callback from PublicProfileUI
            // checks login again.
            items(bookList.itemCount) {
                BookListItemContent(
                    bookList = bookList,
                    canLike = isLoggedIn,
                    onBookListClick = onBookListClick,
                    onBookListLike = onBookListLike
                )(this, it)
            }
        }
    }
}

/**
 * Renders each achievement with an image URL built from the shared base url and that achievement's
 * icon.
 */
@Composable
private fun AchievementsBlock(
    achievements: List<Achievement>,
    images: AchievementImages?
) {
    Column(
        modifier = Modifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        Text(
            text = stringResource(R.string.achievements),
            modifier = Modifier.padding(Theme.dimensions.paddingRegular),
            color = Theme.colors.text,
            style = Theme.typography.heading3
        )
        achievements.forEach { achievement ->
            val imageUrl = remember {
                images?.url?.let {
                    if (
                        achievement.icon != null &&
                        images.images?.containsValue(achievement.icon) == true
                    ) {
                        it + achievement.icon
                    } else {
                        null
                    }
                } ?: ""
            }
            AchievementItem(achievement, imageUrl, true)
            Spacer(Modifier.height(Theme.dimensions.paddingLarge))
        }
    }
}

@Preview
@Composable
private fun PublicProfilePreview() {
    AudiobooksAppTheme {
    }
}
