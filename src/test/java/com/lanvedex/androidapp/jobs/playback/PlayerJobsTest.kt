package com.lanvedex.androidapp.jobs.playback

import android.appwidget.AppWidgetHost
import android.appwidget.AppWidgetManager
import android.content.ComponentName
import android.content.Intent
import android.content.pm.ShortcutManager
import android.view.KeyEvent
import android.widget.TextView
import com.lanvedex.androidapp.features.widgets.WidgetProvider
import android.net.NetworkCapabilities
import android.view.View
import com.lanvedex.androidapp.app.R
import com.lanvedex.androidapp.core.navigation.NavigationBottomTab
import com.lanvedex.mediaplayer.model.MediaPlaybackState
import com.lanvedex.mediaplayer.services.MediaPlayerService
import com.lanvedex.mediaplayer.utils.MediaPlayerController
import androidx.compose.ui.test.performSemanticsAction
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog

/** Jobs J30-J32, J34, J36, J37, J39, J41, J58, J60: the player, its settings and the library, from the launcher start of the app. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class PlayerJobsTest : PlaybackJobs() {

    /** J30: an owned book plays in full, a free one is added to the library and plays in full. */
    @Test fun j30_ownedBookPlaysInFullAndAFreeOneAfterItsRedeem() {
        login()
        startApp()
        play(101)
        assertFalse(MediaPlayerController.isSample())
        assertEquals(101, MediaPlayerController.getPlayingBook()!!.id)
        play(109)
        assertEquals(109, MediaPlayerController.getPlayingBook()!!.id)
        assertFalse(MediaPlayerController.isSample())
        assertTrue(book(109).isPurchased)
    }

    /** The harmless mistake: streaming on mobile data while the streaming switch is off is refused with a message. */
    @Test fun j30_streamingOnMobileDataWithTheSwitchOffIsRefused() {
        login()
        startApp()
        connect(NetworkCapabilities.TRANSPORT_CELLULAR)
        app.preferencesManager.setBooleanPreference("audiobooksStreamCellular", false)
        activity.onPlayButtonClicked(book(101), "test")
        idleFor(500)
        // Alerts.displayError: the message goes to the screen as an ordered broadcast.
        assertTrue(shadowOf(app).broadcastIntents.any { i -> i.extras?.keySet()?.any { i.extras!!.get(it) == str(R.string.error_cannot_stream_disabled) } == true })
        assertEquals(null, generateSequence { shadowOf(app).nextStartedService }.firstOrNull { it.component?.className == MediaPlayerService::class.java.name })
    }

    /** J31: the mini player shows the book and pauses it; the full player moves to the next chapter and skips back. */
    @Test fun j31_miniAndFullPlayerControlThePlayback() {
        login()
        startApp()
        fun miniTitle() = activity.findViewById<TextView>(R.id.nowPlayingTitle)!!.text.toString()
        play(106)
        assertEquals(book(106).title, miniTitle())
        play(110)
        assertEquals(book(110).title, miniTitle())
        tapMiniPlay(false)
        val mpc = MediaPlayerController.getInstance()
        val player = fullPlayer()
        waitFor("chapters") { mpc.trackList.size == 4 }
        // The full player moves on only through the chapters its own list shows (nextTrack reads only that list).
        waitFor("the player's chapter list") { (player.tracksListview.adapter?.count ?: 0) >= 4 }
        player.trackNext.performClick()
        waitFor("the next chapter") { mpc.getTrackPositionFromPosition(mpc.currentPosition) == 1 }
        player.buttonBack.performClick()
        waitFor("a skip back into the first chapter") { mpc.currentPosition < 5_000 }
    }

    /** J32: the speed button's dialog sets 1.5x on the player and keeps it for the book. */
    @Test fun j32_narrationSpeedIsAppliedAndKeptForTheBook() {
        login()
        startApp()
        play(106)
        tapMiniPlay(false)
        fullPlayer().playerSpeedLayout.performClick()
        idle()
        val dialog = ShadowDialog.getLatestDialog()!!
        repeat(5) { dialog.findViewById<View>(com.lanvedex.androidapp.R.id.incr_narration_speed_btn)!!.performClick() }
        dialog.findViewById<View>(com.lanvedex.androidapp.R.id.apply_btn)!!.performClick()
        idle()
        val exo = MediaPlayerService::class.java.getDeclaredField("exoPlayer").apply { isAccessible = true }
            .get(MediaPlayerService.getInstance()) as com.google.android.exoplayer2.ExoPlayer
        assertEquals(1.5f, exo.playbackParameters.speed, 0.01f)
        assertEquals(1.5f, app.preferencesManager.getFloatPreference("PLAYBACKSPEED" + "Orbit of Ash", 1f), 0.01f)
        assertTrue(fullPlayer().playerSpeedTextview.text.contains("1.5"))
        // 2x shows as "2x" in the dialog and on the player, and the time left reads in words
        fullPlayer().playerSpeedLayout.performClick()
        idle()
        val again = ShadowDialog.getLatestDialog()!!
        repeat(5) { again.findViewById<View>(com.lanvedex.androidapp.R.id.incr_narration_speed_btn)!!.performClick() }
        assertEquals("2x", again.findViewById<TextView>(com.lanvedex.androidapp.R.id.speed_text)!!.text.toString())
        again.findViewById<View>(com.lanvedex.androidapp.R.id.apply_btn)!!.performClick()
        idle()
        assertEquals("2x", fullPlayer().playerSpeedTextview.text.toString())
        tapMiniPlay(true)
        waitFor("the time left in words") {
            Regex("(\\d+ (hour|minute)s?|less than 1 minute) +remaining").containsMatchIn(fullPlayer().timeRemainingInTrack.text)
        }
    }

    /** J34: the bookmark button adds a bookmark at the position on the server; the notes list shows it. */
    @Test fun j34_bookmarkIsAddedAndShown() {
        login()
        startApp()
        play(110)
        tapMiniPlay(false)
        fullPlayer().trackNext.performClick()
        idle()
        val seconds = MediaPlayerController.getInstance().currentPositionSeconds
        assertEquals(5, seconds)
        fullPlayer().customBookmarksButtonLayout.performClick()
        idle()
        pickItem(str(R.string.add_and_continue_listening))
        waitFor("the bookmark on the server") { api("book/getcustombookmarks", "token" to token()).contains("\"bookmarkSeconds\":5") }
        fullPlayer().customBookmarksButtonLayout.performClick()
        idle()
        pickItem(str(R.string.view_bookmarks_and_notes))
        waitText(com.lanvedex.base.utils.TimeConstants.secondsToHMS(seconds, true))
    }

    /** J37: a headset button and the media notification's button pause and play the book. */
    @Test fun j37_headsetAndNotificationControls() {
        login()
        startApp()
        play(106)
        fun key(code: Int) = app.sendBroadcast(Intent(Intent.ACTION_MEDIA_BUTTON).setPackage(app.packageName)
            .putExtra(Intent.EXTRA_KEY_EVENT, KeyEvent(KeyEvent.ACTION_DOWN, code)))
        key(KeyEvent.KEYCODE_MEDIA_PAUSE)
        waitFor("paused by the headset") { !MediaPlayerService.isPlaying() }
        key(KeyEvent.KEYCODE_MEDIA_PLAY)
        waitFor("played by the headset") { MediaPlayerService.isPlaying() }

        val notification = shadowOf(MediaPlayerService.getInstance()).lastForegroundNotification
        notification.actions.first { it.title.toString() == "Pause" }.actionIntent.send()
        startedPlayer()
        waitFor("paused from the notification") { !MediaPlayerService.isPlaying() }
    }

    /** J39: Settings' volume boost, switched on and set to 50 %, raises the gain of the book playing. */
    @Test fun j39_volumeBoostFromSettingsRaisesThePlayersGain() {
        login()
        startApp()
        play(106)
        tapMiniPlay(false)
        deliver(Intent(Intent.ACTION_VIEW, android.net.Uri.parse("listenapp://open/m-settings")))
        scrollTo(str(R.string.volume_boost))
        tap(str(R.string.volume_boost))
        val slider = androidx.compose.ui.test.SemanticsMatcher.keyIsDefined(androidx.compose.ui.semantics.SemanticsActions.SetProgress)
        waitFor("the boost slider") { compose.onAllNodes(slider).fetchSemanticsNodes().isNotEmpty() }
        compose.onNode(slider).performSemanticsAction(androidx.compose.ui.semantics.SemanticsActions.SetProgress) { it(0.5f) }
        tap(str(R.string.save))
        val booster = MediaPlayerService::class.java.getDeclaredField("volumeBooster").apply { isAccessible = true }.get(MediaPlayerService.getInstance())
        val enhancer = booster.javaClass.getDeclaredField("booster").apply { isAccessible = true }.get(booster) as android.media.audiofx.LoudnessEnhancer
        waitFor("boosted") { enhancer.enabled && enhancer.targetGain == 500f }
        assertEquals(0.5f, app.preferencesManager.getFloatPreference("exoplayer_volume_boost_amount", 0f), 0.01f)
    }

    /** J41: the My Library tab lists the current listens (a tile's play button plays its book), then the whole library. */
    @Test fun j41_myLibraryTabShowsCurrentListensAndTheLibrary() {
        login()
        startApp()
        currentListensTile("Orbit of Ash")
        tapButton("Play Orbit of Ash")
        startedPlayer()
        waitFor("playing: " + state()) { MediaPlayerService.isPlaying() && MediaPlayerController.getPlayingBook()?.id == 106 }
        topTab(str(R.string.my_library))
        waitText("What the Bees Know")
    }

    /** J41: My Notes lists a book noted on another device, which this device has never held. */
    @Test fun j41_myNotesListsABookNotedOnAnotherDevice() {
        login()
        api("book/setcustombookmark/119", "token" to token(), "bookmarkSeconds" to "9", "comment" to "Salt roads")
        startApp()
        bottomTab(NavigationBottomTab.MyLibrary.menuId)
        topTab(str(R.string.my_notes))
        waitFor("the noted book") {
            ArrayList<View>().also { activity.window.decorView.findViewsWithText(it, "Roads of the Salt Empire", View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION) }.isNotEmpty()
        }
    }

    /** J58: the home-screen widget shows the book playing; its play button pauses it. */
    @Test fun j58_widgetShowsThePlayingBookAndControlsIt() {
        login()
        startApp()
        play(106)
        val widgets = AppWidgetManager.getInstance(app)
        shadowOf(widgets).setAllowedToBindAppWidgets(true)
        val id = AppWidgetHost(app, 1).allocateAppWidgetId()
        assertTrue(widgets.bindAppWidgetIdIfAllowed(id, ComponentName(app, WidgetProvider::class.java)))
        app.sendBroadcast(Intent(AppWidgetManager.ACTION_APPWIDGET_UPDATE).setComponent(ComponentName(app, WidgetProvider::class.java))
            .putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, intArrayOf(id)))
        idle()
        val widget = shadowOf(widgets).getViewFor(id)
        assertEquals("Orbit of Ash", widget.findViewById<TextView>(R.id.title)!!.text.toString())
        widget.findViewById<View>(R.id.play_button)!!.performClick()
        startedPlayer()
        waitFor("paused from the widget") { !MediaPlayerService.isPlaying() }
    }

    /** J36: a finished sample asks to use a credit for the full book (Ana has credits). */
    @Test fun j36_finishedSampleOffersTheFullBook() {
        login()
        startApp()
        activity.onPlayButtonClicked(book(102), "test")
        startedPlayer()
        waitFor("completed: " + state()) { MediaPlayerService.getMediaPlaybackState() == MediaPlaybackState.PLAYBACK_COMPLETED }
        assertTrue(MediaPlayerController.isSample())
        waitFor("the credit offer") { ShadowDialog.getLatestDialog()?.isShowing == true }
        assertTrue(screen(), shows("credit"))
    }

    /**
     * J60: the launcher shortcuts are set at start (free books too, logged out with no books); free books and
     * best sellers open their own lists, the featured one opens the featured screen.
     */
    @Test fun j60_launcherShortcutsAreSetAndOpenTheirScreens() {
        startApp()
        val shortcuts = app.getSystemService(ShortcutManager::class.java)!!.dynamicShortcuts
        assertTrue(shortcuts.map { it.id }.containsAll(listOf("FEATURED_BOOKS", "FREE_BOOKS", "BEST_SELLERS")))
        fun opens(shortcut: String, list: String, own: String, other: String) {
            deliver(shortcuts.first { it.id == shortcut }.intent!!)
            waitFor(list) { visibleFragments().contains("CategoryDetailsFragment") && shows(list) }
            scrollTo(own)
            assertFalse(shows(other))
        }
        opens("FREE_BOOKS", "Free Listens", "Pip and the Paper Kite", "The Lantern Keeper")
        opens("BEST_SELLERS", "Best Sellers", "The Lantern Keeper", "Pip and the Paper Kite")
        bottomTab(R.id.navigation_search)
        deliver(shortcuts.first { it.id == "FEATURED_BOOKS" }.intent!!)
        waitFor("Featured") { visibleFragments().any { "Featured" in it } }
    }
}
