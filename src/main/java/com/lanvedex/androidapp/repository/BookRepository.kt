/*
 * Wraps the search, book-list, category and library network services for the UI layer in two
 * shapes. Paged lists are Paging 3 flows: each Pager builds a fresh paging source from the
 * captured arguments whenever the previous source is invalidated, and two of the three flows move
 * their upstream work onto the injected IO dispatcher. One-shot lookups are suspend functions that
 * turn each service response into a Kotlin Result, so callers branch on success or failure instead
 * of catching exceptions. The only state is the injected services and dispatcher, so calls need no
 * particular order.
 */
package com.lanvedex.androidapp.repository

import androidx.paging.Pager
import androidx.paging.PagingConfig
import androidx.paging.PagingData
import com.lanvedex.androidapp.model.SearchSuggestion
import com.lanvedex.base.model.Book
import com.lanvedex.base.model.BrowseItemsInfo
import com.lanvedex.base.model.BrowseItemsType
import com.lanvedex.base.model.MixedListItem
import com.lanvedex.base.modules.IoDispatcher
import com.lanvedex.base.network.BookListService
import com.lanvedex.base.network.CategoryService
import com.lanvedex.base.network.LibraryService
import com.lanvedex.base.network.SearchService
import com.lanvedex.base.network.response.AuthorCarouselResponse
import com.lanvedex.base.network.response.CategoryBookListResponse
import com.lanvedex.base.network.response.ContentDiscoveryLayoutResponse
import com.lanvedex.base.network.response.NarratorCarouselResponse
import com.lanvedex.base.network.response.SearchSuggestionsResponse
import com.lanvedex.base.network.response.SeriesCarouselResponse
import com.lanvedex.base.repository.viewall.BrowseItemsPagingSource
import javax.inject.Inject
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flowOn

class BookRepository
/**
 * Built by the injection framework, which picks the dispatcher through the IoDispatcher qualifier.
 */
@Inject
constructor(
  private val searchService: SearchService,
  private val bookListService: BookListService,
  private val categoryService: CategoryService,
  private val libraryService: LibraryService,
  @IoDispatcher private val ioDispatcher: CoroutineDispatcher,
) {

  // The Pager calls the factory again after each invalidation, creating a new
  // BookSearchPagingSource with the same query and group ids. The callback is wrapped, so a null
  // onSuggestionCorrection just ignores the corrections the source reports. The null argument is
  // the initial key.
  fun searchBook(
    query: String,
    bookGroupIds: String? = null,
    onSuggestionCorrection: ((suggestionCorrection: SearchSuggestion) -> Unit)? = null,
    pagingConfig: PagingConfig = getDefaultPageConfig(),
  ) =
    Pager(
        pagingConfig,
        null,
        { BookSearchPagingSource(searchService, query, bookGroupIds) { onSuggestionCorrection?.invoke(it) } },
      )
      .flow
      .flowOn(ioDispatcher)

  // No flowOn is applied here, unlike searchBook. Each new CategoryBrowsePagingSource gets the
  // same offset and initialData, so a source recreated after invalidation starts from those same
  // values.
  fun fetchBookList(
    id: Int,
    sort: String? = null,
    bookGroupId: Int? = null,
    offset: Int = 0,
    pagingConfig: PagingConfig = getDefaultPageConfig(),
    initialData: List<Book> = listOf(),
  ) =
    Pager(
      pagingConfig,
      null,
      { CategoryBrowsePagingSource(bookListService, id, sort, bookGroupId, offset, initialData) },
    ).flow

  suspend fun getCategoryBookList(
    id: Int,
    offset: Int = 0,
    numberOfBooks: Int = 20,
    algorithm: String? = null,
    bookGroupId: Int? = null,
  ): Result<CategoryBookListResponse> {
    // The service call and the result mapping run on the IO dispatcher, and the caller resumes in
    // its own context holding the Result.
    return withContext(ioDispatcher) {
      try {
        val response =
          bookListService.getCategoryBookList(id, offset, numberOfBooks, algorithm = algorithm, bookGroupId = bookGroupId)

        // A success flag alone is not enough: isSuccess = true with data = null becomes a failure.
        // The message is read from data, so a failure with null data carries an empty message.
        return@withContext if (response.isSuccess && response.data != null) {
          Result.success(response.data)
        } else {
          Result.failure(Exception(response.data?.message ?: ""))
        }
      } catch (e: Exception) {
        // Exceptions thrown by the service are returned as failures rather than propagated.
        return@withContext Result.failure(e)
      }
    }
  }

  suspend fun getAuthorCarousel(
    id: Int,
    offset: Int = 0,
    numberOfBooks: Int = 20,
  ): Result<AuthorCarouselResponse> {
    // There is no withContext here, so each of the three carousel calls runs in the caller's
    // coroutine context. They use the same success and failure mapping as getCategoryBookList.
    try {
      val response = bookListService.getAuthorCarousel(id, offset, numberOfBooks)

      return if (response.isSuccess && response.data != null) {
        Result.success(response.data)
      } else {
        Result.failure(Exception(response.data?.message ?: ""))
      }
    } catch (e: Exception) {
      return Result.failure(e)
    }
  }

  suspend fun getNarratorCarousel(
    id: Int,
    offset: Int = 0,
    numberOfBooks: Int = 20,
  ): Result<NarratorCarouselResponse> {
    try {
      val response = bookListService.getNarratorCarousel(id, offset, numberOfBooks)

      return if (response.isSuccess && response.data != null) {
        Result.success(response.data)
      } else {
        Result.failure(Exception(response.data?.message ?: ""))
      }
    } catch (e: Exception) {
      return Result.failure(e)
    }
  }

  suspend fun getSeriesCarousel(
    id: Int,
    offset: Int = 0,
    numberOfBooks: Int = 20,
  ): Result<SeriesCarouselResponse> {
    try {
      val response = bookListService.getSeriesCarousel(id, offset, numberOfBooks)

      return if (response.isSuccess && response.data != null) {
        Result.success(response.data)
      } else {
        Result.failure(Exception(response.data?.message ?: ""))
      }
    } catch (e: Exception) {
      return Result.failure(e)
    }
  }

  suspend fun getCategoryLayout(id: Int): Result<ContentDiscoveryLayoutResponse> {
    return withContext(ioDispatcher) {
      try {
        val response = bookListService.getLayoutForCategory(id)

        return@withContext if (response.isSuccess && response.data != null) {
          Result.success(response.data)
        } else {
          Result.failure(Exception(response.data?.message ?: ""))
        }
      } catch (e: Exception) {
        return@withContext Result.failure(e)
      }
    }
  }

  suspend fun getSimilarBooks(
    bookId: Int,
    offset: Int = 0,
    numberOfBooks: Int = 20,
  ): Result<CategoryBookListResponse> {
    return withContext(ioDispatcher) {
      try {
        // Named arguments pass bookId as the service's id parameter.
        val response =
          bookListService.getSimilarBookList(id = bookId, offset = offset, numberOfBooks = numberOfBooks)

        return@withContext if (response.isSuccess && response.data != null) {
          Result.success(response.data)
        } else {
          Result.failure(Exception(response.data?.message ?: ""))
        }
      } catch (e: Exception) {
        return@withContext Result.failure(e)
      }
    }
  }

  suspend fun searchSuggestions(query: String): Result<SearchSuggestionsResponse> {
    return withContext(ioDispatcher) {
      try {
        val response = searchService.searchAutoComplete(query)

        return@withContext if (response.isSuccess && response.data != null) {
          Result.success(response.data)
        } else {
          Result.failure(Exception(response.data?.message ?: ""))
        }
      } catch (e: Exception) {
        return@withContext Result.failure(e)
      }
    }
  }

  // All loading is delegated to BrowseItemsPagingSource, which receives every filter and all three
  // services. onReceiveInfo is handed over unchanged, for the source to report BrowseItemsInfo.
  fun getBrowseItemsFlow(
    categoryId: Int,
    type: BrowseItemsType,
    onReceiveInfo: (BrowseItemsInfo) -> Unit,
    deeplinkParams: String?,
    fullLink: String?,
    sort: String?,
    searchTerm: String?,
    algorithm: String?,
    bookGroupId: Int?,
    pagingConfig: PagingConfig = getDefaultPageConfig(),
  ): Flow<PagingData<MixedListItem>> =
    Pager(
        pagingConfig,
        null,
        {
          BrowseItemsPagingSource(
            categoryId = categoryId,
            type = type,
            sort = sort,
            searchTerm = searchTerm,
            algorithm = algorithm,
            bookGroupId = bookGroupId,
            deeplinkParams = deeplinkParams,
            fullLink = fullLink,
            bookListService = bookListService,
            categoryService = categoryService,
            libraryService = libraryService,
            onReceiveInfo = onReceiveInfo,
          )
        },
      )
      .flow
      .flowOn(ioDispatcher)

  // Default for every paged flow: 20 items per page, matching the numberOfBooks defaults above.
  // Placeholders are enabled, so the list can hold null slots for items not yet loaded when a
  // source reports counts.
  private fun getDefaultPageConfig(): PagingConfig =
    PagingConfig(pageSize = 20, enablePlaceholders = true)
}
