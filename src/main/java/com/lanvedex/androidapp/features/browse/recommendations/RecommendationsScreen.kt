/*
 * Shows the recommendation flow as one composable that follows a view model's state: a loading or
 * error screen, a genre picker, a book-rating step, or a browse list of mixed books and series.
 * The state is collected with lifecycle awareness, and every user action is passed back to the
 * view model, which moves the flow between stages. One-off events arrive separately from a channel
 * and either navigate through the caller's callbacks or show a snackbar. Initialization runs when
 * the screen enters composition and again when the user retries from the error screen.
 */
package com.lanvedex.androidapp.features.browse.recommendations

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Snackbar
import androidx.compose.material3.SnackbarHost
import androidx.compose.material3.SnackbarHostState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.lanvedex.androidapp.app.R
import com.lanvedex.androidapp.compose.components.ErrorScreen
import com.lanvedex.androidapp.compose.components.LoadingScreen
import com.lanvedex.androidapp.core.event.EventEffect
import com.lanvedex.base.model.Book
import com.lanvedex.base.model.RecommendationStage
import com.lanvedex.base.model.Series
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.launch

@Composable
fun RecommendationsScreen(
    menuLocation: String,
    onShowBookDetails: (Book) -> Unit,
    onShowSeriesDetails: (Series) -> Unit
) {
    val viewModel = hiltViewModel<RecommendationsViewModel>()
    val uiState by viewModel.state.collectAsStateWithLifecycle()
    // Events are read from a channel, so each one is received by a single collector and consumed
    // once instead of being replayed to a new collector.
    val events = viewModel.event.receiveAsFlow()

    val snackBarHostState = remember { SnackbarHostState() }
    val scope = rememberCoroutineScope()
    val context = LocalContext.current

    // Keyed on Unit, so onInitialize runs when the screen enters composition and is not repeated
    // on recomposition.
    LaunchedEffect(Unit) {
        viewModel.onInitialize()
    }

    EventEffect(
        eventFlow = events,
        onEvent = { event ->
            when (event) {
                is RecommendationUIEvent.ShowBookDetails -> {
                    onShowBookDetails(event.book)
                }

                is RecommendationUIEvent.ShowSeriesDetails -> {
                    onShowSeriesDetails(event.series)
                }

                is RecommendationUIEvent.ShowErrorMessage -> scope.launch {
                    val message = event.message.ifBlank {
                        // A blank message such as "" or "  " falls back to the generic error text;
                        // context.getString is used because this coroutine is not a composable
                        // context.
                        context.getString(R.string.error_something_went_wrong)
                    }
                    snackBarHostState.showSnackbar(message = message)
                }
            }
        }
    )

    Scaffold(
        snackbarHost = {
            SnackbarHost(
                hostState = snackBarHostState,
                snackbar = { data -> Snackbar(snackbarData = data) }
            )
        }
    ) { paddingValues ->
        Box(
            modifier = Modifier.padding(paddingValues = paddingValues),
            contentAlignment = Alignment.TopStart
        ) {
            // Copying the delegated state into a local val lets each branch smart-cast it to its
            // subtype.
            when (val state = uiState) {
                is RecommendationUIState.Loading -> {
                    LoadingScreen()
                }

                is RecommendationUIState.Error -> {
                    // Retry goes through the same onInitialize entry point as the launched effect
                    // above.
                    ErrorScreen(
                        onRetry = { viewModel.onInitialize() },
                        message = state.message
                    )
                }

                is RecommendationUIState.GenreSelector -> {
                    // The genre step always proceeds from SELECT_CATEGORY, while the book step
                    // below proceeds from whatever stage its state carries.
                    RecommendationsGenreSelectorScreen(
                        state.categories,
                        state.guideMessage,
                        selectedCategoryIds = state.selectedCategoryIds,
                        onGuideMessageShown = {
                            viewModel.onGuideMessageShown()
                        },
                        onClickCategory = { categoryId, selected ->
                            viewModel.onClickCategory(categoryId, selected)
                        },
                        onProceed = {
                            viewModel.proceedFrom(RecommendationStage.SELECT_CATEGORY)
                        }
                    )
                }

                is RecommendationUIState.BrowseItems -> {
                    // Item clicks here report the stage as COMPLETED, because browsing comes after
                    // the rating steps; genre filtering, starting over and rating more are all
                    // handled by the view model.
                    RecommendationsBrowseBooksScreen(
                        mixedItemsFlow = state.itemsFlow,
                        message = state.message,
                        genres = state.genres,
                        onClickItem = { item ->
                            viewModel.onShowItemDetails(
                                item = item,
                                menuLocation = menuLocation,
                                stage = RecommendationStage.COMPLETED
                            )
                        },
                        onGenreFilter = { genreId ->
                            viewModel.onBrowseItemsGenreFilter(genreId)
                        },
                        onStartOver = { viewModel.onStartOver() },
                        onRateMore = { viewModel.onBrowseItemsRateMore() }
                    )
                }

                is RecommendationUIState.BookSelector -> {
                    // Continue is enabled once the count of rated books reaches booksRemaining:
                    // with 3 remaining, 3 ratings enable it and 2 do not. More books, continue and
                    // item details all pass the state's current stage to the view model.
                    RecommendationsBookSelectorScreen(
                        books = state.books,
                        message = state.guideMessage,
                        confirmationText = state.confirmationText.ifBlank {
                            // stringResource can be used here because this lambda runs during
                            // composition, unlike the snackbar coroutine above.
                            stringResource(R.string.continue_text)
                        },
                        continueEnabled = state.booksRatingsMap.size >= state.booksRemaining,
                        booksRatingsMap = state.booksRatingsMap,
                        onGuideMessageShown = {
                            viewModel.onGuideMessageShown()
                        },
                        onRateBook = { position, id, rateValueId ->
                            viewModel.onRateBook(position, id, rateValueId)
                        },
                        onMoreBooks = { viewModel.onMoreBooks(state.stage) },
                        onContinue = {
                            viewModel.proceedFrom(state.stage)
                        },
                        onClearRating = { position, id ->
                            viewModel.onClearRating(position, id)
                        },
                        onViewBook = { item ->
                            viewModel.onShowItemDetails(item, menuLocation, state.stage)
                        }
                    )
                }
            }
        }
    }
}
