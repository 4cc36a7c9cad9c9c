/*
 * Tells the server to dismiss app messages.
 */
package com.lanvedex.base.network

import com.lanvedex.base.network.response.APIResponse
import com.lanvedex.base.network.response.EmptyResponse

import retrofit2.http.FieldMap
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST

interface MessageService {
    /**
     * Each map entry becomes one form field, with the key as the field name and the value as the
     * field value.
     */
    @FormUrlEncoded
    @POST("customer/dismissAppMessage")
    suspend fun dismissMessages(
        @FieldMap ids: Map<String, String>
    ) : APIResponse<EmptyResponse>
}
