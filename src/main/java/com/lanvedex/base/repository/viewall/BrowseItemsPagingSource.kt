/*
 * Supplies paged MixedListItem lists for one browse screen, picking the backend call by
 * BrowseItemsType. load turns the page key into an offset and getData sends it to one of three
 * services. The category and series branches report header info through onReceiveInfo only at
 * offset 0, so the callback fires once per fresh load. Every branch reduces its response to a
 * triple of items, success flag and message, which load turns into a page or an error.
 */
package com.lanvedex.base.repository.viewall

import androidx.paging.PagingSource
import androidx.paging.PagingState

import com.lanvedex.base.AppConstants
import com.lanvedex.base.model.BrowseItemsInfo
import com.lanvedex.base.model.BrowseItemsType
import com.lanvedex.base.model.MixedListItem
import com.lanvedex.base.network.BookListService
import com.lanvedex.base.network.CategoryService
import com.lanvedex.base.network.LibraryService
import com.lanvedex.base.network.response.APIResponse
import com.lanvedex.base.network.response.BookListResponse
import com.lanvedex.base.network.response.CategoryBookListResponse

/**
 * categoryId decides the BookList branch: above 0 it uses the category endpoint, otherwise
 * fullLink and deeplinkParams. onReceiveInfo is invoked from inside load, so it runs in the paging
 * coroutine.
 */
class BrowseItemsPagingSource(
    private val categoryId: Int,
    private val type: BrowseItemsType,
    private val sort: String? = null,
    private val searchTerm: String? = null,
    private val algorithm: String? = null,
    private val bookGroupId: Int? = null,
    private val deeplinkParams: String?,
    private val fullLink: String?,
    private val bookListService: BookListService,
    private val categoryService: CategoryService,
    private val libraryService: LibraryService,
    private val onReceiveInfo: (BrowseItemsInfo) -> Unit
) : PagingSource<Int, MixedListItem>() {

    override suspend fun load(params: LoadParams<Int>): LoadResult<Int, MixedListItem> {
        return try {
            // A null key marks the first load; getRefreshKey also returns null, so every refresh
            // restarts at offset 0.
            val skip = params.key ?: 0
            val (data, isSuccess, errorMessage) = getData(skip)
            if (isSuccess) {
                // Keys move by AppConstants.RESULTS_PER_PAGE: key 0 gives prevKey null and nextKey
                // RESULTS_PER_PAGE. Paging stops only when a page comes back empty, so the last
                // non-empty page still leads to one more request.
                LoadResult.Page(
                    data = data,
                    prevKey = if (skip == 0) null else skip-AppConstants.RESULTS_PER_PAGE,
                    nextKey = if (data.isNotEmpty()) skip+AppConstants.RESULTS_PER_PAGE else null
                )
            } else {
                // A response flagged unsuccessful becomes an error carrying the server message,
                // which may be null.
                LoadResult.Error(Exception(errorMessage))
            }
        } catch (e: Exception) {
            LoadResult.Error(e)
        }
    }

    /**
     * Items fall back to an empty list when the body or its collection is null, and an empty list
     * ends paging in load.
     */
    private suspend fun getData(skip: Int): Triple<List<MixedListItem>, Boolean, String?> {
        return when (type) {
            BrowseItemsType.BookList -> {
                // deeplinkParams has the form "key=value"
                val paramsList = deeplinkParams?.split("=")

                // Without a positive category id the list comes through fullLink. A deeplinkParams
                // of "genre=7" becomes the one-entry map genre to 7; only the first two parts of
                // the split are used, and a null value or a missing part becomes an empty string.
                if (categoryId > 0) {
                    val response = bookListService.getCategoryBookList(
                        categoryId = categoryId,
                        offset = skip,
                        numberOfBooks = 20,
                        sort = sort,
                        algorithm = algorithm,
                        bookGroupId = bookGroupId
                    )
                    handleCategoryResponse(response, skip)
                } else {
                    val response = bookListService.getBookListWithFullLink(
                        link = fullLink ?: "",
                        deeplinkParams = mapOf(paramsList?.getOrNull(0).orEmpty() to paramsList?.getOrNull(1).orEmpty()),
                        offset = skip,
                        numberOfBooks = 20,
                        sort = sort,
                        bookGroupId = bookGroupId,
                        algorithm = algorithm
                    )
                    handleCategoryResponse(response, skip)
                }
            }
            BrowseItemsType.Series -> {
                val response = categoryService.getSeriesInCategory(
                    categoryId = categoryId,
                    offset = skip,
                    numberOfBooks = 20,
                    sort = sort,
                    algorithm = algorithm,
                    bookGroupId = bookGroupId
                )

                // Series header info carries only type and name; the other fields stay null and
                // categoryIsFollowable is fixed to false.
                if (skip == 0) onReceiveInfo(
                    BrowseItemsInfo(
                        uniqueId = null,
                        categoryType = response.data?.categoryType,
                        categoryName = response.data?.categoryName,
                        categoryText = null,
                        categoryAvgRating = null,
                        categoryTextTitle = null,
                        categoryIsFollowable = false
                    )
                )

                // The series are the values of a map, so their order is that map's iteration
                // order.
                Triple(
                    response.data?.seriesList?.values?.toList() ?: emptyList(),
                    response.isSuccess,
                    response.data?.message
                )
            }
            BrowseItemsType.MyLibrary -> {
                val response = libraryService.fetchUserLibrary(
                    offset = skip,
                    numberOfBooks = 20,
                    searchTerm = searchTerm
                )
                Triple(
                    response.data?.books?.values?.toList() ?: emptyList(),
                    response.isSuccess,
                    response.data?.message
                )
            }
            BrowseItemsType.Wishlist -> {
                // The saved-book branches never call onReceiveInfo, so no header info is reported
                // for them; the family call takes no searchTerm.
                val response = bookListService.getSavedBooks(offset = skip, numberOfLists = 20, searchTerm = searchTerm)
                handleBookListResponse(response)
            }
            BrowseItemsType.WishlistFamily -> {
                val response = bookListService.getFamilySavedBooks(offset = skip, numberOfLists = 20)
                handleBookListResponse(response)
            }
        }
    }

    private fun handleBookListResponse(response: APIResponse<BookListResponse>): Triple<List<MixedListItem>, Boolean, String?> =
        Triple(
            response.data?.books?.values?.toList() ?: emptyList(),
            response.isSuccess,
            response.data?.message
        )

    private fun handleCategoryResponse(
        response: APIResponse<CategoryBookListResponse>,
        skip: Int
    ): Triple<List<MixedListItem>, Boolean, String?> {
        // Only a categoryIsFollowable of 1 maps to true; any other number or a missing body gives
        // false.
        if (skip == 0) onReceiveInfo(
            BrowseItemsInfo(
                uniqueId = response.data?.uniqueId,
                categoryType = response.data?.categoryType,
                categoryName = response.data?.categoryName,
                categoryText = response.data?.categoryText,
                categoryAvgRating = response.data?.categoryAvgRating,
                categoryTextTitle = response.data?.categoryTextTitle,
                categoryIsFollowable = response.data?.categoryIsFollowable == 1
            )
        )

        return Triple(
            response.data?.books?.values?.toList() ?: emptyList(),
            response.isSuccess,
            response.data?.message
        )
    }

    /**
     * Returning null makes an invalidated source reload from offset 0 rather than near the visible
     * position.
     */
    override fun getRefreshKey(state: PagingState<Int, MixedListItem>): Int? = null

}
