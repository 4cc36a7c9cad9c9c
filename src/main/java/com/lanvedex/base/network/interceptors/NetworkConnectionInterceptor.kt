/*
 * Fails a request at once with NetworkConnectionException when the device has no validated
 * network, so callers can fall back to cached data instead of waiting for a timeout.
 */
package com.lanvedex.base.network.interceptors

import com.lanvedex.base.network.ConnectionHelper
import com.lanvedex.base.network.NetworkConnectionException
import okhttp3.Interceptor
import okhttp3.Response
import javax.inject.Inject

class NetworkConnectionInterceptor @Inject constructor(
    private val connectionHelper: ConnectionHelper
) : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        if (!connectionHelper.isNetworkAvailable()) {
            throw NetworkConnectionException()
        }
        return chain.proceed(chain.request())
    }
}
