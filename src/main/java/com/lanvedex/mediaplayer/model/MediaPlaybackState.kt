/*
 * Lists the player's lifecycle states, each flagged with whether playback commands apply in that
 * state.
 */
package com.lanvedex.mediaplayer.model

enum class MediaPlaybackState(var isPlayable: Boolean) {
    IDLE(false),
    INITIALIZED(false),
    PREPARED(true),
    STARTED(true),
    PREPARING(false),
    RESUMING(false),
    STOPPED(false),
    PAUSED(true),
    PLAYBACK_COMPLETED(true),
    END(false),
    ERROR(false),
    INTERNAL_ERROR(false);
}
