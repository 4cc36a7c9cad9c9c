/*
 * Retrofit interface for the catalogue search and its suggestions; the search term is part of the
 * path.
 */
package com.lanvedex.base.network

import com.lanvedex.base.network.response.APIResponse
import com.lanvedex.base.network.response.BookSearchResponse
import com.lanvedex.base.network.response.SearchSuggestionsResponse

import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST
import retrofit2.http.Path

interface SearchService {
    /**
     * A failed search (status other than success) still carries a search tip or a corrected term.
     */
    @FormUrlEncoded
    @POST("search/query/{term}")
    suspend fun search(
        @Path("term") term: String,
        @Field("offset") offset: Int = 0,
        @Field("numberOfBooks") numberOfBooks: Int = 20,
        @Field("bookGroupIds") bookGroupIds: String? = null
    ): APIResponse<BookSearchResponse>

    @POST("search/autocomplete/{term}")
    suspend fun searchAutoComplete(
        @Path("term") term: String
    ): APIResponse<SearchSuggestionsResponse>
}
