package com.lanvedex.androidapp.features.player

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.Modifier
import androidx.compose.ui.input.nestedscroll.nestedScroll
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.rememberNestedScrollInteropConnection
import androidx.compose.ui.res.stringResource
import androidx.core.content.ContextCompat
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.lanvedex.androidapp.compose.components.DialogABC
import com.lanvedex.androidapp.core.event.EventEffect
import com.lanvedex.base.model.Book
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.receiveAsFlow

// Main player screen: wires the view model's state, events and callbacks into
// the player UI and the chapter seek bar confirmation dialog.
@Composable
fun MediaPlayerScreen(
    book: Book?,
    sheetStateFlow: Flow<Int>,
    onChangePlayerSpeed: () -> Unit,
    onSetSleepTimer: () -> Unit,
    onShowBookmarkOptions: () -> Unit,
    onShowCastOptions: () -> Unit,
    onClaimBook: (Book) -> Unit,
    modifier: Modifier = Modifier
) {
    val viewModel: MediaPlayerViewModel = hiltViewModel()
    val state = viewModel.state.collectAsStateWithLifecycle()
    // With receiveAsFlow, each event goes to a single collector, so EventEffect handles each one
    // once.
    val event = viewModel.event.receiveAsFlow()
    val context = LocalContext.current

    // The dialog is shown only after the view model asks for it. Both dismissing and the single
    // button hide it again.
    val showChapterSeekBarConfirmDialog = remember { mutableStateOf(false) }

    // Keyed on the purchase state as well as the book, so the view model is initialized again when
    // the same book becomes purchased. A null book skips initialization.
    LaunchedEffect(book, book?.isPurchased()) {
        if (book != null) {
            viewModel.onInitialize(book)
        }
    }

    EventEffect(
        event = event,
        onEvent = { event ->
            when (event) {
                MediaPlayerUIEvent.ClaimBook -> {
                    // A ClaimBook event is dropped while no book is set.
                    book?.let {
                        onClaimBook(it)
                    }
                }
                MediaPlayerUIEvent.ShowChapterSeekBarConfirmDialog -> {
                    showChapterSeekBarConfirmDialog.value = true
                }
            }
        }
    )

    // Keyed on the context, so the receiver is unregistered from the same context it was
    // registered with. It is removed whenever the screen leaves the composition.
    DisposableEffect(context) {
        val bookBroadcastReceiver = object : BroadcastReceiver() {
            override fun onReceive(context: Context?, intent: Intent?) {
                viewModel.onBookAdded()
            }
        }
        // RECEIVER_EXPORTED also accepts "ADDED_BOOK" broadcasts sent from outside the app.
        // onReceive ignores the intent's contents and only notifies the view model.
        ContextCompat.registerReceiver(
            context,
            bookBroadcastReceiver,
            IntentFilter("ADDED_BOOK"),
            ContextCompat.RECEIVER_EXPORTED
        )

        onDispose {
            context.unregisterReceiver(bookBroadcastReceiver)
        }
    }

    if (showChapterSeekBarConfirmDialog.value) {
        DialogABC(
            onDismissRequest = { showChapterSeekBarConfirmDialog.value = false },
            title = stringResource(id = com.lanvedex.mediaplayer.R.string.seekbar_selection),
            message = stringResource(id = com.lanvedex.mediaplayer.R.string.trackbar_message),
            buttonTexts = listOf(
                stringResource(id = com.lanvedex.androidapp.app.R.string.got_it),
            ),
            onButtonClick = { _ -> showChapterSeekBarConfirmDialog.value = false }
        )
    }

    val mediaPlayerState = state.value
    MediaPlayerUI(
        state = mediaPlayerState,
        sheetStateFlow = sheetStateFlow,
        onPlayPause = viewModel::onPlayPause,
        onTrackLevelToggle = viewModel::onTrackLevelToggle,
        onTrackSelect = viewModel::onSelectTrack,
        onPreviousTrack = viewModel::onPreviousTrack,
        onNextTrack = viewModel::onNextTrack,
        onSkipBackward = viewModel::onSkipBackward,
        onSkipForward = viewModel::onSkipForward,
        onChangePlayerSpeed = onChangePlayerSpeed,
        onSetSleepTimer = onSetSleepTimer,
        onAddBookmark = onShowBookmarkOptions,
        onCast = {
            viewModel.onShowCastOptions()
            onShowCastOptions()
        },
        onClaimBook = viewModel::onClaimBook,
        onSeekTo = viewModel::onSeekTo,
        onShowHideTracks = viewModel::onShowHideTracks,
        modifier = modifier
            .nestedScroll(rememberNestedScrollInteropConnection())
            .verticalScroll(rememberScrollState())
    )
}
