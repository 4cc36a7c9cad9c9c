package com.lanvedex.base.network

import com.lanvedex.base.ContextHolder
import com.lanvedex.base.usecase.SendAppEventLogUseCase
import dagger.hilt.EntryPoint
import dagger.hilt.InstallIn
import dagger.hilt.android.EntryPointAccessors
import dagger.hilt.components.SingletonComponent
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch

/**
 * The app's own event log, beside Firebase: the older settings screen names an event (for example
 * "NewPlayerSelected") and it is sent, without properties, to the backend's app-event log.
 */
object AudioBooksEventsHandler {

    @EntryPoint
    @InstallIn(SingletonComponent::class)
    interface Accessor {
        fun sendAppEventLogUseCase(): SendAppEventLogUseCase
    }

    @JvmStatic
    fun FireAppEvent(eventName: String) {
        val sendAppEventLog = EntryPointAccessors
            .fromApplication(ContextHolder.getApplication(), Accessor::class.java)
            .sendAppEventLogUseCase()
        MainScope().launch { sendAppEventLog(Event.Builder(eventName).create()) }
    }
}
