/*
 * Adapts Waiter so subclasses implement only the four-argument callback, which also carries a
 * cache flag and a tag.
 */
package com.lanvedex.base.network

import org.json.JSONObject

abstract class APIWaiter : Waiter {
    /**
     * This is a no-op by default, so the two-argument Waiter callback can be left alone.
     */
    open override fun executionCompleted(requestType: String, response: JSONObject) {}

    abstract fun executionCompleted(requestType: String, response: JSONObject, isCached : Boolean, tag: String)
}
