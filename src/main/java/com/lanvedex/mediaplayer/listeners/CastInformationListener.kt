package com.lanvedex.mediaplayer.listeners

/**
 * Listens for any time the playback state of casting changes, and the current position.
 */
interface CastInformationListener {
    /**
     * Triggered on state update from the cast provider
     * @param state Updated [CastPlaybackState]
     * @param currentPosition Updated current position
     */
    fun informationUpdate(state: CastPlaybackState, currentPosition: Int)
}
