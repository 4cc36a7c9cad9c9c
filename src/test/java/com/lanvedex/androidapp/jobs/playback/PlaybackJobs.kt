/*
 * What the playback job tests add to the shared job harness: a login as the app's login screen finishes it
 * (the server's reply handed to AudiobooksApp.setAuthenticationToken), the books as the server sends them,
 * and the player service started from the intent the app sends for it.
 */
package com.lanvedex.androidapp.jobs.playback

import android.content.Intent
import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import com.lanvedex.androidapp.AudiobooksApp
import com.lanvedex.androidapp.jobs.AppJobs
import com.lanvedex.base.model.Book
import com.lanvedex.mediaplayer.services.MediaPlayerService
import com.lanvedex.mediaplayer.utils.MediaPlayerController
import org.json.JSONObject
import org.junit.After
import org.junit.Before
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ServiceController
import org.robolectric.shadows.ShadowAudioTrack
import java.time.Duration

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

    /**
     * The speaker takes sound at its real rate: Robolectric's audio track counts every written byte as played at
     * once, so a started book would end before a user could touch it (16-bit PCM, as ExoPlayer writes).
     */
    private val speaker = ShadowAudioTrack.OnAudioDataWrittenListener { _, data, format ->
        Thread.sleep(data.size * 1000L / (format.sampleRate * format.channelCount * 2))
    }

    @Before fun realTimeSpeaker() = ShadowAudioTrack.addAudioDataListener(speaker)

    private var service: ServiceController<MediaPlayerService>? = null

    /** The system starts the player service the app asked for (startForegroundService) and delivers its intent. */
    fun startedPlayer(): MediaPlayerService {
        var start: Intent? = null
        waitFor("the start of MediaPlayerService") {
            start = generateSequence { shadowOf(app).nextStartedService }
                .firstOrNull { it.component?.className == MediaPlayerService::class.java.name }
            start != null
        }
        service = if (service == null || MediaPlayerService.getInstance() == null)
            Robolectric.buildService(MediaPlayerService::class.java, start).create()
        else service!!.withIntent(start)
        service!!.startCommand(0, 1)
        return service!!.get()
    }

    @After fun stopPlayer() {
        ShadowAudioTrack.removeAudioDataListener(speaker)
        MediaPlayerService.stopPlayer(true, true, true)
        service?.destroy()
        service = null
        // The controller is a process-wide singleton; each test's app starts with a fresh one.
        MediaPlayerController::class.java.getDeclaredField("instance").apply { isAccessible = true }.set(null, null)
    }
}
