/*
 * The sections of the book lists screen: the create-list button, the customer's own and liked
 * lists as rows, the search field over the discover feed, one discover list a row, the loading
 * footer of the feed, and the snackbars its events show. A like from a logged-out customer shows
 * the login-required message instead of being sent.
 */
package com.lanvedex.androidapp.features.home.booklists

import android.content.Context
import android.content.res.Configuration
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.expandVertically
import androidx.compose.animation.shrinkVertically
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.SnackbarHostState
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.paging.LoadState
import androidx.paging.compose.LazyPagingItems
import com.lanvedex.androidapp.app.R
import com.lanvedex.androidapp.compose.components.SearchTextField
import com.lanvedex.androidapp.compose.components.UserBookListTile
import com.lanvedex.androidapp.compose.theme.Theme
import com.lanvedex.base.model.BookListAdapterModel
import com.lanvedex.base.model.UserBookList
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * Builds the book lists screen from small composables that take paging data, the UI state and
 * callbacks from their caller, which owns the CoroutineScope and the SnackbarHostState. The three
 * snackbar helpers suspend in showSnackbar until the snackbar goes away, so click handlers launch
 * them in the passed scope rather than calling them directly. Like taps in the favourites and
 * discover rows first check state.isLoggedIn, then reach onBookListLike tagged with their
 * UserBookListType, so the caller can tell which feed to update.
 */
internal suspend fun SnackbarHostState.showErrorSnackbar(context: Context) =
    showSnackbar(context.getString(R.string.error_something_went_wrong))

/**
 * Shown by both like handlers below when state.isLoggedIn is false.
 */
internal suspend fun SnackbarHostState.showLoginRequiredSnackbar(context: Context) =
    showSnackbar(context.getString(R.string.login_required_general_message))

internal suspend fun SnackbarHostState.showSubscriberOnlySnackbar(context: Context) =
    showSnackbar(context.getString(R.string.book_list_stub_account_warning))

@Composable
internal fun CreateNewListHeader(onCheckCreateNewList: () -> Unit) {
    CreateNewListButton(onClick = onCheckCreateNewList, modifier = Modifier.padding(Theme.dimensions.paddingRegular))
}

/**
 * The own-lists row passes no like handler; its view-all callback is tagged MY_LIST.
 */
@Composable
internal fun MyListsSection(
    myLists: LazyPagingItems<BookListAdapterModel>,
    onBookListClick: (UserBookList) -> Unit,
    onViewAll: (BookListsViewModel.UserBookListType) -> Unit,
) {
    UserBookListLazyRow(
        title = stringResource(R.string.booklist_my_lists),
        bookLists = myLists,
        onBookListClick = onBookListClick,
        onViewAll = { onViewAll(BookListsViewModel.UserBookListType.MY_LIST) },
    )
}

@Composable
internal fun MyFavoriteListsSection(
    myFavoriteLists: LazyPagingItems<BookListAdapterModel>,
    state: UserBookListsUIState,
    onBookListClick: (UserBookList) -> Unit,
    onViewAll: (BookListsViewModel.UserBookListType) -> Unit,
    onBookListLike: (Int, Boolean, BookListsViewModel.UserBookListType) -> Unit,
    scope: CoroutineScope,
    snackBarHostState: SnackbarHostState,
    context: Context,
) {
    // The gap above the favourites row appears only once that row has items, so an empty row adds
    // no space; while its first page loads, itemCount is 0 and the gap is absent too.
    if (myFavoriteLists.itemCount > 0) {
        Spacer(modifier = Modifier.height(Theme.dimensions.paddingRegular))
    }
    UserBookListLazyRow(
        title = stringResource(R.string.booklist_favourited_list),
        bookLists = myFavoriteLists,
        onBookListClick = onBookListClick,
        onViewAll = { onViewAll(BookListsViewModel.UserBookListType.FAVOURITES) },
        onBookListLike = { id, like ->
            if (state.isLoggedIn) {
                // The row's like callback carries only the id and the new like state; the
                // FAVOURITES tag is added here.
                onBookListLike(id, like, BookListsViewModel.UserBookListType.FAVOURITES)
            } else {
                scope.launch { snackBarHostState.showLoginRequiredSnackbar(context) }
            }
        },
        showLikes = state.isLoggedIn,
    )
}

@Composable
internal fun SearchSection(onSearch: (String) -> Unit, searchQuery: MutableState<String>) {
    Spacer(modifier = Modifier.height(Theme.dimensions.paddingRegular))
    Text(
        text = stringResource(R.string.booklist_discover_list),
        color = Theme.colors.text,
        style = Theme.typography.heading3,
        modifier = Modifier.padding(horizontal = Theme.dimensions.paddingRegular),
    )
    // The query lives in the caller's MutableState: typing only updates it, and onSearch runs with
    // its current value when the field's search action fires.
    SearchTextField(
        searchValue = searchQuery.value,
        label = stringResource(com.lanvedex.androidapp.R.string.search_book_lists),
        onValueChange = { searchQuery.value = it },
        onSearch = { onSearch(searchQuery.value) },
        modifier = Modifier
            .padding(Theme.dimensions.paddingRegular)
            .fillMaxWidth(),
    )
}

/**
 * Discover tiles span the screen width less the regular padding on each side, e.g. a 360dp screen
 * with padding p gives 360dp − 2p, with no upper cap.
 */
@Composable
internal fun DiscoverListItem(
    discoverLists: LazyPagingItems<BookListAdapterModel>,
    state: UserBookListsUIState,
    configuration: Configuration,
    onBookListClick: (UserBookList) -> Unit,
    onBookListLike: (Int, Boolean, BookListsViewModel.UserBookListType) -> Unit,
    scope: CoroutineScope,
    snackBarHostState: SnackbarHostState,
    context: Context,
    index: Int,
) {
    // Indexing LazyPagingItems can trigger loading further pages; a null item, a placeholder not
    // yet loaded, renders nothing.
    discoverLists[index]?.let { item ->
        UserBookListTile(
            item = item,
            onClick = { onBookListClick(item.userBookList) },
            onLike = { like ->
                if (state.isLoggedIn) {
                    // A missing or non-numeric customBooklistId is sent as 0.
                    onBookListLike(item.userBookList.customBooklistId?.toIntOrNull() ?: 0, like, BookListsViewModel.UserBookListType.DISCOVER)
                } else {
                    // For a logged-out customer nothing is sent; only the snackbar is shown.
                    scope.launch { snackBarHostState.showLoginRequiredSnackbar(context) }
                }
            },
            modifier = Modifier
                .padding(horizontal = Theme.dimensions.paddingRegular)
                .padding(bottom = Theme.dimensions.paddingRegular),
            canLike = state.isLoggedIn,
            width = configuration.screenWidthDp.dp - Theme.dimensions.paddingRegular * 2,
        )
    }
}

/**
 * A spinner under the discover feed while its first page or a further page loads.
 */
@Composable
internal fun DiscoverFooter(discoverLists: LazyPagingItems<BookListAdapterModel>) {
    AnimatedVisibility(
        visible = discoverLists.loadState.refresh == LoadState.Loading || discoverLists.loadState.append == LoadState.Loading,
        enter = expandVertically(),
        exit = shrinkVertically(),
    ) {
        // A fixed 48dp full-width box, so the spinner sits centred in a row of constant height.
        Box(modifier = Modifier.fillMaxWidth().height(48.dp), contentAlignment = Alignment.Center) {
            CircularProgressIndicator()
        }
    }
}

/**
 * One list of a row, at most 350dp wide and narrow enough to show the next tile's edge.
 */
@Composable
internal fun UserBookListItem(
    bookLists: LazyPagingItems<BookListAdapterModel>,
    showLikes: Boolean,
    configuration: Configuration,
    onBookListClick: (UserBookList) -> Unit,
    onBookListLike: (Int, Boolean) -> Unit,
    index: Int,
) {
    // On a 360dp screen with padding p the tile is 350dp − 2p, under the cap; on a 720dp screen,
    // 710dp − 2p passes 350dp for any p below 180dp, so the tile is 350dp.
    bookLists[index]?.let { item ->
        UserBookListTile(
            item = item,
            onClick = { onBookListClick(item.userBookList) },
            onLike = { like -> onBookListLike(item.userBookList.customBooklistId?.toIntOrNull() ?: 0, like) },
            canLike = showLikes,
            width = (configuration.screenWidthDp.dp - Theme.dimensions.paddingRegular * 2 - 10.dp).coerceAtMost(350.dp),
        )
    }
}
