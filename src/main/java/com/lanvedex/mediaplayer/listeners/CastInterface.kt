/*
 * Receives cast button display requests, cast playback state updates and connection changes.
 */
package com.lanvedex.mediaplayer.listeners

interface CastInterface {
    fun showGoogleCastButton(status: CastPlaybackState)
    fun onCastStateUpdated(state: CastPlaybackState)
    fun onCastConnectionChanged(connected: Boolean)
}
