/*
 * Retrofit interface for reporting or blocking content of other customers; type is a FlagTarget
 * value (Customer, Review, ProfileImage, Booklist).
 */
package com.lanvedex.base.network

import com.lanvedex.base.network.response.APIResponse
import com.lanvedex.base.network.response.EmptyResponse

import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST

interface ReportContentService {
    @FormUrlEncoded
    @POST("community/block")
    suspend fun blockTarget(
        @Field("targetType") type: String,
        @Field("targetId") id: Int
    ): APIResponse<EmptyResponse>

    @FormUrlEncoded
    @POST("community/report")
    suspend fun reportTarget(
        @Field("targetType") type: String,
        @Field("targetId") id: Int
    ): APIResponse<EmptyResponse>
}
