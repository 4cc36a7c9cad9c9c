/*
 * Enumerates the player's lifecycle states; only PREPARED, STARTED, PAUSED and PLAYBACK_COMPLETED
 * carry a true flag, and the flag is a public non-final field that callers can read and change
 * directly.
 */
package com.lanvedex.mediaplayer.model;

/**
 * States of the media player. {@code isPlayable} marks the states in which playback can be
 * started or controlled.
 */
public enum MediaPlayerState {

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

    public boolean isPlayable;

    MediaPlayerState(boolean isPlayable) {
        this.isPlayable = isPlayable;
    }
}
