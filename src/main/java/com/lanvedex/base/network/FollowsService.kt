/*
 * Declares the community follow calls as a Retrofit interface, so Retrofit generates the HTTP
 * client. Each call is a suspend function that posts to a path relative to the configured base
 * URL. Form-encoded calls send their parameters as form fields, and most results arrive wrapped in
 * `APIResponse`.
 */
package com.lanvedex.base.network

import com.lanvedex.base.network.response.APIResponse
import com.lanvedex.base.network.response.BookPurchasersResponse
import com.lanvedex.base.network.response.CompleteFollowsResponse
import com.lanvedex.base.network.response.FollowingResponse
import com.lanvedex.base.network.response.FollowsListResponse
import com.lanvedex.base.network.response.FollowsResponse
import com.lanvedex.base.network.response.RecommendedFollowsResponse

import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST
import retrofit2.http.Path

interface FollowsService {
    /**
     * The id is placed in the URL path, and Retrofit URL-encodes it by default. The type field is
     * sent in the form body.
     */
    @FormUrlEncoded
    @POST("community/follow/{id}")
    suspend fun follow(
        @Path("id") id: String,
        @Field("type") type: String
    ): APIResponse<FollowsListResponse>

    /**
     * Mirrors `follow`, with the same path and field shape, and also returns the resulting follows
     * list.
     */
    @FormUrlEncoded
    @POST("community/unfollow/{id}")
    suspend fun unfollow(
        @Path("id") id: String,
        @Field("type") type: String
    ): APIResponse<FollowsListResponse>

    /**
     * Posts with no body, so it needs no form encoding.
     */
    @POST("community/getFollows")
    suspend fun getContentFollows(): APIResponse<CompleteFollowsResponse>

    /**
     * Without arguments this asks for offset 0 and 20 results.
     */
    @FormUrlEncoded
    @POST("book/getPublicPurchasers")
    suspend fun getBookPurchasers(
        @Field(value = "bookId") bookId: Int,
        @Field(value = "offset") offset: Int = 0,
        @Field(value = "numResults") numResults: Int = 20
    ): APIResponse<BookPurchasersResponse>

    /** The users the logged-in customer follows, a page at a time. */
    @FormUrlEncoded
    @POST("community/getFollowing")
    suspend fun getFollowing(
        @Field("offset") offset: Int = 0,
        @Field("numResults") numResults: Int = 20
    ): APIResponse<FollowsResponse>

    /** The users who follow the logged-in customer, a page at a time. */
    @FormUrlEncoded
    @POST("community/getFollowers")
    suspend fun getFollowers(
        @Field("offset") offset: Int = 0,
        @Field("numResults") numResults: Int = 20
    ): APIResponse<FollowingResponse>

    /**
     * Posts with no body; any choice of which users to recommend is left to the server.
     */
    @POST("community/getRecommendedFollows")
    suspend fun getRecommendedFollows(): APIResponse<RecommendedFollowsResponse>
}
