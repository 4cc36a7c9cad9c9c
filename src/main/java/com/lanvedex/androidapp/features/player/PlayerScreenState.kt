/*
 * Lists the player screen's playback states, from idle through playing or error.
 */
package com.lanvedex.androidapp.features.player

enum class PlayerScreenState {
    Idle,

    Preparing,

    Paused,

    Playing,

    Error,
}
