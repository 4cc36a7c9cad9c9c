/*
 * Wraps LibraryService calls in Result values for library lists, a user's library and current
 * listens. fetchLibraries and fetchCurrentListens read the raw HTTP body and parse it with Gson
 * into APIResponse. On a good reply they store that raw JSON through ResponseCacheRepository, so a
 * later NetworkConnectionException can be answered from the cache. fetchUserLibrary gets an
 * already parsed reply, runs on the injected IO dispatcher and never touches the cache. In each
 * cached method, the write and the offline read use the same CachedCall key.
 */
package com.lanvedex.base.repository

import com.lanvedex.base.modules.IoDispatcher
import com.lanvedex.base.network.LibraryService
import com.lanvedex.base.network.NetworkConnectionException
import com.lanvedex.base.network.response.APIResponse
import com.lanvedex.base.network.response.CurrentListensResponse
import com.lanvedex.base.network.response.LibraryResponse
import com.lanvedex.base.network.response.MyLibraryResponse
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import javax.inject.Inject
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.withContext

class LibraryRepository @Inject constructor(
    val service: LibraryService,
    private val responseCacheRepository: ResponseCacheRepository,
    private val gson: Gson,
    @IoDispatcher private val ioDispatcher: CoroutineDispatcher
) {
    /**
     * There are three outcomes. A parsed, successful reply gives its data. An HTTP success whose
     * body fails to parse or reports failure gives an empty LibraryResponse rather than an error.
     * A non-successful HTTP reply gives a bare failure.
     */
    suspend fun fetchLibraries(): Result<LibraryResponse> {
        return try {
            val response = service.fetchLibrariesResponse()

            if (response.isSuccessful && response.body() != null) {
                // The body can be read only once, so the string is kept and used both for parsing
                // and for the cache.
                val apiJson = response.body()?.string()
                // runCatching turns malformed JSON into null, which the next check treats like an
                // unsuccessful reply.
                val apiResponse: APIResponse<LibraryResponse>? = runCatching {
                    gson.fromJson<APIResponse<LibraryResponse>>(apiJson, object: TypeToken<APIResponse<LibraryResponse>>() {}.type)
                }.getOrNull()

                return if (apiResponse?.isSuccess != true
                    || apiResponse.data == null) {
                    Result.success(LibraryResponse(listOf(), null))
                } else {
                    // Only the raw JSON of a reply that has data is cached, under the same key the
                    // offline branch below reads.
                    apiJson?.let {
                        responseCacheRepository.saveIntoCache(CachedCall.MyLibrary, it)
                    }

                    Result.success(apiResponse.data)
                }
            }

            // Reached only when the HTTP status is not successful or the body is null, since both
            // branches above return.
            Result.failure(Throwable())
        } catch (networkError: NetworkConnectionException) {
            // Offline: fall back to the last cached response
            val json = responseCacheRepository.getResponseCache(CachedCall.MyLibrary) ?: ""
            val apiResponse: APIResponse<LibraryResponse>? = gson.fromJson(json, object: TypeToken<APIResponse<LibraryResponse>>(){}.type)

            return if (apiResponse?.isSuccess != true || apiResponse.data == null) {
                Result.failure(Throwable())
            } else {
               Result.success(apiResponse.data)
            }
        } catch (exception: Exception) {
            Result.failure(exception)
        }
    }

    /**
     * By default it asks for 20 books and passes a null customerId to the service as is.
     */
    suspend fun fetchUserLibrary(customerId: String? = null, numberOfBooks: Int = 20): Result<MyLibraryResponse> = withContext(ioDispatcher) {
        try {
            val response = service.fetchUserLibrary(customerId = customerId, numberOfBooks = numberOfBooks)
            if (response.isSuccess && response.data != null) {
                Result.success(response.data)
            } else {
                // When data is null, the failure carries an empty message.
                Result.failure(Exception(response.data?.message ?: ""))
            }
        } catch (exception: Exception) {
            Result.failure(exception)
        }
    }

    /**
     * Follows the same path as fetchLibraries with the CurrentListens cache key. An HTTP success
     * without usable data yields a CurrentListensResponse of zero, an empty map and null.
     */
    suspend fun fetchCurrentListens(): Result<CurrentListensResponse> {
        return try {
            val response = service.fetchCurrentListensResponse()

            if (response.isSuccessful && response.body() != null) {
                val apiJson = response.body()?.string()
                val apiResponse: APIResponse<CurrentListensResponse>? = runCatching {
                    gson.fromJson<APIResponse<CurrentListensResponse>>(apiJson, object: TypeToken<APIResponse<CurrentListensResponse>>() {}.type)
                }.getOrNull()

                return if (apiResponse?.isSuccess != true
                    || apiResponse.data == null) {
                    Result.success(CurrentListensResponse(0, HashMap(), null))
                } else {
                    apiJson?.let {
                        responseCacheRepository.saveIntoCache(CachedCall.CurrentListens, it)
                    }

                    Result.success(apiResponse.data)
                }
            }

            // Reached only for a non-successful HTTP status or a null body.
            Result.failure(Throwable())
        } catch (networkError: NetworkConnectionException) {
            // Offline: fall back to the last cached response
            val json = responseCacheRepository.getResponseCache(CachedCall.CurrentListens) ?: ""
            val apiResponse: APIResponse<CurrentListensResponse>? = gson.fromJson(json, object: TypeToken<APIResponse<CurrentListensResponse>>(){}.type)

            return if (apiResponse?.isSuccess != true || apiResponse.data == null) {
                Result.failure(Throwable())
            } else {
               Result.success(apiResponse.data)
            }
        } catch (exception: Exception) {
            Result.failure(exception)
        }
    }
}
