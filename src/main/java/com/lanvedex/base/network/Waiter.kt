/*
 * Receives the outcome of a backend request sent through APIRequest: the reply's JSON, or an error
 * code (1 unparsable reply, 4 network failure, 32 empty reply, 34 HTTP 406).
 */
package com.lanvedex.base.network

import org.json.JSONObject

interface Waiter {
    fun executionCompleted(requestType: String, response: JSONObject)

    fun executionError(requestType: String, errorCode: Int)
}
