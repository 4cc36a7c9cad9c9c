/*
 * Offers a flexible in-app update through Play's AppUpdateManager and reports what the user chose.
 * checkForAppUpdates asks for update info and starts the flow through the launcher registered in
 * init, but only when an update is available, flexible updates are allowed, the offered version
 * differs from the last dismissed one and the installed version is at least
 * DAYS_FOR_FLEXIBLE_UPDATE days stale. The launcher callback sends an accept or decline event and,
 * on decline, stores versionCode so that version is skipped later. The install listener waits for
 * DOWNLOADED, then calls cleanUp and shows a Snackbar whose restart action finishes the install.
 * The helper must be built before the activity reaches STARTED, because AndroidX rejects
 * registerForActivityResult after that point.
 */
package com.lanvedex.androidapp.helpers

import android.app.Activity
import android.view.View
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.IntentSenderRequest
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import com.lanvedex.androidapp.app.R
import com.lanvedex.androidapp.interfaces.PlayerHostListener
import com.lanvedex.base.network.EventTracker
import com.lanvedex.base.preferences.PreferencesManager
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.snackbar.Snackbar
import com.google.android.play.core.appupdate.AppUpdateManager
import com.google.android.play.core.appupdate.AppUpdateManagerFactory
import com.google.android.play.core.appupdate.AppUpdateOptions
import com.google.android.play.core.install.InstallStateUpdatedListener
import com.google.android.play.core.install.model.AppUpdateType
import com.google.android.play.core.install.model.InstallStatus
import com.google.android.play.core.install.model.UpdateAvailability
import java.util.Locale

class AppUpdaterHelper(
    val activity: AppCompatActivity,
    val preferencesManager: PreferencesManager,
    val eventTracker: EventTracker
) {

    private val appUpdateManager: AppUpdateManager = AppUpdateManagerFactory.create(activity)
    /**
     * Nullable so cleanUp can drop it; once it is null, checkForAppUpdates no longer starts a
     * flow.
     */
    private var activityResultLauncher: ActivityResultLauncher<IntentSenderRequest>? = null
    /**
     * Written by checkForAppUpdates and read by the result callback, so a decline records the
     * version from the most recent check.
     */
    private var versionCode: Int = 0

    companion object {
        private const val DAYS_FOR_FLEXIBLE_UPDATE = 3
    }

    init {
        activityResultLauncher = activity.registerForActivityResult(
            ActivityResultContracts.StartIntentSenderForResult()
        ) { result: ActivityResult ->
            if (result.resultCode != Activity.RESULT_OK) {
                // Remember the dismissed version so it isn't offered again.
                eventTracker.sendUpdateDeclinedEvent()
                // Any result other than RESULT_OK counts as a decline, including a cancelled
                // dialog, and overwrites the stored version that checkForAppUpdates compares
                // against.
                preferencesManager.setGlobalIntPreference(
                    "lastDismissedUpdateVersionCode",
                    versionCode
                )
            } else {
                eventTracker.sendUpdateAcceptedEvent()
            }
        }
    }

    /**
     * Receives every install state change, but only DOWNLOADED acts.
     */
    private val updateStateListener = InstallStateUpdatedListener { state ->
        if (state.installStatus() == InstallStatus.DOWNLOADED) {
            // Update downloaded
            cleanUp()
            // cleanUp has already unregistered this listener, so the message shows once per
            // registration; it also nulls the launcher, so later checks start no new flow.
            showUpdateCompleteMessage()
        }
    }

    private fun showUpdateCompleteMessage() {
        // An activity that is not a PlayerHostListener gives null here, which is not STATE_HIDDEN,
        // so the Snackbar anchors to the player bottom sheet.
        val bottomSheetState = (activity as? PlayerHostListener)?.playerBottomSheetState
        val anchorViewResource =
            if (bottomSheetState == BottomSheetBehavior.STATE_HIDDEN) {
                R.id.bottomNavigationView
            } else {
                R.id.playerBottomSheet
            }

        // LENGTH_INDEFINITE keeps the message up until the user acts on it or it is dismissed.
        Snackbar.make(
            activity.findViewById<View>(R.id.mainContainer)!!,
            activity.getString(R.string.update_downloaded),
            Snackbar.LENGTH_INDEFINITE
        ).apply {
            setAction(activity.getString(R.string.restart).uppercase(Locale.ROOT)) {
                // completeUpdate installs the downloaded update, which restarts the app.
                appUpdateManager.completeUpdate()
            }
            setActionTextColor(ContextCompat.getColor(activity, R.color.primary))
            setAnchorView(anchorViewResource)
            show()
        }
    }

    fun checkForAppUpdates() {
        // Requests information about an available update.
        val appUpdateInfoTask = appUpdateManager.appUpdateInfo
        // Checks that the platform will allow the specified type of update.
        appUpdateInfoTask.addOnSuccessListener { appUpdateInfo ->
            val updateAvailable = appUpdateInfo.updateAvailability() == UpdateAvailability.UPDATE_AVAILABLE
            val flexibleUpdateAllowed = appUpdateInfo.isUpdateTypeAllowed(AppUpdateType.FLEXIBLE)
            // A missing preference becomes 0, so any offered version code differs from it and no
            // version is treated as dismissed.
            val lastDismissedUpdateVersion = preferencesManager.getGlobalIntPreference(
                "lastDismissedUpdateVersionCode"
            ) ?: 0
            versionCode = appUpdateInfo.availableVersionCode()
            // A null staleness becomes -1 and fails the check below. For example, 2 days stale
            // shows nothing, while 3 days starts the flow.
            val stalenessDays = appUpdateInfo.clientVersionStalenessDays() ?: -1
            if (updateAvailable && flexibleUpdateAllowed
                && versionCode != lastDismissedUpdateVersion
                && stalenessDays >= DAYS_FOR_FLEXIBLE_UPDATE) {
                eventTracker.sendUpdateAvailableMessageShownEvent()
                if (activityResultLauncher != null) {
                    appUpdateManager.registerListener(updateStateListener)
                    // The listener is registered just before the flow starts, so the DOWNLOADED
                    // state of this update is not missed.
                    appUpdateManager.startUpdateFlowForResult(
                        appUpdateInfo,
                        activityResultLauncher!!,
                        AppUpdateOptions.newBuilder(AppUpdateType.FLEXIBLE)
                            .setAllowAssetPackDeletion(false).build()
                    )
                }
            }
        }
    }

    fun cleanUp() {
        appUpdateManager.unregisterListener(updateStateListener)
        activityResultLauncher = null
    }
}
