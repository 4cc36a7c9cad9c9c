/*
 * Adds the app's fixed headers to every request.
 */
package com.lanvedex.base.network.interceptors

import okhttp3.Interceptor
import okhttp3.Response

class AppHeadersInterceptor : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response =
        chain.proceed(
            chain.request().newBuilder()
                .header("User-agent", USER_AGENT)
                .build()
        )

    companion object {
        /** The same agent the Volley requests send. */
        const val USER_AGENT = "Example Android App"
    }
}
