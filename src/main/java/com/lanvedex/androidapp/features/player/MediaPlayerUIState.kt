/*
 * Snapshot of what the player screen shows, including the book, playback position and duration,
 * tracks, seek options, speed, sleep timer and gesture setting.
 */
package com.lanvedex.androidapp.features.player

import com.lanvedex.base.model.Book
import com.lanvedex.base.model.SeekOption
import com.lanvedex.base.model.Track

/**
 * Being a data class gives equality by field; book and currentTrack may be null.
 */
data class MediaPlayerUIState(
    val book: Book?,
    val currentPosition: Int,
    val totalDuration: Int,
    val canShowTrackOptions: Boolean,
    val isTrackLevelEnabled: Boolean,
    val tracks: List<Track>,
    val currentTrack: Track?,
    val seekBackwardOption: SeekOption,
    val seekForwardOption: SeekOption,
    val playbackSpeed: Float,
    val sleepTimerRemainingTime: Int,
    val showUseCredit: Boolean,
    val playerState: PlayerScreenState,
    val usePlaybackGestures: Boolean,
)
