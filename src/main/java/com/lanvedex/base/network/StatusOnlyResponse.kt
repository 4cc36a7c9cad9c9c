/*
 * A reply that is only {"status": ...}, without the usual data envelope.
 */
package com.lanvedex.base.network

data class StatusOnlyResponse(val status: String?) {
    val isSuccess: Boolean
        get() = status == "success"
}
