/*
 * One-off download events for the Current Listens screen: a failure, optionally with a message, or
 * downloads disabled.
 */
package com.lanvedex.androidapp.features.library.currentlistens

import com.lanvedex.androidapp.core.event.Event

sealed class CurrentListensUIEvent : Event {

    data class DownloadError(val message: String? = null) : CurrentListensUIEvent()

    data object DownloadDisabled : CurrentListensUIEvent()
}
