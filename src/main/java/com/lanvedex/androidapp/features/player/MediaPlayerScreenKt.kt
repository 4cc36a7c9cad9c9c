package com.lanvedex.androidapp.features.player

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.ExitTransition
import androidx.compose.animation.expandVertically
import androidx.compose.animation.fadeIn
import androidx.compose.animation.slideInVertically
import androidx.compose.animation.slideOutVertically
import androidx.compose.animation.core.tween
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clipToBounds
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import com.lanvedex.androidapp.compose.theme.Theme
import com.lanvedex.base.model.Track
import com.lanvedex.mediaplayer.R
import kotlinx.coroutines.flow.Flow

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
    // Keyed on book, so switching to another book recreates the state and closes the track list.
    val tracksOpen = remember(book) { mutableStateOf(false) }
    val showSeekBar = remember { mutableStateOf(false) }
    val trackUiShown = remember { mutableStateOf(false) }
    // Shared duration in milliseconds for the seek bar and track control animations; remember
    // keeps it stable across recompositions.
    val animationDuration = remember { 300 }
    val gesture = remember { mutableStateOf(GestureType.Play) }
    val gestureShown = remember { mutableStateOf(false) }

    // The seek bar stays hidden while Idle or Preparing, and appears for every other player state.
    LaunchedEffect(state.playerState) {
        showSeekBar.value = state.playerState != PlayerScreenState.Idle && state.playerState != PlayerScreenState.Preparing
    }

    // The track controls show only while Playing or Paused, when track options are allowed and at
    // least one track exists; an empty track list hides them.
    LaunchedEffect(state.playerState, state.canShowTrackOptions, state.tracks) {
        trackUiShown.value = (state.playerState == PlayerScreenState.Playing || state.playerState == PlayerScreenState.Paused) && state.canShowTrackOptions && state.tracks.isNotEmpty()
    }

    Column(
        modifier = modifier.fillMaxSize().background(Theme.colors.background)
    ) {
        Column(Modifier.weight(1f)) {
            Box(modifier = Modifier.weight(1f), contentAlignment = Alignment.Center) {
                CoverBlock(state.book?.coverUrl ?: "")

                AnimatedVisibility(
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

                // Gestures are disabled while the track list is open, so taps on the list never
                // toggle playback or seek.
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
                            // The gesture is picked from the state before onPlayPause runs, so a
                            // playing player shows Pause and any other state shows Play.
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

        // The credit bar needs showUseCredit and a player that has left Idle.
        if (state.showUseCredit && state.playerState != PlayerScreenState.Idle) {
            UseCreditBar(onUseCredit, Modifier.fillMaxWidth())
        }

        Column(
            modifier = Modifier.heightIn(min = 200.dp),
            verticalArrangement = Arrangement.Center,
            horizontalAlignment = Alignment.Start
        ) {
            if (state.playerState == PlayerScreenState.Preparing) {
                Text(
                    text = stringResource(R.string.preparing),
                    modifier = Modifier.fillMaxWidth().padding(horizontal = 0.dp, vertical = Theme.dimensions.paddingRegular),
                    color = Theme.colors.text, textAlign = TextAlign.Center,
                    style = Theme.typography.bold
                )
            }

                AnimatedVisibility(
                    visible = showSeekBar.value,
                    enter = expandVertically(animationSpec = tween(animationDuration)).plus(
                        fadeIn(animationSpec = tween(animationDuration))
                    ),
                    exit = ExitTransition.None
                ) {
                    // The seek bar gets the grey background only when the track controls can
                    // appear below it, so both read as one block.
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

            // Enter uses a 300 ms delay on the expand and slide, so the track controls appear
            // after the seek bar has expanded; the fade alone starts at once.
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

                    // Track numbering falls back to 0 when there is no current track; the toggle
                    // flips the list and then reports the change through onShowHideTracks.
                    TrackButtons(tracksOpen.value, state.currentTrack?.trackNumber ?: 0, state.tracks.size, { tracksOpen.value = !tracksOpen.value; onShowHideTracks() }, onPreviousTrack, onNextTrack, Modifier.fillMaxWidth())
                }
            }

            Spacer(Modifier.height(Theme.dimensions.paddingLarge))

            MediaButtons(
                state.playerState == PlayerScreenState.Playing,
                state.seekBackwardOption,
                state.seekForwardOption,
                {
                    // The on-screen buttons set the same gesture state as the gesture area, so the
                    // feedback appears even when the buttons are used.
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

        ExtraOptionButtons(state.playbackSpeed, state.sleepTimerRemainingTime, onExtraOption1, onExtraOption2, onExtraOption3, onExtraOption4)
    }
}
