package com.lanvedex.base.network

import com.lanvedex.base.modules.LegacySingletons
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch

/**
 * The app's own event log, beside Firebase: the older settings screen names an event (for example
 * "NewPlayerSelected") and it is sent, without properties, to the backend's app-event log.
 */
object AudioBooksEventsHandler {

    @JvmStatic
    fun FireAppEvent(eventName: String) {
        val sendAppEventLog = LegacySingletons.get().sendAppEventLogUseCase()
        MainScope().launch { sendAppEventLog(Event.Builder(eventName).create()) }
    }
}
