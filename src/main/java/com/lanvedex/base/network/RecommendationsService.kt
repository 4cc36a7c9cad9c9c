/*
 * Retrofit suspend calls for recommendations: reading status, fetching staged book options, rating
 * books, managing chosen categories, and asking for, computing or hard-resetting the
 * recommendation list. All are POSTs returning an APIResponse wrapper, and those that send data
 * use form fields.
 */
package com.lanvedex.base.network

import com.lanvedex.base.model.RecommendationsStatusResponse
import com.lanvedex.base.network.response.APIResponse
import com.lanvedex.base.network.response.EmptyResponse
import com.lanvedex.base.network.response.RecommendationsBookOptionsResponse
import com.lanvedex.base.network.response.RecommendationsCategoryResponse
import com.lanvedex.base.network.response.RecommendationsResponse
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST

interface RecommendationsService {
    @POST("recommendation/status")
    suspend fun getRecommendationStatus(): APIResponse<RecommendationsStatusResponse>

    /**
     * Each rating names both the book id and its family id together with the rating value.
     */
    @FormUrlEncoded
    @POST("recommendation/ratefamily")
    suspend fun rateBook(
        @Field("bookId") bookId: Int,
        @Field("familyId") familyId: Int,
        @Field("rating") rating: Int,
    ): APIResponse<EmptyResponse>

    /**
     * Pages by count and offset, for example numberOfBooks 20 with offset 40 for the third page of
     * twenty; Retrofit leaves a null categoryFilter out of the form entirely.
     */
    @FormUrlEncoded
    @POST("recommendation/getrecommendations")
    suspend fun getRecommendations(
        @Field("numberOfBooks") numberOfBooks: Int,
        @Field("offset") offset: Int,
        @Field("categoryFilter") categoryFilter: Int?,
    ): APIResponse<RecommendationsResponse>

    @POST("recommendation/stageone")
    suspend fun getRecommendationsStageOne(): APIResponse<RecommendationsBookOptionsResponse>

    @POST("recommendation/stagetwo")
    suspend fun getRecommendationsStageTwo(): APIResponse<RecommendationsBookOptionsResponse>

    @POST("recommendation/hardreset")
    suspend fun hardResetRecommendations(): APIResponse<EmptyResponse>

    @POST("recommendation/calculaterecommendations")
    suspend fun calculateRecommendations(): APIResponse<EmptyResponse>

    @POST("recommendation/getcategories")
    suspend fun getCategories(): APIResponse<RecommendationsCategoryResponse>

    /**
     * Category ids go as strings here and in removeCategory, while getRecommendations filters by
     * an Int.
     */
    @FormUrlEncoded
    @POST("recommendation/addcategory")
    suspend fun addCategory(@Field("categoryId") categoryId: String): APIResponse<EmptyResponse>

    @FormUrlEncoded
    @POST("recommendation/deletecategory")
    suspend fun removeCategory(@Field("categoryId") categoryId: String): APIResponse<EmptyResponse>
}
