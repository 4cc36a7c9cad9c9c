/*
 * Sends one named app event, with optional properties, to the server.
 */
package com.lanvedex.base.network

import com.lanvedex.base.network.response.APIResponse
import com.lanvedex.base.network.response.EmptyResponse

import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST

interface LogService {
    /**
     * The event name travels as the form field "type". A null properties value is omitted from the
     * form.
     */
    @FormUrlEncoded
    @POST("log/appevent")
    suspend fun logAppEvent(
        @Field("type") eventName: String,
        @Field("properties") properties: String?,
        @Field("appVersion") appVersion: String,
    ) : APIResponse<EmptyResponse>
}
