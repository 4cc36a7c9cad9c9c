/*
 * Wraps the AuthService login, partner login and logout calls so that each returns a Kotlin Result
 * instead of throwing. Every method follows the same path. It calls the service and treats the
 * reply as a success only when isSuccess is true and data is non-null. On success it logs a
 * Crashlytics event through EventTracker. Any other reply, or any thrown exception, becomes a
 * failure. The class keeps no state of its own, so the calls need no particular order.
 */
package com.lanvedex.base.repository

import com.lanvedex.base.network.AuthService
import com.lanvedex.base.network.CrashlyticsLog
import com.lanvedex.base.network.EventTracker
import com.lanvedex.base.network.response.LoginResponse
import com.lanvedex.base.network.response.LogoutResponse
import javax.inject.Inject

class AuthRepository @Inject constructor(
    private val authService: AuthService,
    private val eventTracker: EventTracker
) {

    /**
     * Returns the LoginResponse on success; isWatchApp set to true skips the LoggedIn Crashlytics
     * event but still performs the login.
     */
    suspend fun performLogin(
        email: String,
        password: String,
        alreadyHashed: Int = 1,
        deviceId: String,
        deviceType: String,
        version: String,
        osVersion: String,
        isWatchApp: Boolean = false
    ): Result<LoginResponse> {

        return try {
            val res = authService.login(
                email,
                password,
                deviceId,
                deviceType,
                version,
                osVersion,
                alreadyHashed
            )

            if (res.isSuccess && res.data != null) {
                if(!isWatchApp) {
                    eventTracker.logCrashlytics(CrashlyticsLog.LoggedIn())
                }
                Result.success(res.data)
            } else {
                // A failed reply that has data keeps its message; with null data the exception
                // message is the empty string.
                Result.failure(Exception(res.data?.message ?: ""))
            }


        } catch (e: Exception) {
            // Any Exception thrown by the service call becomes a failure here instead of
            // propagating to the caller.
            Result.failure(e)
        }

    }

    suspend fun performThirdPartyLogin(
        partnerName: String,
        partnerToken: String,
        deviceId: String,
        deviceType: String,
        version: String,
        osVersion: String,
        intent: String
    ): Result<LoginResponse> {

        return try {
            // The final argument is 1 only when partnerName is exactly "google" (case-sensitive),
            // else 0; e.g. "Google" sends 0.
            val res = authService.thirdPartyLogin(
                partnerName,
                partnerToken,
                deviceId,
                deviceType,
                version,
                osVersion,
                intent,
                if (partnerName == "google") 1 else 0
            )


            if (res.isSuccess && res.data != null) {
                eventTracker.logCrashlytics(CrashlyticsLog.LoggedIn(partnerName))
                Result.success(res.data)
            } else {
                Result.failure(Exception(res.data?.message ?: ""))
            }

        } catch (e: Exception) {
            Result.failure(e)
        }

    }

    suspend fun performLogout(): Result<LogoutResponse> {
        return try {
            val res = authService.logout()

            if (res.isSuccess && res.data != null) {
                eventTracker.logCrashlytics(CrashlyticsLog.LoggedOut)
                Result.success(res.data)
            } else {
                Result.failure(Exception(res.data?.message ?: ""))
            }

        } catch (e: Exception) {
            Result.failure(e)
        }
    }
}
