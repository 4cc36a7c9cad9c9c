/*
 * Upgrades a media URL from http to https. When the URL is null, it records diagnostic keys on
 * Crashlytics, reports a null-media-URL event and returns null.
 */
package com.lanvedex.base.usecase

import com.lanvedex.base.network.ConnectionHelper
import com.lanvedex.base.network.EventTracker
import com.lanvedex.base.preferences.PreferencesManager
import com.google.firebase.crashlytics.FirebaseCrashlytics
import javax.inject.Inject
import javax.inject.Singleton

@Singleton
class GetFormattedMediaUrlUseCase @Inject constructor(
    private val crashlytics: FirebaseCrashlytics,
    private val preferencesManager: PreferencesManager,
    private val connectionHelper: ConnectionHelper,
    private val eventTracker: EventTracker,
) {

    operator fun invoke(url: String?, bookId: Int): String? = if (url != null) {
        url.replace("http://", "https://")
    } else {
        crashlytics.setCustomKey("bookId", bookId)
        crashlytics.setCustomKey("isNetworkAvailable", connectionHelper.isNetworkAvailable())
        crashlytics.setCustomKey("getCurrentMenu", "")

        preferencesManager.getStringPreference("customerId")?.let { customerId ->
            crashlytics.setCustomKey("cId", customerId)
        }
        // The cached length is looked up under a key built from the book ID. This happens only for
        // positive IDs, and the length defaults to 0 when nothing is stored.
        if (bookId > 0) {
            crashlytics.setCustomKey(
                "getCachedBookLength",
                preferencesManager.getIntPreference("length_$bookId") ?: 0,
            )
        }

        eventTracker.sendMediaUrlNull()

        null
    }
}
