/*
 * Logs the user out in a fixed order. It first fetches a guest token, then clears profile
 * preferences, downloads, timers, pending network requests, Intercom, Cast and playback state, and
 * resets account settings. The guest token is stored only after all the clearing steps have run,
 * and start-up data is then reloaded for the logged-out session. Every step runs inside one try
 * block, so a failure at any point stops all the steps after it.
 */
package com.lanvedex.androidapp.usecase

import com.adjust.sdk.Adjust
import com.lanvedex.androidapp.AudiobooksApp
import com.lanvedex.androidapp.asynctasks.AudiobookDownloader
import com.lanvedex.androidapp.helpers.ShortcutsHelper
import com.lanvedex.androidapp.helpers.YourBookHelper
import com.lanvedex.base.network.APIVolleyRequest
import com.lanvedex.base.preferences.PreferenceConstants
import com.lanvedex.base.preferences.PreferencesManager
import com.lanvedex.base.utils.BookHelper
import com.lanvedex.base.utils.FilesManager
import com.lanvedex.log.Logger
import com.lanvedex.mediaplayer.services.MediaPlayerService
import com.lanvedex.mediaplayer.utils.CastHelper
import com.lanvedex.mediaplayer.utils.MediaPlayerController
import com.lanvedex.mediaplayer.utils.MediaSessionManager

import io.intercom.android.sdk.Intercom

import javax.inject.Inject

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class PerformLogoutUseCase @Inject constructor(
    private val fetchLoggedOutTokenUseCase: FetchLoggedOutTokenUseCase,
    private val startUpDataLoadingUseCase: StartUpDataLoadingUseCase,
    private val preferencesManager: PreferencesManager,
    private val yourBookHelper: YourBookHelper,
    private val bookHelper: BookHelper,
    private val castHelper: CastHelper,
    private val mediaSessionManager: MediaSessionManager,
    private val filesManager: FilesManager
) {

    /**
     * Suspends on the token fetch and the start-up reload. Only stopping the player is moved to
     * the main dispatcher; every other step runs on the caller's context.
     */
    suspend operator fun invoke() {
        try {
            // Fetch new guest token BEFORE clearing everything
            val guestTokenResult = fetchLoggedOutTokenUseCase()

            // Get guest token - if fetch failed, use empty string
            var token: String = if (guestTokenResult.isFailure) {
                ""
            } else {
                // This branch is reached only when the result is a success, so getOrThrow cannot
                // throw here.
                guestTokenResult.getOrThrow()
            }

            // Clear all user-specific data
            preferencesManager.leadFreeProfilePreferences()
            preferencesManager.clearFreeProfilePreferences()
            AudiobookDownloader.stopAllDownloads()
            MediaPlayerService.cancelPauseTimer()
            MediaPlayerController.getInstance().cancelSleepTimer()
            AudiobookDownloader.trimCache(filesManager.downloadDirForImage)

            // Cancel pending requests and clear cache
            APIVolleyRequest.cancelAll()
            APIVolleyRequest.clearCache()

            yourBookHelper.init()

            Intercom.client().logout()
            // No Intercom user is left, so the next signed-in chat tap registers again.
            preferencesManager.setGlobalStringPreference("intercomCustomerId", "")

            // Disconnect Cast on logout
            if (castHelper.isGoogleCastConnected()) {
                castHelper.stop()
            }

            // stopPlayer runs on the main thread, and invoke suspends until it returns before
            // hiding the player and clearing session metadata.
            withContext(Dispatchers.Main) {
                MediaPlayerService.stopPlayer(true, true, true);
            }
            AudiobooksApp.getInstance().hidePlayer()
            mediaSessionManager.updateMetaData(null)
            bookHelper.setUserBook(null)

            // Reset account status and settings
            preferencesManager.setIntPreference("accountStatusInt", -1)
            preferencesManager.setDefaultSettings()
            preferencesManager.setGlobalStringPreference("STRING_loginMessage", "")

            ShortcutsHelper.setupIconShortcuts(AudiobooksApp.getInstance(), false)

            // Set token AFTER clearing
            // If API failed, ensure we still have a token (keep existing if no new one)
            if (token.length > 0) {
                // For example, if the fetch returned a token, it replaces the stored one. If the
                // fetch failed and a token is already stored, that token is kept. If the fetch
                // failed and none is stored, an empty string is written.
                preferencesManager.setStringPreference(PreferenceConstants.PREFERENCE_TOKEN, token)
            } else if (preferencesManager.getStringPreference(PreferenceConstants.PREFERENCE_TOKEN) == null) {
                // API failed and we have no existing token - keep it empty for now
                preferencesManager.setStringPreference(PreferenceConstants.PREFERENCE_TOKEN, token)
            }

            // Remove Customer ID from Adjust when user logs out
            Adjust.removeGlobalPartnerParameter("customerId");
            Adjust.removeGlobalCallbackParameter("customerId");

            // Reload start-up data for the logged-out session
            startUpDataLoadingUseCase()
        } catch (e: Exception) {
            // Any exception from any step is logged and swallowed, so the later steps are skipped
            // and the caller returns normally without learning that logout was partial.
            Logger.e(e)
        }
    }
}
