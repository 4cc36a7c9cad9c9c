package com.lanvedex.androidapp.features.player

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.scaleIn
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.lanvedex.androidapp.app.R
import com.lanvedex.base.model.SeekOption
import com.lanvedex.base.model.Track
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.launch

@Composable
private fun GestureArea(state: PlayerScreenState, gesture: GestureType, showGesture: Boolean, flow: Flow<Int>, seekBackwardOption: SeekOption, seekForwardOption: SeekOption, onPlayPause: () -> Unit, onSkipBackward: () -> Unit, onSkipForward: () -> Unit, onShowGestureChange: (Boolean) -> Unit, modifier: Modifier = Modifier) {
    // The flow's value is 5 until it emits.
    val sheetState = flow.collectAsStateWithLifecycle(initialValue = 5)
    // Hide the gesture icon shortly after it is shown
    LaunchedEffect(showGesture) { if (showGesture) { delay(200); onShowGestureChange(false) } }
    // Keying pointerInput on state restarts the gesture detector whenever the screen state
    // changes, so the tap callbacks never act on a stale state.
    Box(modifier = modifier.background(Color.Transparent).pointerInput(state) {
        coroutineScope {
            launch {
                detectTapGestures(
                    onTap = { onPlayPause() },
                    onDoubleTap = { offset -> if (offset.x < size.width / 2) onSkipBackward() else onSkipForward() }
                )
            }
        }
    }, contentAlignment = Alignment.Center) {
        AnimatedVisibility(showGesture, enter = fadeIn() + scaleIn(), exit = fadeOut()) {
            val painter = when (gesture) {
                // The second flag picks the forward icon variant for the matching direction.
                GestureType.Rewind -> getSkipIconPainter(seekBackwardOption, false, true)
                GestureType.Forward -> getSkipIconPainter(seekForwardOption, true, true)
                GestureType.Play -> painterResource(id = R.drawable.play)
                GestureType.Pause -> painterResource(id = R.drawable.pause)
            }
            Image(painter, null, Modifier.size(100.dp))
        }
    }
}

@Composable
private fun TrackList(list: List<Track>, track: Track?, onSelectTrack: (Track) -> Unit, modifier: Modifier = Modifier) {
    val state = rememberLazyListState()
    // The flag is held as a state object so the list items can set it when the user picks a track.
    val manuallySelectedTrackState = remember { mutableStateOf(false) }
    var manuallySelectedTrack by manuallySelectedTrackState
    // Auto-scroll runs only when the track change did not come from a tap in the list, and the
    // flag is cleared afterwards so the next external change scrolls again. Track numbers are
    // treated as 1-based, so track 3 scrolls to index 2; with no track it scrolls to the top.
    LaunchedEffect(track) { if (!manuallySelectedTrack) state.animateScrollToItem(if (track != null) track.trackNumber - 1 else 0); manuallySelectedTrack = false }
    LazyColumn(modifier, state) {
        trackListItems(list, track, onSelectTrack, manuallySelectedTrackState, this)
    }
}
