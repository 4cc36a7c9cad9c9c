/*
 * Callback given a fetched message as parsed JSON plus the URL it came from.
 */
package com.lanvedex.base.interfaces

import org.json.JSONObject

interface MessageReceivedInterface {
    /**
     * Fires when a message is fetched
     */
    fun onMessageReceived(response: JSONObject, url: String)
}
