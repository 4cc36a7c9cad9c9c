/*
 * Lets the user search a paged book catalog and pick books to add to one of their lists.
 * UserBookListAddBookScreen gathers state, events and callbacks from the Hilt view model, and the
 * stateless BookListAddBookUI draws them. Search text goes to the view model either right away, at
 * most once a second while typing, or after a one-second pause. Taps on a book's icon go to
 * updateBookSelection, the bottom bar calls submitBooks, and one-off events from the view model
 * open an error dialog or trigger back navigation.
 */
package com.lanvedex.androidapp.features.home.booklists.addbook

import androidx.activity.compose.LocalOnBackPressedDispatcherOwner
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableLongStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.paging.LoadState
import androidx.paging.PagingData
import androidx.paging.compose.LazyPagingItems
import androidx.paging.compose.collectAsLazyPagingItems
import com.lanvedex.androidapp.app.R
import com.lanvedex.androidapp.compose.components.BookItemCard
import com.lanvedex.androidapp.compose.components.DialogABC
import com.lanvedex.androidapp.compose.components.ScreenMessage
import com.lanvedex.androidapp.compose.components.SearchTextField
import com.lanvedex.androidapp.compose.components.SpacerMiniPlayer
import com.lanvedex.androidapp.compose.theme.AudiobooksAppTheme
import com.lanvedex.androidapp.compose.theme.Theme
import com.lanvedex.androidapp.core.event.EventEffect
import com.lanvedex.base.model.Book
import com.lanvedex.androidapp.compose.components.previews.ComposePreviewBook
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.receiveAsFlow

/**
 * screen :: which manage user "list book"
 */
@Composable
fun UserBookListAddBookScreen() {
    // The view model supplies the paged book flow, the selected ids and the loading and changed
    // flags, and it receives every user action from this screen.
    val viewModel: UserBookListAddBookViewModel = hiltViewModel()
    // The state is collected only while the lifecycle is at least STARTED, so no recomposition
    // happens while the screen is in the background.
    val state by viewModel.state.collectAsStateWithLifecycle()
    // This is null when no dispatcher owner is provided, and then a Back event does nothing.
    val backHandler = LocalOnBackPressedDispatcherOwner.current?.onBackPressedDispatcher
    // The flag says whether the dialog is open and the string is its message. Because it is
    // saveable, an open error dialog survives configuration changes.
    var errorState by rememberSaveable { mutableStateOf(Pair<Boolean, String>(false, "")) }
    // The dialog stays until dismissed, and dismissing it resets the pair to closed with an empty
    // message.
    if (errorState.first) {
        DialogABC(
            onDismiss = { errorState = Pair(false, "") },
            message = errorState.second,
        )
    }
    // receiveAsFlow makes each event sent on the view model's channel reach a single collector
    // once. The same error or back request is therefore not replayed on recomposition.
    EventEffect(viewModel.event.receiveAsFlow()) { event ->
        when (event) {
            is UserBookListAddBookUIEvent.Error -> errorState = Pair(true, event.message)
            is UserBookListAddBookUIEvent.Back -> backHandler?.onBackPressed()
        }
    }
    // This stays stateless about the catalog and selection, and each callback only forwards to the
    // matching view model method.
    BookListAddBookUI(
        bookFlow = state.booksFlow,
        selectedBookIds = state.selectedBookIds,
        isLoading = state.isLoading,
        hasListChanged = state.hasListChanged,
        onPerformSearch = { viewModel.searchBooks(it) },
        onAddBookClicked = { viewModel.updateBookSelection(it) },
        onDoneClicked = { viewModel.submitBooks() }
    )
}

/**
 * Only the search text, the search timing and the per-row icon state live here, and everything
 * else comes in as parameters. The preview relies on this to render without a view model.
 */
@Composable
private fun BookListAddBookUI(
    bookFlow: Flow<PagingData<Book>>,
    selectedBookIds: List<Int>,
    isLoading: Boolean,
    hasListChanged: Boolean,
    onPerformSearch: (String) -> Unit,
    onAddBookClicked: (Book) -> Unit,
    onDoneClicked: () -> Unit,
) {
    // This is the text in the field, which can be ahead of the last text actually searched.
    var searchText by rememberSaveable { mutableStateOf("") }
    val bookList: LazyPagingItems<Book> = bookFlow.collectAsLazyPagingItems()

    // Focus is cleared on the IME search action so the keyboard closes.
    val focusManager = LocalFocusManager.current
    // while typing, the search is performed at most once every 1000 milliseconds
    var previousCharacterTypedTime: Long by rememberSaveable { mutableLongStateOf(0) }
    // This records the text most recently sent to onPerformSearch. The pause search below uses it
    // to avoid repeating a search the throttle already ran.
    var lastSearchedText by rememberSaveable { mutableStateOf("") }
    // The effect restarts on every text change and cancels the pending delay, so its body runs
    // only after 1000 ms with no typing. For example, "ab" is searched at t=0 by the throttle,
    // "abc" is typed at t=300, and at t=1300 this block searches "abc". It also resets the
    // throttle clock.
    LaunchedEffect(searchText) {
        delay(1000L)
        if (searchText != lastSearchedText) {
            previousCharacterTypedTime = System.currentTimeMillis()
            lastSearchedText = searchText
            onPerformSearch(searchText)
        }
    }

    // The list, the bottom bar and the progress indicator are stacked in one Box, so the bar and
    // the spinner are drawn over the list.
    Box {
        // The 60.dp bottom padding equals the height of the done bar so the last rows can scroll
        // clear of it.
        LazyColumn(
            modifier = Modifier.padding(
                start = Theme.dimensions.paddingRegular,
                bottom = 60.dp // space for done button
            )
        ) {
            // The search field and hint are the first list item, so they scroll away with the
            // results.
            item {
                // SearchTextField
                SearchTextField(
                    searchValue = searchText,
                    label = stringResource(id = R.string.search_catalog),
                    onValueChange = {
                        searchText = it
                        val currentTime = System.currentTimeMillis()
                        if (currentTime - previousCharacterTypedTime >= 1000L) {
                            // Search fires only when at least 1000 ms have passed since the last
                            // search that fired, so keystrokes inside that window update the text
                            // but not the results. Example: a search fires at t=0; keys typed at
                            // t=400 and t=900 run nothing, and a key at t=1200 searches the full
                            // text. Text typed after the last firing is searched once typing
                            // pauses for 1000 ms, or on the IME action.
                            previousCharacterTypedTime = currentTime
                            // The throttled path records the same text as the pause path, so the
                            // pending LaunchedEffect sees no difference and does not search again.
                            lastSearchedText = searchText
                            onPerformSearch(searchText)
                        }
                    },
                    onSearch = {
                        focusManager.clearFocus()
                        lastSearchedText = searchText
                        onPerformSearch(searchText)
                    },
                    modifier = Modifier
                        .padding(top = Theme.dimensions.paddingRegular, end = Theme.dimensions.paddingRegular)
                        .fillMaxWidth()
                )
                // SearchTextField END
                Spacer(modifier = Modifier.height(height = Theme.dimensions.paddingRegular))
                // Hint
                Text(
                    text = stringResource(R.string.search_catalog_desc),
                    modifier = Modifier.padding(end = Theme.dimensions.paddingRegular),
                    color = Theme.colors.text,
                    style = Theme.typography.bold
                )
                // Hint END
                Spacer(modifier = Modifier.height(Theme.dimensions.paddingRegular))
            }
            // List of Books
            // This BookList is only with add action
            if (bookList.loadState.refresh is LoadState.NotLoading
                && bookList.loadState.append is LoadState.NotLoading
                && bookList.itemCount == 0
            ) {
                // This shows only when both refresh and append have finished and nothing came
                // back. During the first load the count is zero while refresh is Loading, so the
                // spinner shows instead of this message.
                item {
                    ScreenMessage(
                        modifier = Modifier,
                        message = stringResource(R.string.no_results),
                        retryText = null,
                        onRetryClick = {}
                    )
                }
            } else {
                // Each row is keyed by book id. A slot whose item is not loaded yet gets -1 and
                // renders nothing.
                items(
                    count = bookList.itemCount,
                    key = { index -> bookList[index]?.id ?: -1 }
                ) { index ->
                    val book = bookList[index] ?: return@items
                    // The initial checked state comes from selectedBookIds when the row first
                    // composes. After that only taps flip it, because it is not keyed on the list.
                    var isChecked by remember { mutableStateOf(book.id in selectedBookIds) }
                    BookItemCard(
                        book = book,
                        modifier = Modifier.padding(bottom = Theme.dimensions.paddingRegular),
                        endSlot = { onCheck ->
                            // check image
                            Box(modifier = Modifier
                                .align(Alignment.CenterVertically)
                                .padding(start = Theme.dimensions.paddingRegular)
                            ) {
                                // The icon shows "add" while unchecked and "added" once checked.
                                val imageRes = if (!isChecked) R.drawable.search_add_v_2 else R.drawable.search_added_v_2
                                Image(
                                    painter = painterResource(imageRes),
                                    contentDescription = null,
                                    modifier = Modifier
                                        .size(size = 30.dp)
                                        .clickable {
                                            // onCheck comes from BookItemCard and may be null, and
                                            // then only the local icon flips. The view model is
                                            // told through onSlotClick, which passes the book to
                                            // onAddBookClicked.
                                            onCheck?.invoke()
                                            isChecked = !isChecked
                                        }
                                )
                            }
                            // check image END
                        },
                        onSlotClick = { onAddBookClicked(book) }
                    )
                }
            }
            // Extra space after the last row keeps it from touching the bar.
            item {
                Spacer(modifier = Modifier.height(height = 30.dp))
            }
            // End List of Books
        }
        // Done button
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .align(Alignment.BottomCenter)
        ) {
            // The bar reads Done when the selection differs from the saved list and Cancel
            // otherwise. Either way the tap calls onDoneClicked, and the view model decides what
            // to submit.
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(height = 60.dp)
                    .background(color = Theme.colors.backgroundInactiveButton)
                    .clickable { onDoneClicked() }
            ) {
                // Done Button
                Text(
                    text = if (hasListChanged) stringResource(R.string.done) else stringResource(R.string.cancel),
                    modifier = Modifier.align(alignment = Alignment.Center),
                    color = Theme.colors.textWhite,
                    style = Theme.typography.heading6
                )
                // Done Button END
            }
            // added a height spacer so the done button does not get hidden behind the mini player
            SpacerMiniPlayer()
        }
        // End Done Button
        // Loading View
        if (bookList.loadState.refresh is LoadState.Loading || isLoading) {
            // The spinner shows while paging refreshes or while the view model reports work such
            // as a submit. It is last in the Box, so it draws on top.
            CircularProgressIndicator(
                modifier = Modifier.align(alignment = Alignment.Center)
            )
        }
        // End Loading View
    }
}

/**
 * The preview renders the UI with fixed data and no view model.
 */
@Preview(name = "UserBookListAddBookScreen", showSystemUi = true)
@Composable
private fun BookListAddBookUIPreview() {
    AudiobooksAppTheme {
        // The three sample books are wrapped in a single static PagingData, so the list shows them
        // without any loading state. No ids are selected, so the bar reads Cancel.
        BookListAddBookUI(
            bookFlow = MutableStateFlow(PagingData.from((1..3).map { ComposePreviewBook(bookId = it).getBook() })),
            selectedBookIds = listOf(),
            isLoading = false,
            hasListChanged = false,
            onPerformSearch = {},
            onAddBookClicked = {},
            onDoneClicked = {}
        )
    }
}
