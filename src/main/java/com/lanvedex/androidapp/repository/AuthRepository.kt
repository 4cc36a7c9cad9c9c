/*
 * Wraps the AuthService login, partner login and logout calls so that each returns a Result
 * instead of throwing. Each method treats a response as a success only when its status is
 * "success" and its data is non-null. On success it logs a Crashlytics event through the
 * EventTracker singleton and then returns the data. Otherwise it returns a failure carrying the
 * response's message, and any exception thrown by the service call becomes a failure too.
 */
package com.lanvedex.androidapp.repository

import com.lanvedex.base.network.AuthService
import com.lanvedex.base.network.CrashlyticsLog
import com.lanvedex.base.network.EventTracker
import com.lanvedex.base.network.response.LoginResponse
import com.lanvedex.base.network.response.LogoutResponse

class AuthRepository(
    private val authService: AuthService
) {

    /**
     * alreadyHashed is passed to the service unchanged; callers that omit it send 1.
     */
    suspend fun performLogin(
        email: String,
        password: String,
        alreadyHashed: Int = 1,
        deviceId: String,
        deviceType: String,
        version: String,
        osVersion: String
    ): Result<LoginResponse> {
        return try {
            val response = authService.login(
                email = email,
                password = password,
                deviceId = deviceId,
                deviceType = deviceType,
                appVersion = version,
                osVersion = osVersion,
                alreadyHashed = alreadyHashed
            )

            // A "success" status with null data still counts as a failure, and the LoggedIn event
            // is logged only once both checks pass.
            if (response.status == "success" && response.data != null) {
                EventTracker.getInstance().logCrashlytics(
                    CrashlyticsLog.LoggedIn()
                )
                Result.success(response.data!!)
            } else {
                // The message comes from data, so when data is null it falls back to an empty
                // message.
                Result.failure(Exception(response.data?.message ?: ""))
            }
        } catch (e: Exception) {
            Result.failure(e)
        }
    }

    suspend fun performThirdPartyLogin(
        authToken: String,
        partnerName: String,
        partnerToken: String,
        deviceId: String,
        deviceType: String,
        version: String,
        osVersion: String,
        intent: String
    ): Result<LoginResponse> {
        return try {
            // The comparison is exact and case-sensitive: "google" gives 1, while "Google" or any
            // other name gives 0.
            val isGoogleAuth = if (partnerName == "google") 1 else 0

            // The names cross over here: authToken is sent as authId, partnerName as authIdType,
            // and partnerToken as authToken.
            val response = authService.thirdPartyLogin(
                authId = authToken,
                authIdType = partnerName,
                authToken = partnerToken,
                deviceId = deviceId,
                deviceType = deviceType,
                appVersion = version,
                osVersion = osVersion,
                intent = intent,
                isGoogleAuth = isGoogleAuth
            )

            if (response.status == "success" && response.data != null) {
                // The LoggedIn event is tagged with partnerName as its source, unlike the password
                // login, which omits it.
                EventTracker.getInstance().logCrashlytics(
                    CrashlyticsLog.LoggedIn(
                        source = partnerName
                    )
                )
                Result.success(response.data!!)
            } else {
                Result.failure(Exception(response.data?.message ?: ""))
            }
        } catch (e: Exception) {
            Result.failure(e)
        }
    }

    suspend fun performLogout(
        authToken: String
    ): Result<LogoutResponse> {
        return try {
            val response = authService.logout(
                authToken = authToken
            )

            // Logout follows the same success rule, so a "success" status without data returns a
            // failure and logs no LoggedOut event.
            if (response.status == "success" && response.data != null) {
                EventTracker.getInstance().logCrashlytics(
                    CrashlyticsLog.LoggedOut
                )
                Result.success(response.data!!)
            } else {
                Result.failure(Exception(response.data?.message ?: ""))
            }
        } catch (e: Exception) {
            Result.failure(e)
        }
    }
}
