/*
 * Implements the search screen: a search bar whose typed text is debounced into suggestion
 * requests, with results shown as a paged grid of book tiles under optional filter buttons and a
 * "did you mean" block when a search finds nothing. SearchScreen reads the view model's state and
 * wires its callbacks into SearchUI. SearchUI keeps the query text, the bar's expanded flag and
 * the bar's top padding as local Compose state. Its LaunchedEffects push those changes up through
 * the callbacks. A deeplink query bypasses typing: it collapses the bar, fills the field and
 * starts a search directly.
 */
@file:OptIn(androidx.compose.material3.ExperimentalMaterial3Api::class)

package com.lanvedex.androidapp.features.search

import androidx.compose.animation.core.animateDpAsState
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.clickable
import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.GridItemSpan
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.material.icons.filled.Search
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.ProvideTextStyle
import androidx.compose.material3.SearchBar
import androidx.compose.material3.SearchBarDefaults
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.TextFieldDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.paging.LoadState
import androidx.paging.PagingData
import androidx.paging.compose.collectAsLazyPagingItems
import com.lanvedex.androidapp.app.R
import com.lanvedex.androidapp.compose.components.BookTile
import com.lanvedex.androidapp.compose.components.previews.ComposePreviewBook
import com.lanvedex.androidapp.compose.theme.AudiobooksAppTheme
import com.lanvedex.androidapp.compose.theme.Theme
import com.lanvedex.androidapp.model.SearchSuggestion
import com.lanvedex.base.model.BadgeOption
import com.lanvedex.base.model.Book
import com.lanvedex.base.model.BookGroupFilter
import com.lanvedex.base.model.BookTileDisplayFormat
import com.lanvedex.base.model.SearchItemModel
import com.lanvedex.base.model.ui.BookTileUIModel
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.flowOf

/**
 * Obtains the Hilt-provided SearchViewModel, collects its state with lifecycle awareness and
 * renders SearchUI for the Success state. Selecting a book first reports the book and its grid
 * index to the view model, then calls the caller's navigation callback. Clearing is passed to the
 * view model as onQueryChange with an empty string.
 */
@Composable
internal fun SearchScreen(
    deeplinkQuery: Flow<String>,
    onBookSelected: (Book) -> Unit
) {
    val viewModel = hiltViewModel<SearchViewModel>()
    when (val searchUIState = viewModel.state.collectAsStateWithLifecycle().value) {
        is SearchUIState.Success -> SearchUI(
            deeplinkQuery = deeplinkQuery,
            resultsFlow = searchUIState.resultsFlow,
            suggestions = searchUIState.suggestions,
            suggestion = searchUIState.suggestionCorrection,
            showFilters = searchUIState.showFilters,
            showEnterpriseFilters = searchUIState.showEnterpriseFilters,
            filters = searchUIState.filters,
            selectedFilter = searchUIState.selectedFilter,
            onQueryChange = viewModel::onQueryChange,
            onClearQuery = { viewModel.onQueryChange("") },
            onSearch = viewModel::onSearch,
            onBookSelected = { book, index ->
                viewModel.onBookSelected(book, index)
                onBookSelected(book)
            },
            onFilterSelected = viewModel::onFilterSelected
        )
    }
}


/**
 * Holds the field text, the bar's expanded flag, a focus requester and an animated top padding.
 * Data flows down from the parameters. Edits go up only through the effects and click handlers
 * below, so the view model sees typed text only after the debounce.
 */
@Composable
internal fun SearchUI(
    deeplinkQuery: Flow<String>,
    resultsFlow: Flow<PagingData<Book>>,
    suggestions: List<SearchItemModel>,
    suggestion: SearchSuggestion?,
    showFilters: Boolean,
    showEnterpriseFilters: Boolean,
    filters: List<BookGroupFilter>,
    selectedFilter: BookGroupFilter?,
    onQueryChange: (String) -> Unit,
    onClearQuery: () -> Unit,
    onSearch: (SearchItemModel) -> Unit,
    onBookSelected: (Book, Int) -> Unit,
    onFilterSelected: (BookGroupFilter) -> Unit,
) {
    // Starts as an empty string, and the deeplink effect ignores blank values, so nothing is
    // searched until the flow emits real text.
    val externalQuery by deeplinkQuery.collectAsStateWithLifecycle(initialValue = "")
    // The field text uses rememberSaveable so it survives recreation. The expanded flag below uses
    // plain remember, so the bar comes back collapsed.
    var query by rememberSaveable { mutableStateOf("") }
    val focusRequester = remember { FocusRequester() }
    var active by remember { mutableStateOf(false) }

    val pagingItems = resultsFlow.collectAsLazyPagingItems()
    val initialPadding = Theme.dimensions.paddingRegular
    // On first composition active is false, so the target starts at paddingRegular. After that,
    // only the LaunchedEffect keyed on active changes it.
    var targetPadding by remember { mutableStateOf(if (!active) initialPadding else 0.dp) }
    // Animates the bar's top padding so it slides up to the top edge when it expands and back down
    // when it collapses.
    val animatedPadding by animateDpAsState(targetValue = targetPadding, label = "Padding Animation")
    // Debounce typed queries before requesting suggestions
    LaunchedEffect(query, active) {
        // The effect restarts on every change of query or active, cancelling a pending delay. For
        // example, typing "abc" and then "abcd" within 300 ms sends only "abcd". Queries of one or
        // two characters send nothing. A blank query while expanded clears the suggestions
        // immediately.
        if (active && query.length > 2) {
            delay(timeMillis = 300)
            onQueryChange(query)
        } else if (active && query.isBlank()) {
            onClearQuery()
        }
    }
    // The key is a remembered object, so this runs once on entering composition. It focuses the
    // bar only when there is no saved query and no results.
    LaunchedEffect(focusRequester) {
        if (query.isBlank() && pagingItems.itemCount == 0) {
            focusRequester.requestFocus()
        }
    }
    // Runs once per distinct deeplink value. It sets active to false before writing query, so the
    // restarted debounce effect sees a collapsed bar and does not send the query a second time.
    LaunchedEffect(externalQuery) {
        if (externalQuery.isNotBlank()) {
            active = false
            onQueryChange(externalQuery)
            onSearch(SearchItemModel(externalQuery))
            query = externalQuery
        }
    }
    // Keeps the padding target in step with the bar: 0dp while expanded, paddingRegular while
    // collapsed.
    LaunchedEffect(active) {
        targetPadding = if (active) 0.dp else initialPadding
    }
    // The results column is declared first and the SearchBar last, so the bar is drawn over the
    // column at the top centre.
    Box(
        modifier = Modifier.fillMaxSize(),
        contentAlignment = Alignment.TopCenter
    ) {
        Column(
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // Pushes the column's content down so it starts below the area where the overlaid
            // SearchBar sits.
            Spacer(modifier = Modifier.height(90.dp))
            // The regular button row needs at least two filters. Otherwise the segmented block is
            // used if enterprise filters are enabled. For example, showFilters true with one
            // filter and showEnterpriseFilters true shows the segmented block.
            if (showFilters && filters.size > 1) {
                FilterBlock(filters = filters, selectedFilter = selectedFilter, onFilterSelected = onFilterSelected)
            } else if (showEnterpriseFilters) {
                EnterpriseFilterBlock(filters = filters, selectedFilter = selectedFilter, onFilterSelected = onFilterSelected)
            }
            // Shows the empty state only after loading has finished, when there are zero items and
            // the field text is non-blank. Tapping the recommendation copies it into the field and
            // searches for it.
            if (pagingItems.itemCount == 0 && query.isNotBlank() && pagingItems.loadState.refresh !is LoadState.Loading) {
                EmptySearchBlock(suggestion = suggestion) {
                    query = suggestion?.recommendation.orEmpty()
                    onSearch(SearchItemModel(suggestion?.recommendation.orEmpty()))
                }
            }
            // Each column is at least 140dp wide. For example, 300dp of usable width with 12dp
            // spacing fits two columns, since (300 + 12) / (140 + 12) is about 2.05.
            LazyVerticalGrid(
                columns = GridCells.Adaptive(140.dp),
                contentPadding = PaddingValues(Theme.dimensions.paddingRegular),
                verticalArrangement = Arrangement.spacedBy(12.dp),
                horizontalArrangement = Arrangement.spacedBy(12.dp)
            ) {
                // Indexing pagingItems also signals Paging to load the next page as the end nears.
                // Null placeholders render nothing. The index passed up is the item's position in
                // the grid.
                items(count = pagingItems.itemCount) { index ->
                    pagingItems[index]?.let { book ->
                        BookItem(book = book, onClick = { onBookSelected(book, index) })
                    }
                }

                // A full-width spinner row appears during the first load or a refresh (refresh)
                // and while another page is fetched (append).
                if (pagingItems.loadState.append is LoadState.Loading || pagingItems.loadState.refresh is LoadState.Loading) {
                    item(span = { GridItemSpan(maxLineSpan) }) {
                        LoadingBlock()
                    }
                }
                // Adds a full-width 40dp gap after the last row.
                item(span = { GridItemSpan(maxLineSpan) }) {
                    Spacer(Modifier.height(40.dp))
                }
            }
        }
        // Sets heading6 as the text style for the bar's input and its content.
        ProvideTextStyle(value = Theme.typography.heading6) {
            // Typing only updates local query, and the debounce effect forwards it. Submitting
            // collapses the bar and searches with the submitted text. The expanded state follows
            // the bar's own onActiveChange.
            SearchBar(
                query = query,
                onQueryChange = { query = it },
                onSearch = {
                    active = false
                    onSearch(SearchItemModel(it))
                },
                active = active,
                onActiveChange = { active = it },
                modifier = Modifier
                    .padding(top = animatedPadding)
                    .focusRequester(focusRequester),
                shape = RoundedCornerShape(10.dp),
                colors = SearchBarDefaults.colors(
                    inputFieldColors = TextFieldDefaults.colors(
                        focusedTextColor = Theme.colors.text,
                        unfocusedTextColor = Theme.colors.text
                    ),
                    containerColor = Theme.colors.backgroundGrey,
                    dividerColor = Color(0f, 0f, 0f, 0.1f)
                ),
                placeholder = {
                    Text(text = stringResource(R.string.search_hint))
                },
                leadingIcon = {
                    Icon(Icons.Default.Search, contentDescription = null, tint = Theme.colors.text)
                },
                trailingIcon = {
                    if (query.isNotEmpty()) {
                        // Clearing updates both the field and the view model at once, without
                        // waiting for the debounce.
                        IconButton(onClick = {
                            query = ""
                            onQueryChange("")
                        }) {
                            Icon(Icons.Default.Close, contentDescription = null, tint = Theme.colors.text)
                        }
                    }
                }
            ) {
                // Suggestions appear only while the bar is expanded. Each key combines the index
                // and the title, so two suggestions with the same title still get distinct keys.
                LazyColumn {
                    itemsIndexed(
                        items = suggestions,
                        key = { index, item ->
                            "$index-${item.title.orEmpty()}"
                        }
                    ) { _, item ->
                        SuggestionItem(model = item) {
                            // A tapped suggestion fills the field, collapses the bar and searches
                            // with the whole suggestion model, not just its text.
                            query = item.title.orEmpty()
                            active = false
                            onSearch(item)
                        }
                    }
                }
            }
        }
    }
}

/**
 * Draws a centred, horizontally scrollable row of outlined buttons. Selection is decided by
 * comparing labels, so any filter with the selected label is highlighted, and tapping the
 * highlighted button does nothing. With a null selection, every button is drawn unselected.
 */
@Composable
private fun FilterBlock(filters: List<BookGroupFilter>, selectedFilter: BookGroupFilter?, onFilterSelected: (BookGroupFilter) -> Unit) {
    Row(
        modifier = Modifier
            .padding(horizontal = Theme.dimensions.paddingRegular)
            .fillMaxWidth()
            .horizontalScroll(rememberScrollState()),
        horizontalArrangement = Arrangement.Center,
        verticalAlignment = Alignment.Top
    ) {
        Row(
            horizontalArrangement = Arrangement.spacedBy(Theme.dimensions.paddingXSmall),
            verticalAlignment = Alignment.Top
        ) {
            filters.forEach { filter ->
                Button(
                    onClick = { if (selectedFilter?.label != filter.label) onFilterSelected(filter) },
                    shape = RoundedCornerShape(5.dp),
                    border = BorderStroke(1.dp, if (selectedFilter?.label == filter.label) Theme.colors.blue else Theme.colors.textBlueToWhite),
                    colors = ButtonDefaults.buttonColors(containerColor = if (selectedFilter?.label == filter.label) Theme.colors.blue else Theme.colors.textInverse)
                ) {
                    Text(
                        text = filter.label,
                        style = Theme.typography.heading6,
                        color = if (selectedFilter?.label == filter.label) Theme.colors.textWhite else Theme.colors.textBlueToWhite,
                        maxLines = 1
                    )
                }
            }
        }
    }
}

/**
 * Draws a grey segmented control in which every button has weight 1 and so gets an equal share of
 * the width. Unlike FilterBlock, it does not scroll. It uses the same label comparison, showing
 * the selected button in the primary colour and ignoring taps on it.
 */
@Composable
private fun EnterpriseFilterBlock(filters: List<BookGroupFilter>, selectedFilter: BookGroupFilter?, onFilterSelected: (BookGroupFilter) -> Unit) {
    Row(
        modifier = Modifier
            .padding(horizontal = Theme.dimensions.paddingRegular)
            .fillMaxWidth(),
        horizontalArrangement = Arrangement.Center,
        verticalAlignment = Alignment.Top
    ) {
        Surface(
            shape = RoundedCornerShape(5.dp),
            color = Theme.colors.backgroundGrey
        ) {
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(horizontal = Theme.dimensions.paddingXSmall, vertical = Theme.dimensions.paddingXSmall),
                horizontalArrangement = Arrangement.spacedBy(Theme.dimensions.paddingXSmall),
                verticalAlignment = Alignment.Top
            ) {
                filters.forEach { filter ->
                    Button(
                        onClick = { if (selectedFilter?.label != filter.label) onFilterSelected(filter) },
                        modifier = Modifier.weight(1f),
                        shape = RoundedCornerShape(5.dp),
                        colors = ButtonDefaults.buttonColors(
                            containerColor = if (selectedFilter?.label == filter.label) Theme.colors.primary else Theme.colors.textInverse
                        )
                    ) {
                        Text(text = filter.label)
                    }
                }
            }
        }
    }
}

/**
 * Shows one suggestion row: an icon chosen from the model's icon string, then its title, with the
 * whole row clickable. Any icon value other than the two listed, including null, falls back to the
 * book drawable. The microphone drawable comes from com.lanvedex.androidapp.R, while the others
 * come from the imported R.
 */
@Composable
internal fun SuggestionItem(
    model: SearchItemModel,
    onClick: () -> Unit
) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .clickable { onClick() }
            .padding(horizontal = Theme.dimensions.paddingLarge, vertical = Theme.dimensions.paddingXSmall),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        Icon(
            painter = painterResource(
                id = when (model.icon) {
                    "icon-microphone" -> com.lanvedex.androidapp.R.drawable.fa_microphone
                    "icon-pencil" -> R.drawable.fa_pencil
                    else -> R.drawable.fa_book
                }
            ),
            contentDescription = null,
            modifier = Modifier.size(24.dp),
            tint = Theme.colors.text
        )
        // A Spacer that has only padding takes that padding on both sides, so the gap here is
        // twice paddingXSmall.
        Spacer(modifier = Modifier.padding(Theme.dimensions.paddingXSmall))
        Text(text = model.title.orEmpty(), color = Theme.colors.text)
    }
}

/**
 * One result tile: the book's cover as a standard tile with its badge; any tap on it reports the
 * book.
 */
@Composable
private fun BookItem(book: Book, onClick: () -> Unit) {
    BookTile(
        tileModel = BookTileUIModel.fromBook(book, BookTileDisplayFormat.Standard, BadgeOption.fromId(book.badgeId)),
        onClick = { onClick() }
    )
}

/**
 * A centred spinner across the grid's width while a page of results loads.
 */
@Composable
private fun LoadingBlock() {
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .padding(Theme.dimensions.paddingRegular),
        contentAlignment = Alignment.Center
    ) {
        CircularProgressIndicator(color = Theme.colors.primary)
    }
}

/**
 * Shows a tappable "did you mean" line when there is a recommendation and it is not the text
 * "null", followed by a search tip. The tip comes from the suggestion, or from the string resource
 * when the suggestion or its tip is null.
 */
@Composable
private fun EmptySearchBlock(suggestion: SearchSuggestion?, onClick: () -> Unit) {
    // The prompt and the question mark use the text colour, while the recommendation between them
    // uses the primary colour.
    val didYouMeanText = buildAnnotatedString {
        withStyle(style = SpanStyle(color = Theme.colors.text)) {
            append(stringResource(R.string.did_you_mean))
        }
        append(" ")
        withStyle(style = SpanStyle(color = Theme.colors.primary)) {
            append(suggestion?.recommendation)
        }
        withStyle(style = SpanStyle(color = Theme.colors.text)) {
            append(stringResource(R.string.question_mark))
        }
    }

    Column(
        modifier = Modifier.padding(Theme.dimensions.paddingRegular),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        suggestion?.recommendation?.let { query ->
            if (query != "null") {
                Text(text = didYouMeanText, modifier = Modifier.clickable { onClick() }, style = Theme.typography.heading3)
                Spacer(modifier = Modifier.height(Theme.dimensions.paddingRegular))
            }
        }
        Text(
            text = suggestion?.searchTip ?: stringResource(R.string.search_tip),
            color = Theme.colors.text,
            style = Theme.typography.heading4
        )
    }
}

/**
 * Uses three preview books in a static PagingData and three filters, so the regular button row is
 * shown because there is more than one filter. With selectedFilter null, no button is highlighted.
 */
@Preview
@Composable
private fun SearchScreenPreview() {
    val pagingData = listOf(
        ComposePreviewBook().book,
        ComposePreviewBook(bookId = 1).book,
        ComposePreviewBook(bookId = 2).book
    )
    AudiobooksAppTheme {
        SearchUI(
            deeplinkQuery = flowOf(""),
            resultsFlow = MutableStateFlow(PagingData.from(pagingData)),
            suggestions = emptyList(),
            suggestion = null,
            showFilters = true,
            showEnterpriseFilters = false,
            onQueryChange = {},
            filters = listOf(
                BookGroupFilter("All", hashMapOf()),
                BookGroupFilter("Book Clubs", hashMapOf()),
                BookGroupFilter("My Book Club", hashMapOf())
            ),
            selectedFilter = null,
            onFilterSelected = {},
            onClearQuery = {},
            onSearch = {},
            onBookSelected = { _, _ -> }
        )
    }
}

/**
 * The three rows exercise the icon mapping: a null icon falls back to the book drawable, then the
 * microphone and pencil cases.
 */
@Preview
@Composable
private fun SearchScreenSuggestionsPreview() {
    AudiobooksAppTheme {
        Column {
            SuggestionItem(model = SearchItemModel(null, "book", "Search", null, null, null), onClick = {})
            SuggestionItem(model = SearchItemModel(null, "author", "Search", null, "icon-microphone", null), onClick = {})
            SuggestionItem(model = SearchItemModel(null, "narrator", "Search", null, "icon-pencil", null), onClick = {})
        }
    }
}
