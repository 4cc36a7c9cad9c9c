/*
 * States reported for cast playback; NULL is a real constant, not Kotlin null.
 */
package com.lanvedex.mediaplayer.listeners

enum class CastPlayerState {
    PREPARING,
    PLAYING,
    PAUSED,
    LOADING,
    COMPLETED, /* player has finished playing media */
    NULL
}
