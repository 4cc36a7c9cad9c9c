package com.lanvedex.androidapp.jobs.playback

import android.appwidget.AppWidgetHost
import android.appwidget.AppWidgetManager
import android.content.ComponentName
import android.content.Intent
import android.media.audiofx.LoudnessEnhancer
import android.view.KeyEvent
import com.lanvedex.androidapp.features.widgets.WidgetProvider
import com.lanvedex.mediaplayer.utils.VolumeBooster
import android.content.pm.ShortcutManager
import android.net.NetworkCapabilities
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.printToString
import com.lanvedex.androidapp.jobs.playback.PlaybackJobs.clickText
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.lanvedex.androidapp.app.R
import com.lanvedex.androidapp.core.MainActivity
import com.lanvedex.androidapp.jobs.playback.PlaybackJobs.api
import com.lanvedex.androidapp.jobs.playback.PlaybackJobs.app
import com.lanvedex.androidapp.jobs.playback.PlaybackJobs.book
import com.lanvedex.androidapp.jobs.playback.PlaybackJobs.idleFor
import com.lanvedex.androidapp.jobs.playback.PlaybackJobs.idleUntil
import com.lanvedex.androidapp.jobs.playback.PlaybackJobs.launch
import com.lanvedex.androidapp.jobs.playback.PlaybackJobs.login
import com.lanvedex.androidapp.jobs.playback.PlaybackJobs.startedPlayer
import com.lanvedex.androidapp.jobs.playback.PlaybackJobs.token
import com.lanvedex.mediaplayer.databinding.FragmentMediaPlayerBinding
import com.lanvedex.mediaplayer.fragments.MediaPlayerFragment
import com.lanvedex.mediaplayer.services.MediaPlayerService
import com.lanvedex.mediaplayer.utils.MediaPlayerController
import org.junit.After
import org.junit.Before
import org.junit.rules.TestName
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

/** Jobs J30-J36, J38, J41a-c, J60: the player and the library, from the launcher start of the app. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class PlayerJobsTest {
    companion object {
        @BeforeClass @JvmStatic fun start() = PlaybackJobs.startBackend()
        @AfterClass @JvmStatic fun stop() = PlaybackJobs.server.stop()
    }

    @get:Rule val testName = TestName()
    @Before fun catchUncaught() = PlaybackJobs.catchUncaught(testName.methodName)

    @After fun stopPlayer() {
        PlaybackJobs.stopPlayer()
        // The controller is a process-wide singleton; each test's app starts with a fresh one.
        MediaPlayerController::class.java.getDeclaredField("instance").apply { isAccessible = true }.set(null, null)
    }

    private fun <T : View> MainActivity.view(id: Int): T = findViewById<T>(id)!!

    private fun state() = "${MediaPlayerService.getMediaPlaybackState()} book=${MediaPlayerController.getPlayingBook()?.id} " +
        "toast=${ShadowToast.getTextOfLatestToast()}"

    @get:Rule val compose = createEmptyComposeRule()

    private fun latestDialogView(): View = ShadowDialog.getLatestDialog()!!.window!!.decorView

    /** The harmless mistake: streaming on mobile data while the streaming switch is off is refused with a message. */
    @Test fun j30_streamingOnMobileDataWithTheSwitchOffIsRefused() {
        login()
        val activity = launch()
        PlaybackJobs.connect(NetworkCapabilities.TRANSPORT_CELLULAR)
        app.preferencesManager.setBooleanPreference("audiobooksStreamCellular", false)
        activity.onPlayButtonClicked(book(101), "test")
        idleFor(500)
        // Alerts.displayError: the message goes to the screen as an ordered broadcast.
        assertTrue(shadowOf(app).broadcastIntents.any { i -> i.extras?.keySet()?.any { i.extras!!.get(it) == activity.getString(R.string.error_cannot_stream_disabled) } == true })
        assertEquals(null, generateSequence { shadowOf(app).nextStartedService }.firstOrNull { it.component?.className == MediaPlayerService::class.java.name })
    }

    /** J36: a finished sample asks to use a credit for the full book (Ana has credits). */
    @Test fun j36_finishedSampleOffersTheFullBook() {
        login()
        val activity = launch()
        activity.onPlayButtonClicked(book(102), "test")
        startedPlayer()
        idleUntil(20, ::state) { MediaPlayerService.getMediaPlaybackState() == com.lanvedex.mediaplayer.model.MediaPlaybackState.PLAYBACK_COMPLETED }
        assertTrue(MediaPlayerController.isSample())
        idleFor(1000)
        println("J36 dialog: " + ShadowDialog.getLatestDialog()?.let { PlaybackJobs.texts(it.window!!.decorView) })
        assertNotNull(ShadowDialog.getLatestDialog())
        assertTrue(PlaybackJobs.texts(latestDialogView()).any { "Salt and Shadow" in it || "credit" in it.lowercase() })
    }

    /** J60: the launcher shortcuts are set at start; the featured one opens the featured screen. */
    @Test fun j60_launcherShortcutsAreSetAndOpenTheirScreens() {
        login()
        val activity = launch()
        val shortcuts = app.getSystemService(ShortcutManager::class.java)!!.dynamicShortcuts
        println("J60 shortcuts: " + shortcuts.map { it.id + "=" + it.intent?.dataString })
        assertTrue(shortcuts.map { it.id }.containsAll(listOf("FEATURED_BOOKS")))
        val featured = shortcuts.first { it.id == "FEATURED_BOOKS" }.intent!!
        PlaybackJobs.activityController.newIntent(featured)
        idleFor(1000)
        println("J60 after featured: " + PlaybackJobs.texts(activity.window.decorView) + " toast=" + ShadowToast.getTextOfLatestToast())
        assertTrue(PlaybackJobs.texts(activity.window.decorView).contains("Featured"))
    }

}
