/*
 * Exposes the app's audiobook catalog as a media browse tree for external media clients and
 * connects them to the shared media session. onCreate builds the session, publishes its token,
 * extras and session activity, then registers three app-only receivers: one rebuilds the book list
 * and tells clients which nodes changed, and two refresh playback state. onStartCommand activates
 * the session and attaches a playback listener, which onDestroy removes along with the receivers.
 * onGetRoot records the calling package and sets externalDevice and isClientPackageProper, which
 * onLoadChildren reads to choose how items are fetched. Items load asynchronously in the injected
 * coroutine scope and reach clients through detached Result objects.
 */
package com.lanvedex.androidapp.features.auto

import android.app.PendingIntent
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.support.v4.media.MediaBrowserCompat
import androidx.core.content.ContextCompat
import androidx.media.MediaBrowserServiceCompat
import com.lanvedex.androidapp.callbacks.MediaSessionCallback
import com.lanvedex.androidapp.core.MainActivity
import com.lanvedex.base.model.Book
import com.lanvedex.base.modules.ApplicationScope
import com.lanvedex.base.network.ConnectionHelper
import com.lanvedex.base.preferences.PreferencesManager
import com.lanvedex.base.utils.BookHelper
import com.lanvedex.mediaplayer.model.MediaPlaybackState
import com.lanvedex.mediaplayer.utils.MediaPlayerController
import com.lanvedex.mediaplayer.utils.MediaSessionManager
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

@AndroidEntryPoint(MediaBrowserServiceCompat::class)
class AudiobooksBrowserService: Hilt_AudiobooksBrowserService() {

    /**
     * Last package seen by onGetRoot. It starts as the text "null", so the first real client
     * always differs from it and resets startUpCallMade.
     */
    private var clientPackageName = "null"

    /**
     * Set true only when a root request comes from a package matched as AUTO or WAZE, and cleared
     * by a package containing "bluetooth". While false, a first ROOT load goes through
     * detectMediaRequestingDeviceAndSendResult.
     */
    private var isClientPackageProper = false

    private var mostRecentParentId = ""

    @Inject lateinit var preferencesManager: PreferencesManager
    @Inject lateinit var mediaPlayerController: MediaPlayerController
    @Inject lateinit var mediaSessionManager: MediaSessionManager

    @Inject @ApplicationScope lateinit var coroutineScope: CoroutineScope
    @Inject lateinit var autoMenuProvider: AutoMenuProvider

    @Inject lateinit var mediaSessionCallback: MediaSessionCallback
    @Inject lateinit var bookHelper: BookHelper
    @Inject lateinit var connectionHelper: ConnectionHelper

    /**
     * Rebuilds the cached book list on every add, remove or refresh broadcast.
     * notifyChildrenChanged makes subscribed clients request those ids again through
     * onLoadChildren. WAZE clients get three nodes refreshed, while every other device gets only
     * CAT_MyBooks.
     */
    private val yourBooksModifiedBroadcastReceiver : BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            when (mediaSessionManager.externalDevice) {
                MediaSessionManager.ExternalDevice.WAZE -> {
                    when (intent.action) {
                        "REFRESHED_LIST" -> {
                            autoMenuProvider.readYourBooks()
                            // Clearing the flag makes the next ROOT load follow the startup branch
                            // again.
                            autoMenuProvider.startUpCallMade = false
                        } else -> {
                        autoMenuProvider.readYourBooks()
                        }
                    }
                    notifyChildrenChanged("CAT_MyBooks")
                    notifyChildrenChanged("ROOT")
                    notifyChildrenChanged("CAT_MyLibrary")
                }
                else -> {
                    autoMenuProvider.readYourBooks()
                    notifyChildrenChanged("CAT_MyBooks")
                }
            }
        }
    }

    /**
     * This receiver and the next one differ only in the action string they are registered for;
     * both republish the session's playback state.
     */
    private val mediaPlaybackStateUpdateListener : BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            mediaSessionManager.updatePlaybackState()
        }
    }

    private val mediaPlayerInformationUpdateListener : BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            mediaSessionManager.updatePlaybackState()
        }
    }

    /**
     * Attached in onStartCommand. Every callback ignores its arguments and republishes the state
     * held by mediaSessionManager.
     */
    private val mediaPlayerServiceStateListener = object : MediaPlayerController.OnPlaybackStateChangeListener {
        override fun playbackStateChanged(status: MediaPlaybackState, book: Book) {
            mediaSessionManager.updatePlaybackState()
        }
        override fun onPlayInformationUpdate(status: MediaPlaybackState, bookId: Int, currentPosition: Int, totalDuration: Int, currentChapter: Int, isCurrentLocationUpdateSuccessful: Boolean) {
            mediaSessionManager.updatePlaybackState()
        }
    }

    override fun onCreate() {
        super.onCreate()

        // initMediaSession returns a boolean that is checked at the end of onCreate to push an
        // initial playback state. Clients can reach the session only through sessionToken, and a
        // null session leaves the token null.
        val activeMediaSession = mediaSessionManager.initMediaSession(mediaSessionCallback)
        sessionToken = mediaSessionManager.getMediaSession()?.sessionToken

        // Despite its name, this bundle only carries session extras, here a single flag set to
        // true.
        val runnable = Bundle()
        runnable.putBoolean("com.google.android.gms.car.media.ALWAYS_RESERVE_SPACE_FOR.ACTION_QUEUE", true)
        mediaSessionManager.getMediaSession()?.setExtras(runnable)

        // Set an intent for when a user opens the Android Auto player.
        val sessionIntent = Intent(applicationContext, MainActivity::class.java)
        // With a fixed request code and FLAG_UPDATE_CURRENT, repeated onCreate calls update one
        // PendingIntent instead of creating new ones, and FLAG_IMMUTABLE stops the receiving side
        // from changing the intent.
        val sessionActivityPendingIntent = PendingIntent.getActivity(applicationContext, 99, sessionIntent, PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE)
        mediaSessionManager.getMediaSession()?.setSessionActivity(sessionActivityPendingIntent)

        // this register receiver method keeps the MyBooks menu current after adding and or removing books
        val booksAddedRemovedRefreshedIntentFilter = IntentFilter()
        booksAddedRemovedRefreshedIntentFilter.addAction("ADDED_BOOK")
        booksAddedRemovedRefreshedIntentFilter.addAction("REMOVED_BOOK")
        booksAddedRemovedRefreshedIntentFilter.addAction("REFRESHED_LIST")
        // The list is read once before the receiver exists, so the first browse has data even if
        // no broadcast arrives.
        autoMenuProvider.readYourBooks()
        // RECEIVER_NOT_EXPORTED limits delivery to broadcasts sent from inside this app.
        ContextCompat.registerReceiver(this, yourBooksModifiedBroadcastReceiver, booksAddedRemovedRefreshedIntentFilter, ContextCompat.RECEIVER_NOT_EXPORTED)

        ContextCompat.registerReceiver(this, mediaPlaybackStateUpdateListener, IntentFilter("com.lanvedex.androidapp.MediaPlayerService_ACTION"), ContextCompat.RECEIVER_NOT_EXPORTED)
        ContextCompat.registerReceiver(this, mediaPlayerInformationUpdateListener, IntentFilter("com.lanvedex.androidapp.MediaPlayerService_ACTION_INFORMATION"), ContextCompat.RECEIVER_NOT_EXPORTED)

        if (activeMediaSession) {
            mediaSessionManager.updatePlaybackState()
        }

    }

    /**
     * START_STICKY asks the system to recreate the service after it is killed. The session is
     * activated and the listener attached on each start request, not in onCreate.
     */
    override fun onStartCommand(startIntent: Intent?, flags: Int, startId: Int): Int {
        mediaSessionManager.activateMediaSession()
        mediaPlayerController.setOnPlaybackStateChangeListener(mediaPlayerServiceStateListener)
        return START_STICKY
    }

    override fun onDestroy() {
        // The listener and all three receivers registered earlier are detached before the
        // superclass tears down.
        mediaPlayerController.removeOnPlaybackStateChangeListener(mediaPlayerServiceStateListener)
        unregisterReceiver(yourBooksModifiedBroadcastReceiver)
        unregisterReceiver(mediaPlayerInformationUpdateListener)
        unregisterReceiver(mediaPlaybackStateUpdateListener)
        super.onDestroy()
    }

    override
    /**
     * Every client gets the same "ROOT" id, and this method only records state. A package
     * containing "gearhead" sets AUTO. A package containing "com.sollevel" sets WAZE only if the
     * device is not already AUTO, so AUTO wins once set. Any other package leaves both fields
     * unchanged, apart from the bluetooth reset.
     */
    fun onGetRoot(clientPackageName: String, clientUid: Int, rootHints: Bundle?): MediaBrowserServiceCompat.BrowserRoot {
        val clientPackageNameIsBluetooth = clientPackageName.contains("bluetooth")
        if (clientPackageNameIsBluetooth) isClientPackageProper = false
        // A change of client package resets startUpCallMade.
        if (this.clientPackageName != clientPackageName) autoMenuProvider.startUpCallMade = false
        this.clientPackageName = clientPackageName

        val clientIsAndroidAuto = clientPackageName.contains("gearhead")
        val clientIsWaze = clientPackageName.contains("com.sollevel")
        if (clientIsAndroidAuto) {
            isClientPackageProper = true
            mediaSessionManager.externalDevice = MediaSessionManager.ExternalDevice.AUTO
        } else if (clientIsWaze && mediaSessionManager.externalDevice != MediaSessionManager.ExternalDevice.AUTO) {
            isClientPackageProper = true
            mediaSessionManager.externalDevice = MediaSessionManager.ExternalDevice.WAZE
        }
        return BrowserRoot("ROOT", null)
    }

    /**
     * Sets externalDevice to AUTO just before the nested fetch, so this path requests root items
     * through getSettingsFromServerAUTO.
     */
    private fun detectMediaRequestingDeviceAndSendResult(result: Result<List<MediaBrowserCompat.MediaItem>>) {

        // A failed fetch still sends an empty list, so the detached result is always completed.
        fun startupCallAndGetRootItems() {
            when (mediaSessionManager.externalDevice) {
                MediaSessionManager.ExternalDevice.AUTO -> autoMenuProvider.getSettingsFromServerAUTO { isSuccess, items ->
                    if (isSuccess) {
                        result.sendResult(items)
                    } else {
                        result.sendResult(emptyList())
                    }
                }
                else -> autoMenuProvider.getSettingsFromServerWAZE { isSuccess, items ->
                    if (isSuccess) {
                        result.sendResult(items)
                    } else {
                        result.sendResult(emptyList())
                    }
                }
            }
        }

        mediaSessionManager.externalDevice = MediaSessionManager.ExternalDevice.AUTO
        startupCallAndGetRootItems()
    }

    override fun onLoadChildren(parentId: String, result: Result<List<MediaBrowserCompat.MediaItem>>) {

        // Same fetch as above, but it closes over this call's result and uses whatever device
        // onGetRoot recorded.
        fun startupCallAndGetRootItems() {
            when (mediaSessionManager.externalDevice) {
                MediaSessionManager.ExternalDevice.AUTO -> autoMenuProvider.getSettingsFromServerAUTO { isSuccess, items ->
                    if (isSuccess) {
                        result.sendResult(items)
                    } else {
                        result.sendResult(emptyList())
                    }
                }
                else -> autoMenuProvider.getSettingsFromServerWAZE { isSuccess, items ->
                    if (isSuccess) {
                        result.sendResult(items)
                    } else {
                        result.sendResult(emptyList())
                    }
                }
            }
        }

        mostRecentParentId = parentId

        // detach lets onLoadChildren return before the items exist, so every branch below must
        // call sendResult exactly once.
        result.detach()

        coroutineScope.launch {
            // For ROOT, an unmatched client with no startup call yet goes through the detect path,
            // which forces AUTO. Every other combination fetches with the current externalDevice.
            if (parentId == "ROOT") {
                if (!autoMenuProvider.startUpCallMade) {
                    if (!isClientPackageProper) {
                        detectMediaRequestingDeviceAndSendResult(result)
                    } else {
                        startupCallAndGetRootItems()
                    }
                } else {
                    startupCallAndGetRootItems()
                }
            } else {
                // Other ids are resolved for the current device. A successful list is cached in
                // mostRecentChildList. On failure the cache is emptied, yet the items passed to
                // the callback are still sent.
                autoMenuProvider.getChildItems(mediaSessionManager.externalDevice, parentId) { success, items ->
                    if (success) {
                        autoMenuProvider.mostRecentChildList = items
                        result.sendResult(items)
                    } else {
                        autoMenuProvider.mostRecentChildList = emptyList()
                        result.sendResult(items)
                    }
                }
            }
        }
    }
}
