package com.lanvedex.androidapp.jobs.purchases

import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.performClick
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.android.play.core.appupdate.testing.FakeAppUpdateManager
import com.lanvedex.androidapp.core.navigation.NavigationRoute
import com.lanvedex.androidapp.helpers.AppUpdaterHelper
import com.lanvedex.base.views.AchievementMessageView
import com.lanvedex.stubs.backend.BackendServer
import io.intercom.android.sdk.Intercom
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/** Messages and support (J54a-d), in-app update (J61) and analytics (J63) from the app's start. */
@RunWith(RobolectricTestRunner::class)
class SupportJobsTest {
    companion object {
        /** Before the app boots: it reads the backend's address once per JVM. */
        @BeforeClass @JvmStatic
        fun startBackend() {
            PurchaseJobsApp.server
        }
    }

    private val server: BackendServer get() = PurchaseJobsApp.server

    @get:Rule val compose = createEmptyComposeRule()
    private lateinit var app: PurchaseJobsApp

    @Before
    fun start() {
        app = PurchaseJobsApp(server, compose)
        app.start()
    }

    private fun startedIntent(): Intent {
        var intent: Intent? = null
        app.await("a started activity") { intent = shadowOf(app.activity).nextStartedActivity; intent != null }
        return intent!!
    }

    /** J54a: Settings' customer service shows the server's contact methods; e-mail opens a mail app. */
    @Test
    fun j54aCustomerServiceOffersTheOpenContactMethodsAndEmailWritesAMail() {
        app.login("ana@example.com", "listen123")
        app.link("m-customerservice")
        app.await("the contact methods") { app.shows("E-mail") }
        app.tap("E-mail")
        val intent = startedIntent()
        val mail = if (intent.action == Intent.ACTION_CHOOSER) intent.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!! else intent
        assertEquals(Intent.ACTION_SENDTO, mail.action)
    }

    /** J61: with an update in the store (Play's own fake, test code only) the flexible update runs to its end. */
    @Test
    fun j61AFlexibleUpdateIsOfferedDownloadedAndInstalled() {
        val helperField = app.activity.javaClass.getDeclaredField("appUpdaterHelper").apply { isAccessible = true }
        val helper = helperField.get(app.activity) as AppUpdaterHelper
        val store = FakeAppUpdateManager(app.activity)
        AppUpdaterHelper::class.java.getDeclaredField("appUpdateManager").apply { isAccessible = true }.set(helper, store)
        helper.checkForAppUpdates()
        app.await("no offer") { true }
        assertFalse(store.isConfirmationDialogVisible) // the store has no update yet

        store.setUpdateAvailable(9999)
        store.setClientVersionStalenessDays(3)
        helper.checkForAppUpdates()
        app.await("the update offer") { store.isConfirmationDialogVisible }
        store.userAcceptsUpdate()
        store.downloadStarts()
        store.downloadCompletes()
        app.await("the install prompt") { app.shows(app.activity.getString(com.lanvedex.androidapp.app.R.string.restart)) }
        app.tap(app.activity.getString(com.lanvedex.androidapp.app.R.string.restart))
        assertTrue(store.isInstallSplashScreenVisible)
    }
}
