/*
 * Renders the audiobook player screen and connects it to a Hilt-provided view model.
 * MediaPlayerScreen collects the view model's state and one-shot events, listens for a broadcast,
 * and passes the state plus callbacks into MediaPlayerUI. MediaPlayerUI lays out the cover with
 * its overlays (track list, tap-gesture area), the use-credit bar, the seek bar, the track
 * controls, the transport buttons and the extra options row. Purely visual state lives in
 * remembered holders inside the composables: whether tracks are open, seek bar visibility and
 * gesture feedback. Playback actions travel up as callbacks, and the resulting view model state
 * comes back down and recomposes the tree. Seekbar keeps its own slider value that follows
 * playback unless dragged, and on release converts a track-relative value to a book position.
 */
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
import android.graphics.Bitmap
import android.os.Build
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.ui.Alignment
import androidx.compose.ui.draw.blur
import androidx.compose.ui.draw.BlurredEdgeTreatment
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.unit.dp
import coil.compose.AsyncImage
import coil.request.ImageRequest
import com.lanvedex.androidapp.compose.components.LegacyBlurImage
import com.lanvedex.androidapp.compose.theme.Theme
import kotlinx.coroutines.launch
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.scaleIn
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.setValue
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.res.painterResource
import com.lanvedex.base.model.SeekOption
import com.lanvedex.base.model.Track
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.delay
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.Text
import androidx.compose.runtime.MutableState
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.text.style.TextAlign
import com.lanvedex.base.utils.TimeConstants
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.ripple
import androidx.compose.ui.draw.clip
import com.lanvedex.mediaplayer.R
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.animation.graphics.res.animatedVectorResource
import androidx.compose.animation.graphics.res.rememberAnimatedVectorPainter
import androidx.compose.animation.graphics.vector.AnimatedImageVector
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.res.dimensionResource
import com.lanvedex.androidapp.R as AndroidappR
import com.lanvedex.androidapp.app.R as AppR
import com.lanvedex.mediaplayer.R as MediaPlayerR
import androidx.compose.foundation.basicMarquee
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.heightIn
import kotlin.math.roundToInt
import androidx.compose.runtime.MutableFloatState
import androidx.compose.runtime.State
import androidx.compose.ui.tooling.preview.Preview
import com.lanvedex.androidapp.compose.theme.AudiobooksAppTheme
import kotlinx.coroutines.flow.emptyFlow
import androidx.compose.animation.ExitTransition
import androidx.compose.animation.expandVertically
import androidx.compose.animation.slideInVertically
import androidx.compose.animation.slideOutVertically
import androidx.compose.animation.core.tween
import androidx.compose.foundation.layout.height
import androidx.compose.ui.draw.clipToBounds
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.interaction.collectIsDraggedAsState
import androidx.compose.material3.Slider
import androidx.compose.material3.SliderDefaults
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.ui.graphics.graphicsLayer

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
    // hiltViewModel scopes the instance to the nearest ViewModelStoreOwner, so the same view model
    // survives recomposition and is shared with anything else resolved from that owner.
    val viewModel: MediaPlayerViewModel = hiltViewModel()
    // Collection pauses while the lifecycle is below STARTED; reading state.value further down
    // subscribes this composable, so each new UI state recomposes the whole screen.
    val state = viewModel.state.collectAsStateWithLifecycle()
    // The event source is a channel, so each element reaches only one collector and an event is
    // handled at most once, even though a fresh flow wrapper is built on every recomposition.
    val event = viewModel.event.receiveAsFlow()
    val context = LocalContext.current

    // Plain remember, not rememberSaveable: the dialog flag survives recomposition but starts
    // false again after the composable is recreated.
    val showChapterSeekBarConfirmDialog = remember { mutableStateOf(false) }

    // Keying on isPurchased as well as the book re-runs initialization when the same book becomes
    // purchased; a null book, as in the preview, never reaches the view model.
    LaunchedEffect(book, book?.isPurchased) {
        if (book != null) {
            viewModel.onInitialize(book)
        }
    }

    EventEffect(
        eventFlow = event,
        onEvent = { event ->
            when (event) {
                // The view model only signals the claim; the book itself comes from this screen's
                // parameter, and nothing happens when that is null.
                MediaPlayerUIEvent.ClaimBook -> {
                    book?.let {
                        onClaimBook(it)
                    }
                }
                // Setting the flag recomposes this function, and the block guarded by the same
                // flag below then shows the dialog.
                MediaPlayerUIEvent.ShowChapterSeekBarConfirmDialog -> {
                    showChapterSeekBarConfirmDialog.value = true
                }
            }
        }
    )

    // Keyed on the context, so the receiver is registered once per context and unregistered in
    // onDispose when the screen leaves composition or the context changes, keeping register and
    // unregister paired.
    DisposableEffect(context) {
        // The intent's contents are ignored: any broadcast matching the filter simply tells the
        // view model that a book was added.
        val bookBroadcastReceiver = object : BroadcastReceiver() {
            override fun onReceive(context: Context?, intent: Intent?) {
                viewModel.onBookAdded()
            }
        }
        // ContextCompat accepts the export flag on every API level and passes it to the platform
        // where the platform understands it, so one call works across versions.
        ContextCompat.registerReceiver(
            context,
            bookBroadcastReceiver,
            IntentFilter("ADDED_BOOK"),
            ContextCompat.RECEIVER_EXPORTED
        )

        // Unregisters on the same context that registered, which the effect key guarantees is
        // still the captured value.
        onDispose {
            context.unregisterReceiver(bookBroadcastReceiver)
        }
    }

    // The dialog has a single acknowledgement button; dismissing it and pressing that button both
    // just clear the flag, so nothing else reacts to the choice.
    if (showChapterSeekBarConfirmDialog.value) {
        DialogABC(
            onDismiss = { showChapterSeekBarConfirmDialog.value = false },
            title = stringResource(id = com.lanvedex.mediaplayer.R.string.seekbar_selection),
            message = stringResource(id = com.lanvedex.mediaplayer.R.string.trackbar_message),
            buttonTextList = listOf(
                stringResource(id = com.lanvedex.androidapp.app.R.string.got_it),
            ),
            onButtonClick = { _ -> showChapterSeekBarConfirmDialog.value = false }
        )
    }

    // Reading the value here is what ties recomposition to state changes; the snapshot is handed
    // down unchanged.
    val mediaPlayerState = state.value
    // The four extra options map in order to speed, sleep timer, bookmarks and cast. Cast tells
    // the view model first and then the caller. The nested-scroll interop connection lets this
    // vertically scrolling content cooperate with a View-based scrolling parent that hosts it.
    MediaPlayerUI(
        state = mediaPlayerState,
        flow = sheetStateFlow,
        onPlayPause = viewModel::onPlayPause,
        onToggleTrackLevel = viewModel::onTrackLevelToggle,
        onSelectTrack = viewModel::onSelectTrack,
        onPreviousTrack = viewModel::onPreviousTrack,
        onNextTrack = viewModel::onNextTrack,
        onSkipBackward = viewModel::onSkipBackward,
        onSkipForward = viewModel::onSkipForward,
        onExtraOption1 = onChangePlayerSpeed,
        onExtraOption2 = onSetSleepTimer,
        onExtraOption3 = onShowBookmarkOptions,
        onExtraOption4 = {
            viewModel.onShowCastOptions()
            onShowCastOptions()
        },
        onUseCredit = viewModel::onClaimBook,
        onSeekTo = viewModel::onSeekTo,
        onShowHideTracks = viewModel::onShowHideTracks,
        modifier = modifier
            .nestedScroll(rememberNestedScrollInteropConnection())
            .verticalScroll(rememberScrollState())
    )
}

// MARK: - Private Functions

@Composable
private fun CoverBlock(
    coverUrl: String,
    modifier: Modifier = Modifier
) {
    // Unkeyed remember: when coverUrl changes, the previous blurred bitmap stays on screen until
    // the new load writes its result, and it stays null on first show until a load completes.
    val blurredBitmap = remember { mutableStateOf<Bitmap?>(null) }
    
    // Load blurred bitmap asynchronously for older devices (< Android 12)
    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.S) {
        // Runs only below Android 12, where Modifier.blur has no effect; on newer versions the
        // native blur branch below is used instead.
        LaunchedEffect(coverUrl) {
            // A newer coverUrl cancels this effect; the blocking read may still finish, so the
            // result goes to a holder of its own and is copied only if the load was not cancelled.
            val loadedBitmap = mutableStateOf<Bitmap?>(null)
            loadCoverBitmap(coverUrl, loadedBitmap)
            blurredBitmap.value = loadedBitmap.value
        }
    }
    
    // Children draw in order, so the blurred cover fills the back and the sharp square cover is
    // painted over its centre.
    Box(
        modifier = modifier,
        contentAlignment = Alignment.Center
    ) {
        // Background layer - blurred cover
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.S) {
            // For older devices - show blurred bitmap in the background
            blurredBitmap.value?.let { bitmap ->
                LegacyBlurImage(
                    bitmap = bitmap,
                    radius = 0.8f,
                    modifier = Modifier.fillMaxWidth()
                )
            }
        } else {
            // For Android 12+ - native blur
            AsyncImage(
                model = ImageRequest.Builder(LocalContext.current)
                    .data(coverUrl)
                    .placeholder(com.lanvedex.androidapp.app.R.drawable.placeholder_loading_large)
                    .crossfade(300)
                    .build(),
                contentDescription = null,
                modifier = Modifier
                    .fillMaxSize()
                    .blur(15.dp, edgeTreatment = BlurredEdgeTreatment.Rectangle),
                contentScale = ContentScale.Crop
            )
        }
        
        // Sharp foreground layer - cover without blur
        AsyncImage(
            model = ImageRequest.Builder(LocalContext.current)
                .data(coverUrl)
                .crossfade(300)
                .placeholder(com.lanvedex.androidapp.app.R.drawable.placeholder_loading_large)
                .build(),
            contentDescription = null,
            modifier = Modifier
                .padding(Theme.dimensions.paddingXLarge)
                .aspectRatio(1f)
                .fillMaxWidth(),
            contentScale = ContentScale.Fit
        )
    }
}

/**
 * Transparent full-size layer over the cover: a single tap toggles playback, a double tap skips by
 * side, and a large icon briefly confirms the action.
 */
@Composable
private fun GestureArea(state: PlayerScreenState, gesture: GestureType, showGesture: Boolean, flow: Flow<Int>, seekBackwardOption: SeekOption, seekForwardOption: SeekOption, onPlayPause: () -> Unit, onSkipBackward: () -> Unit, onSkipForward: () -> Unit, onShowGestureChange: (Boolean) -> Unit, modifier: Modifier = Modifier) {
    val sheetState = flow.collectAsStateWithLifecycle(initialValue = 5)
    // Hide the gesture icon shortly after it is shown
    LaunchedEffect(showGesture) { if (showGesture) { delay(200); onShowGestureChange(false) } }
    // pointerInput restarts its block whenever the player state key changes, so the detector picks
    // up fresh callbacks whose captured state decides between the Play and Pause icons.
    Box(modifier = modifier.background(Color.Transparent).pointerInput(state) {
        // The detector runs in a child coroutine of the pointer-input scope and is cancelled
        // together with it when the key changes or the layer leaves composition.
        coroutineScope {
            launch {
                // Because a double tap is being listened for, onTap fires only after the
                // double-tap timeout passes. On a 1000 px wide area, a double tap at x = 400 skips
                // backward and one at x = 500 skips forward, since 500 < 500 is false.
                detectTapGestures(
                    onTap = { onPlayPause() },
                    onDoubleTap = { offset -> if (offset.x < size.width / 2) onSkipBackward() else onSkipForward() }
                )
            }
        }
    }, contentAlignment = Alignment.Center) {
        // Shown while showGesture is true; the effect above clears it 200 ms later, which starts
        // the fade-out.
        AnimatedVisibility(showGesture, enter = fadeIn() + scaleIn(), exit = fadeOut()) {
            val painter = when (gesture) {
                // The overlay uses the notification-size skip icons, choosing direction from the
                // gesture and the interval from the user's seek option.
                GestureType.Rewind -> seekBackwardOption.getSkipIconPainter(false, true)
                GestureType.Forward -> seekForwardOption.getSkipIconPainter(true, true)
                // Play and Pause come from the gesture type set by the caller just before the
                // action, not from the current player state.
                GestureType.Play -> painterResource(id = AppR.drawable.play)
                GestureType.Pause -> painterResource(id = AppR.drawable.pause)
            }
            // Fixed 100 dp icon, centred by the Box's content alignment.
            Image(painter, null, Modifier.size(100.dp))
        }
    }
}

/**
 * Scrollable list of the book's tracks that follows the playing track, except right after the user
 * taps a row.
 */
@Composable
private fun TrackList(list: List<Track>, track: Track?, onSelectTrack: (Track) -> Unit, modifier: Modifier = Modifier) {
    val state = rememberLazyListState()
    // Kept as a MutableState so the item click handlers, which live outside this composable, can
    // write the same flag the effect reads.
    val manuallySelectedTrackState = remember { mutableStateOf(false) }
    // Delegated view of the same flag, used by the effect below.
    var manuallySelectedTrack by manuallySelectedTrackState
    // Maps a track to a list index as trackNumber - 1, so track 3 scrolls to index 2 and no track
    // scrolls to the top. A tap sets the flag, the resulting track change skips the scroll, and
    // then the flag is cleared so later automatic changes scroll again.
    LaunchedEffect(track) { if (!manuallySelectedTrack) state.animateScrollToItem(if (track != null) track.trackNumber - 1 else 0); manuallySelectedTrack = false }
    // The remembered list state is what the effect above scrolls.
    LazyColumn(modifier, state) {
        // The LazyListScope is passed explicitly so the item builder can live in a plain,
        // non-extension function.
        trackListItems(list, track, onSelectTrack, manuallySelectedTrackState, this)
    }
}

/**
 * Adds one TrackItem per track, highlighting the row whose track equals the current one and
 * routing taps through the manual-selection flag.
 */
private fun trackListItems(
    tracks: List<Track>,
    track: Track?,
    onSelectTrack: (Track) -> Unit,
    manuallySelectedTrack: MutableState<Boolean>,
    lazyListScope: LazyListScope,
) {
    // The flag is set before onSelectTrack runs so that it is already true when the track change
    // restarts TrackList's scroll effect.
    lazyListScope.items(tracks) { itemTrack ->
        TrackItem(
            track = itemTrack,
            selected = itemTrack == track,
            onClick = {
                manuallySelectedTrack.value = true
                onSelectTrack.invoke(itemTrack)
            }
        )
    }
}

/**
 * One track row: a "track x" label on the left, then a play icon and the track's start position,
 * with inverted colours when selected.
 */
@Composable
fun TrackItem(track: Track, selected: Boolean, onClick: () -> Unit, modifier: Modifier = Modifier) {
    // The click target is the outer Box built from a fresh Modifier; the caller's modifier is
    // applied to the inner Row, so it shapes the row but not the clickable area.
    Box(
        modifier = Modifier
            .clickable { onClick.invoke() },
        contentAlignment = Alignment.Center
    ) {
        // Padding is applied before the background, so the selected highlight is inset by
        // paddingXXSmall on every side instead of filling the whole clickable area.
        Row(
            modifier = modifier
                .fillMaxWidth()
                .padding(Theme.dimensions.paddingXXSmall)
                .background(
                    if (selected) Theme.colors.primary
                    else Theme.colors.background
                ),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.Start
        ) {
            // weight(1f) lets the label take all free width, which pushes the icon and time to the
            // row's end.
            Text(
                text = stringResource(id = com.lanvedex.mediaplayer.R.string.track_x, track.trackNumber),
                modifier = Modifier
                    .padding(horizontal = Theme.dimensions.paddingSmall)
                    .weight(1f)
                    .padding(vertical = Theme.dimensions.paddingSmall),
                color = if (selected) Theme.colors.textWhite else Theme.colors.text,
                style = Theme.typography.bold
            )
            Row(
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.Start
            ) {
                // On a selected row the background is primary, so the icon is tinted with the
                // background colour; unselected rows tint it primary.
                Image(
                    painter = painterResource(id = com.lanvedex.androidapp.app.R.drawable.fa_play_circle),
                    contentDescription = null,
                    modifier = Modifier.size(20.dp),
                    colorFilter = ColorFilter.tint(if (selected) Theme.colors.background else Theme.colors.primary)
                )
                Spacer(modifier = Modifier.width(Theme.dimensions.paddingSmall))
                // Shows where the track starts within the book, always including hours; the 60 dp
                // minimum width keeps the time column aligned across rows.
                Text(
                    text = TimeConstants.millisecondsToHMS(track.position, true),
                    modifier = Modifier.widthIn(min = 60.dp),
                    color = if (selected) Theme.colors.textWhite else Theme.colors.text,
                    textAlign = TextAlign.Center,
                    style = Theme.typography.bold
                )
                Spacer(modifier = Modifier.width(Theme.dimensions.paddingSmall))
            }
        }
    }
}

// It draws a tappable row with the "use credit" label, styled from the theme.
@Composable
private fun UseCreditBar(
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
) {
    // clickable comes before background and padding, so the whole padded bar responds to taps.
    Row(
        modifier = modifier
            .clickable { onClick() }
            .background(Theme.colors.primary)
            .padding(vertical = Theme.dimensions.paddingSmall),
        horizontalArrangement = Arrangement.Center,
        verticalAlignment = Alignment.Top
    ) {
        Text(
            text = stringResource(AppR.string.use_credit),
            color = Theme.colors.textWhite,
            style = Theme.typography.heading6,
        )
    }
}

// Part of the player screen: the track toggle, a tab-style control with a
// selectable row of track, arrow and book icons that calls back when tapped.
@Composable
private fun TrackToggle(
    selected: Boolean,
    onToggleTrack: () -> Unit,
    modifier: Modifier = Modifier
) {
    // A stable interaction source keeps the ripple state across recompositions.
    val interactionSource = remember { MutableInteractionSource() }
    val indication = ripple(bounded = false)
    Box(
        modifier = modifier,
        contentAlignment = Alignment.TopCenter
    ) {
        // The tab artwork sits behind the row; TopCenter alignment pins both to the top edge.
        Image(
            painter = painterResource(id = R.drawable.player_seekbar_option_tab),
            contentDescription = null
        )
        // Clipping to a pill comes before clickable, so the unbounded ripple is still cut to the
        // rounded shape.
        Row(
            modifier = Modifier
                .clip(RoundedCornerShape(50))
                .clickable(
                    interactionSource = interactionSource,
                    indication = indication,
                    onClick = onToggleTrack
                ),
            horizontalArrangement = Arrangement.Center,
            verticalAlignment = Alignment.CenterVertically
        ) {
            Spacer(modifier = Modifier.width(Theme.dimensions.paddingXSmall))
            // Exactly one end icon is highlighted: selected highlights the track icon and dims the
            // book icon, and unselected does the reverse.
            Image(
                painter = painterResource(
                    if (selected) R.drawable.ic_seekbar_track_selected
                    else R.drawable.ic_seekbar_track_unselected
                ),
                contentDescription = null,
                modifier = Modifier.size(24.dp)
            )
            Spacer(modifier = Modifier.width(Theme.dimensions.paddingXXSmall))
            Image(
                painter = painterResource(id = R.drawable.ic_double_arrow),
                contentDescription = null,
                modifier = Modifier.size(24.dp)
            )
            Spacer(modifier = Modifier.width(Theme.dimensions.paddingXXSmall))
            Image(
                painter = painterResource(
                    if (selected) R.drawable.ic_seekbar_book_unselected
                    else R.drawable.ic_seekbar_book_selected
                ),
                contentDescription = null,
                modifier = Modifier.size(24.dp)
            )
            Spacer(modifier = Modifier.width(Theme.dimensions.paddingXSmall))
        }
    }
}

// Previous-track, open-tracks and next-track controls.
@Composable
private fun TrackButtons(
    isTracksOpen: Boolean,
    track: Int,
    total: Int,
    onOpenTracks: () -> Unit,
    onPreviousTrack: () -> Unit,
    onNextTrack: () -> Unit,
    modifier: Modifier = Modifier,
) {
    // Previous and next icon buttons around a central pill that opens or closes the track list.
    Row(
        modifier = modifier,
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.Center
    ) {
        IconButton(onClick = onPreviousTrack) {
            Icon(
                painter = painterResource(R.drawable.track_back),
                contentDescription = null,
            )
        }

        Spacer(modifier = Modifier.width(Theme.dimensions.paddingRegular))

        // widthIn(200.dp) sets a 200 dp minimum width; clip and background come before clickable,
        // so the ripple stays inside the grey pill.
        Box(
            modifier = Modifier
                .clip(RoundedCornerShape(50))
                .background(Theme.colors.backgroundGrey)
                .widthIn(200.dp)
                .clickable(onClick = onOpenTracks),
            contentAlignment = Alignment.Center,
        ) {
            Row(
                modifier = Modifier
                    .padding(Theme.dimensions.paddingXLarge, Theme.dimensions.paddingXSmall),
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.Center,
            ) {
                // The icon and the text flip together on isTracksOpen.
                Image(
                    painter = if (isTracksOpen) painterResource(R.drawable.tracks_exit) else painterResource(R.drawable.tracks_open),
                    contentDescription = null,
                    colorFilter = ColorFilter.tint(Theme.colors.text)
                )
                Spacer(modifier = Modifier.width(Theme.dimensions.paddingRegular))
                // When closed it reads like "track 3 of 12". The caller passes 0 as the number
                // when there is no current track.
                Text(
                    text = if (isTracksOpen) stringResource(R.string.close_tracks) else stringResource(
                        R.string.track_x_of_total,
                        track,
                        total
                    ),
                    color = Theme.colors.text,
                    style = Theme.typography.heading8
                )
            }
        }

        Spacer(modifier = Modifier.width(Theme.dimensions.paddingRegular))

        IconButton(onClick = onNextTrack) {
            Icon(
                painter = painterResource(R.drawable.track_forward),
                contentDescription = null,
            )
        }
    }
}

// Row of media transport buttons: skip back, play or pause, skip forward.
@Composable
private fun MediaButtons(
    isPlaying: Boolean,
    rewindOption: SeekOption,
    forwardOption: SeekOption,
    onSkipBackward: () -> Unit,
    onSkipForward: () -> Unit,
    onPlayPause: () -> Unit,
    modifier: Modifier = Modifier,
) {
    // remember is keyed on isPlaying, so each play-state change resets atEnd to the new isPlaying
    // value; nothing else writes it.
    var atEnd by remember(isPlaying) { mutableStateOf(isPlaying) }
    // rememberAnimatedVectorPainter draws the end frame and animates toward it when its flag turns
    // true. While playing, this painter is at its end, which shows the pause shape.
    val iconPlayToPause = rememberAnimatedVectorPainter(
        AnimatedImageVector.animatedVectorResource(AppR.drawable.avd_play_to_pause),
        atEnd,
    )
    // Driven by the inverse flag: while paused it sits at its end, which shows the play shape.
    val iconPauseToPlay = rememberAnimatedVectorPainter(
        AnimatedImageVector.animatedVectorResource(AppR.drawable.avd_pause_to_play),
        !atEnd,
    )
    // After a state flip, the newly selected painter sees its flag become true and plays its
    // transition, so the icon animates between play and pause.
    val icon = if (isPlaying) iconPlayToPause else iconPauseToPlay

    Row(
        modifier = modifier,
        horizontalArrangement = Arrangement.Center,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // The spoken description includes the skip interval in seconds; both skip icons are tinted
        // with the text colour, while the play/pause icon keeps its own colours.
        Image(
            painter = rewindOption.getSkipIconPainter(isForward = false),
            contentDescription = stringResource(MediaPlayerR.string.image_desc_rewind_x_seconds, rewindOption.seconds),
            modifier = Modifier
                .clip(RoundedCornerShape(50))
                .clickable(onClick = { onSkipBackward() })
                .padding(Theme.dimensions.paddingXSmall)
                .size(dimensionResource(AppR.dimen.player_skip_button_size)),
            colorFilter = ColorFilter.tint(color = Theme.colors.text),
        )
        Spacer(Modifier.width(Theme.dimensions.paddingRegular))
        // The ripple radius is fixed at 40 dp, with an inline-remembered interaction source,
        // instead of being clipped to a shape like the skip buttons.
        Image(
            painter = icon,
            contentDescription = stringResource(MediaPlayerR.string.image_desc_play_pause),
            modifier = Modifier
                .size(dimensionResource(AppR.dimen.player_play_pause_button_size))
                .clickable(
                    interactionSource = remember { MutableInteractionSource() },
                    indication = ripple(radius = 40.dp),
                    onClick = { onPlayPause() },
                ),
        )
        Spacer(Modifier.width(Theme.dimensions.paddingRegular))
        Image(
            painter = forwardOption.getSkipIconPainter(isForward = true),
            contentDescription = stringResource(MediaPlayerR.string.image_desc_forward_x_seconds, forwardOption.seconds),
            modifier = Modifier
                .clip(RoundedCornerShape(50))
                .clickable(onClick = { onSkipForward() })
                .padding(Theme.dimensions.paddingXSmall)
                .size(dimensionResource(AppR.dimen.player_skip_button_size)),
            colorFilter = ColorFilter.tint(color = Theme.colors.text),
        )
    }
}

/**
 * Picks the drawable for a seek interval and direction; GestureArea asks for the notification-size
 * set and MediaButtons uses the default set.
 */
@Composable
private fun SeekOption.getSkipIconPainter(isForward: Boolean, isNotificationSize: Boolean = false): Painter =
    painterResource(
        when (isNotificationSize) {
            // Each interval yields a forward or back icon, chosen by isForward.
            true -> when (this) {
                SeekOption.Seek10 -> if (isForward) AndroidappR.drawable.notification_forward_10 else AndroidappR.drawable.notification_back_10
                SeekOption.Seek15 -> if (isForward) AndroidappR.drawable.notification_forward_15 else AndroidappR.drawable.notification_back_15
                SeekOption.Seek30 -> if (isForward) AppR.drawable.forward_30 else AppR.drawable.back_30
                SeekOption.Seek45 -> if (isForward) AndroidappR.drawable.notification_forward_45 else AndroidappR.drawable.notification_back_45
                SeekOption.Seek60 -> if (isForward) AndroidappR.drawable.notification_forward_60 else AndroidappR.drawable.notification_back_60
            }
            else -> when (this) {
                // Non-notification branch: the black icon set used on the transport row.
                SeekOption.Seek10 -> if (isForward) AndroidappR.drawable.forward_10_black else AndroidappR.drawable.back_10_black
                SeekOption.Seek15 -> if (isForward) AndroidappR.drawable.forward_15_black else AndroidappR.drawable.back_15_black
                // As in the notification branch, Seek30 comes from AppR and the others come from
                // AndroidappR.
                SeekOption.Seek30 -> if (isForward) AppR.drawable.forward_30_black else AppR.drawable.back_30_black
                SeekOption.Seek45 -> if (isForward) AndroidappR.drawable.forward_45_black else AndroidappR.drawable.back_45_black
                SeekOption.Seek60 -> if (isForward) AndroidappR.drawable.forward_60_black else AndroidappR.drawable.back_60_black
            }
        }
    )

/**
 * Row of four equal-width actions: speed, sleep timer, bookmarks and cast. Each uses an unbounded
 * 24 dp ripple and its own interaction source.
 */
@Composable
private fun ExtraOptionButtons(
  speed: Float,
  sleepTimerSeconds: Int,
  onChangePlayerSpeed: () -> Unit,
  onSetSleepTimer: () -> Unit,
  onShowBookmarkOptions: () -> Unit,
  onShowCastOptions: () -> Unit,
) {
  Row(
    modifier = Modifier.fillMaxWidth(),
    verticalAlignment = Alignment.CenterVertically,
    horizontalArrangement = Arrangement.SpaceAround,
  ) {
    // Player Speed
    val interactionSourceSpeed = remember { MutableInteractionSource() }
    // clickable precedes padding, so the padded cell is the touch target; weight(1f) gives this
    // cell the same share of width as its siblings.
    Box(
      modifier = Modifier
        .clickable(
          interactionSource = interactionSourceSpeed,
          indication = ripple(bounded = false, radius = 24.dp),
          onClick = onChangePlayerSpeed,
        )
        .padding(Theme.dimensions.paddingRegular)
        .heightIn(min = 24.dp)
        .weight(1f),
      contentAlignment = Alignment.Center,
    ) {
      Row(
        modifier = Modifier
          .clip(RoundedCornerShape(50))
          .border(1.dp, Theme.colors.text, RoundedCornerShape(50)),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top,
      ) {
        Spacer(modifier = Modifier.width(Theme.dimensions.paddingSmall))

        // Whole speeds drop their decimals and others keep two. Examples: 1.0 gives 100 % 100 == 0
        // and shows "1"; 1.25 gives 125 and shows "1.25"; 0.8 gives 80 and shows "0.80".
        // String.format uses the default locale, so the separator can be a comma.
        val displayedSpeed = if ((speed * 100).roundToInt() % 100 == 0) {
          String.format("%.0f", speed)
        } else {
          String.format("%.2f", speed)
        }

        // The marquee scrolls only when the text is wider than its space, repeating indefinitely
        // with a 2 s pause between passes.
        Text(
          text = "${displayedSpeed}x",
          modifier = Modifier
            .padding(vertical = Theme.dimensions.paddingXXSmall)
            .basicMarquee(
              iterations = Int.MAX_VALUE,
              repeatDelayMillis = 2000,
            ),
          color = Theme.colors.text,
          textAlign = TextAlign.Center,
          style = Theme.typography.extraSmallRegular,
        )
        Spacer(modifier = Modifier.width(Theme.dimensions.paddingSmall))
      }
    }

    // Sleep Timer
    val interactionSourceTimer = remember { MutableInteractionSource() }
    Column(
      modifier = Modifier
        .clickable(
          interactionSource = interactionSourceTimer,
          indication = ripple(bounded = false, radius = 24.dp),
          onClick = onSetSleepTimer,
        )
        .weight(1f),
      horizontalAlignment = Alignment.CenterHorizontally,
      verticalArrangement = Arrangement.Top,
    ) {
      // The countdown label appears only while a timer is running, above the icon.
      if (sleepTimerSeconds > 0) {
        Text(
          text = TimeConstants.millisecondsToMS(sleepTimerSeconds),
          modifier = Modifier.padding(top = Theme.dimensions.paddingRegular),
          color = Theme.colors.text,
          style = Theme.typography.extraSmallRegular,
        )
      }

      // The on and off icons also follow whether the remaining time is positive.
      val painterSleepTimer = painterResource(
        if (sleepTimerSeconds > 0) R.drawable.player_sleep_on else R.drawable.player_sleep_off,
      )

      // Integer division buckets the description. For example, 150 reads as 2 minutes left, 45 as
      // 45 seconds left, and 0 or less as the prompt to set a timer.
      val sleepTimerContentDescription = when {
        sleepTimerSeconds >= 60 -> stringResource(R.string.sleep_timer_x_minutes_left, sleepTimerSeconds / 60)
        sleepTimerSeconds > 0 -> stringResource(R.string.sleep_timer_x_second_left, sleepTimerSeconds)
        else -> stringResource(R.string.set_a_sleep_timer)
      }

      // The top padding shrinks to paddingXXSmall when the countdown label sits above the icon.
      Image(
        painter = painterSleepTimer,
        contentDescription = sleepTimerContentDescription,
        modifier = Modifier
          .padding(
            start = Theme.dimensions.paddingRegular,
            top = if (sleepTimerSeconds > 0) Theme.dimensions.paddingXXSmall else Theme.dimensions.paddingRegular,
            end = Theme.dimensions.paddingRegular,
            bottom = Theme.dimensions.paddingRegular,
          )
          .size(24.dp),
        colorFilter = ColorFilter.tint(Theme.colors.text),
      )
    }

    // Bookmark Options
    val interactionSourceBookmark = remember { MutableInteractionSource() }
    // Same touch and ripple setup as the other cells, with weight(1f) applied last so the image
    // shares the row width equally.
    Image(
      painter = painterResource(R.drawable.custom_bookmark_icon),
      contentDescription = null,
      modifier = Modifier
        .clickable(
          interactionSource = interactionSourceBookmark,
          indication = ripple(bounded = false, radius = 24.dp),
          onClick = onShowBookmarkOptions,
        )
        .padding(Theme.dimensions.paddingRegular)
        .size(24.dp)
        .weight(1f),
      colorFilter = ColorFilter.tint(Theme.colors.text),
    )

    // Cast Options
    val iconCast = R.drawable.ic_cast_outline_black
    // Separate interaction source so pressing cast does not show ripples on other cells.
    val interactionSourceCast = remember { MutableInteractionSource() }
    Image(
      painter = painterResource(iconCast),
      contentDescription = null,
      modifier = Modifier
        .clickable(
          interactionSource = interactionSourceCast,
          indication = ripple(bounded = false, radius = 24.dp),
          onClick = onShowCastOptions,
        )
        .padding(Theme.dimensions.paddingRegular)
        .size(24.dp)
        .weight(1f),
      colorFilter = ColorFilter.tint(Theme.colors.text),
    )
  }
}

/**
 * Preview with a null book, so the initialize effect never fires, and an empty sheet-state flow.
 */
@Preview(showBackground = false)
@Composable
private fun MediaPlayerScreenPreview() {
    AudiobooksAppTheme {
        // Positional arguments follow the parameter order: book, sheet flow, then speed, sleep
        // timer, bookmark, cast and claim callbacks.
        MediaPlayerScreen(null, emptyFlow(), {}, {}, {}, {}, {})
    }
}

private fun State<MediaPlayerUIState>.uiState(): MediaPlayerUIState = value
private fun MutableState<GestureType>.setGestureType(type: GestureType) { value = type }
internal fun MutableState<Bitmap?>.setCoverBitmap(bitmap: Bitmap?) { value = bitmap }
private fun MutableFloatState.setSeekValue(value: Float) { floatValue = value }

private fun State<Float>.seekValue(): Float = value
private fun State<Boolean>.readSeekFlag(): Boolean = value
private fun State<Float>.readSeekValue(): Float = value

/**
 * Stateless layout of the player driven by a MediaPlayerUIState snapshot. Only short-lived visual
 * state is remembered here, and every user action is reported through the callbacks.
 */
@Composable
fun MediaPlayerUI(state: MediaPlayerUIState,
    flow: Flow<Int>,
    onPlayPause: () -> Unit,
    onToggleTrackLevel: () -> Unit,
    onSelectTrack: (Track) -> Unit,
    onPreviousTrack: () -> Unit,
    onNextTrack: () -> Unit,
    onSkipBackward: () -> Unit,
    onSkipForward: () -> Unit,
    onExtraOption1: () -> Unit,
    onExtraOption2: () -> Unit,
    onExtraOption3: () -> Unit,
    onExtraOption4: () -> Unit,
    onUseCredit: () -> Unit,
    onSeekTo: (Int) -> Unit,
    onShowHideTracks: () -> Unit,
    modifier: Modifier = Modifier) {
    val book = state.book
    // Keyed on the book, so switching books closes the track list again.
    val tracksOpen = remember(book) { mutableStateOf(false) }
    // Written only by the effect below; kept in state so the seek bar's AnimatedVisibility sees
    // the change as a transition.
    val showSeekBar = remember { mutableStateOf(false) }
    // Written only by the track-options effect; drives the delayed reveal of the track controls.
    val trackUiShown = remember { mutableStateOf(false) }
    // 300 ms shared by the seek bar and track control transitions; the track controls also use it
    // as their delay.
    val animationDuration = remember { 300 }
    // Gesture icon and visibility flag are shared by the tap overlay and the transport buttons, so
    // both show the same feedback. Only GestureArea's timer clears the flag.
    val gesture = remember { mutableStateOf(GestureType.Play) }
    val gestureShown = remember { mutableStateOf(false) }

    // The seek bar is visible in every player state except Idle and Preparing.
    LaunchedEffect(state.playerState) {
        showSeekBar.value = state.playerState != PlayerScreenState.Idle && state.playerState != PlayerScreenState.Preparing
    }

    LaunchedEffect(state.playerState, state.canShowTrackOptions, state.tracks) {
        // Track controls need all three: Playing or Paused, track options allowed, and at least
        // one track.
        trackUiShown.value = (state.playerState == PlayerScreenState.Playing || state.playerState == PlayerScreenState.Paused) && state.canShowTrackOptions && state.tracks.isNotEmpty()
    }

    Column(
        modifier = modifier.fillMaxSize().background(Theme.colors.background)
    ) {
        // weight(1f) gives the cover area whatever height remains after the bottom controls and
        // option row are measured.
        Column(Modifier.weight(1f)) {
            Box(modifier = Modifier.weight(1f), contentAlignment = Alignment.Center) {
                // With no book, an empty URL is passed and only the placeholders show.
                CoverBlock(state.book?.coverUrl ?: "")

                // Sliding by twice the measured height starts and ends the list fully below the
                // box, and clipToBounds hides it outside the cover area during the motion.
                androidx.compose.animation.AnimatedVisibility(
                    visible = tracksOpen.value,
                    modifier = Modifier.fillMaxSize().clipToBounds(),
                    enter = slideInVertically(
                        initialOffsetY = { h -> h * 2 }
                    ), exit = slideOutVertically(
                        targetOffsetY = { h -> h * 2 }
                    )
                ) {
                    TrackList(state.tracks, state.currentTrack, onSelectTrack)
                }

                // The gesture layer is removed while the track list is open, so row taps never
                // reach the play/pause detector; it is also removed when playback gestures are
                // disabled.
                if (!tracksOpen.value && state.usePlaybackGestures) {
                    // Each playback action also shows the matching gesture feedback
                    GestureArea(
                        state.playerState,
                        gesture.value,
                        gestureShown.value,
                        flow,
                        state.seekBackwardOption,
                        state.seekForwardOption,
                        {
                            // The icon reflects the action taken: while playing the tap pauses, so
                            // Pause is shown. The icon is chosen before the state changes, and the
                            // flag is raised after the callback.
                            gesture.value = if (state.playerState == PlayerScreenState.Playing) GestureType.Pause else GestureType.Play
                            onPlayPause()
                            gestureShown.value = true
                        },
                        {
                            gesture.value = GestureType.Rewind
                            onSkipBackward()
                            gestureShown.value = true
                        },
                        {
                            gesture.value = GestureType.Forward
                            onSkipForward()
                            gestureShown.value = true
                        },
                        { gestureShown.value = it },
                        Modifier.fillMaxSize()
                    )
                }
            }
        }

        // The credit bar is hidden in Idle even when the state asks for it.
        if (state.showUseCredit && state.playerState != PlayerScreenState.Idle) {
            UseCreditBar(onUseCredit, Modifier.fillMaxWidth())
        }

        // Minimum 200 dp so the control area keeps its height while the seek bar and track
        // controls are still animating in.
        Column(
            modifier = Modifier.heightIn(min = 200.dp),
            verticalArrangement = Arrangement.Center,
            horizontalAlignment = Alignment.Start
        ) {
            // Shown only in the Preparing state, which is also when the seek bar is hidden.
            if (state.playerState == PlayerScreenState.Preparing) {
                Text(
                    text = stringResource(R.string.preparing),
                    modifier = Modifier.fillMaxWidth().padding(horizontal = 0.dp, vertical = Theme.dimensions.paddingRegular),
                    color = Theme.colors.text, textAlign = TextAlign.Center,
                    style = Theme.typography.bold
                )
            }

                // Expands and fades in over 300 ms; ExitTransition.None makes it vanish at once
                // when hidden.
                AnimatedVisibility(
                    visible = showSeekBar.value,
                    enter = expandVertically(animationSpec = tween(animationDuration)).plus(
                        fadeIn(animationSpec = tween(animationDuration))
                    ),
                    exit = ExitTransition.None
                ) {
                    // Grey when the track controls can appear below it, so the seek bar and that
                    // area read as one block; otherwise it blends with the screen background.
                    val color = if (state.canShowTrackOptions && state.tracks.isNotEmpty()) {
                        Theme.colors.backgroundGrey
                    } else {
                        Theme.colors.background
                    }
                    Seekbar(
                        state.currentPosition,
                        state.totalDuration,
                        state.isTrackLevelEnabled,
                        state.currentTrack,
                        color,
                        onSeekTo,
                        Modifier.fillMaxWidth()
                    )
                }

            // tween(300, 300) delays the expand and slide by 300 ms, until after the seek bar has
            // expanded. The fade-in has no delay. The slide starts one full height above (-h), and
            // clipToBounds hides the part outside.
            AnimatedVisibility(
                visible = trackUiShown.value,
                modifier = Modifier.clipToBounds(),
                enter = expandVertically(animationSpec = tween(animationDuration, animationDuration)).plus(
                    slideInVertically(animationSpec = tween(animationDuration, animationDuration)) { h -> -h }
                ).plus(
                    fadeIn(animationSpec = tween(animationDuration))
                ),
                exit = ExitTransition.None
            ) {
                Column {
                    TrackToggle(state.isTrackLevelEnabled, onToggleTrackLevel, Modifier.fillMaxWidth())

                    Spacer(Modifier.height(Theme.dimensions.paddingLarge))

                    // Toggles the local open flag first, then tells the view model; the pill shows
                    // track 0 when there is no current track.
                    TrackButtons(tracksOpen.value, state.currentTrack?.trackNumber ?: 0, state.tracks.size, { tracksOpen.value = !tracksOpen.value; onShowHideTracks() }, onPreviousTrack, onNextTrack, Modifier.fillMaxWidth())
                }
            }

            Spacer(Modifier.height(Theme.dimensions.paddingLarge))

            // Uses the same callbacks as the gesture overlay, so button presses also set the
            // gesture icon and its flag.
            MediaButtons(
                state.playerState == PlayerScreenState.Playing,
                state.seekBackwardOption,
                state.seekForwardOption,
                {
                    gesture.value = GestureType.Rewind
                    onSkipBackward()
                    gestureShown.value = true
                },
                {
                    gesture.value = GestureType.Forward
                    onSkipForward()
                    gestureShown.value = true
                },
                {
                    gesture.value = if (state.playerState == PlayerScreenState.Playing) GestureType.Pause else GestureType.Play
                    onPlayPause()
                    gestureShown.value = true
                },
                Modifier.fillMaxWidth()
            )

            Spacer(Modifier.height(Theme.dimensions.paddingLarge))
        }

        // Extra option callbacks are passed through in order; speed and sleep time come straight
        // from the state.
        ExtraOptionButtons(state.playbackSpeed, state.sleepTimerRemainingTime, onExtraOption1, onExtraOption2, onExtraOption3, onExtraOption4)
    }
}

/**
 * Duration of the seek bar labels' fade in and out.
 */
private const val ANIMATION_DURATION = 500

/**
 * Seek bar of the player screen: a slider with elapsed, remaining and total time labels.
 */
@Composable
private fun Seekbar(
    currentPosition: Int,
    duration: Int,
    isTrackLevel: Boolean,
    track: Track?,
    backgroundColor: Color,
    onSeekTo: (Int) -> Unit,
    modifier: Modifier = Modifier,
) {
    // Used only to format the remaining-time text.
    val context = LocalContext.current
    // Slider position in milliseconds on the slider's own scale: from the book start at book
    // level, from the track start at track level.
    var sliderValue by
        remember {
            mutableFloatStateOf(0f)
        }
    // The thumb eases toward sliderValue with the default spring instead of jumping, both for
    // playback updates and while dragging.
    val thumbAnimatedValue by
        animateFloatAsState(
            targetValue = sliderValue,
            label = "Slider Thumb Animation",
        )
    // Shared with the Slider so this composable can tell when the thumb is being dragged.
    val interactionSource = remember { MutableInteractionSource() }
    // True only while a drag gesture is active on the slider.
    val isDragged by interactionSource.collectIsDraggedAsState()
    // Keyed on currentPosition, isTrackLevel and sliderValue, so the text is rebuilt on each
    // playback tick and on each drag movement.
    val remainingTextToShow by
        remember(
            currentPosition,
            isTrackLevel,
            sliderValue,
        ) {
            // Book level at 600,000 ms of 3,600,000 gives 3,000,000 remaining. At track level,
            // with a track starting at 1,000,000 and lasting 500,000, a position of 1,200,000
            // gives 500,000 - 200,000 = 300,000. Dragging that track's slider to 100,000 gives
            // 400,000.
            val remainingValue =
                if (isDragged) {
                    if (!isTrackLevel) {
                        duration - sliderValue.toInt()
                    } else {
                        (track?.duration ?: 0) - sliderValue.toInt()
                    }
                } else {
                    if (!isTrackLevel) {
                        duration - currentPosition
                    } else {
                        (track?.duration ?: 0) - (currentPosition - (track?.position ?: 0))
                    }
                }
            // The formatted text is trimmed of trailing whitespace before it is placed in the
            // template strings below.
            mutableStateOf(
                TimeConstants.getHoursMinutesText(context, remainingValue).trimEnd(),
            )
        }
    // Remembered constant: the 500 ms fade for the time labels.
    val animationDuration = remember { ANIMATION_DURATION }

    // Follow the playback position only while the user isn't dragging the thumb.
    LaunchedEffect(currentPosition, duration, isTrackLevel, track) {
        // isDragged is read when the effect runs; during a drag, position updates are ignored so
        // the thumb stays under the finger.
        if (!isDragged) {
            val currentPositionToUpdateSeekbar =
                if (isTrackLevel) {
                    // Converts to track-relative time: at position 1,200,000 in a track starting
                    // at 1,000,000, the slider goes to 200,000.
                    currentPosition - (track?.position ?: 0)
                } else {
                    currentPosition
                }

            sliderValue = currentPositionToUpdateSeekbar.toFloat()
        }
    }

    Column(
        modifier =
            modifier
                .background(backgroundColor),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        Spacer(Modifier.height(Theme.dimensions.paddingRegular))
        Row(
            modifier =
                Modifier
                    .padding(
                        horizontal = Theme.dimensions.paddingRegular,
                        vertical = 0.dp,
                    ).fillMaxWidth(),
            horizontalArrangement = Arrangement.Center,
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // The labels stay invisible until playback has a positive position, then fade in over
            // 500 ms; they fade out again if the position returns to 0.
            val textAlphaAnimatedState by
                animateFloatAsState(
                    targetValue = if (currentPosition <= 0) 0f else 1f,
                    animationSpec = tween(durationMillis = animationDuration),
                    label = "text alpha animation",
                )
            // Elapsed time shows the dragged value in the primary colour during a drag, and
            // otherwise the book- or track-relative playback position.
            Text(
                modifier = Modifier.graphicsLayer { alpha = textAlphaAnimatedState },
                text =
                    TimeConstants.millisecondsToHMS(
                        milli =
                            if (isDragged) {
                                sliderValue.toInt()
                            } else if (isTrackLevel) {
                                (currentPosition - (track?.position ?: 0))
                            } else {
                                currentPosition
                            },
                        requireHours = true,
                    ),
                color = if (isDragged) Theme.colors.primary else Theme.colors.text,
                maxLines = 1,
                style = Theme.typography.bold,
            )
            Spacer(Modifier.width(Theme.dimensions.paddingRegular))
            // The middle label takes the free width and scrolls horizontally, so a long
            // translation cannot push the elapsed and total labels out of the row.
            Text(
                modifier =
                    Modifier
                        .weight(1f)
                        .horizontalScroll(
                            rememberScrollState(),
                        ).graphicsLayer { alpha = textAlphaAnimatedState },
                text =
                    buildString {
                        if (isTrackLevel) {
                            append(
                                stringResource(
                                    R.string.remaining_in_track,
                                    remainingTextToShow,
                                    track?.trackNumber ?: 0,
                                ),
                            )
                        } else {
                            append(
                                stringResource(
                                    R.string.remaining,
                                    remainingTextToShow,
                                ),
                            )
                        }
                    },
                color = Theme.colors.text,
                textAlign = TextAlign.Center,
                maxLines = 1,
                style = Theme.typography.heading8,
            )
            Spacer(Modifier.width(Theme.dimensions.paddingRegular))
            // Total shows the track's duration at track level and the book's otherwise, with 0
            // when there is no track.
            Text(
                modifier = Modifier.graphicsLayer { alpha = textAlphaAnimatedState },
                text =
                    TimeConstants.millisecondsToHMS(
                        milli = if (isTrackLevel) (track?.duration ?: 0) else duration,
                        requireHours = true,
                    ),
                color = Theme.colors.text,
                maxLines = 1,
                style = Theme.typography.bold,
            )
        }
        // Displays the animated value while writing raw drag values to sliderValue, which also
        // moves the remaining text. The range is 0 to the track or book duration; with no track at
        // track level it collapses to 0..0.
        Slider(
            value = thumbAnimatedValue,
            onValueChange = {
                sliderValue = it
            },
            modifier =
                Modifier.padding(
                    horizontal = Theme.dimensions.paddingSmall,
                    vertical = 0.dp,
                ),
            valueRange =
                0f..
                    (
                        if (isTrackLevel) {
                            track?.duration?.toFloat()
                                ?: 0f
                        } else {
                            duration.toFloat()
                        }
                    ),
            steps = 0,
            onValueChangeFinished = {
                if (isTrackLevel) {
                    // Converts back to a book position: a track starting at 1,000,000 with the
                    // slider at 250,000 seeks to 1,250,000. With no track, it seeks to 0.
                    onSeekTo(
                        track?.position?.plus(sliderValue.toInt()) ?: 0,
                    )
                } else {
                    // At book level the slider value is already a book position.
                    onSeekTo(sliderValue.toInt())
                }
            },
            colors =
                SliderDefaults.colors(
                    inactiveTrackColor = Theme.colors.textGrey,
                ),
            interactionSource = interactionSource,
        )
    }
}
