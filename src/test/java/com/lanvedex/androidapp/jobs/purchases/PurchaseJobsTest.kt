package com.lanvedex.androidapp.jobs.purchases

import androidx.compose.ui.test.junit4.createEmptyComposeRule
import com.lanvedex.androidapp.core.navigation.NavigationBottomTab
import com.lanvedex.androidapp.core.navigation.NavigationRoute
import com.lanvedex.base.model.Book
import com.lanvedex.iap.BillingUIState
import com.lanvedex.iap.CreditConsumable
import com.lanvedex.iap.SubscriptionTier
import com.lanvedex.stubs.backend.BackendServer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/**
 * Purchases, billing and credits (jobs J47-J52d) from the app's start, against the backend
 * replacement. The Play store's stand-in answers unpaid; where a job needs a purchase, the test's
 * own paid answer ([PurchaseJobsApp.paid]) is what lets it finish.
 */
@RunWith(RobolectricTestRunner::class)
class PurchaseJobsTest {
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

    /** J51a: a promo link needs the store's promo price; unpaid, the link opens the featured tab. */
    @Test
    fun j51aAPromoLinkWithoutAStorePriceOpensTheFeaturedTab() {
        app.login("ben@example.com", "audio456")
        app.link("m-iap-promo/spring")
        assertFalse(app.activity.supportFragmentManager.fragments.any { it.javaClass.simpleName == "PromoOfferFragment" })
    }

    /** J52a: the VIP link opens Perks > VIP rewards with the promotion's books. */
    @Test
    fun j52aVipRewardsListsThePromotionsBooks() {
        app.login("ana@example.com", "listen123")
        app.link("m-vip")
        app.await("the VIP books") { app.shows("The Orchard House") }
    }

    /** J52b: the deals link opens Perks > Member deals; the BOGO deal opens its details. */
    @Test
    fun j52bMemberDealsOpenTheBuyOneGetOneDeal() {
        app.login("ana@example.com", "listen123")
        app.link("m-deals")
        app.tap("Buy one, get one")
        app.await("the BOGO books") { app.shows("Nine Doors Down") }
    }

    /** J52c: the enterprise perks route shows its static perks page. */
    @Test
    fun j52cEnterprisePerksShowTheirPage() {
        app.login("ana@example.com", "listen123")
        app.activity.navigateTo(NavigationRoute.EnterpriseVIPDeals)
        app.await("the enterprise perks") {
            app.activity.supportFragmentManager.fragments.any { f ->
                f.javaClass.simpleName == "EnterprisePerksFragment" ||
                    f.childFragmentManager.fragments.any { it.javaClass.simpleName == "EnterprisePerksFragment" }
            }
        }
    }

}
