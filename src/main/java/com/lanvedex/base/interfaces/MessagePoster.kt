/*
 * Single sink that accepts a non-null list of customer messages.
 */
package com.lanvedex.base.interfaces

import com.lanvedex.base.model.CustomerAppMessage

interface MessagePoster {
    fun postMessages(messages: List<CustomerAppMessage>)
}
