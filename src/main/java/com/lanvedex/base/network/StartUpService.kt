/*
 * Retrofit interface for the start-up calls, whose raw JSON replies the caller reads itself.
 */
package com.lanvedex.base.network

import okhttp3.ResponseBody
import retrofit2.Call
import retrofit2.Response
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST

/**
 * Both calls send the same four device fields as a form POST, and BodyParamInterceptor adds the
 * session fields to that body.
 */
interface StartUpService {
    /**
     * Not a suspend function: the returned Call does nothing until the caller executes or enqueues
     * it. A null includePrepaid leaves that field out of the form.
     */
    @FormUrlEncoded
    @POST("authenticate/startup")
    fun startUp(
        @Field("deviceId") deviceId: String,
        @Field("deviceType") deviceType: String,
        @Field("version") version: String,
        @Field("OSVersion") osVersion: String,
        @Field("includePrepaid") includePrepaid: Int?
    ): Call<ResponseBody?>

    /**
     * Unlike startUp, this suspends and has no includePrepaid field. It returns the Response
     * wrapper, so the caller sees the HTTP status and must read and close the body itself.
     */
    @FormUrlEncoded
    @POST("authenticate/startupExternalDevice")
    suspend fun startUpExternalDevice(
        @Field("deviceId") deviceId: String,
        @Field("deviceType") deviceType: String,
        @Field("version") version: String,
        @Field("OSVersion") osVersion: String
    ): Response<ResponseBody>
}
