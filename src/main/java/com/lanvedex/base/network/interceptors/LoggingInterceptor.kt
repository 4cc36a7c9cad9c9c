/*
 * Logs each call's method, address, status and time when the global preference "networkLogging"
 * is on; the token and the other form fields are not logged.
 */
package com.lanvedex.base.network.interceptors

import com.lanvedex.base.preferences.PreferencesManager
import com.lanvedex.log.Logger
import okhttp3.Interceptor
import okhttp3.Response
import javax.inject.Inject

class LoggingInterceptor @Inject constructor(
    private val preferencesManager: PreferencesManager,
    private val logger: Logger
) : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        if (!preferencesManager.getGlobalBooleanPreference(PREFERENCE_NETWORK_LOGGING)) {
            return chain.proceed(request)
        }
        val start = System.nanoTime()
        val response = chain.proceed(request)
        val millis = (System.nanoTime() - start) / 1_000_000
        logger.log("${request.method} ${request.url.encodedPath} -> ${response.code} (${millis} ms)")
        return response
    }

    companion object {
        const val PREFERENCE_NETWORK_LOGGING = "networkLogging"
    }
}
