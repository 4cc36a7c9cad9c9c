package com.lanvedex.androidapp.jobs.purchases

import android.content.Intent
import android.content.pm.FeatureInfo
import android.content.pm.PackageManager
import java.time.Clock
import java.time.Instant
import java.time.ZoneOffset
import android.view.View
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.performClick
import com.google.android.play.core.appupdate.testing.FakeAppUpdateManager
import com.lanvedex.androidapp.app.R
import com.lanvedex.androidapp.core.MainActivity
import com.lanvedex.androidapp.core.navigation.NavigationRoute
import com.lanvedex.androidapp.helpers.AppUpdaterHelper
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf

/** Messages and support (J54a, J54b, J54d), in-app update (J61), review prompt (J62) and analytics (J63) from the app's start. */
class SupportJobsTest : PurchaseJobsApp() {

    /** J54a: Settings' customer service shows the server's contact methods; e-mail opens a mail app, the toll-free number dials. */
    @Test
    fun j54aCustomerServiceOffersTheOpenContactMethodsAndEmailWritesAMail() {
        onAPhoneWithinServiceHours()
        startAs("ana@example.com", "listen123")
        link("m-customerservice")
        tap("E-mail")
        val intent = startedIntent()
        val mail = if (intent.action == Intent.ACTION_CHOOSER) intent.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!! else intent
        assertEquals(Intent.ACTION_SENDTO, mail.action)
        tap("Toll free")
        assertEquals(str(R.string.support_phone_number_uri), startedIntent().dataString)
    }

    /** J54b: the login screen's support links on a phone, within the service's hours, for a member who opens it again: the number dials, e-mail writes. */
    @Test
    fun j54bLoginScreenSupportLinksDialAndWrite() {
        onAPhoneWithinServiceHours()
        startAs("ana@example.com", "listen123")
        activity.onDisplayLoginFragment(false)
        idle()
        tap("Toll free")
        assertEquals(str(R.string.support_phone_number_uri), startedIntent().dataString)
        tap("E-mail")
        val mail = startedIntent().let { if (it.action == Intent.ACTION_CHOOSER) it.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!! else it }
        assertEquals(Intent.ACTION_SENDTO, mail.action)
    }

    private fun onAPhoneWithinServiceHours() {
        shadowOf(androidx.test.core.app.ApplicationProvider.getApplicationContext<android.app.Application>().packageManager).addSystemAvailableFeature(FeatureInfo().apply { name = PackageManager.FEATURE_TELEPHONY })
        server.setClock(Clock.fixed(Instant.parse("2026-12-16T10:00:00Z"), ZoneOffset.UTC)) // a Wednesday, 10:00
    }

    /** A push opened (Braze's broadcast, declared in the manifest) reaches BrazeBroadcastReceiver, which opens the app. */
    @Test
    fun anOpenedPushOpensTheApp() {
        startApp()
        activity.sendBroadcast(Intent(activity.packageName + ".intent.APPBOY_NOTIFICATION_OPENED"))
        assertEquals(MainActivity::class.java.name, startedIntent().component?.className)
    }

    /** J54d: the first visit to My info shows the swipe pop-up; closing it is remembered. */
    @Test
    fun j54dTheMyInfoPopUpShowsOnceAndIsClosed() {
        startAs("ana@example.com", "listen123")
        activity.navigateTo(NavigationRoute.MyProfileInfo)
        waitFor("the pop-up") { activity.swipePopupContainer.visibility == View.VISIBLE }
        compose.onNodeWithContentDescription(str(R.string.close)).performClick()
        idle()
        assertEquals(View.GONE, activity.swipePopupContainer.visibility)
        assertEquals(true, activity.preferencesManager.getBooleanPreference("myInfoPopUpShown"))
    }

    /** J61: with an update in the store (Play's own fake, test code only) the flexible update runs to its end. */
    @Test
    fun j61AFlexibleUpdateIsOfferedDownloadedAndInstalled() {
        startApp()
        val helper = activity.javaClass.getDeclaredField("appUpdaterHelper").apply { isAccessible = true }.get(activity) as AppUpdaterHelper
        val store = FakeAppUpdateManager(activity)
        AppUpdaterHelper::class.java.getDeclaredField("appUpdateManager").apply { isAccessible = true }.set(helper, store)
        helper.checkForAppUpdates()
        idle()
        assertFalse(store.isConfirmationDialogVisible) // the store has no update yet

        store.setUpdateAvailable(9999)
        store.setClientVersionStalenessDays(3)
        helper.checkForAppUpdates()
        waitFor("the update offer") { store.isConfirmationDialogVisible }
        store.userAcceptsUpdate()
        store.downloadStarts()
        store.downloadCompletes()
        tap(str(R.string.restart))
        assertTrue(store.isInstallSplashScreenVisible)
    }

    /** J62: a member with three titles or more is asked once whether she enjoys the app; yes, then yes to rating, opens the store page. */
    @Test
    fun j62TheReviewPromptLeadsToTheStorePage() {
        startAs("ana@example.com", "listen123")
        waitText("Are you enjoying the app?")
        tap("Yes")
        waitText("Would you rate us in the store?")
        tap("Yes")
        assertEquals("market://details?id=${activity.packageName}", startedIntent().dataString)
        assertEquals(false, activity.preferencesManager.getGlobalBooleanPreference("showReviewPrompt"))
    }

    /** J63: the app start reaches the backend's event log; a tab tap follows the server's trackEvents (off here) and is not sent. */
    @Test
    fun j63TheAppStartReachesTheEventLogAndTabTapsFollowTheServersSetting() {
        startApp()
        waitFor("the app start event") { server.appEventCount("appStart") > 0 }
        bottomTab(R.id.navigation_search)
        idle()
        assertEquals(false, activity.preferencesManager.getGlobalBooleanPreference("trackEvents"))
        assertEquals(0, server.appEventCount("tabTapped"))
    }
}
