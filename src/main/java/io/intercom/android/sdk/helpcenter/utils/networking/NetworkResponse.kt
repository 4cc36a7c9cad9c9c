/*
 * Models a network call's outcome as a body, a server status code, a client throwable or an I/O
 * failure.
 */
package io.intercom.android.sdk.helpcenter.utils.networking

import java.io.IOException

internal sealed class NetworkResponse<out T> {
    data class Success<T : Any>(val body: T): NetworkResponse<T>()
    data class ServerError(val code: Int): NetworkResponse<Nothing>()
    data class ClientError(val error: Throwable): NetworkResponse<Nothing>()
    data class NetworkError(val error: IOException): NetworkResponse<Nothing>()
}
