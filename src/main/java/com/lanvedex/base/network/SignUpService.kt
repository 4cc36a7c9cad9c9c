/*
 * Retrofit interface for signing up: a free account, the terms of use shown before a subscription,
 * and acknowledging a Play purchase made at sign-up.
 */
package com.lanvedex.base.network

import com.lanvedex.base.network.response.APIResponse
import com.lanvedex.base.network.response.EmptyResponse
import com.lanvedex.base.network.response.LoginResponse
import com.lanvedex.base.network.response.TermsOfUseResponse

import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST

interface SignUpService {
    /**
     * The email is sent encrypted with the current token and the password as its MD5 hash.
     */
    @FormUrlEncoded
    @POST("signup/stub")
    suspend fun signUpFree(
        @Field("email") email: String,
        @Field("password") password: String
    ): APIResponse<EmptyResponse>

    @POST("signup/termsOfUse")
    suspend fun requestTermsOfUse(): APIResponse<TermsOfUseResponse>

    @FormUrlEncoded
    @POST("signup/androidIAP")
    suspend fun acknowledgeIAP(
        @Field("receipt") receipt: String,
        @Field("promoId") promoId: String?
    ): APIResponse<LoginResponse>
}
