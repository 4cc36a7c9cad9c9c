/*
 * Retrofit interface that reports the install referrer of the first run.
 */
package com.lanvedex.base.network

import com.lanvedex.base.network.response.APIResponse
import com.lanvedex.base.network.response.EmptyResponse

import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST

/**
 * Retrofit builds the implementation, and BodyParamInterceptor appends the token, customer id and
 * API key to this form body before it is sent.
 */
interface ReferrerService {
    /**
     * The reply carries no data, so a caller can only check the envelope's isSuccess or message.
     */
    @FormUrlEncoded
    @POST("log/appReferral")
    suspend fun saveAppReferral(
        @Field("referrerUrl") referrerUrl: String,
        @Field("referrerClickTime") clickTime: Long,
        @Field("appInstallTime") installTime: Long
    ): APIResponse<EmptyResponse>
}
