/*
 * Shows a book and the paged list of users who bought it, driven by a Hilt view model's state.
 * UserListScreen reads that state and renders either the list UI or an error screen. UserListUI
 * collects the paging flow and builds one lazy column: an optional book card, a heading, the user
 * rows (some flagged as section headers), an animated loading row and a bottom spacer. Tapping an
 * ordinary user row passes that user's customerId up through onShowUserProfile.
 */
package com.lanvedex.androidapp.features.userlist

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.expandVertically
import androidx.compose.animation.shrinkVertically
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Snackbar
import androidx.compose.material3.SnackbarData
import androidx.compose.material3.SnackbarHost
import androidx.compose.material3.SnackbarHostState
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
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
import androidx.paging.compose.collectAsLazyPagingItems
import coil.compose.AsyncImage
import coil.request.ImageRequest
import com.lanvedex.androidapp.app.R
import com.lanvedex.androidapp.compose.components.BookItemCard
import com.lanvedex.androidapp.compose.components.ErrorScreen
import com.lanvedex.androidapp.compose.components.previews.ComposePreviewBook
import com.lanvedex.androidapp.compose.theme.AudiobooksAppTheme
import com.lanvedex.androidapp.compose.theme.Theme
import com.lanvedex.base.model.Book
import com.lanvedex.base.model.ProfilePrivacyMode
import com.lanvedex.base.model.FollowMode
import com.lanvedex.base.model.FollowUserAdapterModel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flowOf

@Composable
fun UserListScreen(onShowUserProfile: (customerId: String) -> Unit) {
    // The view model is scoped to the nearest ViewModelStoreOwner, so it survives recomposition
    // and configuration changes.
    val userListUIViewModel = hiltViewModel<UserListViewModel>()
    // Collection pauses while the lifecycle is below STARTED, so the UI stops reading state when
    // it is not visible.
    val state by userListUIViewModel.state.collectAsStateWithLifecycle()

    // Copying the delegated state into a local val lets the `is` branches smart-cast it to
    // Initialized or Error.
    when (val uiState = state) {
        is UserListUIState.Initialized -> UserListUI(
            uiState.book,
            uiState.usersFlow,
            onShowUserProfile
        )

        is UserListUIState.Error -> ErrorScreen(message = uiState.message)
    }
}

@Composable
private fun UserListUI(
    book: Book?,
    usersFlow: Flow<PagingData<FollowUserAdapterModel>>,
    onShowUserProfile: (customerId: String) -> Unit
) {
    // This gives itemCount, indexed access and loadState; indexing an item is what tells paging to
    // fetch more pages.
    val users = usersFlow.collectAsLazyPagingItems()
    // The host is remembered so queued snackbars survive recomposition.
    val snackBarHostState = remember { SnackbarHostState() }

    Scaffold(
        snackbarHost = {
            SnackbarHost(hostState = snackBarHostState) { data ->
                ErrorSnackBar(snackbarData = data)
            }
        }
    ) { paddingValues ->
        LazyColumn(
            modifier = Modifier.padding(paddingValues),
            verticalArrangement = Arrangement.spacedBy(Theme.dimensions.paddingRegular),
            contentPadding = PaddingValues(bottom = Theme.dimensions.paddingRegular)
        ) {
            // The book card is added only when a book is present. It has no bottom padding because
            // spacedBy already puts a gap below it.
            book?.let {
                item {
                    BookItemCard(
                        book = book,
                        modifier = Modifier.padding(
                            start = Theme.dimensions.paddingRegular,
                            top = Theme.dimensions.paddingRegular,
                            end = Theme.dimensions.paddingRegular
                        )
                    )
                }
            }

            item {
                ListeningHeader()
            }

            // Rows are addressed by index up to the current itemCount, which grows as pages
            // arrive.
            items(users.itemCount) {
                // A null entry is a not-yet-loaded placeholder, so nothing is drawn for that slot.
                users[it]?.let { user ->
                    if (user.isHeader) {
                        // Header entries render their name as a plain, non-clickable section
                        // heading instead of a user row.
                        Row(modifier = Modifier.padding(horizontal = Theme.dimensions.paddingRegular)) {
                            Text(
                                text = user.name,
                                color = Theme.colors.text,
                                style = Theme.typography.heading3
                            )
                        }
                    } else {
                        // The click lambda captures this user's customerId, so each row reports
                        // its own id.
                        UserItem(user.name, user.imageUrl) {
                            onShowUserProfile(user.customerId)
                        }
                    }
                }
            }

            // This item is always in the list, so the column's layout stays stable; only its
            // content animates in and out.
            item {
                // The spinner shows during an initial or refresh load and while appending the next
                // page. NotLoading and Error states hide it.
                val isLoading =
                    users.loadState.refresh == LoadState.Loading
                            || users.loadState.append == LoadState.Loading
                AnimatedVisibility(
                    visible = isLoading,
                    enter = expandVertically(),
                    exit = shrinkVertically()
                ) {
                    LoadingListItem()
                }
            }

            // Together with the spacedBy gap and the bottom contentPadding, this spacer leaves
            // extra room below the last item.
            item {
                Spacer(modifier = Modifier.height(Theme.dimensions.paddingRegular))
            }
        }
    }
}

/**
 * A snackbar in the warning colour for failed requests.
 */
@Composable
private fun ErrorSnackBar(snackbarData: SnackbarData) {
    Snackbar(
        snackbarData = snackbarData,
        containerColor = Theme.colors.red,
        contentColor = Theme.colors.textWhite
    )
}

/**
 * Heads the users: the members who bought the book.
 */
@Composable
private fun ListeningHeader() {
    Text(
        text = stringResource(R.string.all_members_who_purchased_this_title),
        modifier = Modifier.padding(horizontal = Theme.dimensions.paddingRegular),
        color = Theme.colors.text,
        style = Theme.typography.heading4
    )
}

/**
 * A centred spinner while users load.
 */
@Composable
private fun LoadingListItem() {
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .padding(Theme.dimensions.paddingRegular),
        contentAlignment = Alignment.Center
    ) {
        CircularProgressIndicator(color = Theme.colors.primary)
    }
}

@Composable
private fun UserItem(userName: String, imageUrl: String, onShowUserProfile: () -> Unit) {
    // The whole full-width row is the tap target, not only the avatar or name.
    Row(
        modifier = Modifier
            .clickable {
                onShowUserProfile()
            }
            .fillMaxWidth(),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.CenterVertically
    ) {
        Row(
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // Leading inset that keeps the avatar in line with the other padded items.
            Spacer(modifier = Modifier.width(Theme.dimensions.paddingRegular))
            // The same default drawable is used while the image loads and when it fails, with a
            // 300 ms crossfade to the real image.
            AsyncImage(
                model = ImageRequest.Builder(LocalContext.current)
                    .data(imageUrl)
                    .placeholder(R.drawable.defaultuserimage)
                    .error(R.drawable.defaultuserimage)
                    .crossfade(300)
                    .build(),
                modifier = Modifier
                    .size(64.dp),
                contentDescription = null
            )
            Spacer(modifier = Modifier.width(Theme.dimensions.paddingRegular))
            // The name takes at most 40% of the remaining row width, so long names wrap instead of
            // filling the row.
            Text(
                modifier = Modifier.fillMaxWidth(0.4f),
                text = userName,
                color = Theme.colors.textBlueToWhite,
                style = Theme.typography.heading4
            )
        }
    }
}

@Preview
@Composable
private fun UserListScreenPreview() {
    // Both sample models are built positionally. They differ only in the name text and one boolean
    // flag.
    val userItem = FollowUserAdapterModel("User Name", "", "", ProfilePrivacyMode.PUBLIC, false, FollowMode.CAN_FOLLOW)
    val userHeaderItem = FollowUserAdapterModel("U", "", "", ProfilePrivacyMode.PUBLIC, true, FollowMode.CAN_FOLLOW)
    AudiobooksAppTheme {
        val book = ComposePreviewBook().book
        // A fixed PagingData list gives the preview a header and two users without any loading
        // source behind it.
        UserListUI(book, flowOf(PagingData.from(listOf(userHeaderItem, userItem, userItem))), {})
    }
}
