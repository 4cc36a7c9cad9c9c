/*
 * Retrofit interface for saving a book's playback position and managing custom bookmarks; every
 * call is a suspend function and must run from a coroutine. Position saves and bookmark creation
 * return an APIResponse wrapper, while fetching, editing and deleting custom bookmarks return the
 * raw response body for the caller to parse.
 */
package com.lanvedex.base.network

import com.lanvedex.base.network.response.APIResponse
import com.lanvedex.base.network.response.EmptyResponse
import okhttp3.ResponseBody
import retrofit2.Response
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query
import retrofit2.http.Url

interface BookmarkService {
    @FormUrlEncoded
    @POST("book/bookmark/{id}")
    suspend fun nativeBookmark(
        @Path("id") id: Int,
        @Field("bookmarkSeconds") bookmarkSeconds: Int,
    ): APIResponse<EmptyResponse>

    @FormUrlEncoded
    @POST
    suspend fun lambdaBookmark(
        @Url lambdaUrl: String,
        @Field("bookId") id: Int,
        @Field("bookmarkSeconds") bookmarkSeconds: Int,
    ): APIResponse<EmptyResponse>

    @POST("book/getcustombookmarks")
    suspend fun getCustomBookmarks(@Query("deviceId") deviceId: String): Response<ResponseBody>

    /**
     * The public and anonymous flags go as strings, so callers choose their exact text form; a null
     * field is left out of the form.
     */
    @FormUrlEncoded
    @POST("book/setcustombookmark/{id}")
    suspend fun setCustomBookmark(
        @Path("id") id: Int,
        @Field("bookmarkSeconds") bookmarkSeconds: Int,
        @Field("comment") comment: String?,
        @Field("isPublic") isPublic: String?,
        @Field("anon") isAnonymous: String?,
    ): APIResponse<EmptyResponse>

    @FormUrlEncoded
    @POST("book/editcustombookmark/{id}")
    suspend fun editCustomBookmark(
        @Path("id") id: Int,
        @Field("comment") comment: String?,
        @Field("isPublic") isPublic: String?,
        @Field("anon") isAnonymous: String?,
    ): Response<ResponseBody>

    @FormUrlEncoded
    @POST("book/deletecustombookmark")
    suspend fun deleteCustomBookmark(@Field("customBookmarkId") id: Int): Response<ResponseBody>
}
