/*
 * Renders the featured home feed as one lazy list: an optional spotlight, a notifications block,
 * the category book carousels, the non-empty recommendation carousels, then bottom space.
 * FeaturedScreen gets an already loaded success state and hands every book, See All, spotlight and
 * dismiss action back through its callbacks. Recommendation taps go instead to the host activity,
 * which is cast to a navigator. The notifications block fits its height to at most three rows and
 * animates that height when the count changes. The initial scroll offset assumes the current item
 * order, so adding or moving items above the carousels means changing that offset too.
 */
package com.lanvedex.androidapp.features.home.featured

import android.app.Activity
import android.content.res.Configuration
import androidx.compose.animation.core.animateDpAsState
import androidx.compose.animation.core.tween
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.material3.SwipeToDismissBox
import androidx.compose.material3.SwipeToDismissBoxValue
import androidx.compose.material3.Text
import androidx.compose.material3.rememberSwipeToDismissBoxState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalInspectionMode
import androidx.compose.ui.res.booleanResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import coil.compose.AsyncImage
import coil.request.ImageRequest
import com.lanvedex.androidapp.app.R
import com.lanvedex.androidapp.compose.components.AuthorCarousel
import com.lanvedex.androidapp.compose.components.BookCarousel
import com.lanvedex.androidapp.compose.components.NarratorCarousel
import com.lanvedex.androidapp.compose.components.SeriesCarousel
import com.lanvedex.androidapp.features.spotlight.SpotlightViewer
import com.lanvedex.androidapp.compose.theme.AudiobooksAppTheme
import com.lanvedex.androidapp.compose.theme.Theme
import com.lanvedex.androidapp.core.navigation.NavigationRoute
import com.lanvedex.base.model.BrowseType
import com.lanvedex.base.model.RecommendationCarousel
import com.lanvedex.base.model.SpotlightItem
import com.lanvedex.base.model.ui.BookCarouselUIModel
import com.lanvedex.base.network.response.AuthorItem
import com.lanvedex.base.network.response.NarratorItem
import com.lanvedex.base.network.response.SeriesItem
import com.lanvedex.base.utils.getActivity
import com.lanvedex.navigation.FragmentNavigator

/**
 * Builds the feed from a success state only. The scroll position is set once from
 * nextBookInQueueIndex, and all scrolling after that is left to the user.
 */
@Composable
fun FeaturedScreen(
    state: FeaturedUIState.Success,
    nextBookInQueueIndex: Int?,
    onSpotlightItemDisplayed: (SpotlightItem) -> Unit,
    onSpotlightItemClicked: (SpotlightItem) -> Unit,
    onBookSelected: (bookId: Int, parentCollectionId: Int?) -> Unit,
    onSeeAll: (collectionId: String, parentCollectionId: Int?) -> Unit,
    onDismissNotification: (Int) -> Unit,
) {
    // A null index maps to 0 (top of the list); otherwise the item index is shifted by the items
    // above the carousels (2 with spotlight, 1 without). Example: with spotlight,
    // nextBookInQueueIndex = 3 gives an initial index of 5.
    val lazyListState = rememberLazyListState(
        initialFirstVisibleItemIndex = nextBookInQueueIndex?.let { it + if (state.spotlightItems.isNotEmpty()) 2 else 1 } ?: 0
    )
    // Read from a boolean resource, so the value follows the device's resource qualifiers rather
    // than the current window size.
    val isTablet = booleanResource(R.bool.isTablet)
    val context = LocalContext.current
    // May be null when the context has no activity. Recommendation taps are then ignored, because
    // RecommendationCarouselItem only navigates inside activity?.let.
    val activity = context.getActivity()

    LazyColumn(state = lazyListState) {
        // SPOTLIGHT
        if (state.spotlightItems.isNotEmpty()) {
            // The spotlight takes up a single list item. That is why the initial index above adds
            // 2 when spotlight items exist and 1 when they don't.
            item {
                SpotlightSection(
                    state,
                    isTablet,
                    onSpotlightItemDisplayed,
                    onSpotlightItemClicked
                )
            }
        }

        // NOTIFICATIONS
        item { NotificationsSection(state, onDismissNotification) }

        // Carousels
        itemsIndexed(items = state.carousels) { index, carousel ->
            CarouselItem(carousel, index, state, onBookSelected, onSeeAll)
        }

        //Recommendations
        state.recommendations.forEach { recommendation ->
            if (recommendation.items.isNotEmpty()) {
                // Only recommendations with items get a list item. RecommendationCarouselItem
                // relies on this, since it calls first() on the items and would throw on an empty
                // list.
                item {
                    RecommendationCarouselItem(recommendation, activity)
                }
            }
        }

        // The two trailing spacers add 48dp in total below the last carousel.
        item {
            Spacer(modifier = Modifier
                .height(16.dp)
                .fillMaxWidth()
            )
        }
        item {
            Spacer(modifier = Modifier
                .height(32.dp)
                .fillMaxWidth()
            )
        }
    }
}

/**
 * The spotlight viewer with fixed spacing above and below it.
 */
@Composable
private fun SpotlightSection(
    state: FeaturedUIState.Success,
    isTablet: Boolean,
    onSpotlightItemDisplayed: (SpotlightItem) -> Unit,
    onSpotlightItemClicked: (SpotlightItem) -> Unit,
) {
    // The 16dp above and 32dp below belong to the same list item as the viewer, so they scroll
    // with it.
    Spacer(Modifier.size(16.dp))
    SpotlightViewer(
        items = state.spotlightItems,
        isTablet = isTablet,
        onItemDisplayed = onSpotlightItemDisplayed,
        onItemClicked = onSpotlightItemClicked
    )
    Spacer(Modifier.size(32.dp))
}

/**
 * The notifications block of the success state; a tap on a notification does nothing yet.
 */
@Composable
private fun NotificationsSection(state: FeaturedUIState.Success, onDismissNotification: (Int) -> Unit) {
    // The horizontal padding goes to NotificationsBlock's LazyColumn together with its animated
    // height.
    NotificationsBlock(
        notifications = state.notifications,
        onClick = { },
        onDismiss = onDismissNotification,
        modifier = Modifier.padding(horizontal = Theme.dimensions.paddingRegular, vertical = 0.dp)
    )
}

/**
 * One category carousel; a book tap gives the book id and the carousel id, See All gives the
 * carousel title and id. Every carousel but the last is followed by a gap.
 */
@Composable
private fun CarouselItem(
    carousel: BookCarouselUIModel,
    index: Int,
    state: FeaturedUIState.Success,
    onBookSelected: (bookId: Int, parentCollectionId: Int?) -> Unit,
    onSeeAll: (collectionId: String, parentCollectionId: Int?) -> Unit,
) {
    // carousel.id is passed as the parent collection id for both callbacks. See All passes the
    // title, not an id, as its first argument.
    BookCarousel(
        title = carousel.title,
        books = carousel.books,
        showSeeAll = carousel.shouldDisplaySeeAll,
        onClick = { bookId -> onBookSelected(bookId, carousel.id) },
        onSeeAll = { onSeeAll(carousel.title, carousel.id) }
    )
    // lastIndex is read from the state's list, so index must come from itemsIndexed over that same
    // list for the gap rule to hold.
    if (index != state.carousels.lastIndex) {
        Spacer(modifier = Modifier.size(20.dp))
    }
}

/**
 * One recommendation carousel; its first item decides whether it shows authors, narrators or
 * series, and items of another type are left out. A tap opens the tapped item's book list.
 */
@Composable
private fun RecommendationCarouselItem(carousel: RecommendationCarousel, activity: Activity?) {
    // Both carousel types call back with (link, name), which become the link and the title of the
    // browse route.
    val onItemSelected: (String, String) -> Unit = { link, name -> activity?.let { navigateWithLink(it, link, name) } }
    Spacer(Modifier.height(Theme.dimensions.paddingRegular))
    // Dispatches on the type of the first item only. The else branch covers SeriesItem and any
    // other type. In every branch, filterIsInstance drops items of other types, so a mixed list
    // shows only the items that match the first one, and the else branch may get an empty series
    // list.
    when (carousel.items.first()) {
        is AuthorItem -> AuthorCarousel(
            authors = carousel.items.filterIsInstance<AuthorItem>(),
            title = carousel.title,
            showSeeAll = false,
            onClick = onItemSelected,
            onShowAll = { }
        )
        is NarratorItem -> NarratorCarousel(
            narrators = carousel.items.filterIsInstance<NarratorItem>(),
            title = carousel.title,
            showSeeAll = false,
            onClick = onItemSelected,
            onShowAll = { }
        )
        else -> SeriesCarousel(
            isClickable = true,
            series = carousel.items.filterIsInstance<SeriesItem>(),
            carouselTitle = carousel.title,
            onClick = onItemSelected,
            onShowAll = { }
        )
    }
}

/**
 * Requires the activity to implement FragmentNavigator, because the cast throws otherwise. It
 * opens a standard browse screen for the link with no extra parameter, no sorting, and the
 * previous screen kept on the back stack.
 */
private fun navigateWithLink(activity: Activity, link: String, title: String) {
    (activity as FragmentNavigator)
        .navigateTo(
            route = NavigationRoute.BrowseBooksWithLink(
                title = title,
                link = link,
                parameter = "",
                removePrevious = false,
                showSort = false,
                browseType = BrowseType.STANDARD
            )
        )
}

/**
 * Shows the notifications in a fixed-height scrolling list. Dismissal and taps are reported by id
 * through onDismiss and onClick.
 */
@Composable
private fun NotificationsBlock(
    notifications: List<TestNotificationModel>,
    onClick: (id: Int) -> Unit,
    onDismiss: (id: Int) -> Unit,
    modifier: Modifier = Modifier,
) {
    // Each row's height is 82dp of content, plus the spacer, plus 1dp. For example, two
    // notifications give a target height of 2 × (83dp + paddingXSmall). With five, the count is
    // capped at 3 and the rest scroll within that height.
    val notificationItemHeight = remember { 82.dp }
    val spacerHeight = Theme.dimensions.paddingXSmall

    // At most three notifications are shown at once
    val heightInDp = remember(notifications.size) {
        mutableStateOf(
            value = (notificationItemHeight + spacerHeight + 1.dp) * notifications.size.coerceAtMost(3)
        )
    }
    // Animates toward the new target with an 80ms delay, so the block shrinks or grows smoothly
    // after a dismissal.
    val animatedHeight by animateDpAsState(
        targetValue = heightInDp.value,
        animationSpec = tween(delayMillis = 80),
        label = "animatedHeight"
    )

    val listState = rememberLazyListState()
    val visibleItems = remember {
        derivedStateOf {
            // Covers three indices starting at the first visible one, matching the three rows the
            // height allows. It is derived state, so readers recompose only when the range
            // changes.
            listState.firstVisibleItemIndex..(listState.firstVisibleItemIndex + 2)
        }
    }

    LazyColumn(
        state = listState,
        modifier = modifier.height(animatedHeight)
    ) {
        // Keys by notification id, so each row's state follows its notification when others are
        // removed. Ids must be unique within the list, because LazyColumn rejects duplicate keys.
        itemsIndexed(
            items = notifications,
            key = { _, notification -> notification.id }
        ) { index, notification ->
            NotificationItemContent(
                notifications,
                visibleItems,
                notificationItemHeight,
                onClick,
                onDismiss,
                spacerHeight,
                index
            )
        }
    }
}

/**
 * A single notification row. It is dismissed by a swipe in either direction or by the close
 * button, and a tap anywhere else calls onClick.
 */
@Composable
internal fun NotificationItem(
    title: String,
    message: String,
    imageUrl: String,
    itemHeight: Dp,
    onClick: () -> Unit,
    onDismiss: () -> Unit,
    modifier: Modifier = Modifier
) {
    // confirmValueChange returns true for every value, so every swipe settles. onDismiss fires
    // only for the two swiped-away values, not for Settled.
    val dismissBoxState = rememberSwipeToDismissBoxState(
        confirmValueChange = { value ->
            if (value == SwipeToDismissBoxValue.EndToStart || value == SwipeToDismissBoxValue.StartToEnd) {
                onDismiss.invoke()
            }
            true
        }
    )
    // The close button's touch area is 48dp square. The text column is padded by the same amount
    // so the text never runs under the button.
    val buttonSize = remember { 48.dp }

    SwipeToDismissBox(
        state = dismissBoxState,
        backgroundContent = { },
        modifier = modifier
    ) {
        // The row is clipped before the background and clickable are applied, so both the fill and
        // the press area get the rounded 8dp corners.
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .height(itemHeight)
                .clip(RoundedCornerShape(8.dp))
                .background(Theme.colors.bookTileHanger)
                .clickable(onClick = onClick),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top
        ) {
            // In previews, a bundled drawable stands in for the image, so no network load is
            // attempted.
            if (LocalInspectionMode.current) {
                Image(
                    painter = painterResource(R.drawable.preview_book_tile),
                    contentScale = ContentScale.FillHeight,
                    contentDescription = null,
                    modifier = Modifier.fillMaxHeight()
                )
            } else {
                val context = LocalContext.current
                // Coil loads the URL with a 300ms crossfade, and FillHeight scales the image to
                // the row's height.
                AsyncImage(
                    model = ImageRequest.Builder(context)
                        .data(imageUrl)
                        .crossfade(300)
                        .build(),
                    contentScale = ContentScale.FillHeight,
                    contentDescription = null,
                    modifier = Modifier.fillMaxHeight()
                )
            }

            Spacer(modifier = Modifier.width(Theme.dimensions.paddingXSmall))
            // TopEnd alignment stacks the close button over the top right corner of the text
            // column.
            Box(contentAlignment = Alignment.TopEnd) {
                Column(
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start,
                    modifier = modifier
                        .padding(end = buttonSize)
                        .fillMaxWidth()
                ) {
                    Spacer(modifier = Modifier.height(Theme.dimensions.paddingXSmall))
                    Text(
                        text = title,
                        style = Theme.typography.heading6,
                        color = Theme.colors.text
                    )
                    Spacer(modifier = Modifier.height(Theme.dimensions.paddingXSmall))
                    // Ellipsis only takes effect when the text is clipped, which happens because
                    // the row has a fixed height.
                    Text(
                        text = message,
                        style = Theme.typography.listRegular,
                        color = Theme.colors.text,
                        overflow = TextOverflow.Ellipsis
                    )
                }
                // The remembered interaction source, with indication set to null, means the close
                // button shows no ripple when pressed.
                val interactionSource = remember { MutableInteractionSource() }
                Box(
                    modifier = Modifier
                        .size(buttonSize)
                        .clickable(
                            interactionSource = interactionSource,
                            indication = null,
                            onClick = onDismiss
                        ),
                    contentAlignment = Alignment.Center
                ) {
                    Icon(
                        painter = painterResource(R.drawable.ic_close),
                        contentDescription = stringResource(R.string.close_notification_button),
                        modifier = Modifier.size(14.dp),
                        tint = Theme.colors.text
                    )
                }
            }
        }
    }
}

/**
 * Four preview configurations render the same notification row, three in light mode and one in
 * dark mode, at 360×640 or 640×360.
 */
@Preview(
    name = "Portrait",
    widthDp = 360,
    heightDp = 640,
    showSystemUi = false,
    uiMode = Configuration.UI_MODE_NIGHT_NO
)
@Preview(
    name = "Landscape",
    widthDp = 640,
    heightDp = 360,
    showSystemUi = false,
    uiMode = Configuration.UI_MODE_NIGHT_NO
)
@Preview(
    name = "Notification",
    widthDp = 640,
    heightDp = 360,
    showSystemUi = false,
    uiMode = Configuration.UI_MODE_NIGHT_NO
)
@Preview(
    name = "DarkNotification",
    widthDp = 640,
    heightDp = 360,
    showSystemUi = false,
    uiMode = Configuration.UI_MODE_NIGHT_YES
)
@Composable
private fun NotificationItemPreview() {
    AudiobooksAppTheme {
        // The 180dp height is taller than the 82dp used in the feed, so the full message text is
        // visible in the preview.
        NotificationItem(
            title = "Maintenance started",
            message = "The Storyhall application will be unavailable during a scheduled maintenance from 02:00 to 04:00 UTC. We apologize for the inconvenience.",
            imageUrl = "",
            itemHeight = 180.dp,
            onClick = {},
            onDismiss = {}
        )
    }
}
