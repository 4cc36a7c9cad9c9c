/*
 * Turns a suspending call that returns APIResponse into a Kotlin Result, so thrown exceptions,
 * unsuccessful responses and null data all become failures.
 */
package com.lanvedex.base.network

import com.lanvedex.base.network.response.APIResponse
import com.lanvedex.base.network.response.Messageable

suspend inline fun <T : Messageable> apiCall(
    call: suspend () -> APIResponse<T>,
): Result<T> {
    return try {
        val response = call()
        val data = response.data
        // Success needs both isSuccess and non-null data; a response with isSuccess set but null
        // data still fails.
        if (response.isSuccess && data != null) {
            Result.success(data)
        } else {
            // The failure message comes from the payload, or is empty when data is null.
            val message = data?.message.orEmpty()
            Result.failure(Exception(message))
        }
    } catch (e: Exception) {
        Result.failure(e)
    }
}
