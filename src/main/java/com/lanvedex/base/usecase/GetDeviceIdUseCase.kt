/*
 * Returns a per-install device identifier, reading it from global preferences and, when that is
 * missing or empty, deriving one from the Android ID, the hardware serial or a random UUID and
 * storing it under the same key. Because later calls return the stored value, an ID built from a
 * random UUID stays the same for the install.
 */
package com.lanvedex.base.usecase

import android.content.ContentResolver
import android.os.Build
import android.provider.Settings
import com.lanvedex.base.preferences.PreferencesManager
import java.util.UUID
import javax.inject.Inject

class GetDeviceIdUseCase @Inject constructor(
    private val preferencesManager: PreferencesManager,
    private val contentResolver: ContentResolver,
) {
    operator fun invoke(): String {
        val deviceId: String? = preferencesManager.getGlobalStringPreference("deviceID")
        if (!deviceId.isNullOrEmpty()) {
            return preferencesManager.getGlobalStringPreference("deviceID")
        }

        var newDeviceId = deviceIdNewMethod(contentResolver)

        // On launches after the first, an ID shorter than four characters or equal to either
        // listed literal leads to a second derivation before it is saved.
        if (!isFirstLaunch() && (newDeviceId.length < 4 || newDeviceId == "android_id" || newDeviceId == "signup")) {
            newDeviceId = deviceIdNewMethod(contentResolver)
        }

        preferencesManager.setGlobalStringPreference("deviceID", newDeviceId)

        return newDeviceId
    }

    private fun isFirstLaunch(): Boolean {
        // A missing flag counts as first launch already done.
        val isFirstLaunchDone = preferencesManager.getGlobalBooleanPreference("firstlaunchdone") ?: true
        return !isFirstLaunchDone
    }

    // Prefers the Android ID, then the hardware serial, then a random UUID
    private fun deviceIdNewMethod(contentResolver: ContentResolver): String {
        val androidId = Settings.Secure.getString(contentResolver, Settings.Secure.ANDROID_ID)
        if (androidId != null && androidId.length > 4 && androidId != "android_id") {
            // The prefix records the source: A for Android ID, C for serial, X for a random UUID.
            return "A-$androidId"
        }
        val serial = Build.SERIAL
        if (serial != null && !serial.equals("UNKNOWN", ignoreCase = true) && serial.length > 4) {
            return "C-$serial"
        }
        return "X-${UUID.randomUUID()}"
    }
}
