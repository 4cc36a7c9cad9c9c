/*
 * Holds the latest in-app messages that replies carried: interceptors post them, and the main
 * screen observes them to show them.
 */
package com.lanvedex.base.helpers

import com.lanvedex.base.interfaces.MessageObserver
import com.lanvedex.base.interfaces.MessagePoster
import com.lanvedex.base.model.CustomerAppMessage
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import javax.inject.Inject
import javax.inject.Singleton

@Singleton
class MessageHandler @Inject constructor() : MessageObserver, MessagePoster {

    private val _messages = MutableStateFlow<List<CustomerAppMessage>?>(null)

    override val messages: Flow<List<CustomerAppMessage>?> = _messages

    override fun postMessages(messages: List<CustomerAppMessage>) {
        _messages.value = messages
    }
}
