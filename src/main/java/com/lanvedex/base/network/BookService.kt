/*
 * Declares the Retrofit suspend POST calls for a single book, each addressed by the book id in the
 * path. Only sendDownloadCompleteForBook posts a form body, reporting md5 and file size as
 * strings; the other calls send no fields.
 */
package com.lanvedex.base.network

import com.lanvedex.base.model.BookResponse
import com.lanvedex.base.network.response.APIResponse
import com.lanvedex.base.network.response.BookMediaUrlsResponse
import com.lanvedex.base.network.response.EmptyResponse

import okhttp3.ResponseBody

import retrofit2.Response
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST
import retrofit2.http.Path

interface BookService {
    /**
     * Returns the raw HTTP response instead of a decoded model, so the caller checks the status
     * and parses the body itself.
     */
    @POST("book/tracklist/{id}")
    suspend fun getTrackList(
        @Path("id") bookId: Int
    ): Response<ResponseBody>

    @FormUrlEncoded
    @POST("book/downloaded/{id}")
    suspend fun sendDownloadCompleteForBook(
        @Path("id") bookId: Int,
        @Field("md5") md5: String,
        @Field("filesize") fileSize: String
    ): APIResponse<BookResponse>

    @POST("book/details/{id}")
    suspend fun getBookDetails(
        @Path("id") bookId: Int
    ): APIResponse<BookResponse>

    @POST("book/data/{id}")
    suspend fun getBookData(
        @Path("id") bookId: Int
    ): APIResponse<BookResponse>

    @POST("book/mediaurls/{id}")
    suspend fun getBookMediaUrls(
        @Path("id") bookId: Int
    ): APIResponse<BookMediaUrlsResponse>

    @POST("book/deletebookmark/{id}")
    suspend fun removeBookFromCurrentListens(
        @Path("id") bookId: Int
    ): APIResponse<EmptyResponse>

}
