/*
 * Runs a suspend API call and folds its APIResponse and any thrown exception into a Kotlin Result.
 */
package com.lanvedex.base.network

import com.lanvedex.base.network.response.APIResponse
import com.lanvedex.base.network.response.Messageable

suspend inline fun <reified T : Messageable> apiCall(
  crossinline call: suspend () -> APIResponse<T>
): Result<T> {
  return try {
    val res = call()
    val data = res.data

    if (res.isSuccess && data != null) {
      Result.success(data)
    } else {
      // Success with null data also ends here; with no data the exception message is empty.
      Result.failure(Exception(data?.message ?: ""))
    }
  } catch (e: Exception) {
    Result.failure(e)
  }
}
