/*
 * Shows a searchable, sortable grid of user book lists backed by paged data, and reacts to like
 * results with snackbars or a refresh. The entry composable gets its view model from Hilt and
 * passes its state, its one-off events and its callbacks into a stateless UI composable, which the
 * preview can also drive with fixed data. That UI collects the paging flow from the state, lays
 * out the header and the grid, and sends sort, search, click and like actions back up. The header
 * owns only local UI state: whether the sort options are open, the chevron angle and the search
 * text being typed.
 */
package com.lanvedex.androidapp.features.home.booklists.viewall

import android.content.res.Configuration
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.expandVertically
import androidx.compose.animation.shrinkVertically
import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.GridItemSpan
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.material3.Scaffold
import androidx.compose.material3.SnackbarHost
import androidx.compose.material3.SnackbarHostState
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.rotate
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.paging.PagingData
import androidx.paging.compose.collectAsLazyPagingItems
import com.lanvedex.androidapp.app.R
import com.lanvedex.androidapp.compose.components.SearchTextField
import com.lanvedex.androidapp.compose.theme.AudiobooksAppTheme
import com.lanvedex.androidapp.compose.theme.Theme
import com.lanvedex.androidapp.core.event.EventEffect
import com.lanvedex.base.model.BookListAdapterModel
import com.lanvedex.base.model.BookListsSort
import com.lanvedex.base.model.BookListsType
import androidx.annotation.StringRes
import com.lanvedex.base.model.UserBookList
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.launch

@Composable
fun UserBookListViewAllScreen(
    onBookListClick: (UserBookList) -> Unit,
) {
    // hiltViewModel scopes the view model to the current navigation back-stack entry, so its state
    // survives recomposition and configuration changes.
    val viewModel = hiltViewModel<UserBookListViewAllViewModel>()

    // The state is collected with lifecycle awareness, so collection pauses while the screen is
    // below STARTED. Events are read from the view model's channel with receiveAsFlow, so each
    // event reaches a single collector.
    UserBookListViewAllUI(
        state = viewModel.state.collectAsStateWithLifecycle().value,
        flow = viewModel.event.receiveAsFlow(),
        onSortSelected = viewModel::onSortSelected,
        onSearch = viewModel::onSearch,
        onBookListClick = onBookListClick,
        onBookListLike = viewModel::onLikeAction,
    )
}

@Composable
private fun UserBookListViewAllUI(
    state: UserBookListViewAllUIState,
    flow: Flow<UserBookListViewAllUIEvent>,
    onSortSelected: (BookListsSort) -> Unit,
    onSearch: (String) -> Unit,
    onBookListClick: (UserBookList) -> Unit,
    onBookListLike: (bookListId: Int, isLiked: Boolean) -> Unit,
) {
    // The grid, the load-state and error rows and the empty message all read this one
    // LazyPagingItems, so they share the same load state.
    val bookLists = state.listsFlow.collectAsLazyPagingItems()
    val scope = rememberCoroutineScope()
    val context = LocalContext.current
    val snackBarHostState = remember { SnackbarHostState() }

    // Snackbars are shown from a coroutine so that waiting on a shown snackbar does not hold up
    // the handling of the next event.
    com.lanvedex.androidapp.core.event.EventEffect(flow) {
        when (it) {
            UserBookListViewAllUIEvent.LikeError -> scope.launch {
                showErrorSnackbar(snackBarHostState, context)
            }
            UserBookListViewAllUIEvent.LoginRequired -> scope.launch {
                // ShowLoginRequiredSnackbar returns a function, and the trailing () calls it
                // inside the launched coroutine.
                ShowLoginRequiredSnackbar(snackBarHostState, context)()
            }
            // After a like succeeds the paged data is reloaded from its source, so each card's
            // liked state comes from the refreshed items.
            UserBookListViewAllUIEvent.LikeSuccess -> bookLists.refresh()
        }
    }

    Scaffold(
        snackbarHost = { SnackbarHost(snackBarHostState) },
    ) {
        Column(
            modifier = Modifier
                .padding(it)
                .padding(horizontal = Theme.dimensions.paddingRegular),
        ) {
            Spacer(modifier = Modifier.height(Theme.dimensions.paddingRegular))

            // A search term is only passed down when the list type is SEARCH. For every other type
            // the field starts empty.
            Header(
                title = stringResource((state.type.title)),
                sort = state.sort,
                currentSearchTerm = (state.type as? BookListsType.SEARCH)?.term.orEmpty(),
                canSearch = state.canSearch,
                onSortSelected = onSortSelected,
                onSearch = onSearch,
            )

            Spacer(modifier = Modifier.height(Theme.dimensions.paddingRegular))

            // Adaptive cells fit as many columns of at least 350dp as the width allows. A phone
            // usually gets one column and a wide tablet two or more.
            LazyVerticalGrid(
                columns = GridCells.Adaptive(minSize = 350.dp),
                contentPadding = PaddingValues(vertical = Theme.dimensions.paddingRegular),
                verticalArrangement = Arrangement.spacedBy(Theme.dimensions.paddingRegular),
                horizontalArrangement = Arrangement.spacedBy(Theme.dimensions.paddingRegular),
            ) {
                // A key is the list id parsed as an Int where possible. Id "42" gives key 42. A
                // null item at index 5, or an id that is not numeric, gives
                // "booklist-placeholder-5", so keys stay unique while pages are still loading.
                items(
                    count = bookLists.itemCount,
                    key = { bookLists[it]?.userBookList?.customBooklistId?.toIntOrNull() ?: "booklist-placeholder-$it" },
                ) {
                    UserBookListGridItem(
                        bookLists = bookLists,
                        onBookListClick = onBookListClick,
                        onBookListLike = onBookListLike,
                        index = it,
                    )
                }

                // These three trailing rows span every column, so the load indicator, the error
                // row and the empty message sit under all the cards rather than in one cell.
                item(
                    span = { GridItemSpan(maxLineSpan) },
                    content = {
                        PagingLoadStateItem(bookLists)
                    },
                )

                item(
                    span = { GridItemSpan(maxLineSpan) },
                    content = {
                        PagingErrorItem(bookLists)
                    },
                )

                item(
                    span = { GridItemSpan(maxLineSpan) },
                    content = {
                        EmptyBookListsMessage(bookLists)
                    },
                )
            }
        }
    }
}

@Composable
private fun Header(
    title: String,
    sort: BookListsSort,
    currentSearchTerm: String,
    canSearch: Boolean,
    onSortSelected: (BookListsSort) -> Unit,
    onSearch: (String) -> Unit,
) {
    // Local to the header and not saved in the view model, so the sort row starts collapsed each
    // time the header enters composition.
    var isSortExpanded by remember { mutableStateOf(false) }
    // Keyed on isSortExpanded, so toggling recreates the target as 90 degrees when open or 0
    // degrees when closed. animateFloatAsState then turns the chevron smoothly between the two.
    val rotationAngle = remember(isSortExpanded) {
        mutableFloatStateOf(if (isSortExpanded) 90f else 0f)
    }

    val animatedAngle by animateFloatAsState(
        targetValue = rotationAngle.floatValue,
        label = "Chevron animation",
    )

    // Keyed on currentSearchTerm, so typed text is kept across recompositions but is reset to the
    // new term whenever the state's SEARCH term changes.
    var searchText by remember(currentSearchTerm) {
        mutableStateOf(currentSearchTerm)
    }

    Column {
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically,
        ) {
            Text(
                text = title.takeIf {
                    // A blank title or the literal text "null" falls back to the favourited-list
                    // heading.
                    it.isNotBlank() && it != "null"
                } ?: stringResource(R.string.booklist_favourited_list),
                color = Theme.colors.text,
                style = Theme.typography.heading7,
            )

            Row(
                modifier = Modifier.clickable { isSortExpanded = isSortExpanded.not() },
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.CenterVertically,
            ) {
                Text(
                    text = stringResource(R.string.label_sort_by),
                    color = Theme.colors.textBlueToWhite,
                    style = Theme.typography.heading4,
                )

                Spacer(modifier = Modifier.width(Theme.dimensions.paddingXSmall))

                Image(
                    painter = painterResource(com.lanvedex.androidapp.R.drawable.right_chevron_blue),
                    contentDescription = null,
                    modifier = Modifier.rotate(animatedAngle),
                    colorFilter = ColorFilter.tint(color = Theme.colors.textBlueToWhite),
                )
            }
        }

        AnimatedVisibility(
            visible = isSortExpanded,
            enter = expandVertically(),
            exit = shrinkVertically(),
        ) {
            Row(
                modifier = Modifier
                    .padding(top = Theme.dimensions.paddingRegular)
                    .fillMaxWidth(),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.CenterVertically,
            ) {
                Text(
                    text = stringResource(R.string.label_popularity),
                    modifier = Modifier.clickable(sort != BookListsSort.POPULARITY) {
                        onSortSelected(BookListsSort.POPULARITY)
                    },
                    color = Theme.colors.run {
                        // The chosen option is drawn in the highlight colour and the other in the
                        // normal text colour. This is the only visible sign of the current sort.
                        if (sort == BookListsSort.POPULARITY) textBlueToOrange else text
                    },
                    style = Theme.typography.heading6,
                )

                Spacer(modifier = Modifier.width(Theme.dimensions.paddingRegular))

                Text(
                    text = stringResource(R.string.label_newest),
                    modifier = Modifier.clickable(sort != BookListsSort.NEWEST) {
                        onSortSelected(BookListsSort.NEWEST)
                    },
                    color = Theme.colors.run {
                        if (sort == BookListsSort.NEWEST) textBlueToOrange else text
                    },
                    style = Theme.typography.heading6,
                )
            }
        }

        // The search field is shown only when the state allows searching, and the query is sent
        // only when the search action fires, not on each keystroke.
        if (canSearch) {
            SearchTextField(
                searchValue = searchText,
                label = stringResource(R.string.booklist_search_in_booklist),
                onValueChange = { searchText = it },
                onSearch = { onSearch(searchText) },
                modifier = Modifier
                    .padding(top = Theme.dimensions.paddingSmall)
                    .fillMaxWidth(),
            )
        }
    }
}

@Preview(name = "Light")
@Preview(name = "Dark", uiMode = Configuration.UI_MODE_NIGHT_YES)
@Composable
private fun UserBookListViewAllPreview() {
    // The constructor and BookListAdapterModel below mix named and positional arguments, so the
    // positional values bind to whichever parameters follow the named ones.
    val userBookList = UserBookList(
        customBooklistId = "1",
        customerId = null,
        booklistName = "List Name",
        description = "List Description",
        visibilityLevel = null,
        active = null,
        bookIds = listOf(),
        covers = mapOf(),
        13,
        null,
        null,
        null,
        null,
    )

    val bookListModel = BookListAdapterModel(
        userBookList = userBookList,
        liked = false,
        3,
    )

    // The preview feeds one fixed page through a MutableStateFlow and an empty event flow, so no
    // snackbar or refresh is ever triggered.
    AudiobooksAppTheme(
        useDarkTheme = false,
        content = {
            UserBookListViewAllUI(
                state = UserBookListViewAllUIState(
                    listsFlow = MutableStateFlow(PagingData.from(listOf(bookListModel))),
                    type = BookListsType.MY_LIST,
                    sort = BookListsSort.NEWEST,
                    canSearch = true,
                ),
                flow = flowOf(),
                onSortSelected = {},
                onSearch = {},
                onBookListClick = {},
                onBookListLike = { _, _ -> },
            )
        },
    )
}

/**
 * The heading of each kind of list, the same texts the book-lists home and the profile and book
 * pages use for them.
 */
@get:StringRes
private val BookListsType.title: Int
    get() = when (this) {
        BookListsType.MY_LIST -> R.string.booklist_my_lists
        BookListsType.FAVOURITE -> R.string.booklist_favourited_list
        // SEARCH shares the discover heading, so a search result shows the discover title and the
        // term appears only in the search field.
        BookListsType.DISCOVER_LIST, is BookListsType.SEARCH -> R.string.booklist_discover_list
        is BookListsType.CUSTOMER_LIST -> R.string.book_lists
        is BookListsType.LISTS_WITH_BOOK -> R.string.book_lists_with_title_lists
    }
