/*
 * Sends a push notification token to the backend through AuthService and suspends until the call
 * returns.
 */
package com.lanvedex.androidapp.usecase

import com.lanvedex.base.network.AuthService

import javax.inject.Inject

class RegisterPushTokenUseCase @Inject constructor(
    private val authService: AuthService
) {
    suspend operator fun invoke(token: String) {
        authService.registerNotificationToken(token)
    }
}
