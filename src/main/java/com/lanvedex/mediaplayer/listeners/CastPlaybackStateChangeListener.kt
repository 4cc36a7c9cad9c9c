/*
 * Contract for observers that react when cast playback moves to another CastPlaybackState.
 */
package com.lanvedex.mediaplayer.listeners

interface CastPlaybackStateChangeListener {
    /**
     * Called when the playback state of cast playback has changed.
     * @param state The state of the playback.
     */
    fun playbackStateChanged(state: CastPlaybackState)
}
