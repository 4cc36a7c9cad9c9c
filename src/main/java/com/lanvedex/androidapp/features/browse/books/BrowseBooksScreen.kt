/*
 * Shows a paged grid of browse items under an optional search or sort header, and connects it to a
 * Hilt-provided view model. BrowseBooksScreen collects the view model's state and its one-shot
 * events. It turns navigation events into the caller's callbacks and message events into
 * snackbars, and sends clicks, searches, sorts and follow actions back to the view model.
 * BrowseBooksUI is stateless apart from whether the sort dialog is open, and it draws at most one
 * header bar above BrowseBooksGrid. SearchBar and SortingBar work only from their parameters, and
 * the two previews supply fixed state to BrowseBooksUI.
 */
package com.lanvedex.androidapp.features.browse.books

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Clear
import androidx.compose.material.icons.filled.Search
import androidx.compose.material3.ripple
import androidx.compose.material3.Icon
import androidx.compose.material3.OutlinedTextFieldDefaults
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Snackbar
import androidx.compose.material3.SnackbarHost
import androidx.compose.material3.SnackbarHostState
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.TextFieldDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.input.VisualTransformation
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.paging.PagingData
import com.lanvedex.androidapp.app.R
import com.lanvedex.androidapp.compose.components.BrowseBooksGrid
import com.lanvedex.androidapp.compose.components.SingleChoiceDialog
import com.lanvedex.androidapp.compose.components.previews.ComposePreviewBook
import com.lanvedex.androidapp.compose.theme.AudiobooksAppTheme
import com.lanvedex.androidapp.compose.theme.Theme
import com.lanvedex.androidapp.core.event.EventEffect
import com.lanvedex.androidapp.model.SortingOption
import com.lanvedex.base.model.Book
import com.lanvedex.base.model.BrowseItemsInfo
import com.lanvedex.base.model.BrowseItemsType
import com.lanvedex.base.model.FollowMode
import com.lanvedex.base.model.MixedListItem
import com.lanvedex.base.model.Series
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.launch

/**
 * Screen entry point; the three parameters are only forwarded: menuLocation goes into each item
 * click sent to the view model, and the two navigation callbacks are called only when the matching
 * event arrives.
 */
@Composable
fun BrowseBooksScreen(
    menuLocation: String,
    onShowBookDetails: (book: Book) -> Unit,
    onShowSeriesDetails: (series: Series) -> Unit
) {
    // hiltViewModel scopes the instance to the nearest ViewModelStoreOwner, so recompositions and
    // configuration changes reuse the same view model.
    val viewModel = hiltViewModel<BrowseBooksViewModel>()
    // Collection pauses while the lifecycle is below STARTED; because uiState is a delegated
    // property, the click lambdas below read the state current at click time, not at composition
    // time.
    val uiState by viewModel.state.collectAsStateWithLifecycle()
    // receiveAsFlow is defined on ReceiveChannel, so events come from a channel: each event is
    // received once, by whichever collector takes it, rather than replayed to every observer.
    val eventFlow = viewModel.event.receiveAsFlow()

    // Remembered so the same host, and any snackbar queued on it, survives recomposition.
    val snackBarHostState = remember { SnackbarHostState() }
    // Coroutines launched here are tied to this composition and are cancelled when the screen
    // leaves it.
    val coroutineScope = rememberCoroutineScope()
    // Captured during composition because the event handler below is a plain lambda in which
    // stringResource cannot be called.
    val context = LocalContext.current

    // Navigation events are handed straight to the caller, while the two message events are turned
    // into snackbars on this screen.
    EventEffect(
        eventFlow = eventFlow
    ) { event ->
        when (event) {
            is BrowseBooksUIEvent.ShowBookDetails -> onShowBookDetails(event.book)
            is BrowseBooksUIEvent.ShowSeriesDetails -> onShowSeriesDetails(event.series)
            is BrowseBooksUIEvent.ShowErrorMessage -> {
                // showSnackbar is a suspend function that waits until the snackbar is dismissed or
                // times out, so it is launched in the remembered scope instead of being called
                // inline.
                coroutineScope.launch {
                    snackBarHostState.showSnackbar(context.getString(R.string.error_something_went_wrong))
                }
            }

            is BrowseBooksUIEvent.ShowLoginRequiredMessage -> {
                coroutineScope.launch {
                    // Same pattern as the error message, using the login-required text.
                    snackBarHostState.showSnackbar(context.getString(R.string.library_must_login))
                }
            }
        }
    }

    // Scaffold hosts the snackbar; innerPadding is applied to the content so it keeps to the
    // insets that Scaffold computes.
    Scaffold(
        snackbarHost = { SnackbarHost(snackBarHostState, snackbar = { Snackbar(it) }) }
    ) { innerPadding ->
        BrowseBooksUI(
            state = uiState,
            onClickItem = { item ->
                viewModel.onClickItem(item, uiState.categoryInfo, menuLocation)
            },
            onSearch = { searchTerm ->
                viewModel.onSearch(searchTerm)
            },
            onSort = { sortingOption, sortSelectedIndex ->
                viewModel.onSort(sortingOption, sortSelectedIndex)
            },
            onFollowAction = {
                viewModel.onFollowAction(
                    uiState.followMode,
                    uiState.categoryInfo?.categoryType ?: "",
                    uiState.categoryInfo?.uniqueId
                )
            },
            modifier = Modifier.padding(paddingValues = innerPadding)
        )
    }
}

/**
 * Stateless body of the screen: all data comes from state and every user action leaves through a
 * callback, which is what lets the previews render it without a view model.
 */
@Composable
private fun BrowseBooksUI(
    state: BrowseBooksUIState,
    onClickItem: (MixedListItem) -> Unit,
    onSearch: (String) -> Unit,
    onSort: (SortingOption, Int) -> Unit,
    onFollowAction: () -> Unit,
    modifier: Modifier = Modifier
) {
    // Dialog visibility is kept here rather than in the view model, so it resets to closed
    // whenever this composable leaves the composition.
    var showSortDialog by remember { mutableStateOf(false) }
    if (showSortDialog) {
        // Labels are mapped in list order, so a picked index points back to the same
        // SortingOption; for example, picking the second label calls onSort(sortingOptions[1], 1).
        SingleChoiceDialog(
            optionsList = state.sortingOptions.map { it.label },
            initialOption = state.sortingOptionSelectedIndex,
            onOptionChanged = { index -> onSort(state.sortingOptions[index], index) },
            onDismissRequest = { showSortDialog = false }
        )
    }

    Column(
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
        modifier = modifier
    ) {
        // The first true branch wins: when both showSearch and showSorting are set, only the
        // search bar appears, and showSorting with an empty option list shows no bar at all.
        when {
            state.showSearch -> {
                SearchBar(
                    listType = state.listType,
                    searchTerm = state.searchTerm,
                    onSearch = onSearch
                )
            }

            state.showSorting && state.sortingOptions.isNotEmpty() -> {
                SortingBar(
                    title = state.categoryInfo?.categoryName ?: "",
                    onSortClick = { showSortDialog = true }
                )
            }

            else -> Unit
        }

        // When categoryInfo is null the grid gets an empty header and description, a rating of 0.0
        // and follow disabled; otherwise the Float rating is widened, so 3.5f becomes 3.5.
        BrowseBooksGrid(
            items = state.itemsFlow,
            headerText = state.categoryInfo?.categoryTextTitle ?: "",
            descriptionText = state.categoryInfo?.categoryText ?: "",
            averageRating = state.categoryInfo?.categoryAvgRating?.toDouble() ?: 0.0,
            followEnabledForCategory = state.categoryInfo?.categoryIsFollowable ?: false,
            followMode = state.followMode,
            searchTerm = state.searchTerm,
            onClickItem = onClickItem,
            onFollowAction = onFollowAction
        )
    }
}

/**
 * The text field is controlled: it shows only the searchTerm passed in, and each keystroke goes to
 * onSearch, so the text changes only when the caller recomposes with a new term.
 */
@Composable
private fun SearchBar(
    listType: BrowseItemsType,
    searchTerm: String,
    onSearch: (String) -> Unit
) {
    // The same source is passed to BasicTextField and to DecorationBox so the decoration can see
    // focus changes and choose between focused and unfocused colours.
    val interactionSource = remember { MutableInteractionSource() }
    Row(
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.Start,
        modifier = Modifier
            .fillMaxWidth()
            .height(35.dp)
            .background(Theme.colors.backgroundDark)
    ) {
        Spacer(modifier = Modifier.width(Theme.dimensions.paddingRegular))
        // List types other than library and wishlist get an empty label, but the spacers on both
        // sides are still drawn.
        val text = when (listType) {
            BrowseItemsType.MyLibrary -> stringResource(id = R.string.library)
            BrowseItemsType.Wishlist, BrowseItemsType.WishlistFamily -> stringResource(id = R.string.wishlist)
            else -> ""
        }
        Text(
            text = text,
            color = Theme.colors.textWhite,
            style = Theme.typography.heading6
        )
        Spacer(modifier = Modifier.width(Theme.dimensions.paddingRegular))
        // weight(1f) gives the field all of the row's width left after the label and the two
        // spacers.
        BasicTextField(
            value = searchTerm,
            onValueChange = onSearch,
            textStyle = TextStyle(
                color = Theme.colors.text,
                fontSize = 14.sp
            ),
            keyboardOptions = KeyboardOptions(
                keyboardType = KeyboardType.Text,
            ),
            singleLine = true,
            interactionSource = interactionSource,
            cursorBrush = SolidColor(Theme.colors.text),
            modifier = Modifier
                .weight(1f)
                .height(24.dp)
        ) {
            // DecorationBox draws the placeholder, trailing icon, container colours and padding
            // around the inner field; it is given the value so it can show the placeholder only
            // while the text is empty.
            OutlinedTextFieldDefaults.DecorationBox(
                value = searchTerm,
                innerTextField = it,
                enabled = true,
                singleLine = true,
                visualTransformation = VisualTransformation.None,
                interactionSource = interactionSource,
                isError = false,
                placeholder = {
                    val placeholderText = when (listType) {
                        BrowseItemsType.MyLibrary -> stringResource(id = R.string.search_my_library)
                        BrowseItemsType.Wishlist, BrowseItemsType.WishlistFamily -> stringResource(id = R.string.search)
                        else -> ""
                    }
                    Text(
                        text = placeholderText,
                        color = Theme.colors.textGrey
                    )
                },
                trailingIcon = {
                    val imageVect = when {
                        // A blank term, including one made only of spaces, shows the search icon,
                        // which cannot be clicked; any other term shows a clear icon whose click
                        // sends an empty string through onSearch.
                        searchTerm.isBlank() -> Icons.Default.Search
                        else -> Icons.Default.Clear
                    }
                    Icon(
                        imageVector = imageVect,
                        contentDescription = stringResource(id = R.string.image_desc_search_field_icon),
                        modifier = Modifier
                            .padding(0.dp)
                            .size(20.dp)
                            .clickable(
                                interactionSource = remember { MutableInteractionSource() },
                                indication = ripple(bounded = false),
                                enabled = searchTerm.isNotBlank(),
                                onClick = { onSearch("") }
                            )
                    )
                },
                colors = OutlinedTextFieldDefaults.colors(
                    focusedContainerColor = Theme.colors.background,
                    unfocusedContainerColor = Theme.colors.background,
                    focusedBorderColor = Color.Transparent,
                    unfocusedBorderColor = Color.Transparent,
                ),
                contentPadding = TextFieldDefaults.contentPaddingWithoutLabel(
                    top = 0.dp,
                    bottom = 0.dp
                )
            )
        }

        Spacer(modifier = Modifier.width(Theme.dimensions.paddingRegular))
    }
}

/**
 * Header bar that shows the category title and a "sort by" button; the button only reports clicks,
 * and the caller opens the dialog.
 */
@Composable
private fun SortingBar(title: String, onSortClick: () -> Unit) {
    Row(
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.SpaceBetween,
        modifier = Modifier
            .fillMaxWidth()
            .height(35.dp)
            .background(Theme.colors.backgroundDark)
    ) {
        // weight(1f) with a single line and ellipsis lets a long title shrink, so the sort button
        // on the right keeps its full size.
        Text(
            text = title,
            color = Theme.colors.textWhite,
            style = Theme.typography.heading6,
            maxLines = 1,
            overflow = TextOverflow.Ellipsis,
            modifier = Modifier
                .weight(1f)
                .padding(horizontal = Theme.dimensions.paddingRegular, vertical = 0.dp)
        )
        // The clickable modifier is on this inner row, so a tap on either the label or the icon
        // opens the dialog.
        Row(
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.Start,
            modifier = Modifier
                .padding(horizontal = Theme.dimensions.paddingRegular, vertical = 0.dp)
                .clickable(
                    onClick = onSortClick
                )
        ) {
            Text(
                text = stringResource(id = R.string.label_sort_by),
                color = Theme.colors.textWhite,
                style = Theme.typography.heading6
            )
            // No content description, because the "sort by" text beside it already describes the
            // action.
            Icon(
                painter = painterResource(id = R.drawable.fa_sort),
                contentDescription = null,
                tint = Theme.colors.textWhite,
                modifier = Modifier.size(20.dp)
            )
        }
    }
}

/**
 * Previews the search-bar layout for the library list with one fixed category.
 */
@Preview
@Composable
private fun BrowseBooksScreenPreview() {
    // Builds four placeholder books with ids 0 to 3; PagingData.from wraps them as static data
    // that the grid can render without a pager.
    val fakeBooks = List<MixedListItem>(4) { ComposePreviewBook(bookId = it).getBook() }
    AudiobooksAppTheme {
        Surface {
            // showSearch is true, so the search branch is chosen, and the empty sorting list has
            // no effect on this layout.
            BrowseBooksUI(
                state = BrowseBooksUIState(
                    itemsFlow = MutableStateFlow(PagingData.from(fakeBooks)),
                    listType = BrowseItemsType.MyLibrary,
                    searchTerm = "",
                    sortingOptionSelectedIndex = 0,
                    sortingOptions = emptyList(),
                    showSearch = true,
                    showSorting = false,
                    categoryInfo = BrowseItemsInfo(
                        categoryType = null,
                        uniqueId = null,
                        categoryName = "Category Title",
                        categoryText = "Category Description",
                        categoryAvgRating = 3.5f,
                        categoryTextTitle = "Description Title",
                        categoryIsFollowable = true
                    ),
                    followMode = FollowMode.FOLLOWING
                ),
                onClickItem = { _ -> },
                onSearch = { _ -> },
                onSort = {_, _ ->},
                onFollowAction = { }
            )
        }
    }
}

/**
 * Previews the sorting-bar layout for a book list.
 */
@Preview
@Composable
private fun BrowseBooksScreenSortPreview() {
    val fakeBooks = List<MixedListItem>(4) { ComposePreviewBook(bookId = it).getBook() }
    val sortOption = SortingOption(sortId = "", label = "Sort Option", isDefault = false)
    AudiobooksAppTheme {
        Surface {
            // showSearch is false and the list holds one option, so the sorting branch passes its
            // non-empty check and shows "Category Title" with the sort button.
            BrowseBooksUI(
                state = BrowseBooksUIState(
                    itemsFlow = MutableStateFlow(PagingData.from(fakeBooks)),
                    listType = BrowseItemsType.BookList,
                    searchTerm = "",
                    sortingOptionSelectedIndex = 0,
                    sortingOptions = listOf(sortOption),
                    showSearch = false,
                    showSorting = true,
                    categoryInfo = BrowseItemsInfo(
                        categoryType = null,
                        uniqueId = null,
                        categoryName = "Category Title",
                        categoryText = "Category Description",
                        categoryAvgRating = 3.5f,
                        categoryTextTitle = "Description Title",
                        categoryIsFollowable = true
                    ),
                    followMode = FollowMode.CAN_FOLLOW
                ),
                onClickItem = { _ -> },
                onSearch = { _ -> },
                onSort = { _, _ -> },
                onFollowAction = { }
            )
        }
    }
}
