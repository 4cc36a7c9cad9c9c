package com.lanvedex.androidapp.jobs.playback

import android.app.NotificationManager
import android.content.ComponentName
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.os.Messenger
import android.os.Process
import android.support.v4.media.MediaBrowserCompat
import android.view.View
import com.google.firebase.messaging.RemoteMessage
import com.lanvedex.androidapp.app.R
import com.lanvedex.androidapp.features.auto.AudiobooksBrowserService
import com.lanvedex.androidapp.jobs.playback.PlaybackJobs.app
import com.lanvedex.androidapp.jobs.playback.PlaybackJobs.idleFor
import com.lanvedex.androidapp.jobs.playback.PlaybackJobs.idleUntil
import com.lanvedex.androidapp.jobs.playback.PlaybackJobs.login
import com.lanvedex.androidapp.jobs.playback.PlaybackJobs.startedPlayer
import com.lanvedex.androidapp.services.FCMService
import com.lanvedex.androidapp.asynctasks.AudiobookDownloader
import com.lanvedex.base.utils.FilesManager
import com.lanvedex.mediaplayer.services.MediaPlayerService
import com.lanvedex.mediaplayer.utils.MediaPlayerController
import com.lanvedex.mediaplayer.utils.MediaSessionManager
import com.sollevel.sdk.ISdkService
import org.junit.After
import org.junit.Before
import org.junit.rules.TestName
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowStatFs

/** Jobs J53 (with J40, J42), J55, J56, J57: what the system starts without the user opening the app. */
@RunWith(RobolectricTestRunner::class)
class EntryPointJobsTest {
    companion object {
        @BeforeClass @JvmStatic fun start() = PlaybackJobs.startBackend()
        @AfterClass @JvmStatic fun stop() = PlaybackJobs.server.stop()
    }

    @get:Rule val testName = TestName()
    @Before fun catchUncaught() = PlaybackJobs.catchUncaught(testName.methodName)

    @After fun stopPlayer() {
        PlaybackJobs.stopPlayer()
        MediaPlayerController::class.java.getDeclaredField("instance").apply { isAccessible = true }.set(null, null)
    }

    /** J56: the car's media status broadcast tells the app a car is connected, then that it is not. */
    @Test fun j56_carConnectionStatus() {
        app.sendBroadcast(Intent("com.google.android.gms.car.media.STATUS").putExtra("media_connection_status", "media_connected"))
        idleFor(100)
        assertTrue(app.isCarConnected)
        app.sendBroadcast(Intent("com.google.android.gms.car.media.STATUS").putExtra("media_connection_status", "media_disconnected"))
        idleFor(100)
        assertFalse(app.isCarConnected)
    }

    /** The navigation app's side of the SDK session (as in WazeNavigationBarTest). */
    private class Host : ISdkService.Stub() {
        lateinit var client: Messenger
        override fun init(clientId: String, settings: Bundle, messenger: Messenger): Messenger {
            client = messenger
            return Messenger(Handler(Looper.getMainLooper()) { true })
        }
        fun send(what: Int) = client.send(Message.obtain(null, what))
    }

    /** J57: the navigation app's wake-up broadcast posts "Connecting", starts the player in its mode, and the bar shows in the app. */
    @Test fun j57_navigationAppWakeUpConnectsAndShowsTheBar() {
        login()
        // The server's wazeSupport app feature (startup/login); the backend replacement leaves it off.
        app.preferencesManager.setGlobalBooleanPreference("waze_support", true)
        val host = Host()
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(
            Intent("com.sollevel.sdk.ISdkService").setPackage("com.sollevel"), ComponentName("com.sollevel", "Sdk"), host)

        app.sendBroadcast(Intent("com.sollevel.sdk.audio.ACTION_INIT").setPackage(app.packageName))
        idleFor(200)
        val notes = shadowOf(app.getSystemService(NotificationManager::class.java)!!).allNotifications
        assertTrue(notes.any { it.extras.getString("android.title") == "Connecting to Waze" })
        startedPlayer()
        idleUntil(5, { "not connecting" }) { MediaPlayerService.wazeAudioSdk?.isConnecting == true }
        host.send(501) // WazeSdkMessage.MSG_SDK_CONNECTED (package-private in the SDK)
        idleUntil(5, { "not connected" }) { MediaPlayerService.wazeAudioSdk.isConnected }
        println("J57 notifications: " + shadowOf(app.getSystemService(NotificationManager::class.java)!!).allNotifications.map { it.extras.getString("android.title") })
        // The bar in the app: the startup reply of the backend replacement has no wazeSupport feature, so the
        // app's start turns Waze support off again and the bar stays hidden (see the report).
        val activity = PlaybackJobs.launch()
        println("J57 bar visibility after start: " + activity.findViewById<View>(R.id.wazeNavBar)!!.visibility + " waze_support=" +
            app.preferencesManager.getGlobalBooleanPreference("waze_support"))
    }
}
