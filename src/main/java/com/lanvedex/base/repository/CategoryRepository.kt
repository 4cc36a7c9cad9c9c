/*
 * Fetches category lists and the content discovery layout from CategoryService, wrapping each
 * reply in a Kotlin Result. Each method succeeds only when the reply reports isSuccess with
 * non-null data. Otherwise the data's message, or an empty string, becomes the exception, and any
 * thrown Exception is also returned as a failure. No state is shared between calls.
 */
package com.lanvedex.base.repository

import com.lanvedex.base.network.CategoryService
import com.lanvedex.base.network.response.CategoriesResponse
import com.lanvedex.base.network.response.ContentDiscoveryLayoutResponse
import javax.inject.Inject

class CategoryRepository @Inject constructor(
    private val categoryService: CategoryService
) {
    suspend fun getSplashCategories(): Result<CategoriesResponse> {
        return try {
            val res = categoryService.getSplashCategories()
            if(res.isSuccess && res.data != null) {
                Result.success(res.data)
            } else {
                Result.failure(Exception(res.data?.message ?: ""))
            }
        } catch (e: Exception) {
            Result.failure(e)
        }
    }

    /**
     * Null series or bookGroupId values are passed through unchanged, and the two Boolean flags
     * become 1 or 0; e.g. enableContentDiscovery = true with freeBooksOnly = false sends 1 and 0.
     */
    suspend fun getCategories(
        series: Int? = null,
        bookGroupId: Int? = null,
        enableContentDiscovery: Boolean = false,
        freeBooksOnly: Boolean = false
    ): Result<CategoriesResponse> {
        return try {
            val res = categoryService.getCategories(
                series,
                bookGroupId,
                if(enableContentDiscovery) 1 else 0,
                if(freeBooksOnly) 1 else 0
            )
            if(res.isSuccess && res.data != null) {
                Result.success(res.data)
            } else {
                Result.failure(Exception(res.data?.message ?: ""))
            }
        } catch (e: Exception) {
            Result.failure(e)
        }
    }

    /**
     * freeBooksOnly is sent as 1 or 0, and a null layoutType is passed on as null.
     */
    suspend fun getContentDiscoveryLayout(
        freeBooksOnly: Boolean = false,
        layoutType: String? = null
    ): Result<ContentDiscoveryLayoutResponse> {
        return try {
            val res = categoryService.getContentDiscoveryLayout(
                if(freeBooksOnly) 1 else 0,
                layoutType
            )
            if(res.isSuccess && res.data != null) {
                Result.success(res.data)
            } else {
                Result.failure(Exception(res.data?.message ?: ""))
            }
        } catch (e: Exception) {
            Result.failure(e)
        }
    }
}
