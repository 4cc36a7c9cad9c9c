package com.lanvedex.androidapp.jobs.playback

import android.net.NetworkCapabilities
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.performClick
import androidx.mediarouter.media.MediaRouter
import com.lanvedex.androidapp.app.R
import com.lanvedex.androidapp.asynctasks.AudiobookDownloader
import com.lanvedex.base.utils.FilesManager
import com.lanvedex.mediaplayer.cast.CastFragment
import com.lanvedex.mediaplayer.services.MediaPlayerService
import com.lanvedex.mediaplayer.utils.MediaPlayerController
import com.lanvedex.stubs.backend.BackendServer
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowStatFs
import java.net.URL
import kotlin.math.abs

/** Jobs J33, J35, J38, J40: the sleep timer, the listening position on the server, the cast sheet and downloads. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class ListeningJobsTest : PlaybackJobs() {

    /** J33: 15 minutes set the timer; "End of track" replaces it, pauses the book as the next chapter starts, and "still listening?" asks; Resume plays on. */
    @Test fun j33_sleepTimerPausesAndAsksIfStillListening() {
        login()
        startApp()
        play(110)
        val mpc = MediaPlayerController.getInstance()
        waitFor("chapters") { mpc.trackList.size == 4 }
        fullPlayer().sleepTimerLinearLayout.performClick()
        pickItem("15 " + str(R.string.minutes))
        assertTrue(mpc.isSleepTimerOn)
        assertEquals(900_000, app.preferencesManager.getIntPreference("sleepTimerDelayMillis"))
        fullPlayer().sleepTimerLinearLayout.performClick()
        pickItem(str(R.string.end_of_track))
        val chapter = mpc.endOfTrackTimerValue
        assertEquals(mpc.getTrackPositionFromPosition(mpc.currentPosition), chapter)
        waitFor("asleep: " + state()) { MediaPlayerService.getPauseReason() == MediaPlayerService.PauseReason.SLEEP && shows(str(R.string.sleeping_title)) }
        assertFalse(MediaPlayerService.isPlaying())
        assertEquals(chapter + 1, mpc.getTrackPositionFromPosition(mpc.currentPosition))
        tap(str(R.string.resume))
        waitFor("playing again: " + state()) { MediaPlayerService.isPlaying() }
    }

    /** J35: a book paused after a few seconds of listening has its position on the server. */
    @Test fun j35_listeningPositionIsSyncedToTheServer() {
        login()
        startApp()
        play(110)
        val mpc = MediaPlayerController.getInstance()
        waitFor("three seconds in: " + state()) { mpc.currentPosition >= 3000 }
        tapMiniPlay(false)
        val seconds = mpc.currentPositionSeconds
        assertTrue("$seconds", seconds >= 3)
        waitFor("the position on the server") {
            JSONObject(api("book/mediaurls/110", "token" to token())).getJSONObject("data").getInt("lastPlayed") == seconds
        }
    }

    /** J35: an unlimited book played past the server's 30 s span and paused from the full player is sent as a play session. */
    @Test fun j35_unlimitedListeningIsLoggedAsAPlaySession() {
        login()
        api("customer/redeemCredit", "token" to token(), "bookId" to "133")
        startApp()
        play(133)
        val mpc = MediaPlayerController.getInstance()
        idleFor(31_000)
        waitFor("31 s in: " + state()) { mpc.currentPosition >= 31_000 }
        fullPlayer().buttonPlay.performClick()
        val listened = { JSONObject(api("customer/getMyAccount", "token" to token())).getJSONObject("data")
            .getJSONObject("subInfo").getJSONObject("stats").getString("totalListingTimeInSeconds").toInt() }
        waitFor("the play session on the server") { listened() >= 30 }
        waitFor("the sent log cleared on the device") { app.getPlaybackLogsBefore(System.currentTimeMillis() / 1000 + 1).isEmpty() }
    }

    /** J38: the player's cast button opens the cast sheet, which looks for devices and finds none besides the phone. */
    @Test fun j38_castSheetOpensAndFindsNoDevice() {
        login()
        startApp()
        play(110)
        tapMiniPlay(false)
        fullPlayer().castButtonLayout.performClick()
        waitFor("the cast sheet") { (activity.supportFragmentManager.findFragmentByTag("CastMainFragment") as? CastFragment)?.dialog?.isShowing == true }
        assertTrue(shows(str(com.lanvedex.mediaplayer.R.string.label_select_a_device)))
        val sheet = activity.supportFragmentManager.findFragmentByTag("CastMainFragment") as CastFragment
        val list = sheet.dialog!!.findViewById<androidx.recyclerview.widget.RecyclerView>(com.lanvedex.mediaplayer.R.id.recyclerview_cast)!!
        val routes = MediaRouter.getInstance(activity).routes
        assertTrue(routes.all { it.isDefaultOrBluetooth })
        assertTrue(list.adapter!!.itemCount <= 1)
        tap(str(R.string.close))
        waitFor("the sheet closed") { sheet.dialog?.isShowing != true }
    }

    /** Taps the Download button of [title]'s tile in My Library's current listens. */
    private fun tapDownload(title: String) {
        val x = compose.onNode(currentListensTile(title)).fetchSemanticsNode().boundsInRoot.center.x
        val buttons = compose.onAllNodes(hasText(str(R.string.download)) and hasClickAction())
        buttons[buttons.fetchSemanticsNodes().indices.minBy { abs(buttons[it].fetchSemanticsNode().boundsInRoot.center.x - x) }].performClick()
        idle()
    }

    /**
     * J40: a book played on Wi-Fi is stored by the app's downloader from the server; My Library's current listens then show it
     * downloaded. Download on the tile of a book listened to on another device stores that one too.
     */
    @Test fun j40_playedBookIsDownloadedForOfflineListening() {
        login()
        startApp()
        ShadowStatFs.registerStats(FilesManager.getInstance().baseWorkingDirectory, 100_000, 100_000, 100_000)
        play(101)
        tapMiniPlay(false)
        val file = FilesManager.getLocalFileForBook(book(101))
        waitFor("the stored file") { file.exists() }
        val url = JSONObject(api("book/mediaurls/101", "token" to token())).getJSONObject("data").getString("downloadUrl")
        assertTrue(URL(url).readBytes().contentEquals(file.readBytes()))
        assertEquals(AudiobookDownloader.PROGRESS_COMPLETED, AudiobookDownloader.getBookStatus(book(101), app.preferencesManager, FilesManager.getInstance()))
        currentListensTile("The Lantern Keeper")
        waitText(str(R.string.downloaded))
        tapDownload("Orbit of Ash")
        waitFor("Orbit of Ash stored") { FilesManager.getLocalFileForBook(book(106)).exists() }
    }

    /** J40 offline: a downloaded book last heard on another device (at 10 s) and played while the server is out of reach resumes at 10 s from its file. */
    @Test fun j40_downloadedBookPlayedOfflineResumesAtItsBookmark() {
        login()
        api("book/bookmark/106", "token" to token(), "bookmarkSeconds" to "10")
        startApp()
        ShadowStatFs.registerStats(FilesManager.getInstance().baseWorkingDirectory, 100_000, 100_000, 100_000)
        tapDownload("Orbit of Ash")
        val orbit = book(106)
        waitFor("Orbit of Ash stored") { FilesManager.getLocalFileForBook(orbit).exists() }
        val (http, https) = server.httpPort() to server.httpsPort()
        server.stop()
        try {
            activity.onPlayButtonClicked(orbit, "test")
            startedPlayer()
            waitFor("playing offline: " + state()) { MediaPlayerService.isPlaying() }
            val seconds = MediaPlayerController.getInstance().currentPositionSeconds
            assertTrue("resumed at $seconds s", seconds in 9..13)
        } finally {
            server = BackendServer.start(http, https)
        }
    }

    /** The harmless mistake: on mobile data with downloads over it switched off, Download is refused with a message and nothing is stored. */
    @Test fun j40_downloadOnMobileDataWithTheSwitchOffIsRefused() {
        login()
        app.preferencesManager.setBooleanPreference("audiobooksDownloadOffline", false)
        startApp()
        connect(NetworkCapabilities.TRANSPORT_CELLULAR)
        app.preferencesManager.setBooleanPreference("audiobooksDownloadCellular", false)
        tapDownload("Orbit of Ash")
        waitText(str(R.string.downloading_not_permitted))
        assertNull(AudiobookDownloader.getActiveDownloader())
        assertFalse(FilesManager.getLocalFileForBook(book(106)).exists())
    }
}
