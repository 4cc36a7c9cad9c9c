/*
 * Reads the in-app messages that any JSON reply may carry at its top level ("messages") and posts
 * them to the MessagePoster; the reply itself passes on unchanged.
 */
package com.lanvedex.base.network.interceptors

import com.lanvedex.base.interfaces.MessagePoster
import com.lanvedex.base.model.CustomerAppMessage
import com.lanvedex.log.Logger
import com.google.gson.Gson
import com.google.gson.JsonParser
import com.google.gson.reflect.TypeToken
import okhttp3.Interceptor
import okhttp3.Response
import javax.inject.Inject

class CustomerAppMessageInterceptor @Inject constructor(
    private val gson: Gson,
    private val logger: Logger,
    private val messagePoster: MessagePoster
) : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        val response = chain.proceed(chain.request())
        val contentType = response.body?.contentType()
        if (contentType == null || contentType.subtype != "json") return response
        try {
            // peekBody leaves the body for the caller to read.
            val root = JsonParser.parseString(response.peekBody(MAX_PEEK_BYTES).string())
            val messages = if (root.isJsonObject) root.asJsonObject.get("messages") else null
            if (messages != null && messages.isJsonArray && messages.asJsonArray.size() > 0) {
                val list: List<CustomerAppMessage> =
                    gson.fromJson(messages, object : TypeToken<List<CustomerAppMessage>>() {}.type)
                messagePoster.postMessages(list)
            }
        } catch (e: Exception) {
            logger.e(e)
        }
        return response
    }

    companion object {
        private const val MAX_PEEK_BYTES = 4L * 1024 * 1024
    }
}
