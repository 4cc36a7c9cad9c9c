/*
 * Fetches the reactivation dialog from the customer service as a Result: success only when data is
 * present and the response reports success, otherwise a failure with the data's message, and
 * thrown exceptions also become failures.
 */
package com.lanvedex.androidapp.repository

import com.lanvedex.base.model.DialogResponse
import com.lanvedex.base.network.CustomerService
import javax.inject.Inject

class ReactivationRepository @Inject constructor(
    private val customerService: CustomerService
) {

    suspend fun getReactivationPopup(): Result<DialogResponse> {
        return try {

            val response = customerService.getReactivationPopup()
            if( null != response.getData() && response.isSuccess) {
                Result.success(response.getData())
            } else {
                Result.failure(Exception(response.getData()?.message ?: ""))
            }

        } catch (e: Exception) {
            // The caught exception is passed on, so callers receive its message and
            // cause.
            Result.failure(exception = e)
        }
    }
}
