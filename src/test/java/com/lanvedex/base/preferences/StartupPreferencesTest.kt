/*
 * Checks what the app derives from its stored preferences. Startup features, where deals default
 * to on and recommendations to off, are read by FeatureCheck at each call. Playback log limits
 * written by the startup call are picked up by the next PlaybackLogger. The login state follows
 * the global customer id, and blocked reviews and customers are kept in each customer's local set.
 * A fresh PreferencesManager is loaded before every test.
 */
package com.lanvedex.base.preferences

import android.app.Application
import androidx.test.core.app.ApplicationProvider
import com.lanvedex.base.network.CustomerService
import com.lanvedex.base.repository.CustomerRepository
import com.lanvedex.base.utils.PlaybackLogger
import kotlinx.coroutines.Dispatchers
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import retrofit2.Retrofit

/**
 * What the stored preferences make the app show: the startup features, the login state and the
 * content the customer blocked.
 */
@RunWith(RobolectricTestRunner::class)
class StartupPreferencesTest {
    /**
     * Set up again for each test.
     */
    private lateinit var prefs: PreferencesManager

    @Before
    fun loadPreferences() {
        // Global settings are loaded before local ones, and the local set is loaded before any
        // test writes to it.
        PreferencesManager.newInstance(ApplicationProvider.getApplicationContext<Application>())
        prefs = PreferencesManager.getInstance()
        prefs.loadGlobalSettings()
        prefs.loadLocalSettings("")
    }

    @Test
    fun startupFeaturesDecideDealsAndRecommendations() {
        // Built before the features are set, so it must read the preferences each time it is
        // asked.
        val features = FeatureCheck(prefs)

        // An empty features object gives the defaults: deals on, recommendations off.
        prefs.setAppFeatures(JSONObject())
        assertTrue("deals default to on", features.shouldShowDeals())
        assertFalse("recommendations default to off", features.shouldShowRecommendations())

        // 0 and 1 act as off and on.
        prefs.setAppFeatures(JSONObject("""{"dealsEnabled":0,"showRecommendations":1}"""))
        assertFalse(features.shouldShowDeals())
        assertTrue(features.shouldShowRecommendations())
    }

    @Test
    fun playbackLogLimitsFromStartupOutliveARestart() {
        // The startup reply stores the unlimited log threshold (30 s) and interval (60 s) from
        // appVars.
        prefs.updatePreferencesFromStartupCall(JSONObject("""{"data":{"availableSortOptions":[],"resultsPerPage":20,
            "showInstaCreditPref":1,"showSignupPage":0,"serviceHoursString":"","tokenInformation":{},
            "appVars":{"unlimitedLogThresholdInSeconds":30,"unlimitedLogIntervalInSeconds":60}}}"""))

        // Creating the logger loads the stored limits into its companion values, with no startup
        // call made.
        PlaybackLogger(prefs) // the next start's logger, before any startup answer
        assertEquals(60, PlaybackLogger.logIntervalInSeconds)
        assertEquals(30, PlaybackLogger.logThresholdInSeconds)
    }

    @Test
    fun theCustomerIsLoggedInOnlyWhileACustomerIdIsStored() {
        // The service is never called here: these checks read only the preferences.
        val customers = CustomerRepository(
            Retrofit.Builder().baseUrl("http://127.0.0.1/").build().create(CustomerService::class.java),
            prefs,
            Dispatchers.Unconfined
        )
        assertFalse(customers.isLoggedIn())

        // Being logged in depends on the global customer id alone.
        prefs.setGlobalStringPreference("customerId", "42")
        assertTrue(customers.isLoggedIn())
        assertEquals("42", customers.getCustomerId())

        // Clearing the user preferences removes that id, so the customer is logged out again.
        customers.removeUserPreferences()
        assertFalse(customers.isLoggedIn())
    }

    @Test
    fun blockedReviewsAndCustomersAreRememberedPerCustomer() {
        // Blocks are written into customer 42's local set.
        prefs.loadLocalSettings("42")
        prefs.setReviewBlocked("r1")
        prefs.setUserBlocked("c9")

        assertTrue(prefs.isReviewBlocked("r1"))
        assertFalse(prefs.isReviewBlocked("r2"))
        assertTrue(prefs.isUserBlocked("c9"))

        // Switching to customer 43 loads a different set, in which r1 is not blocked.
        prefs.loadLocalSettings("43")
        assertFalse(prefs.isReviewBlocked("r1"))
    }
}
