/*
 * Robolectric tests that drive an SDK session and a WazeNavigationBar through a fake bound
 * service. Host plays the service: its init keeps the client's messenger and returns one that
 * records each incoming message's what and data in arrival order, and send delivers a message to
 * the client and drains the main looper so the client's handlers have run before the next
 * assertion. The shadow application either routes the bind intent to Host or marks its action
 * unbindable.
 */
package com.sollevel.sdk

import android.app.Application
import android.content.ComponentName
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.os.Messenger
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.test.core.app.ApplicationProvider
import com.sollevel.sdk.ui.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class WazeNavigationBarTest {
    private val app = ApplicationProvider.getApplicationContext<Application>()
    /**
     * The shadow matches bind requests against this intent, so its action and package have to
     * equal those the SDK binds with for Host to be reached.
     */
    private val bindIntent = Intent("com.sollevel.sdk.ISdkService").setPackage("com.sollevel")

    /** Waze's side of a session: keeps the client's messenger and what the client sends. */
    private class Host : ISdkService.Stub() {
        lateinit var client: Messenger
        val received = mutableListOf<Pair<Int, Bundle>>()
        override fun init(clientId: String, settings: Bundle, messenger: Messenger): Messenger {
            client = messenger
            // Returning true marks each message handled; the list keeps arrival order, which the
            // click assertions later read by position.
            return Messenger(Handler(Looper.getMainLooper()) { received += it.what to Bundle(it.data); true })
        }

        fun send(what: Int, data: Bundle = Bundle()) {
            client.send(Message.obtain(null, what).apply { this.data = data })
            shadowOf(Looper.getMainLooper()).idle()
        }
    }

    private class Callback : WazeSdkCallback {
        var connected = 0
        val reasons = mutableListOf<Int>()
        override fun onConnected() { connected++ }
        override fun onDisconnected(reason: Int) { reasons += reason }
    }

    /**
     * The `!!` makes a missing id fail here rather than as a null further on.
     */
    private fun <T : View> View.view(id: Int): T = findViewById<T>(id)!!

    /**
     * 0xFF2EB773 is a Long literal in Kotlin, so toInt() is needed to pass it as an Int color.
     */
    private fun settings() = WazeAudioSdkSettings.Builder().setThemeColor(0xFF2EB773.toInt()).build()

    @Test
    fun sessionFeedsTheBarAndBarClicksReachWaze() {
        val host = Host()
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(bindIntent, ComponentName("com.sollevel", "Sdk"), host)
        val bar = WazeNavigationBar(app, null)
        val callback = Callback()
        val sdk = WazeAudioSdk.init(app, settings(), callback)
        // Idling lets the bind complete and Host.init run; the session counts as connecting until
        // the host sends MSG_SDK_CONNECTED.
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(sdk.isConnecting)

        host.send(WazeSdkMessage.MSG_SDK_CONNECTED)
        assertTrue(sdk.isConnected)
        assertEquals(1, callback.connected)
        // single fails if the navigation-data request was never sent or was sent more than once.
        val request = host.received.single { it.first == WazeSdkMessage.MSG_REQUEST_NAVIGATION_DATA }.second
        assertTrue(request.getBoolean(WazeSdkMessage.PARA_REQUEST_NAVIGATION_DATA))

        // The traffic side arrives before the instruction, and the assertion below expects the
        // left-hand-traffic variant of the roundabout icon.
        host.send(WazeSdkMessage.MSG_ON_NAVIGATION_STATUS_UPDATED, Bundle().apply { putBoolean("isNavigating", true) })
        host.send(WazeSdkMessage.MSG_ON_TRAFFIC_SIDE_UPDATED, Bundle().apply { putBoolean("isLeftHandTraffic", true) })
        host.send(WazeSdkMessage.MSG_ON_INSTRUCTION_UPDATED,
            Bundle().apply { putInt("instruction", WazeSdkConstants.WazeInstructions.ROUNDABOUT_LEFT.ordinal) })
        host.send(WazeSdkMessage.MSG_ON_INSTRUCTION_EXIT_UPDATED, Bundle().apply { putInt("exitNumber", 2) })
        host.send(WazeSdkMessage.MSG_ON_STREET_NAME_UPDATED, Bundle().apply { putString("streetName", "Main St") })
        assertEquals(View.VISIBLE, bar.view<View>(R.id.wazeNavBarNavigationLayout).visibility)
        assertEquals(View.GONE, bar.view<View>(R.id.wazeNavBarGeneralLayout).visibility)
        val icon = bar.view<ImageView>(R.id.wazeNavBarInstruction).drawable
        assertEquals(R.drawable.big_directions_roundabout_l_lhs, shadowOf(icon).createdFromResId)
        assertEquals("2", bar.view<TextView>(R.id.wazeNavBarRoundaboutExitNumber).text.toString())
        assertEquals("Main St", bar.view<TextView>(R.id.wazeNavBarStreetName).text.toString())

        bar.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        // Earlier messages, such as the navigation-data request, stay in the list, so only the
        // last two are compared.
        val sent = host.received.map { it.first }.takeLast(2)
        assertEquals(listOf(WazeSdkMessage.MSG_SEND_STATS, WazeSdkMessage.MSG_OPEN_WAZE), sent)
        // Index size - 2 is the stats message, the one sent just before MSG_OPEN_WAZE.
        assertEquals("AUDIOKIT_BANNER_NAV_CLICKED", host.received[host.received.size - 2].second.getString("statsEvent"))

        host.send(WazeSdkMessage.MSG_SDK_DISCONNECTED, Bundle().apply { putInt("reason", WazeSdkConstants.REASON_ANOTHER_APP_CONNECTED) })
        assertFalse(sdk.isConnected)
        assertEquals(listOf(WazeSdkConstants.REASON_ANOTHER_APP_CONNECTED), callback.reasons)
        assertEquals(View.GONE, bar.view<View>(R.id.wazeNavBarNavigationLayout).visibility)
    }

    @Test
    fun withoutWazeTheSessionEndsAndTheBarSendsToThePlayStore() {
        // No looper idle follows, so the failed bind and the callback's reason must already be
        // reported when init returns.
        shadowOf(app).declareActionUnbindable(bindIntent.action)
        val callback = Callback()
        val sdk = WazeAudioSdk.init(app, settings(), callback)
        assertFalse(sdk.isConnecting || sdk.isConnected)
        assertEquals(listOf(WazeSdkConstants.REASON_SERVICE_CONNECTION_GONE), callback.reasons)

        WazeNavigationBar(app, null).performClick()
        // With no session, the click opens a store page, expected as an ACTION_VIEW whose id query
        // parameter is the service package.
        val started = shadowOf(app).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, started.action)
        assertEquals("com.sollevel", Uri.parse(started.dataString).getQueryParameter("id"))
    }

    @Test
    fun closeButtonHidesTheBarUnlessTheListenerHandlesIt() {
        val bar = WazeNavigationBar(app, null)
        // With no listener set, the close button hides the bar itself.
        bar.view<View>(R.id.wazeNavBarCloseButton).performClick()
        assertEquals(View.GONE, bar.visibility)

        // Visibility is reset so the second click's effect is measured on its own.
        bar.visibility = View.VISIBLE
        bar.setListener(object : WazeNavigationBar.WazeNavigationBarListener {
            override fun onStartSdk() = Unit
            // Returning true tells the bar the listener handled the close, so the bar stays
            // visible.
            override fun onCloseNavigationBar() = true
        })
        bar.view<View>(R.id.wazeNavBarCloseButton).performClick()
        assertEquals(View.VISIBLE, bar.visibility)
    }
}
