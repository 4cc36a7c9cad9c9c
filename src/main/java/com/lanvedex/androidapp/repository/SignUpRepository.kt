/*
 * Fetches the terms of use and wraps the outcome in a Result, so a non-success response, a missing
 * body or a thrown exception all become a failure.
 */
package com.lanvedex.androidapp.repository

import com.lanvedex.base.network.SignUpService
import com.lanvedex.base.network.response.TermsOfUseResponse
import javax.inject.Inject

class SignUpRepository @Inject constructor(
    private val signUpService: SignUpService
) {

    suspend fun requestTermsOfUse() : Result<TermsOfUseResponse> {
        try {
            val response = signUpService.requestTermsOfUse()
            val responseData = response.data
            return if (response.isSuccess() && responseData != null) {
                Result.success(responseData)
            } else {
                // If there is no body, the failure carries an empty message.
                Result.failure(Throwable(message = response.data?.message ?: ""))
            }
        } catch (e: Exception) {
            return Result.failure(e)
        }
    }
}
