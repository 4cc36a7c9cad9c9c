package com.lanvedex.androidapp.jobs.playback

import android.app.NotificationManager
import android.content.ComponentName
import android.content.Intent
import android.content.pm.ShortcutManager
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.os.Messenger
import android.os.Process
import android.support.v4.media.MediaBrowserCompat
import com.google.firebase.messaging.RemoteMessage
import com.lanvedex.androidapp.core.AudiobooksMessagingService
import com.lanvedex.androidapp.core.MainActivity
import com.lanvedex.androidapp.core.MainActivityMainState
import com.lanvedex.androidapp.core.navigation.NavigationBottomTab
import com.lanvedex.androidapp.features.auto.AudiobooksBrowserService
import com.lanvedex.androidapp.helpers.ShortcutsHelper
import com.lanvedex.androidapp.services.FCMService
import com.lanvedex.base.utils.FilesManager
import com.lanvedex.mediaplayer.utils.MediaPlayerController
import com.lanvedex.mediaplayer.utils.MediaSessionManager
import org.robolectric.Robolectric
import org.robolectric.shadows.ShadowStatFs
import com.lanvedex.mediaplayer.services.MediaPlayerService
import com.sollevel.sdk.ISdkService
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf

/** Jobs J53 (with J42), J55, J56, J57, J60: what the system starts without the user opening the app. */
class EntryPointJobsTest : PlaybackJobs() {

    /** J53, J42: a push asking to download a book adds it to the library and stores it, and Auto's "Books on device" lists it. */
    @Test fun j53_pushDownloadBookIsAddedAndListedInAuto() {
        login()
        val auto = Robolectric.buildService(AudiobooksBrowserService::class.java).create().get()
        ShadowStatFs.registerStats(FilesManager.getInstance().baseWorkingDirectory, 100_000, 100_000, 100_000)

        Robolectric.buildService(FCMService::class.java).create().get()
            .onMessageReceived(RemoteMessage.Builder("sender@fcm.googleapis.com").addData("downloadBook", "110").build())
        val book = book(110)
        waitFor("in the library") { app.yourBookHelper.isInYourBooks(book) }
        waitFor("the stored file") { FilesManager.getLocalFileForBook(book).exists() }
        var onDevice: List<MediaBrowserCompat.MediaItem>? = null
        auto.autoMenuProvider.getChildItems(MediaSessionManager.ExternalDevice.AUTO, "CAT_MyBooks") { _, items -> onDevice = items }
        waitFor("Books on device") { onDevice != null }
        assertTrue("${onDevice!!.map { it.description.title }}", onDevice!!.any { it.description.title == "The Ember Crown" })
    }

    /** J55: Android Auto's root and a category are browsed, then "play <title>" by voice starts that book. */
    @Test fun j55_androidAutoBrowsesAndPlaysByVoice() {
        login()
        val service = Robolectric.buildService(AudiobooksBrowserService::class.java).create().get()
        assertEquals("ROOT", service.onGetRoot("com.google.android.projection.gearhead", Process.myUid(), null)!!.rootId)
        var root: List<MediaBrowserCompat.MediaItem>? = null
        service.autoMenuProvider.getSettingsFromServerAUTO { _, items -> root = items }
        waitFor("the root") { root != null }
        var books: List<MediaBrowserCompat.MediaItem>? = null
        service.autoMenuProvider.getChildItems(MediaSessionManager.ExternalDevice.AUTO, root!!.first { it.mediaId == "CAT_1" }.mediaId!!) { _, items -> books = items }
        waitFor("the category's books") { books != null }
        // onLoadChildren keeps the list the car shows; a voice search picks from it.
        service.autoMenuProvider.mostRecentChildList = books!!
        val title = books!!.first { it.isPlayable }.description.title.toString()

        // The media session hands the car's voice request to the app's session callback.
        app.mediaSessionCallback.onPlayFromSearch(title, Bundle())
        startedPlayer()
        waitFor("playing") { MediaPlayerService.isPlaying() }
        assertEquals(title, MediaPlayerController.getPlayingBook()!!.title)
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

    /** J60: the launcher's "Play Current Book" shortcut (set up as the app resumes) fires its link, and the paused book plays again. */
    @Test fun j60_playCurrentBookShortcutPlaysIt() {
        login()
        startApp()
        play(110)
        tapMiniPlay(false)
        ShortcutsHelper.setupIconShortcuts(activity, true)
        val shortcut = app.getSystemService(ShortcutManager::class.java)!!.dynamicShortcuts.single { it.id == "CURRENT_BOOK" }
        deliver(shortcut.intent!!)
        waitFor("playing again: " + state()) { MediaPlayerService.isPlaying() }
        assertEquals(110, MediaPlayerController.getPlayingBook()!!.id)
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

    /** J57: the navigation app's wake-up broadcast posts "Connecting", starts the player in its mode, and the SDK connects. */
    @Test fun j57_navigationAppWakeUpConnectsTheSdk() {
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
        waitFor("connecting") { MediaPlayerService.wazeAudioSdk?.isConnecting == true }
        host.send(501) // WazeSdkMessage.MSG_SDK_CONNECTED (package-private in the SDK)
        waitFor("connected") { MediaPlayerService.wazeAudioSdk.isConnected }
        assertTrue(shadowOf(app.getSystemService(NotificationManager::class.java)!!).allNotifications
            .any { it.extras.getString("android.title") == "Connected to Waze" })
    }

    /** J5: a featured link whose section is a word, not a carousel number, still opens Home (it threw in onNewIntent). */
    @Test fun j5_featuredLinkWithAWordForItsSectionOpensHome() {
        login()
        startApp()
        bottomTab(com.lanvedex.androidapp.app.R.id.navigation_browse)
        deliver(Intent(Intent.ACTION_VIEW, android.net.Uri.parse("listenapp://open/m-featured/top")))
        waitFor("Home") { activity.navigator.currentTab.value == NavigationBottomTab.Home }
    }

    /** J5: a launch with a new-records link leaves My Library open once the app's UI is up. */
    @Test fun j5_newRecordsLinkOpensMyLibrary() {
        login()
        val intent = Intent(Intent.ACTION_MAIN).putExtra(AudiobooksMessagingService.KEY_BRANCH_DEEP_LINK_ID, "new")
        activity = Robolectric.buildActivity(MainActivity::class.java, intent).setup().get()
        waitFor("main state") { activity.mainViewModel.mainState.value is MainActivityMainState.Main }
        idleFor(500)
        assertEquals(NavigationBottomTab.MyLibrary, activity.navigator.currentTab.value)
        assertTrue(visibleFragments().toString(), visibleFragments().contains("LibraryRootFragment"))
    }
}
