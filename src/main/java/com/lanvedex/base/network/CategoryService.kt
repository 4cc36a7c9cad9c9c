/*
 * Declares the Retrofit suspend POST calls for category listings, the series in a category, splash
 * categories and the discover layout.
 */
package com.lanvedex.base.network

import com.lanvedex.base.network.response.APIResponse
import com.lanvedex.base.network.response.CategoriesResponse
import com.lanvedex.base.network.response.ContentDiscoveryLayoutResponse
import com.lanvedex.base.network.response.SeriesInCategoryResponse

import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST
import retrofit2.http.Path

/**
 * Filename: CategoryService.kt
 */

interface CategoryService {
    /**
     * series and bookGroupId are left out when null, while the two Int flags are always sent and
     * default to 0.
     */
    @FormUrlEncoded
    @POST("category/categories")
    suspend fun getCategories(
        @Field("series") series: Int? = null,
        @Field("bookGroupId") bookGroupId: Int? = null,
        @Field("enabledContentDiscovery") enabledContentDiscovery: Int = 0,
        @Field("freeBooksOnly") freeBooksOnly: Int = 0
    ): APIResponse<CategoriesResponse>


    /**
     * Pages like the book list calls: offset plus numberOfBooks, 20 by default. Of sort, algo and
     * bookGroupId, only the non-null ones are sent.
     */
    @FormUrlEncoded
    @POST("category/seriesincategory/{id}")
    suspend fun getSeriesInCategory(
        @Path("id") categoryId: Int,
        @Field("offset") offset: Int = 0,
        @Field("numberOfBooks") numberOfBooks: Int = 20,
        @Field("sort") sort: String? = null,
        @Field("algo") algorithm: String? = null,
        @Field("bookGroupId") bookGroupId: Int? = null,
    ): APIResponse<SeriesInCategoryResponse>

    @POST("category/splashcategories")
    suspend fun getSplashCategories(
    ): APIResponse<CategoriesResponse>

    @FormUrlEncoded
    @POST("category/getDiscoverLayout")
    suspend fun getContentDiscoveryLayout(
        @Field("freeBooksOnly") freeBooksOnly: Int = 0,
        @Field("layoutType") layoutType: String? = null,

    ): APIResponse<ContentDiscoveryLayoutResponse>

}
