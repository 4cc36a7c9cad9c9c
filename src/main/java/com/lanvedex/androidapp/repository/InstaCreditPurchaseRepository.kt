/*
 * Wraps the two insta-credit calls of the injected service in kotlin.Result, so callers get either
 * the response body or an exception instead of a thrown error. Each method makes one suspend call
 * and succeeds only when the API reports success and carries data. Otherwise it fails with the
 * message held by the data.
 */
package com.lanvedex.androidapp.repository

import com.lanvedex.base.network.InstaCreditPurchaseService
import com.lanvedex.base.network.response.APIResponse
import com.lanvedex.base.network.response.InstaCreditPurchaseInfoResponse
import com.lanvedex.base.network.response.InstaCreditTransactionResponse
import com.lanvedex.base.network.response.Messageable
import javax.inject.Inject

class InstaCreditPurchaseRepository @Inject constructor(
    private val service: InstaCreditPurchaseService
) {

    /**
     * numCredits goes straight to the service; with no argument one credit is requested.
     */
    suspend fun getCreditPurchaseInfo(numCredits: Int = 1): kotlin.Result<InstaCreditPurchaseInfoResponse> {

        return try {

            val response: APIResponse<InstaCreditPurchaseInfoResponse> =
                service.getCreditPurchaseInfo(numCredits)

            // Both conditions must hold, so a successful response with null data still becomes a
            // failure, and this is why the later !! cannot throw.
            if (response.isSuccess() && null != response.getData() as InstaCreditPurchaseInfoResponse?) {
                kotlin.Result.success(response.getData()!!)
            } else {
                // The data is cast to Messageable to read an error message; if it is null or has
                // no message, the exception gets an empty message, and a non-Messageable body
                // makes the cast throw, which the catch below turns into a failure.
                kotlin.Result.failure((Exception((response.getData() as Messageable?)?.message ?: "")))
            }

        } catch (e: Exception) {
            kotlin.Result.failure(e)
        }
    }


    suspend fun buyCredits(
        numCredits: Int = 1
    ): kotlin.Result<InstaCreditTransactionResponse> {

        return try {
            val response: APIResponse<InstaCreditTransactionResponse> =
                service.buyCredit(numCredits)

            if (response.isSuccess() && null != response.getData() as InstaCreditTransactionResponse?) {
                kotlin.Result.success(response.getData()!!)
            } else {
                kotlin.Result.failure((Exception((response.getData() as Messageable?)?.message ?: "")))
            }
        } catch (e: Exception) {
            kotlin.Result.failure(e)
        }
    }
}
