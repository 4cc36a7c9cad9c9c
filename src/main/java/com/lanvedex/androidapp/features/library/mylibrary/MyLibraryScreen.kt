/*
 * Shows the user's library as one of five states (Library, Loading, Error, NetworkError, Empty)
 * that come from a Hilt-provided MyLibraryViewModel and are collected with lifecycle awareness. On
 * first composition the screen asks the view model to initialize. On API 24 and above it also
 * passes connectivity changes to the view model. Tile clicks go to the caller's navigation
 * callbacks, to view model methods that receive menuLocation, or to both. MyLibraryUI lays out a
 * single shelf whose tile size depends on the available height and the screen orientation, with a
 * mini-player spacer below it.
 */
package com.lanvedex.androidapp.features.library.mylibrary

import android.content.res.Configuration
import android.os.Build
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.tooling.preview.Preview
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.lanvedex.androidapp.compose.components.EmptyListScreen
import com.lanvedex.androidapp.compose.components.ErrorScreen
import com.lanvedex.androidapp.compose.components.LibraryShelf
import com.lanvedex.androidapp.compose.components.LoadingScreen
import com.lanvedex.androidapp.compose.components.NoNetworkScreen
import com.lanvedex.androidapp.compose.components.SpacerMiniPlayer
import com.lanvedex.androidapp.compose.theme.AudiobooksAppTheme
import com.lanvedex.androidapp.model.EmptyListType
import com.lanvedex.androidapp.utils.isInternetAvailable
import com.lanvedex.base.model.Book
import com.lanvedex.base.model.SpotlightItem

@Composable
fun MyLibraryScreen(
    menuLocation: String,
    onShowDetails: (book: Book) -> Unit,
    onSeeAll: (libraryName: String) -> Unit,
    onBrowseBooks: () -> Unit,
    onBrowseVIP: () -> Unit,
    onContactUs: () -> Unit,
    onSpotlightItemClicked: (item: SpotlightItem) -> Unit,
    onSpotlightItemDisplayed: (item: SpotlightItem) -> Unit,
    onShowContextMenu: (book: Book) -> Unit,
) {

    val viewModel: MyLibraryViewModel = hiltViewModel<MyLibraryViewModel>()
    val state by viewModel.state.collectAsStateWithLifecycle()

    // Connectivity is only observed from API 24 (N) upward, so on older devices this screen never
    // calls onNetworkStatusChanged.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
        val isOnline by LocalContext.current.isInternetAvailable()
        // Keying on isOnline makes the effect run once for the first value and again on every
        // change of that value.
        LaunchedEffect(key1 = isOnline) {
            viewModel.onNetworkStatusChanged(isOnline)
        }
    }

    // The Unit key runs this only when the screen enters composition, so recomposition does not
    // reload. The Error and NetworkError retry actions below call onInitialize directly instead.
    LaunchedEffect(Unit) {
        viewModel.onInitialize()
    }

    when (val uiState: MyLibraryUIState = state) {
        is MyLibraryUIState.Library -> {

            // A details click first calls the caller's navigation callback and then gives the same
            // book and menuLocation to the view model.
            val onShowDetailsClick: (book: Book) -> Unit = { book ->
                onShowDetails(book)
                viewModel.onShowDetails(book, menuLocation)
            }

            // Play has no caller callback and goes only through the view model.
            val onPlayClick: (book: Book) -> Unit = { book ->
                viewModel.onPLayBook(book, menuLocation)
            }

            // The lambda is remembered against uiState, so a new Library state rebuilds it and the
            // See All action uses the current libraryName.
            val onSeeAllClick: () -> Unit = remember(uiState, onSeeAll) {
                {
                    onSeeAll(uiState.libraryName)
                }
            }

            MyLibraryUI(
                state = uiState,
                onShowDetails = onShowDetailsClick,
                onPlay = onPlayClick,
                onSeeAll = onSeeAllClick,
                onShowContextMenu = onShowContextMenu,
            )
        }
        is MyLibraryUIState.Loading -> {
            LoadingScreen()
        }
        is MyLibraryUIState.Error -> {
            ErrorScreen(
                onRetry = {
                    viewModel.onInitialize()
                }
            )
        }
        is MyLibraryUIState.NetworkError -> {
            NoNetworkScreen(
                onClick = {
                    viewModel.onInitialize()
                }
            )
        }
        is MyLibraryUIState.Empty -> {
            // The Empty state passes isInAppPurchasesAvailable into the isPremium parameter.
            EmptyListScreen(
                type = EmptyListType.MyLibrary,
                isFree = uiState.isFreeAccount,
                audiobooksCount = uiState.audiobooksCount,
                isPremium = uiState.isInAppPurchasesAvailable,
                spotlightContent = uiState.spotlightContent,
                onBrowseBooks = onBrowseBooks,
                onBrowseVIP = onBrowseVIP,
                onContactUs = onContactUs,
                onSpotlightItemClicked = onSpotlightItemClicked,
                onSpotlightItemDisplayed = onSpotlightItemDisplayed,
            )
        }
    }
}

@Composable
private fun MyLibraryUI(
    state: MyLibraryUIState.Library,
    onShowDetails: (book: Book) -> Unit,
    onPlay: (book: Book) -> Unit,
    onSeeAll: () -> Unit,
    onShowContextMenu: (book: Book) -> Unit,
) {
    val configuration = LocalConfiguration.current
    // Tile width is a fraction of the shelf height. For example, a 400dp-tall box gives 300dp
    // tiles in landscape and 200dp tiles in any other orientation.
    val sizeMultiplier: Float = when (configuration.orientation) {
        Configuration.ORIENTATION_LANDSCAPE -> 0.75f
        else -> 0.5f
    }

    Column(
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        // With weight 1f the box takes the column height left after SpacerMiniPlayer, so maxHeight
        // already excludes the spacer.
        BoxWithConstraints(
            modifier = Modifier
                .weight(weight = 1f)
                .fillMaxSize()
        ) {
            // See All appears only when totalBooks is larger than the number of loaded items. For
            // example, 12 total with 10 items shows it, while 10 with 10 hides it.
            LibraryShelf(
                items = state.items,
                name = state.libraryName,
                type = LibraryBookTileType.MyLibrary,
                containerWidth = maxWidth,
                itemWidth = maxHeight * sizeMultiplier,
                playingBookId = state.playingBookId,
                isOffline = state.isOffline,
                showSeeAll = state.totalBooks > state.items.size,
                onClick = remember(onShowDetails, onPlay, onSeeAll, onShowContextMenu) {
                    { action, book ->
                        when (action) {
                            // Actions that need a book are dropped when the tile reports a null
                            // book. SeeAll needs no book, and any other action falls to the empty
                            // else branch.
                            LibraryBookTileAction.BookDetails -> {
                                if (book != null) {
                                    onShowDetails(book)
                                }
                            }
                            LibraryBookTileAction.PlaybackToggle -> {
                                if (book != null) {
                                    onPlay(book)
                                }
                            }
                            LibraryBookTileAction.SeeAll -> onSeeAll()
                            LibraryBookTileAction.ContextMenu -> {
                                if (book != null) {
                                    onShowContextMenu(book)
                                }
                            }
                            else -> {}
                        }
                    }
                }
            )
        }

        // Reserves space below the shelf so the content is not covered by the mini player.
        SpacerMiniPlayer()
    }
}

@Preview
@Composable
private fun MyLibraryScreenPreview() {
    // The preview renders only the theme wrapper, with no screen content inside it.
    AudiobooksAppTheme {
    }
}
