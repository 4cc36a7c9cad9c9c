/*
 * Builds the book-lists tab of the home screen in Jetpack Compose. UserBookListsScreen gets the
 * Hilt view model and passes its state and one-shot events to the stateless UserBookListsUI. That
 * function turns the three paging flows in the state into LazyPagingItems and lays them out in one
 * LazyColumn: a create-list header, the user's own lists, favourite lists, a search field, then
 * each discover list as its own row with a footer. Events from the view model show snackbars,
 * start navigation to list creation or reload paged lists. UserBookListLazyRow and
 * CreateNewListButton are reusable pieces for horizontal list rows and the create button.
 */
package com.lanvedex.androidapp.features.home.booklists

import androidx.compose.animation.animateContentSize
import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Snackbar
import androidx.compose.material3.SnackbarHost
import androidx.compose.material3.SnackbarHostState
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.paging.LoadState
import androidx.paging.PagingData
import androidx.paging.compose.LazyPagingItems
import androidx.paging.compose.collectAsLazyPagingItems
import com.lanvedex.androidapp.app.R
import com.lanvedex.androidapp.compose.components.ViewAllButton
import com.lanvedex.androidapp.compose.theme.AudiobooksAppTheme
import com.lanvedex.androidapp.compose.theme.Theme
import com.lanvedex.androidapp.core.event.EventEffect
import com.lanvedex.base.model.BookListAdapterModel
import com.lanvedex.base.model.UserBookList
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.launch

/**
 * onCreateNewList is never called straight from a click here. The header click goes to
 * viewModel.onCheckCreateNewList, and only a NavigateToCreateNewList event sent back by the view
 * model invokes it, so the view model decides whether the user may create a list.
 */
@Composable
fun UserBookListsScreen(onCreateNewList: () -> Unit, onSearch: (String) -> Unit,
                        onBookListClick: (UserBookList) -> Unit, onViewAll: (BookListsViewModel.UserBookListType) -> Unit) {
    val viewModel: BookListsViewModel = hiltViewModel()
    // collectAsStateWithLifecycle stops collecting while the lifecycle is below STARTED, so state
    // changes made in the background appear when the screen returns.
    val state by viewModel.state.collectAsStateWithLifecycle()
    // receiveAsFlow implies event is a channel: each value sent into it is received by only one
    // collector, so an event is handled once and not replayed to a later collector.
    val eventFlow = viewModel.event.receiveAsFlow()
    UserBookListsUI(
        state = state,
        eventFlow = eventFlow,
        onBookListClick = onBookListClick,
        onViewAll =onViewAll,
        onBookListLike = { bookListId, like, listType ->
            viewModel.onLikeBookList(bookListId, like, listType) },
        onCheckCreateNewList = {
            viewModel.onCheckCreateNewList()
        },
        onCreateNewList = onCreateNewList,
        onSearch = onSearch
    )
}

@Composable
private fun UserBookListsUI(
    state: UserBookListsUIState,
    eventFlow: Flow<UserBookListsUIEvent>,
    onBookListClick: (UserBookList) -> Unit,
    onViewAll: (BookListsViewModel.UserBookListType) -> Unit,
    onBookListLike: (bookListId: Int, like: Boolean, listType: BookListsViewModel.UserBookListType) -> Unit,
    onCheckCreateNewList: () -> Unit,
    onCreateNewList: () -> Unit,
    onSearch: (String) -> Unit
    ){
    // These LazyPagingItems are used both for layout and by the event handler below, which can
    // call refresh on them.
    val myBookLists = state.myListsFlow.collectAsLazyPagingItems()
    val myFavoriteBookLists = state.myFavoriteListsFlow.collectAsLazyPagingItems()
    val discoverBookLists = state.discoverListsFlow.collectAsLazyPagingItems()
    // The search text is held here, above SearchSection, so the typed value survives recomposition
    // of the search item.
    val searchText = remember {
        mutableStateOf("")
    }
    val configuration = LocalConfiguration.current

    val snackBarHostState = remember { SnackbarHostState() }
    // Snackbar calls run in coroutines on this scope, which is cancelled when UserBookListsUI
    // leaves the composition, so pending snackbars don't outlive the screen.
    val coroutineScope = rememberCoroutineScope()
    val context = LocalContext.current
    com.lanvedex.androidapp.core.event.EventEffect(eventFlow) {
        when (it) {
            UserBookListsUIEvent.Error -> {
                coroutineScope.launch { snackBarHostState.showErrorSnackbar(context) }
            }
            UserBookListsUIEvent.NavigateToCreateNewList -> {
                onCreateNewList()
            }
            UserBookListsUIEvent.ShowLoginRequiredMessage -> {
                coroutineScope.launch { snackBarHostState.showLoginRequiredSnackbar(context) }
            }
            // Only the discover and favourite lists are reloaded. Those are the two sections given
            // onBookListLike, so they are the ones whose like state can change; the user's own
            // lists keep their loaded pages.
            UserBookListsUIEvent.RefreshLikedLists -> {
                discoverBookLists.refresh()
                myFavoriteBookLists.refresh()
            }
            UserBookListsUIEvent.ShowSubscriberOnlyMessage -> {
                coroutineScope.launch { snackBarHostState.showSubscriberOnlySnackbar(context) }
            }
        }
    }

    Scaffold(snackbarHost = { SnackbarHost(snackBarHostState) {
        Snackbar(
            it,
            modifier = Modifier
                .padding(horizontal = Theme.dimensions.paddingRegular)
                .fillMaxWidth(),
            containerColor = Theme.colors.headerText,
            contentColor = Theme.colors.snackbarTint,
            shape = MaterialTheme.shapes.small
        )
    } }) { padding ->
        LazyColumn(modifier = Modifier
            .padding(padding)
            .fillMaxSize()) {
            // Item order sets the on-screen order. The discover lists are not nested in a row:
            // each one is a separate item of this column, so they load page by page as the column
            // scrolls.
            item {
                CreateNewListHeader(onCheckCreateNewList)
            }
            item {
                MyListsSection(myBookLists, onBookListClick, onViewAll)
            }
            item {
                // The favourites section gets the scope, snackbar host and context so it can show
                // its own snackbars on the same host.
                MyFavoriteListsSection(myFavoriteBookLists, state, onBookListClick, onViewAll, onBookListLike, coroutineScope, snackBarHostState, context)
                
            }
            item {
                SearchSection(onSearch, searchText)
            }
            // Keys must be unique within the LazyColumn. A loaded list with customBooklistId "42"
            // gets the Int key 42. An unloaded slot, or an id that is not numeric, at index 3 gets
            // the String key "booklist-placeholder-3", which can't match a numeric key.
            items(
                discoverBookLists.itemCount, key = { discoverBookLists[it]?.userBookList?.customBooklistId?.toIntOrNull() ?: "booklist-placeholder-$it" }
            ) {
                DiscoverListItem(discoverBookLists, state, configuration, onBookListClick, onBookListLike, coroutineScope, snackBarHostState, context, it)
            }
            item {
                DiscoverFooter(discoverBookLists)
            }
            item { Spacer(modifier = Modifier.height(Theme.dimensions.defaultBottomPadding)) }
        }
    }
}

/**
 * Shows one titled, horizontally scrolling row of paged book lists. Exactly one of three branches
 * is chosen. With at least one item it shows the title, a view-all button and the row. With no
 * items and a refresh in progress it shows a spinner whatever showEmpty is. With no items,
 * showEmpty set and the refresh not loading, it shows a grey heart and a hint. With no items,
 * showEmpty false and a finished or failed refresh, nothing is drawn. onBookListLike defaults to a
 * no-op so rows that hide likes need not pass one.
 */
@Composable
fun UserBookListLazyRow(
    title: String,
    bookLists: LazyPagingItems<BookListAdapterModel>,
    onBookListClick: (UserBookList) -> Unit,
    onViewAll: () -> Unit,
    onBookListLike: (bookListId: Int, like: Boolean) -> Unit = { _, _ -> },
    showLikes: Boolean = false,
    showEmpty: Boolean = false,
) {
    val configuration = LocalConfiguration.current

    // animateContentSize smooths the height change when the content switches between spinner,
    // hint, row or nothing.
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .animateContentSize()
    ) {
        if (bookLists.itemCount > 0) {

            Column {
                Row(
                    modifier = Modifier
                        .padding(horizontal = Theme.dimensions.paddingRegular)
                        .fillMaxWidth(),
                    horizontalArrangement = Arrangement.SpaceBetween,
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    Text(
                        text = title,
                        color = Theme.colors.text,
                        style = Theme.typography.heading7
                    )
                    // The view-all button exists only in the non-empty branch, so an empty list
                    // offers no way to open the full view.
                    ViewAllButton(onViewAll)
                }
                Spacer(modifier = Modifier.height(Theme.dimensions.paddingXSmall))
                LazyRow(
                    contentPadding = PaddingValues(
                        horizontal = Theme.dimensions.paddingRegular,
                        vertical = Theme.dimensions.paddingXSmall
                    ),
                    horizontalArrangement = Arrangement.spacedBy(Theme.dimensions.paddingRegular)
                ) {
                    items(
                        bookLists.itemCount,
                        key = { bookLists[it]?.userBookList?.customBooklistId?.toIntOrNull() ?: "booklist-placeholder-$it" }) {
                        // The index is passed instead of the item, so UserBookListItem reads the
                        // item from bookLists itself.
                        UserBookListItem(
                            bookLists,
                            showLikes,
                            configuration,
                            onBookListClick,
                            onBookListLike,
                            it
                        )
                    }
                }
            }
        } else if (showEmpty && bookLists.loadState.refresh != LoadState.Loading) {
            // Reached only when the list is empty, showEmpty is true and refresh is not Loading,
            // such as after a finished or failed load.
            Row(
                modifier = Modifier
                    .padding(Theme.dimensions.paddingRegular)
                    .fillMaxWidth(),
                horizontalArrangement = Arrangement.Center,
                verticalAlignment = Alignment.CenterVertically
            ) {
                Image(
                    painter = painterResource(R.drawable.heart_icon_grey),
                    contentDescription = null,
                    modifier = Modifier.size(32.dp)
                )
                Spacer(modifier = Modifier.width(Theme.dimensions.paddingRegular))
                Text(
                    text = stringResource(R.string.booklist_list_context),
                    color = Theme.colors.textGrey, style = Theme.typography.bold
                )
            }
        } else if (bookLists.loadState.refresh == LoadState.Loading) {
            // Reached whenever the list is empty and refresh is Loading, before the showEmpty
            // check matters.
            Row(
                modifier = Modifier
                    .padding(vertical = Theme.dimensions.paddingRegular)
                    .fillMaxWidth(),
                horizontalArrangement = Arrangement.Center,
                verticalAlignment = Alignment.Top
            ) {
                CircularProgressIndicator()
            }
        }
    }
}

@Composable
fun CreateNewListButton(onClick: () -> Unit, modifier: Modifier = Modifier) {
    // The caller's modifier is applied first, then the fixed 82dp height and full width. The
    // shadow is drawn by the modifier with the same 4dp rounded shape as the card, and the card's
    // own elevation is 0, so only this one shadow appears.
    Card(modifier = modifier
        .height(82.dp)
        .fillMaxWidth()
        .shadow(3.dp, RoundedCornerShape(4.dp))
        .clickable { onClick() },
        shape = RoundedCornerShape(4.dp),
        colors = CardDefaults.cardColors(
            Theme.colors.bookTileHanger
        ),
        elevation = CardDefaults.cardElevation(defaultElevation = 0.dp)
    ) {
        Row(
            Modifier
                .fillMaxSize()
                .padding(
                    horizontal = Theme.dimensions.paddingSmall,
                    vertical = Theme.dimensions.paddingMedium
                ),
            horizontalArrangement = Arrangement.Center,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // The label is black at 20% alpha, so it reads as faint text on the card colour.
            Text(
                text = stringResource(R.string.create_a_new_list_label),
                color = Color.Black.copy(alpha = .2f),
                style = Theme.typography.heading5.copy(letterSpacing = 0.sp)
            )
        }
    }
}

@Composable
private fun UserBookListsScreenPreview() {
    // The preview model has a null id, so every copy of it gets a position-based key. Using it more
    // than once in one lazy list therefore repeats no key.
    val testBookList = BookListAdapterModel(UserBookList(null, null, null, null, null, null, listOf(), mapOf(), 3, 10, null, null, null), false, 0)
    AudiobooksAppTheme {
        // The state takes the flows in the order own lists (one item), favourite lists (empty),
        // discover lists (two items). flowOf with no values gives an event flow that never emits,
        // and every callback is a no-op, so the preview shows static content only.
        UserBookListsUI(
            UserBookListsUIState(
                MutableStateFlow(PagingData.from(listOf(testBookList))),
                MutableStateFlow(PagingData.from(listOf())),
                MutableStateFlow(PagingData.from(listOf(testBookList, testBookList))),
                true,
            ), flowOf<UserBookListsUIEvent>(),  {}, {}, { _, _, _ -> }, { }, { }, { })
    }
}
