/*
 * Shows a paged list of users for one of three modes: the people you follow, the people who follow
 * you, or the members who bought a given book, in which case the book is shown above the list.
 * FollowUserListScreen reads UI state from a Hilt view model and passes the book, the mode, a
 * paging flow and a one-shot event flow down to FollowUserListUI. FollowUserListUI renders rows
 * and reacts to events with a snackbar, a list refresh or a login prompt. Each non-header row is
 * drawn by UserItem, whose follow button sends the row's follow mode and customer id back to the
 * view model, together with menuLocation.
 */
package com.lanvedex.androidapp.features.follows

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.expandVertically
import androidx.compose.animation.shrinkVertically
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Snackbar
import androidx.compose.material3.SnackbarHost
import androidx.compose.material3.SnackbarHostState
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.paging.LoadState
import androidx.paging.PagingData
import androidx.paging.compose.LazyPagingItems
import androidx.paging.compose.collectAsLazyPagingItems
import coil.compose.AsyncImage
import coil.request.ImageRequest
import com.lanvedex.androidapp.app.R
import com.lanvedex.androidapp.compose.components.BookItemCard
import com.lanvedex.androidapp.compose.components.ErrorScreen
import com.lanvedex.androidapp.compose.components.FollowButton
import com.lanvedex.androidapp.compose.components.previews.ComposePreviewBook
import com.lanvedex.androidapp.compose.theme.AudiobooksAppTheme
import com.lanvedex.androidapp.compose.theme.Theme
import com.lanvedex.androidapp.core.event.EventEffect
import com.lanvedex.base.model.Book
import com.lanvedex.base.model.FollowMode
import com.lanvedex.base.model.FollowUserAdapterModel
import com.lanvedex.base.model.FollowUserListMode
import com.lanvedex.base.model.ProfilePrivacyMode
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.launch

/**
 * Entry point that picks what to draw from the view model state. An Initialized state shows the
 * list, an Error state shows ErrorScreen with its message, and any other state draws nothing.
 * Follow taps are sent to performFollowAction along with menuLocation, so the caller controls the
 * location value the view model receives.
 */
@Composable
fun FollowUserListScreen(
    menuLocation: String,
    onShowUserProfile: (userId: String) -> Unit,
    onShowLoginRequiredDialog: () -> Unit
) {
    // hiltViewModel returns the instance owned by the nearest ViewModelStoreOwner, so the state
    // survives recomposition and configuration changes.
    val model: FollowUserListViewModel= hiltViewModel()
    // Collection stops while the lifecycle is below STARTED, so state is not gathered while the
    // screen is in the background.
    val state = model.state.collectAsStateWithLifecycle()
    // receiveAsFlow turns the event channel into a flow where each event reaches only one
    // collector, so every event is handled once.
    val events = model.event.receiveAsFlow()
    when (val uiState: FollowUserListUIState = state.value) {
        is FollowUserListUIState.Initialized-> {
            FollowUserListUI(
                book=uiState.book,
                followMode = uiState.followMode,
                usersFlow = uiState.usersFlow,
                eventsFlow = events,
                onShowUserProfile = onShowUserProfile,
                onFollowAction = { followMode, userId ->
                    model.performFollowAction(
                        followMode,
                        userId,
                        menuLocation
                    )
                },
                onShowLoginRequiredDialog = onShowLoginRequiredDialog
            )
        }
        is FollowUserListUIState.Error-> {
            ErrorScreen(message = uiState.message)
        }
        else -> {}
    }
}

/**
 * Stateless list UI. It takes all data as flows and callbacks, which lets the preview feed it
 * fixed paging data and an empty event flow.
 */
@Composable
private fun FollowUserListUI(
    book: Book?,
    followMode: FollowUserListMode,
    usersFlow: Flow<PagingData<FollowUserAdapterModel>>,
    eventsFlow: Flow<FollowUserListUIEvent>,
    onShowUserProfile: (userId: String) -> Unit,
    onFollowAction: (FollowMode, userId: String) -> Unit,
    onShowLoginRequiredDialog: () -> Unit
) {
    // Collect pagingItems within the composable
    val pagingItems: LazyPagingItems<FollowUserAdapterModel> = usersFlow.collectAsLazyPagingItems()
    // The host is remembered so pending and showing snackbars survive recomposition.
    val snackBarHostState = remember { SnackbarHostState() }
    // showSnackbar suspends until the snackbar is dismissed, so it runs in a scope tied to this
    // composition instead of blocking event handling.
    val scope = rememberCoroutineScope()
    val context = LocalContext.current
    EventEffect(eventFlow = eventsFlow) { event ->
        when(event) {
            is FollowUserListUIEvent.ShowErrorMessage -> {
                scope.launch {
                    // A message that is empty or only whitespace is replaced by the generic error
                    // string.
                    val snackbarMessage = event.message.ifBlank {
                        context.getString(R.string.error_something_went_wrong)
                    }
                    snackBarHostState.showSnackbar(message = snackbarMessage)
                }
            }
            is FollowUserListUIEvent.FollowActionSuccess -> {
                // need to refresh the list
                pagingItems.refresh()
            }
            is FollowUserListUIEvent.ShowLoginRequiredDialog -> {
                // The login prompt itself is handled by the caller.
                onShowLoginRequiredDialog()
            }
        }
    }
    Scaffold(
        snackbarHost = {
            SnackbarHost(snackBarHostState) { snackbarData ->
                Snackbar(snackbarData)
            }
        }
    ) { innerPadding: PaddingValues ->

        LazyColumn(
            modifier = Modifier.padding(innerPadding),
            verticalArrangement = Arrangement.spacedBy(Theme.dimensions.paddingRegular),
            contentPadding = PaddingValues(bottom = Theme.dimensions.paddingRegular)
        ) {
            // Item 0: BookItemCard
           if(book!=null) {
               // The book card is added only when a book is present. Without it, the mode heading
               // becomes the first item.
               item {
                   BookItemCard(
                       book = book,
                       modifier = Modifier.padding(top = Theme.dimensions.paddingRegular, start = Theme.dimensions.paddingRegular, end = Theme.dimensions.paddingRegular)
                   )
               }
           }
            item {
                Text(
                    text = stringResource(
                        when (followMode) {
                            // Each list mode maps to its own heading string. Because the when is
                            // used as a value, adding a mode means adding a branch here.
                            FollowUserListMode.FOLLOWING -> R.string.members_who_you_are_following
                            FollowUserListMode.FOLLOWERS -> R.string.members_who_follow_you
                            FollowUserListMode.BOOKBUYERS -> R.string.all_members_who_purchased_this_title
                        }
                    ),
                    modifier = Modifier.padding(Theme.dimensions.paddingRegular),
                    color = Theme.colors.text,
                    style = Theme.typography.heading4
                )
            }
            // Reading pagingItems[index] tells Paging which item is being accessed, which triggers
            // the next page load as the list nears its end. The value can be null for an item not
            // yet loaded, and such slots render nothing.
            items(pagingItems.itemCount) { index: Int ->
                val userModel: FollowUserAdapterModel? = pagingItems[index]
                userModel?.let {
                    // Header entries use only their name, shown as a section title, with no image,
                    // profile click or follow button.
                    if (it.isHeader) {
                        Row(
                            modifier = Modifier.padding(horizontal = Theme.dimensions.paddingRegular),
                            horizontalArrangement = Arrangement.Start,
                            verticalAlignment = Alignment.Top
                        ) {
                            Text(
                                text = it.name,
                                color = Theme.colors.text,
                                style = Theme.typography.heading3
                            )
                        }
                    }
                    else {
                        // The row's customerId is captured here, so UserItem's callbacks need no
                        // id of their own.
                        UserItem(
                            name = it.name,
                            imageUrl = it.imageUrl,
                            followActionMode = it.followMode,
                            onShowUserProfile = { onShowUserProfile(it.customerId) },
                            onFollowAction = { followMode ->
                                onFollowAction(followMode, it.customerId)
                            }
                        )
                    }
                }
            }
            // Animated area shown while a page is loading
            item {
                AnimatedVisibility(
                    visible = pagingItems.loadState.refresh == LoadState.Loading || pagingItems.loadState.append == LoadState.Loading,
                    enter = expandVertically(),
                    exit = shrinkVertically()
                ) {
                }
            }
            item {
            }
        }
    }
}

/**
 * One user row. It has an avatar and a name on the left and a follow button on the right. Tapping
 * anywhere else in the row opens the user's profile.
 */
@Composable
private fun UserItem(
    name:String,
    imageUrl:String,
    followActionMode:FollowMode,
    onShowUserProfile: () -> Unit,
    onFollowAction: (FollowMode) -> Unit
) {

    // The whole row is clickable, and SpaceBetween pushes the avatar-and-name group and the button
    // group to opposite ends.
    Row(modifier = Modifier.clickable { onShowUserProfile() }
        .fillMaxWidth(),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.CenterVertically) {
        Row(verticalAlignment = Alignment.CenterVertically) {
            // The leading spacer insets the avatar from the screen edge by the regular padding.
            Spacer(modifier = Modifier.width(Theme.dimensions.paddingRegular))
            val context = LocalContext.current
            // Use Coil for image loading
            AsyncImage(
                model = ImageRequest.Builder(context)
                    .data(imageUrl)
                    .placeholder(R.drawable.defaultuserimage)
                    .error(R.drawable.defaultuserimage)
                    .crossfade(300)
                    .build(),
                contentDescription = null, // Decorative image
                modifier = Modifier.size(64.dp)
            )
            // This spacer separates the avatar from the name by the same regular padding.
            Spacer(modifier = Modifier.width(Theme.dimensions.paddingRegular))
            // fillMaxWidth(0.4f) limits the name to 40% of the width offered to it, leaving room
            // for the button group.
            Text(
                text = name,
                modifier = Modifier.fillMaxWidth(0.4f),
                color = Theme.colors.textBlueToWhite,
                style = Theme.typography.heading4
            )
        }

        // The button group fills the remaining width and centres the button in it. widthIn keeps
        // the button at least 120dp wide whatever its label.
        Row(modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.Center,
            verticalAlignment = Alignment.Top) {
            // Follow Button
            FollowButton(
                followMode = followActionMode,
                onClick = {
                    onFollowAction(followActionMode)
                } ,
                modifier = Modifier
                    .padding(horizontal = Theme.dimensions.paddingRegular)
                    .widthIn(min = 120.dp)
            )
        }

    }

}

/**
 * Renders the list in BOOKBUYERS mode with a book card, a header entry and three users, using static
 * paging data and no events.
 */
@Preview(showBackground = true)
@Composable
private fun FollowUserListScreenPreview() {
    // The same user is reused, with one copy set to FOLLOWING, so both follow button states appear
    // side by side.
    val user1 = FollowUserAdapterModel(
        name = "User Name",
        customerId =  "",
        imageUrl = "",
        privacyMode = ProfilePrivacyMode.PUBLIC,
        isHeader = false,
        followMode = FollowMode.CAN_FOLLOW
    )
    // With isHeader true, this entry renders only its name as a section title.
    val header = FollowUserAdapterModel(
        name = "U",
        customerId =  "",
        imageUrl = "",
        privacyMode = ProfilePrivacyMode.PUBLIC,
        isHeader = true,
        followMode = FollowMode.CAN_FOLLOW
    )
    // The app theme supplies the Theme dimensions, colours and typography the list reads.
    AudiobooksAppTheme {
        // PagingData.from wraps a fixed list as a single loaded page, so the preview needs no
        // paging source.
        FollowUserListUI(
            book = ComposePreviewBook().book,
            followMode = FollowUserListMode.BOOKBUYERS,
            usersFlow = flowOf(
                PagingData.from(listOf(
                    header,
                    user1,
                    user1.copy(followMode = FollowMode.FOLLOWING),
                    user1
                ))
            ),
            eventsFlow = kotlinx.coroutines.flow.flowOf(),
            onShowUserProfile = {},
            onFollowAction = { _, _ ->

            },
            onShowLoginRequiredDialog = {}
        )
    }
}
