/*
 * Receives Firebase push callbacks through the Braze messaging service. New tokens are registered
 * in the background. Incoming messages go to Braze first, and only messages Braze does not claim
 * are checked for a book to download. All background work runs on one IO coroutine scope, so the
 * callbacks return without waiting for it, and each launched job logs its own exceptions.
 */
package com.lanvedex.androidapp.services

import com.lanvedex.androidapp.usecase.RegisterPushTokenUseCase
import com.lanvedex.androidapp.usecase.RemoteBookDownloadUseCase
import com.lanvedex.log.Logger
import com.braze.push.BrazeFirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

@AndroidEntryPoint(BrazeFirebaseMessagingService::class)
class FCMService : Hilt_FCMService() {
    @Inject lateinit var registerPushToken: RegisterPushTokenUseCase
    @Inject lateinit var remoteDownloadBook: RemoteBookDownloadUseCase

    /**
     * This scope is shared by token registration and book downloads, and is not tied to any
     * lifecycle.
     */
    private val scope = CoroutineScope(Dispatchers.IO)

    override fun onNewToken(token: String) {
        // Tokens of four characters or fewer are ignored; for example, "abcd" is skipped but
        // "abcde" is registered.
        if(token.isNotEmpty() && token.length > 4) {
            scope.launch {
                try {
                    registerPushToken(token = token)
                } catch (e: Exception) {
                    // Registration failures are only logged, so a failed registration is not
                    // retried here.
                    Logger.e(e)
                }
            }
        }
    }

    override fun onMessageReceived(message: RemoteMessage) {
        super.onMessageReceived(message)
        // Messages that Braze handles stop here and never reach the download handling below.
        if (BrazeFirebaseMessagingService.handleBrazeRemoteMessage(this, message)) { return }
        /*
        Data:
        "downloadBook": book ID
         */
        val data = message.data
        try {
            data["downloadBook"]?.let {
                scope.launch {
                    try {
                        // The book ID must parse as an Int; for example, "42" downloads book 42,
                        // while "12a" throws NumberFormatException, which is caught and logged.
                        autoDownloadBook(it.toInt())
                    } catch (e: Exception) {
                        Logger.e(e)
                    }
                }
            }
        } catch (e: Exception) {
            Logger.e(e)
        }
    }

    /**
     * Starts a remote download of the given book.
     */
    private suspend fun autoDownloadBook(bookId: Int) {
        remoteDownloadBook(bookId = bookId)
    }
}
