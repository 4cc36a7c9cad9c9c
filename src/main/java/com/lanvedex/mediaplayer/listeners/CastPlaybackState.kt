/*
 * Playback phases reported for cast sessions, with NULL as an explicit state.
 */
package com.lanvedex.mediaplayer.listeners

enum class CastPlaybackState {
    PREPARING,
    PLAYING,
    PAUSED,
    LOADING,
    COMPLETED,
    NULL
}
