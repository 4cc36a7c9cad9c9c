/*
 * Adds the session to the form body of every POST: the stored token, the customer id when logged
 * in and the API key. The backend reads the session from these fields, not from headers. A POST
 * without a body (or an empty one) gets a form body holding just these; a multipart body gets the
 * token as one more part; other bodies pass unchanged.
 */
package com.lanvedex.base.network.interceptors

import com.lanvedex.base.network.NetworkConstants
import com.lanvedex.base.preferences.PreferencesManager
import okhttp3.FormBody
import okhttp3.Interceptor
import okhttp3.MultipartBody
import okhttp3.Response
import javax.inject.Inject

class BodyParamInterceptor @Inject constructor(
    private val preferencesManager: PreferencesManager
) : Interceptor {

    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        val body = request.body
        val token = preferencesManager.getStringPreference("token")
        if (request.method == "POST" && body is MultipartBody && token != null) {
            // An upload (the profile picture) carries the session as one more form part.
            val parts = MultipartBody.Builder(body.boundary).setType(body.type).addFormDataPart("token", token)
            body.parts.forEach { parts.addPart(it) }
            return chain.proceed(request.newBuilder().post(parts.build()).build())
        }
        if (request.method != "POST" || (body != null && body !is FormBody && body.contentLength() != 0L)) {
            return chain.proceed(request)
        }
        val builder = FormBody.Builder()
        if (body is FormBody) {
            for (i in 0 until body.size) builder.addEncoded(body.encodedName(i), body.encodedValue(i))
        }
        token?.let { builder.add("token", it) }
        preferencesManager.getGlobalStringPreference("customerId")
            ?.takeIf { it.isNotEmpty() }
            ?.let { builder.add("customerId", it) }
        builder.add("apiKey", NetworkConstants.API_KEY)
        return chain.proceed(request.newBuilder().post(builder.build()).build())
    }
}
