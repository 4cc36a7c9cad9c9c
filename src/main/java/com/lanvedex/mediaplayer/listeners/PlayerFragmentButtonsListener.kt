/*
 * Click callbacks for the player's seek, sleep-timer, speed and cast buttons.
 */
package com.lanvedex.mediaplayer.listeners

interface PlayerFragmentButtonsListener {
    fun onBackClicked()
    fun onForwardClicked()
    fun onSleepTimerClicked()
    fun onChangePlaybackSpeedClicked()
    fun onCastClicked()
}
