/*
 * Declares the Retrofit calls that fetch book lists, category carousels, saved books and community
 * custom booklists, and that change a user's custom booklists. Retrofit builds the implementation
 * from the annotations. Every method is a suspend POST that sends its arguments as form-encoded
 * fields, with ids in the path where the route has a placeholder. Paging follows one pattern
 * throughout: offset counts the items already loaded and a count field caps the page, defaulting
 * to 20 books or 25 lists. Nullable optional fields are left out of the body when null.
 */
package com.lanvedex.base.network

import com.lanvedex.base.model.BookListsSort
import com.lanvedex.base.network.response.APIResponse
import com.lanvedex.base.network.response.AuthorCarouselResponse
import com.lanvedex.base.network.response.BookListResponse
import com.lanvedex.base.network.response.BooklistsResponse
import com.lanvedex.base.network.response.CategoryBookListResponse
import com.lanvedex.base.network.response.ContentDiscoveryLayoutResponse
import com.lanvedex.base.network.response.EmptyResponse
import com.lanvedex.base.network.response.NarratorCarouselResponse
import com.lanvedex.base.network.response.SeriesCarouselResponse

import java.util.Locale

import retrofit2.http.Field
import retrofit2.http.FieldMap
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST
import retrofit2.http.Path

interface BookListService {
    /**
     * Fetches one page of a category's books. For the third page at the default size, a caller
     * passes offset 40 and numberOfBooks 20. Of sort, algo and bookGroupId, only the non-null ones
     * are sent.
     */
    @POST("booklist/category/{id}")
    @FormUrlEncoded
    suspend fun getCategoryBookList(
        @Path("id") categoryId: Int,
        @Field("offset") offset: Int = 0,
        @Field("numberOfBooks") numberOfBooks: Int = 20,
        @Field("sort") sort: String? = null,
        @Field("algo") algorithm: String? = null,
        @Field("bookGroupId") bookGroupId: Int? = null
    ): APIResponse<CategoryBookListResponse>

    /**
     * Posts to the same path as getCategoryBookList and the two carousel calls below. Only the
     * declared return type differs, so the caller must pick the method whose response type matches
     * what that category id returns.
     */
    @POST("booklist/category/{id}")
    @FormUrlEncoded
    suspend fun getSeriesCarousel(
        @Path("id") categoryId: Int,
        @Field("offset") offset: Int = 0,
        @Field("numberOfBooks") numberOfBooks: Int = 20
    ): APIResponse<SeriesCarouselResponse>

    @POST("booklist/category/{id}")
    @FormUrlEncoded
    suspend fun getAuthorCarousel(
        @Path("id") categoryId: Int,
        @Field("offset") offset: Int = 0,
        @Field("numberOfBooks") numberOfBooks: Int = 20
    ): APIResponse<AuthorCarouselResponse>

    @POST("booklist/category/{id}")
    @FormUrlEncoded
    suspend fun getNarratorCarousel(
        @Path("id") categoryId: Int,
        @Field("offset") offset: Int = 0,
        @Field("numberOfBooks") numberOfBooks: Int = 20
    ): APIResponse<NarratorCarouselResponse>


    /**
     * Posts to a path the caller supplies instead of a fixed route. encoded = true stops Retrofit
     * from percent-encoding link, so slashes in it stay path separators. Each deeplinkParams entry
     * becomes an extra form field; a key that repeats offset or sort is sent as a second field
     * with that name.
     */
    @POST("{link}")
    @FormUrlEncoded
    suspend fun getBookListWithFullLink(
        @Path("link", encoded = true) link: String,
        @Field("offset") offset: Int = 0,
        @Field("numberOfBooks") numberOfBooks: Int = 20,
        @Field("sort") sort: String? = null,
        @Field("algo") algorithm: String? = null,
        @Field("bookGroupId") bookGroupId: Int? = null,
        @FieldMap deeplinkParams: Map<String, String> = mapOf()
    ): APIResponse<CategoryBookListResponse>


    @POST("booklist/similarbooks/{id}")
    @FormUrlEncoded
    suspend fun getSimilarBookList(
        @Path("id") id: Int,
        @Field("offset") offset: Int = 0,
        @Field("numberOfBooks") numberOfBooks: Int = 20
    ): APIResponse<CategoryBookListResponse>

    /**
     * The page-size argument is named numberOfLists but is sent as the numberOfBooks field. A null
     * customerId or searchTerm is left out of the form.
     */
    @POST("booklist/saved")
    @FormUrlEncoded
    suspend fun getSavedBooks(
        @Field("customerId") customerId: String? = null,
        @Field("offset") offset: Int = 0,
        @Field("numberOfBooks") numberOfLists: Int = 20,
        @Field("searchTerm") searchTerm: String? = null
    ): APIResponse<BookListResponse>

    @POST("booklist/familySaved")
    @FormUrlEncoded
    suspend fun getFamilySavedBooks(
        @Field("customerId") customerId: String? = null,
        @Field("offset") offset: Int = 0,
        @Field("numberOfBooks") numberOfLists: Int = 20
    ): APIResponse<BookListResponse>

    @POST("booklist/getLayoutForCategory")
    @FormUrlEncoded
    suspend fun getLayoutForCategory(
        @Field("categoryId") categoryId: Int
    ): APIResponse<ContentDiscoveryLayoutResponse>


    /**
     * The default sortOrder is the POPULARITY sort string lowercased with Locale.ROOT, so the
     * value sent does not change with the device language. The community list calls below reuse
     * this default and the 25-list page size.
     */
    @POST("community/discoverCustomBooklists")
    @FormUrlEncoded
    suspend fun discoverCustomBooklists(
        @Field("sortOrder") sortOrder: String = BookListsSort.POPULARITY.sort.lowercase(Locale.ROOT),
        @Field("offset") offset: Int = 0,
        @Field("numberOfLists") numberOfLists: Int = 25,
    ): APIResponse<BooklistsResponse>

    @POST("community/getMyCustomBooklists")
    @FormUrlEncoded
    suspend fun getMyCustomBooklists(
        @Field("sortOrder") sortOrder: String = BookListsSort.POPULARITY.sort.lowercase(Locale.ROOT),
        @Field("offset") offset: Int = 0,
        @Field("numberOfLists") numberOfLists: Int = 25,
    ): APIResponse<BooklistsResponse>

    @POST("community/getMyFavouriteCustomBooklists")
    @FormUrlEncoded
    suspend fun getMyFavouriteCustomBooklists(
        @Field("sortOrder") sortOrder: String = BookListsSort.POPULARITY.sort.lowercase(Locale.ROOT),
        @Field("offset") offset: Int = 0,
        @Field("numberOfLists") numberOfLists: Int = 25,
    ): APIResponse<BooklistsResponse>

    @POST("community/searchCustomBooklists")
    @FormUrlEncoded
    suspend fun searchCustomBooklists(
        @Field("searchTerm") searchTerm: String,
        @Field("sortOrder") sortOrder: String = BookListsSort.POPULARITY.sort.lowercase(Locale.ROOT),
        @Field("offset") offset: Int = 0,
        @Field("numberOfLists") numberOfLists: Int = 25,
    ): APIResponse<BooklistsResponse>

    @POST("community/getCustomBooklistsByCustomerId")
    @FormUrlEncoded
    suspend fun getCustomBooklistsByCustomerId(
        @Field("customerId") customerId: Int,
        @Field("sortOrder") sortOrder: String = BookListsSort.POPULARITY.sort.lowercase(Locale.ROOT),
        @Field("offset") offset: Int = 0,
        @Field("numberOfLists") numberOfLists: Int = 25,
    ): APIResponse<BooklistsResponse>

    /**
     * Fetches the books inside one custom booklist, so it pages with numberOfBooks at 20 rather
     * than numberOfLists at 25.
     */
    @POST("community/getCustomBooklist")
    @FormUrlEncoded
    suspend fun getCustomBooklist(
        @Field("customBooklistId") booklistId: Int,
        @Field("offset") offset: Int = 0,
        @Field("numberOfBooks") numberOfBooks: Int = 20,
    ): APIResponse<BookListResponse>

    @POST("community/getCustomBooklistsABookIsIn")
    @FormUrlEncoded
    suspend fun getCustomBooklistsABookIsIn(
        @Field("bookId") id: Int,
        @Field("sortOrder") sortOrder: String = BookListsSort.POPULARITY.sort.lowercase(Locale.ROOT),
        @Field("offset") offset: Int = 0,
        @Field("numberOfLists") numberOfLists: Int = 25,
    ): APIResponse<BooklistsResponse>

    /**
     * Pairs with unfavouriteBooklist: both post only the booklist id and expect an EmptyResponse
     * payload.
     */
    @POST("community/favouriteBooklist")
    @FormUrlEncoded
    suspend fun favouriteBooklist(
        @Field("customBooklistId") id: Int,
    ): APIResponse<EmptyResponse>

    @POST("community/unfavouriteBooklist")
    @FormUrlEncoded
    suspend fun unfavouriteBooklist(
        @Field("customBooklistId") id: Int,
    ): APIResponse<EmptyResponse>

    /**
     * Sends every book id in one preformatted string in the bookIds field. The result is decoded
     * as StatusOnlyResponse rather than an APIResponse wrapper.
     */
    @POST("community/saveCustomBooklistBooks")
    @FormUrlEncoded
    suspend fun saveCustomBooklistBooks(
        @Field("customBooklistId") id: Int,
        @Field("bookIds") ids: String
    ): StatusOnlyResponse

    /**
     * When id is null the customBooklistId field is not sent, and a null active is likewise left
     * out. Name and description are always sent, even when empty.
     */
    @POST("community/addEditCustomBooklist")
    @FormUrlEncoded
    suspend fun addOrEditCustomBooklist(
        @Field("customBooklistId") id: Int? = null,
        @Field("booklistName") name: String,
        @Field("description") description: String,
        @Field("active") active: Int? = null,
    ): APIResponse<BookListResponse>
}
