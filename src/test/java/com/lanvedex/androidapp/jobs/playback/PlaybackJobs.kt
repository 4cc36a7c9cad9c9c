/*
 * What the playback job tests add to the shared job harness: a login as the app's login screen finishes it
 * (the server's reply handed to AudiobooksApp.setAuthenticationToken), the books as the server sends them,
 * and the player service started from the intent the app sends for it.
 */
package com.lanvedex.androidapp.jobs.playback

import android.content.Intent
import android.media.AudioTrack
import android.view.View
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.hasContentDescription
import androidx.compose.ui.test.hasScrollAction
import androidx.compose.ui.test.performScrollToNode
import com.lanvedex.androidapp.app.R
import com.lanvedex.androidapp.core.navigation.NavigationBottomTab
import com.lanvedex.mediaplayer.databinding.FragmentMediaPlayerBinding
import com.lanvedex.mediaplayer.fragments.MediaPlayerFragment
import org.robolectric.shadows.ShadowDialog
import org.robolectric.util.ReflectionHelpers
import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import com.lanvedex.androidapp.AudiobooksApp
import com.lanvedex.androidapp.asynctasks.AudiobookDownloader
import com.lanvedex.androidapp.jobs.AppJobs
import com.lanvedex.base.model.Book
import com.lanvedex.mediaplayer.services.MediaPlayerService
import com.lanvedex.mediaplayer.utils.MediaPlayerController
import org.json.JSONObject
import org.junit.After
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ServiceController
import org.robolectric.annotation.Config
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.annotation.RealObject
import org.robolectric.shadows.ShadowAudioTrack
import java.nio.ByteBuffer
import java.time.Duration

@Config(shadows = [PlaybackJobs.Speaker::class])
abstract class PlaybackJobs : AppJobs() {
    val app: AudiobooksApp get() = ApplicationProvider.getApplicationContext()

    /** Logs in as the login screen does once the server accepts the account. */
    fun login(email: String = "ana@example.com", password: String = "listen123") {
        val data = JSONObject(api("authenticate/login", "emailAddress" to email, "password" to password)).getJSONObject("data")
        app.setAuthenticationToken(data.getString("customerId"), data.getJSONObject("tokenInformation").getString("token"),
            data.getInt("creditCustomer"), data.optString("loginMessage"), data.optString("firstName"), data.optString("emailAddress"))
    }

    /** The book as book/details sends it to this customer. */
    fun book(id: Int): Book = Book(JSONObject(api("book/details/$id", "token" to token())).getJSONObject("data"))

    fun idleFor(millis: Long) {
        val end = System.currentTimeMillis() + millis
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50)); Thread.sleep(10)
        }
        idle()
    }

    fun state() = "${MediaPlayerService.getMediaPlaybackState()} book=${MediaPlayerController.getPlayingBook()?.id}"

    /** Plays [id] as the details screen's play button does, and waits until the player service plays it. */
    fun play(id: Int) {
        activity.onPlayButtonClicked(book(id), "test")
        startedPlayer()
        waitFor("playing: " + state()) { MediaPlayerService.isPlaying() }
    }

    /** Taps the mini player's play/pause button and waits for the player to follow. */
    fun tapMiniPlay(playing: Boolean) {
        activity.findViewById<View>(R.id.playButton)!!.performClick()
        waitFor("playing=$playing: " + state()) { MediaPlayerService.isPlaying() == playing }
    }

    /** The system hands the running app a new intent (a link, a shortcut). */
    fun deliver(intent: Intent) {
        ReflectionHelpers.callInstanceMethod<Any>(android.app.Activity::class.java, activity, "onNewIntent",
            ReflectionHelpers.ClassParameter.from(Intent::class.java, intent))
        idle()
    }

    /** Picks a row of the latest list dialog (AlertDialog.setItems), as a tap on it does. */
    fun pickItem(text: String) {
        val dialog = ShadowDialog.getLatestDialog()!!
        val list = dialog.javaClass.getMethod("getListView").invoke(dialog) as android.widget.ListView
        val i = (0 until list.adapter.count).first { list.adapter.getItem(it).toString() == text }
        list.performItemClick(list.adapter.getView(i, null, list), i, i.toLong())
        idle()
    }

    fun fullPlayer(): FragmentMediaPlayerBinding {
        waitFor("the full player") { (activity.supportFragmentManager.findFragmentByTag("MPF") as? MediaPlayerFragment)?.view != null }
        return FragmentMediaPlayerBinding.bind(activity.supportFragmentManager.findFragmentByTag("MPF")!!.requireView())
    }

    /** Opens My Library's current listens and swipes along their row (ordered by the last listen) to [title]'s tile; returns its play button. */
    fun currentListensTile(title: String): SemanticsMatcher {
        bottomTab(NavigationBottomTab.MyLibrary.menuId)
        val tile = hasContentDescription("Play $title")
        waitFor("$title's tile") {
            compose.onAllNodes(hasScrollAction()).fetchSemanticsNodes().indices
                .forEach { runCatching { compose.onAllNodes(hasScrollAction())[it].performScrollToNode(tile) } }
            compose.onAllNodes(tile).fetchSemanticsNodes().isNotEmpty()
        }
        return tile
    }

    /** Time goes on while a test waits, as on a phone: the looper clock keeps up with the wall clock (the player's work, the app's ticks). */
    override fun waitFor(what: String, done: () -> Boolean) {
        var last = System.currentTimeMillis()
        super.waitFor(what) {
            val now = System.currentTimeMillis()
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(now - last))
            last = now
            done()
        }
    }

    private var service: ServiceController<MediaPlayerService>? = null

    /** The system starts the player service the app asked for (startForegroundService) and delivers its intent. */
    fun startedPlayer(): MediaPlayerService {
        var start: Intent? = null
        waitFor("the start of MediaPlayerService") {
            start = generateSequence { shadowOf(app).nextStartedService }
                .firstOrNull { it.component?.className == MediaPlayerService::class.java.name }
            start != null
        }
        // A phone's system refuses to start a service with an intent that claims file descriptors.
        check(!start!!.hasFileDescriptors()) { "the player service's intent claims file descriptors" }
        service = if (service == null || MediaPlayerService.getInstance() == null)
            Robolectric.buildService(MediaPlayerService::class.java, start).create()
        else service!!.withIntent(start)
        service!!.startCommand(0, 1)
        return service!!.get()
    }

    @After fun stopPlayer() {
        MediaPlayerService.stopPlayer(true, true, true)
        service?.destroy()
        service = null
        // The controller, the download slot and the media router are process-wide; each test's app starts with fresh ones.
        MediaPlayerController::class.java.getDeclaredField("instance").apply { isAccessible = true }.set(null, null)
        // Its playback listeners are static too: the last tests' players, never paused, would hear this test's book and take its chapters.
        (MediaPlayerController::class.java.getDeclaredField("listeners").apply { isAccessible = true }.get(null) as MutableSet<*>).clear()
        AudiobookDownloader.stopAllDownloads()
        AudiobookDownloader::class.java.getDeclaredField("currentDownloader").apply { isAccessible = true }.set(null, null)
        androidx.mediarouter.media.MediaRouter.resetGlobalRouter()
        // So are the cache of the books' local files and the database handler that getInstance keeps (each bound to the test that made it).
        com.lanvedex.base.utils.FilesManager::class.java.getDeclaredField("localFiles").apply { isAccessible = true }.set(null, HashMap<Any, Any>())
        com.lanvedex.androidapp.model.DatabaseHandler::class.java.getDeclaredField("currentInstance").apply { isAccessible = true }.set(null, null)
    }

    /**
     * The speaker plays at its real rate: its playback head moves with the wall clock while it plays, and it takes only
     * what fits its buffer. (Robolectric's audio track counts each written byte as played at once, so ExoPlayer wrote a
     * whole book in one go, with the player still BUFFERING, before it could start it.) 16-bit PCM, as ExoPlayer writes.
     */
    @Implements(AudioTrack::class)
    class Speaker : ShadowAudioTrack() {
        @RealObject lateinit var track: AudioTrack
        private var written = 0L
        private var playedNanos = 0L
        private var at = 0L

        private fun played(): Long {
            val now = System.nanoTime()
            val rate = track.sampleRate.toLong()
            if (track.playState == AudioTrack.PLAYSTATE_PLAYING) playedNanos = minOf(playedNanos + now - at, written * 1_000_000_000 / rate)
            at = now
            return playedNanos * rate / 1_000_000_000
        }

        private fun take(size: Int, write: (Int) -> Int): Int {
            val frame = track.channelCount * 2
            val room = (track.bufferSizeInFrames - (written - played())) * frame
            return write(minOf(size.toLong(), maxOf(0L, room)).toInt()).also { if (it > 0) written += it / frame }
        }

        @Implementation override fun native_write_byte(data: ByteArray, offset: Int, size: Int, format: Int, blocking: Boolean) =
            take(size) { super.native_write_byte(data, offset, it, format, blocking) }

        @Implementation override fun native_write_native_bytes(data: ByteBuffer, position: Int, size: Int, format: Int, blocking: Boolean) =
            take(size) { super.native_write_native_bytes(data, position, it, format, blocking) }

        @Implementation override fun getPlaybackHeadPosition() = played().toInt()

        @Implementation override fun play() { played(); super.play() }

        @Implementation protected fun native_pause() { played() }

        @Implementation override fun flush() { super.flush(); written = 0; playedNanos = 0 }
    }
}
