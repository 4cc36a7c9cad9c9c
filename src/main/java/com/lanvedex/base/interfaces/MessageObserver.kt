/*
 * Exposes a read-only Flow of customer message lists, and any emitted list may be null.
 */
package com.lanvedex.base.interfaces

import com.lanvedex.base.model.CustomerAppMessage
import kotlinx.coroutines.flow.Flow

interface MessageObserver {
    val messages: Flow<List<CustomerAppMessage>?>
}
