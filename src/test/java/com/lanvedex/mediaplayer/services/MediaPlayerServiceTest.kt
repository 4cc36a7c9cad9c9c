/*
 * Plays a generated WAV file through MediaPlayerService and its ExoPlayer under Robolectric inside
 * PlayerTestApp, covering play, pause, seek, speed, media buttons, volume boost and the sleep
 * timers. play starts a book through the controller, catches the resulting start intent and builds
 * the service from it. idleUntil steps the main looper until a condition holds. The player is
 * reached through static calls, so every test ends by stopping it and destroying the service.
 */
package com.lanvedex.mediaplayer.services

import android.content.Intent
import android.media.audiofx.LoudnessEnhancer
import android.os.Looper
import android.view.KeyEvent
import androidx.test.core.app.ApplicationProvider
import com.lanvedex.base.model.Book
import com.lanvedex.base.model.Track
import com.lanvedex.base.utils.FilesManager
import com.lanvedex.mediaplayer.listeners.MediaPlayerListener
import com.lanvedex.mediaplayer.listeners.MediaPlayerReceiver
import com.lanvedex.mediaplayer.model.MediaPlaybackState
import com.lanvedex.mediaplayer.receivers.RemoteControlReceiver
import com.lanvedex.mediaplayer.utils.MediaPlayerController
import com.lanvedex.mediaplayer.utils.VolumeBooster
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Assert.fail
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ServiceController
import org.robolectric.annotation.Config
import java.io.File
import java.nio.ByteBuffer
import java.nio.ByteOrder
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
@Config(application = PlayerTestApp::class)
class MediaPlayerServiceTest {

    private val app get() = ApplicationProvider.getApplicationContext<PlayerTestApp>()
    private val controller get() = app.controller
    /**
     * Set by play and still null if a test fails before playing, hence the safe call in stop.
     */
    private var service: ServiceController<MediaPlayerService>? = null

    @After
    fun stop() {
        MediaPlayerService.stopPlayer(true, true, true)
        service?.destroy()
    }

    /** A book of the catalogue as book/details sends it. */
    private fun book(id: Int) = Book(JSONObject(mapOf(
        "bookId" to id, "abridged" to "0", "duration" to 180, "durationReadable" to "3m", "title" to "Book $id",
        "author" to "An Author", "narrator" to "A Narrator", "publicationDateLong" to "", "publicationDateShort" to "",
        "coverUrl" to "", "thumbnailUrl" to "", "mediaUrl" to "", "downloadUrl" to "", "lastPlayed" to 0,
        "isPurchased" to "1", "isActiveUnlimited" to "0", "authorArray" to listOf<String>(), "authorLinks" to listOf<String>(),
        "narratorArray" to listOf<String>(), "narratorLinks" to listOf<String>(), "productCategoryIds" to listOf<Int>(),
        "authors" to mapOf<String, Any>(), "narrators" to mapOf<String, Any>())))

    /** The book's download: three minutes of a 8 kHz 16-bit mono tone, as a WAV file. */
    private fun download(book: Book): File {
        // 8000 frames a second for 180 seconds gives 1,440,000 frames. At 2 bytes each, plus the
        // 44-byte header, the buffer is 2,880,044 bytes.
        val frames = 8000 * 180
        val b = ByteBuffer.allocate(44 + frames * 2).order(ByteOrder.LITTLE_ENDIAN)
        // Standard WAV header order: RIFF size of 36 plus the data size, a 16-byte fmt chunk, PCM
        // format 1, one channel, 8000 Hz, a byte rate of 16000 (8000 times 2), block align 2, 16
        // bits, then the data size.
        b.put("RIFF".toByteArray()).putInt(36 + frames * 2).put("WAVEfmt ".toByteArray()).putInt(16).putShort(1)
            .putShort(1).putInt(8000).putInt(16000).putShort(2).putShort(16).put("data".toByteArray()).putInt(frames * 2)
        // Each sample advances a sine by 0.3 radians and scales it to plus or minus 8000, well
        // inside the 16-bit range.
        for (i in 0 until frames) b.putShort((Math.sin(i * 0.3) * 8000).toInt().toShort())
        // FilesManager is static, so an earlier test class may have made it on another files folder.
        java.io.File(app.filesDir, FilesManager.KEY_BASE_WORKING_FOLDER).mkdirs()
        // Reading filesManager forces the app's lazy FilesManager to be made first. The WAV then
        // goes to the path FilesManager gives this book, with its parent folders created.
        return app.filesManager.let { FilesManager.getLocalFileForBook(book) }.apply { parentFile!!.mkdirs(); writeBytes(b.array()) }
    }

    /** Starts the book as the app does: the controller asks for the service, which starts with that intent. */
    private fun play(book: Book = book(101)): MediaPlayerService {
        service?.destroy()
        controller.startMediaPlayer(book, download(book).absolutePath, 0, false)
        // Pulls started-service intents off the shadow application, skipping any other service,
        // until one is aimed at MediaPlayerService. first throws if the queue runs out without
        // such an intent.
        val start = generateSequence { shadowOf(app).nextStartedService }.first { it.component?.className == MediaPlayerService::class.java.name }
        service = Robolectric.buildService(MediaPlayerService::class.java, start).create().startCommand(0, 1)
        // ExoPlayer knows the length before it renders; once it renders, Robolectric's audio track takes
        // the rest at once, so the tests pause or seek while it is still loading.
        idleUntil { MediaPlayerService.isPlaying() && service!!.get().exoPlayer.duration > 0 }
        return service!!.get()
    }

    private fun idleUntil(condition: () -> Boolean) {
        // 400 steps of 50 ms give up to 20 s of looper time. The short real sleep gives the
        // player's own threads time to run between steps.
        repeat(400) {
            if (condition()) return
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            Thread.sleep(5)
        }
        fail("still ${MediaPlayerService.getMediaPlaybackState()} at ${controller.currentPosition} of ${controller.duration}")
    }

    private fun pause() {
        controller.togglePlay(true)
        assertEquals(MediaPlaybackState.PAUSED, MediaPlayerService.getMediaPlaybackState())
    }

    @Test
    fun playsPausesAndSeeksABookFromItsFile() {
        val states = mutableListOf<MediaPlaybackState>()
        val listener = object : MediaPlayerController.OnPlaybackStateChangeListener {
            override fun playbackStateChanged(playbackState: MediaPlaybackState, playingBook: Book?) { states += playbackState }
            override fun onPlayInformationUpdate(playbackState: MediaPlaybackState, bookId: Int, seekLocation: Int,
                                                 duration: Int, additionalInformation: Int, isNewPosition: Boolean) {}
        }
        controller.setOnPlaybackStateChangeListener(listener)
        play()
        assertEquals(101, MediaPlayerController.getPlayingBook().id)

        pause()
        assertFalse(controller.isPlaying)

        // As a tap on a chapter does: seek, then play on from there.
        controller.seekTo(170_000)
        // Idles the main looper so the seek has been handled before the player's position is read.
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(170_000L, MediaPlayerService.getInstance().exoPlayer.currentPosition)
        controller.playIfPaused()
        idleUntil { MediaPlayerService.getMediaPlaybackState() == MediaPlaybackState.PLAYBACK_COMPLETED }
        assertEquals(180_000, controller.duration)
        // Only playable states are kept and repeats dropped, so the first three must be the
        // prepare, the start and the pause from above.
        assertEquals(listOf(MediaPlaybackState.PREPARED, MediaPlaybackState.STARTED, MediaPlaybackState.PAUSED),
            states.filter { it.isPlayable }.distinct().take(3))
        controller.removeOnPlaybackStateChangeListener(listener)
    }

    @Test
    fun narrationSpeedIsKeptForTheBookAndAppliedToItsNextPlayer() {
        // The speed is expected to be stored for this book, so after the player is stopped and the
        // same book played again the new player starts at 1.5.
        play().changePlaybackSpeed(1.5f, true)
        assertEquals(1.5f, MediaPlayerService.getInstance().exoPlayer.playbackParameters.speed)

        MediaPlayerService.stopPlayer()
        play()
        assertEquals(1.5f, MediaPlayerService.getInstance().exoPlayer.playbackParameters.speed)
    }

    @Test
    fun headsetAndNotificationButtonsPauseAndResume() {
        val service = play()
        val actions = shadowOf(service).lastForegroundNotification.actions.map { it.title.toString() }
        assertEquals(listOf("Rewind", "Pause", "Fast forward"), actions)

        val pause = Intent(Intent.ACTION_MEDIA_BUTTON).putExtra(Intent.EXTRA_KEY_EVENT, KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MEDIA_PAUSE))
        // The receiver is called directly with an ACTION_DOWN pause key, as a headset button would
        // send it.
        RemoteControlReceiver().onReceive(app, pause)
        assertEquals(MediaPlaybackState.PAUSED, MediaPlayerService.getMediaPlaybackState())

        // The pending intent's saved intent is fed back to onStartCommand with start id 2, as a
        // tap on the notification's toggle button would deliver it.
        service.onStartCommand(service.getPendingIntent(MediaPlayerService.TOGGLE_PLAY_ACTION).let {
            shadowOf(it).savedIntent }, 0, 2)
        assertTrue(MediaPlayerService.isPlaying())
    }

    @Test
    fun volumeBoostRaisesTheGainOfThePlayersAudioSession() {
        app.prefs.setBooleanPreference("exoplayer_volume_boost_enabled", true)
        app.prefs.setFloatPreference("exoplayer_volume_boost_amount", 1.5f)
        val service = play()
        val booster = VolumeBooster::class.java.getDeclaredField("booster").apply { isAccessible = true }
            .get(service.volumeBooster) as LoudnessEnhancer
        assertTrue(booster.enabled)
        // LoudnessEnhancer's target gain is in millibels, so the boost amount of 1.5 is expected
        // to become 1500.
        assertEquals(1500f, booster.targetGain)

        service.setVolumeBoostEnabled(false)
        assertFalse(booster.enabled)
    }

    @Test
    fun sleepTimerWaitsWhilePausedAndPutsTheBookToSleep() {
        var sleepDialogs = 0
        val listener = object : MediaPlayerListener("SleepTest") {
            override fun displaySleepDialog() { sleepDialogs++ }
        }
        MediaPlayerReceiver.setMediaPlayerInterfaceListeners(listener)
        play()
        pause()
        // The delay is set while paused, so setSleepTimer returns it but the countdown is expected
        // to wait.
        app.prefs.setIntPreference("sleepTimerDelayMillis", 900_000)
        assertEquals(900_000, controller.setSleepTimer(false))
        assertTrue(controller.isSleepTimerIsPaused)

        controller.togglePlay(true)
        assertFalse(controller.isSleepTimerIsPaused)
        // Resuming starts the countdown, so the stored time is expected to lie more than 890 s
        // ahead, within 10 s of the 900 s delay.
        assertTrue(controller.sleepTimerStartSystemTime > System.currentTimeMillis() + 890_000)

        // After setSleepTimerStatus(true), the player is expected to be paused with the SLEEP
        // reason and the registered listener to have been asked for the sleep dialog.
        controller.setSleepTimerStatus(true)
        assertEquals(MediaPlaybackState.PAUSED, MediaPlayerService.getMediaPlaybackState())
        assertEquals(MediaPlayerService.PauseReason.SLEEP, MediaPlayerService.getPauseReason())
        assertTrue(sleepDialogs > 0)
        MediaPlayerReceiver.removeMediaPlayerInterfaceListeners(listener)
    }

    @Test
    fun endOfTrackSleepIsCancelledBySeekingToAnotherTrack() {
        play()
        pause()
        controller.setTrackList(arrayListOf(Track("One", 1, 0, 60_000), Track("Two", 2, 60_000, 60_000), Track("Three", 3, 120_000, 60_000)))
        controller.setEndOfTrackTimer(0)
        // A seek within the first minute keeps the end-of-track timer at 0. The seek to 90,000 ms,
        // inside the second track, is expected to cancel it, which reads as -1.
        controller.seekTo(45_000)
        assertEquals(0, controller.endOfTrackTimerValue)

        controller.seekTo(90_000)
        assertEquals(-1, controller.endOfTrackTimerValue)
    }
}
