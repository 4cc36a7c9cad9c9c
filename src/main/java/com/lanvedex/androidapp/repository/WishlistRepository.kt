/*
 * Loads a customer's saved books and wishlists from BookListService and wraps each outcome in a
 * Result, so callers never see exceptions from these calls. getSavedBooks returns just the book
 * list, while getWishlist and getFamilyWishlist return the whole response body.
 */
package com.lanvedex.androidapp.repository

import com.lanvedex.base.model.Book
import com.lanvedex.base.network.BookListService
import com.lanvedex.base.network.response.BookListResponse
import javax.inject.Inject

class WishlistRepository @Inject constructor(
    private val bookListService: BookListService
) {
    /**
     * Retrieves the saved books from the backend for the given customer,
     * or for the current one when no customer is given.
     */
    suspend fun getSavedBooks(customerId: String? = null): Result<List<Book>> {
        return try {
            val response = bookListService.getSavedBooks(
                customerId = customerId
            )
            // Success needs a non-empty books map, so a successful call with no saved books still
            // ends up as a failure.
            if (response.isSuccess && response.data?.books?.isNotEmpty() == true) {
                // Only the map's values are returned, in the map's iteration order; its keys are
                // dropped.
                Result.success(response.data?.books?.values?.toList() ?: emptyList())
            } else {
                // With no message in the body, the failure carries an empty message.
                Result.failure(Throwable(response?.data?.message ?: ""))
            }
        } catch (e: Exception) {
            // Errors thrown by the service call, such as network failures, become a failed Result
            // instead of propagating.
            Result.failure(e)
        }
    }

    /**
     * Fetches wishlist for current customer.
     */
    suspend fun getWishlist(numBooks: Int = 20): Result<BookListResponse> {
        return try {
            // The wishlist uses the same endpoint as getSavedBooks, with numBooks sent as
            // numberOfLists; for example, the default asks for 20.
            val resp = bookListService.getSavedBooks(numberOfLists = numBooks)
            val body = resp.data
            // An empty body still counts as success here, unlike in getSavedBooks; only a missing
            // body or an unsuccessful response fails.
            if (resp.isSuccess && body != null) {
                Result.success(body)
            } else {
                val msg = body?.message ?: ""
                Result.failure(Exception(msg))
            }
        } catch (e: Exception) {
            Result.failure(e)
        }
    }

    /**
     * Fetches the family wishlist.
     */
    suspend fun getFamilyWishlist(numBooks: Int = 20): Result<BookListResponse> {
        return try {
            // The family wishlist follows the same success and failure rules as getWishlist, but
            // calls the family endpoint.
            val resp = bookListService.getFamilySavedBooks(numberOfLists = numBooks)
            val body = resp.data
            if (resp.isSuccess && body != null) {
                Result.success(body)
            } else {
                val msg = body?.message ?: ""
                Result.failure(Exception(msg))
            }
        } catch (e: Exception) {
            Result.failure(e)
        }
    }
}
