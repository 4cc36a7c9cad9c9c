/*
 * Renders the library's current-listens screen from the state of a Hilt-provided view model.
 * CurrentListensScreen collects that state with lifecycle awareness and shows loading, error,
 * no-network, empty or shelf content depending on the state's subtype. It also forwards network
 * changes and the screen's enter and leave events to the view model. CurrentListensUI takes only
 * the success state, a one-shot event flow and plain callbacks; it shows an error dialog for
 * download events and routes shelf tile actions to those callbacks. A preview renders that UI with
 * two sample books.
 */
package com.lanvedex.androidapp.features.library.currentlistens

import android.content.res.Configuration.ORIENTATION_LANDSCAPE
import android.os.Build
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.expandVertically
import androidx.compose.animation.shrinkVertically
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.lanvedex.androidapp.app.R
import com.lanvedex.androidapp.compose.components.DialogABC
import com.lanvedex.androidapp.compose.components.EmptyListScreen
import com.lanvedex.androidapp.compose.components.ErrorScreen
import com.lanvedex.androidapp.compose.components.LibraryShelf
import com.lanvedex.androidapp.compose.components.LoadingScreen
import com.lanvedex.androidapp.compose.components.NoNetworkScreen
import com.lanvedex.androidapp.compose.components.previews.ComposePreviewBook
import com.lanvedex.androidapp.compose.theme.AudiobooksAppTheme
import com.lanvedex.androidapp.compose.components.SpacerMiniPlayer
import com.lanvedex.androidapp.compose.theme.LocalMiniPlayerVisibility
import com.lanvedex.androidapp.core.event.EventEffect
import com.lanvedex.androidapp.features.library.DownloadStatus
import com.lanvedex.androidapp.features.library.LibraryBookTileModel
import com.lanvedex.androidapp.features.library.mylibrary.LibraryBookTileAction
import com.lanvedex.androidapp.features.library.mylibrary.LibraryBookTileType
import com.lanvedex.androidapp.model.EmptyListType
import com.lanvedex.androidapp.utils.isInternetAvailable
import com.lanvedex.base.interfaces.ContextMenuClosedInterface
import com.lanvedex.base.model.Book
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.receiveAsFlow

@Composable
fun CurrentListensScreen(
    menuLocation: String,
    onReview: (book: Book) -> Unit,
    onShowDetails: (book: Book) -> Unit,
    onBrowseBooks: () -> Unit,
    onSignUp: () -> Unit,
    onShowCustomerService: () -> Unit,
    onBrowseVIP: () -> Unit,
    onShowContextMenu: (book: Book, contextMenuListener: ContextMenuClosedInterface) -> Unit
) {
    val viewModel: CurrentListensViewModel = hiltViewModel()
    val state by viewModel.state.collectAsStateWithLifecycle()
    // The event channel is exposed through receiveAsFlow, so each event is consumed by a single
    // collector rather than replayed to every one.
    val eventFlow = viewModel.event.receiveAsFlow()

    // Network changes are observed only on API 24 and above; on older devices this screen never
    // calls onNetworkStatusChanged.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
        val isInternetAvailable = LocalContext.current.isInternetAvailable()
        // The effect is keyed on the connectivity value, so it relaunches and reports to the view
        // model each time that value changes.
        LaunchedEffect(isInternetAvailable.value) {
            viewModel.onNetworkStatusChanged(isInternetAvailable.value)
        }
    }
    // Keying on Unit means onInitialize runs once when the screen enters composition, not on every
    // recomposition, and onScreenDisposed runs once when it leaves.
    DisposableEffect(key1 = Unit) {
        viewModel.onInitialize()
        onDispose {
            viewModel.onScreenDisposed()
        }
    }

    when (val uiModel = state) {
        is CurrentListensUIState.Loading -> LoadingScreen()
        is CurrentListensUIState.Error -> ErrorScreen()
        is CurrentListensUIState.NetworkError -> {
            NoNetworkScreen {
                // Retrying from the no-network screen re-runs the same initialization as first
                // entry.
                viewModel.onInitialize()
            }
        }

        is CurrentListensUIState.Success -> {
            // The adapters add menuLocation to play and details calls; for details the view model
            // is told first, then the outer navigation callback runs.
            CurrentListensUI(
                uiModel,
                eventFlow,
                onPlay = { viewModel.onPLayBook(it, menuLocation) },
                onReview = onReview,
                onShowDetails = {
                    viewModel.onShowDetails(it, menuLocation)
                    onShowDetails(it)
                },
                onDownload = { viewModel.onDownloadClick(it) },
                onShowContextMenu = { book ->
                    onShowContextMenu(book, object : ContextMenuClosedInterface {
                        // Removing a book from the context menu reloads the list through
                        // onInitialize; the other menu callbacks are empty, so download or
                        // wishlist changes made there don't refresh this screen.
                        override fun onRemoveBook() {
                            viewModel.onInitialize()
                        }

                        override fun onDownloadStateUpdated() {}

                        override fun onFollowCallComplete() {}

                        override fun onWishListStateUpdated(isAdding: Boolean) {}
                    })
                }
            )
        }

        is CurrentListensUIState.Empty -> {
            EmptyListScreen(
                type = EmptyListType.CurrentListens,
                isFree = uiModel.isFreeAccount,
                audiobooksCount = uiModel.audiobooksCount,
                isPremium = uiModel.isInAppPurchasesAvailable,
                spotlightContent = uiModel.spotlightContent,
                onBrowseBooks = onBrowseBooks,
                onBrowseVIP = onBrowseVIP,
                onContactUs = remember(uiModel, onSignUp, onShowCustomerService) {
                    {
                        // The choice is read from the uiModel captured when the lambda was
                        // remembered, and it is rebuilt whenever uiModel or either callback
                        // changes.
                        val state = uiModel
                        // Example: isAudioLibros false and isInAppPurchasesAvailable true leads to
                        // onSignUp; only when both flags are false does it open customer service.
                        if (state.isAudioLibros || state.isInAppPurchasesAvailable) {
                            onSignUp()
                        } else {
                            onShowCustomerService()
                        }
                    }
                }
            )
        }
    }
}

/**
 * Shows the shelf for a success state and reports tile actions only through the passed callbacks,
 * so it can run without a view model, as the preview does.
 */
@Composable
fun CurrentListensUI(
    state: CurrentListensUIState.Success,
    eventFlow: Flow<CurrentListensUIEvent>,
    onPlay: (book: Book) -> Unit,
    onReview: (book: Book) -> Unit,
    onShowDetails: (book: Book) -> Unit,
    onDownload: (book: Book) -> Unit,
    onShowContextMenu: (book: Book) -> Unit
) {
    // Tile width is the shelf's height times this ratio. For example, a 400dp-high shelf gives
    // 200dp tiles in portrait and 300dp tiles in landscape.
    val ratio = if (LocalConfiguration.current.orientation == ORIENTATION_LANDSCAPE) {
        0.75f
    } else {
        0.5f
    }

    // The pair holds whether the dialog is visible and an optional message; a null message falls
    // back to a generic text when shown.
    var showErrorDialog by remember { mutableStateOf(Pair(false, null as String?)) }
    val context = LocalContext.current
    // The when is used as an expression, so it must cover every event subtype. The string for
    // DownloadDisabled is read through the captured context because stringResource can only be
    // called during composition.
    EventEffect(eventFlow, onEvent = {
        showErrorDialog = when (it) {
            is CurrentListensUIEvent.DownloadError -> Pair(true, it.message)
            is CurrentListensUIEvent.DownloadDisabled -> Pair(true, context.getString(R.string.downloading_not_permitted))
        }
    })

    if (showErrorDialog.first) {
        // Remembered without keys because it only writes the delegated state, so one instance is
        // enough.
        val onDismiss = remember {
            {
                showErrorDialog = Pair(false, null)
            }
        }

        // A null, empty or blank message falls back to the generic download error. For example,
        // DownloadError with "  " shows error_downloading_your_book.
        DialogABC(
            onDismiss = onDismiss,
            title = stringResource(id = R.string.error),
            message = showErrorDialog.second?.takeIf { it.isNotBlank() } ?: stringResource(id = R.string.error_downloading_your_book),
            buttonTextList = listOf(stringResource(id = R.string.ok)),
            onButtonClick = { onDismiss() }
        )
    }

    Column(
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // weight(1f) gives the shelf whatever height the mini-player spacer leaves, and the box's
        // constraints supply both the container width and the tile width.
        BoxWithConstraints(Modifier.weight(1f).fillMaxSize()) {
            LibraryShelf(
                items = state.items,
                name = stringResource(R.string.current_listens),
                type = LibraryBookTileType.CurrentListens,
                containerWidth = maxWidth,
                itemWidth = maxHeight.times(ratio),
                playingBookId = state.playingBookId,
                isOffline = state.isOffline,
                onClick = remember(onReview, onPlay, onShowDetails, onDownload, onShowContextMenu) {
                    { action, book ->
                        when (action) {
                            // Each branch ignores actions that arrive with a null book. Actions
                            // not listed here reach the else branch and do nothing.
                            LibraryBookTileAction.Review -> {
                                book?.let { onReview(it) }
                            }

                            LibraryBookTileAction.PlaybackToggle -> {
                                book?.let { onPlay(it) }
                            }

                            LibraryBookTileAction.BookDetails -> {
                                book?.let { onShowDetails(it) }
                            }

                            LibraryBookTileAction.DownloadBook -> {
                                book?.let { onDownload(it) }
                            }

                            LibraryBookTileAction.ContextMenu -> {
                                book?.let { onShowContextMenu(it) }
                            }

                            else -> {}
                        }
                    }
                }
            )
        }
        // Reserves room for the mini player while it is visible, animating the height so the shelf
        // shrinks instead of being covered.
        AnimatedVisibility(
            visible = LocalMiniPlayerVisibility.current,
            enter = expandVertically(),
            exit = shrinkVertically()
        ) { SpacerMiniPlayer() }
    }
}

@Preview
@Composable
private fun CurrentListensScreenPreview() {
    AudiobooksAppTheme {
        CompositionLocalProvider(
            LocalMiniPlayerVisibility provides true
        ) {
            Surface(modifier = Modifier.fillMaxSize()) {
                // Only items are set, so the other Success fields keep their defaults. The empty
                // flow emits nothing, so the error dialog never appears in the preview.
                CurrentListensUI(
                    state = CurrentListensUIState.Success(
                        items = previewBooks1 + previewBooks2
                    ),
                    eventFlow = flow { },
                    onPlay = {},
                    onReview = {},
                    onShowDetails = {},
                    onDownload = {},
                    onShowContextMenu = {}
                )
            }
        }
    }
}

// Sample shelf content for the preview: one book in progress, one downloaded.
private val previewBooks1 = listOf(
    LibraryBookTileModel(ComposePreviewBook(bookId = 1).getBook(), progress = 0.3f)
)
private val previewBooks2 = listOf(
    LibraryBookTileModel(
        ComposePreviewBook(bookId = 2, title = "Second Preview Book").getBook(),
        downloadStatus = DownloadStatus.Downloaded
    )
)
