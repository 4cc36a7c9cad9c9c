/*
 * Declares the library listing calls. The first returns a typed, paged result. The other two hand
 * back the raw HTTP response for the caller to parse.
 */
package com.lanvedex.base.network

import com.lanvedex.base.network.response.APIResponse
import com.lanvedex.base.network.response.MyLibraryResponse

import okhttp3.ResponseBody

import retrofit2.Response
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST

interface LibraryService {
    @FormUrlEncoded
    @POST("booklist/library")
    suspend fun fetchUserLibrary(
        @Field("customerId") customerId: String? = null,
        @Field("offset") offset: Int = 0,
        @Field("numberOfBooks") numberOfBooks: Int = 20,
        @Field("sort") sort: String? = null,
        @Field("searchTerm") searchTerm: String? = null,
    ): APIResponse<MyLibraryResponse>

    /**
     * Returns `Response<ResponseBody>`, so a non-2xx status does not throw. The caller must check
     * the status and read or close the body itself.
     */
    @POST("booklist/currentlyListening")
    suspend fun fetchCurrentListensResponse(): Response<ResponseBody>

    /**
     * Same raw-response contract as `fetchCurrentListensResponse`.
     */
    @POST("booklist/librarySplash")
    suspend fun fetchLibrariesResponse(): Response<ResponseBody>
}
