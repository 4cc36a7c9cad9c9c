package com.lanvedex.androidapp.features.settings

import com.lanvedex.androidapp.core.event.Event

/**
 * One-off events for the Settings screen.
 */
internal sealed class SettingsUIEvent : Event {
    /**
     * Send a broadcast that the seek interval settings changed.
     */
    data object SendSeekIntervalChangedBroadcast : SettingsUIEvent()
}
