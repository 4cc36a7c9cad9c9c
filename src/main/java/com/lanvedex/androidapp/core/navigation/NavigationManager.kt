/*
 * Carries a view model's navigation events to its screen. Events are queued in a channel, so one
 * sent while no screen collects is delivered once a screen collects again, and each event reaches
 * one collector only.
 */
package com.lanvedex.androidapp.core.navigation

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.launch

class NavigationManager<E : NavigationEvent>(private val scope: CoroutineScope) {

    private val channel = Channel<E>(Channel.BUFFERED)

    val navigationEvents: Flow<E> = channel.receiveAsFlow()

    fun emitNavigationEvent(event: E) {
        scope.launch { channel.send(event) }
    }

    /**
     * Called from the owning view model's onCleared; events still queued are dropped.
     */
    fun onCleared() {
        channel.close()
    }
}
