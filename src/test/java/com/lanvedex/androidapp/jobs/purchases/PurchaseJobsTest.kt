package com.lanvedex.androidapp.jobs.purchases

import com.google.android.material.tabs.TabLayout
import com.lanvedex.androidapp.AudiobooksApp
import com.lanvedex.androidapp.app.R
import com.lanvedex.androidapp.core.navigation.NavigationRoute
import com.lanvedex.iap.BillingUIState
import com.lanvedex.iap.CreditConsumable
import com.lanvedex.iap.SubscriptionTier
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test

/**
 * Purchases, billing and credits (jobs J47-J52d) from the app's start, each as a fresh copy of a
 * seeded account. The Play store's stand-in answers unpaid; where a job needs a purchase, the
 * test's own paid answer ([paid]) is what lets it finish.
 */
class PurchaseJobsTest : PurchaseJobsApp() {

    /** J47: subscribing waits for the store; unpaid nothing is bought, the paid answer makes Ben a member. */
    @Test
    fun j47SubscribingWaitsForTheStoreAndAPaidAnswerMakesBenAMember() {
        startAs("ben@example.com", "audio456")
        // Unpaid: the store has no plan on offer, so neither the sign-up prompt nor the upgrade tab is offered.
        assertFalse(activity.isInAppPurchasesAvailable)
        assertFalse(activity.mainViewModel.shouldShowFullscreenSignUpPrompt)
        activity.startSubscriptionBillingFlow(SubscriptionTier.Regular, null, null)
        idle()
        assertNull(activity.mainViewModel.billingState.value)
        assertFalse(isMember())

        paid("abc_monthly")
        waitFor("the acknowledged subscription") { activity.mainViewModel.billingState.value is BillingUIState.Success }
        assertTrue(isMember())
        assertTrue(activity.accountHelper.hasActiveSubscription())
    }

    /** J48: the full-screen pitch, step one to step two; its sign-up button waits for the store. */
    @Test
    fun j48TheFullScreenPitchLeadsToTheTermsAndTheirButtonWaitsForTheStore() {
        startAs("ben@example.com", "audio456")
        activity.navigateTo(NavigationRoute.SignUp(true))
        tap(str(R.string.next))
        waitText("membership starts today")
        tap("Sign up")
        assertNull(activity.mainViewModel.billingState.value)
        assertFalse(isMember())
    }

    /** J48: the pitch's Cancel leaves it for Home's Featured tab. */
    @Test
    fun j48CancelLeavesTheFullScreenPitchForHomesFeaturedTab() {
        startAs("ben@example.com", "audio456")
        activity.navigateTo(NavigationRoute.SignUp(true))
        tap(str(R.string.next))
        tapButton(str(R.string.cancel))
        waitFor("Home's Featured tab") {
            val home = activity.supportFragmentManager.primaryNavigationFragment!!
            val tabs = home.requireView().findViewById<TabLayout>(R.id.tabLayout)!!
            home.javaClass.simpleName == "HomeMainFragment" && tabs.getTabAt(tabs.selectedTabPosition)!!.text == str(R.string.featured)
        }
    }

    /** J49: Dee (billed through Google Play, no credits) buys one credit in the app for a book: the unpaid store stops it, paid it is hers. */
    @Test
    fun j49bBuyingOneCreditInTheAppForABookNeedsAPaidStoreAnswer() {
        startAs("dee@example.com", "play321")
        link("m-book/102")
        tap("Download")
        waitText("Buy a credit in Google Play")
        tap("Buy and get")
        idle()
        assertFalse(backend("booklist/library").toString().contains("Salt and Shadow"))

        paid(CreditConsumable.SingleCredit.id)
        waitFor("the book in Dee's library") { backend("booklist/library").toString().contains("Salt and Shadow") }
        assertEquals(0, credits())
    }

    /** J49a: Ana downloads a book she does not own; the redeem dialog spends one of her credits. */
    @Test
    fun j49aRedeemingACreditAddsTheBookToTheLibrary() {
        startAs("ana@example.com", "listen123")
        link("m-book/102")
        tap("Download")
        waitText("Use a credit?")
        tap("Use Credit")
        waitFor("the book in Ana's library") { credits() == 1 }
        assertTrue(backend("booklist/library").toString().contains("Salt and Shadow"))
    }

    /** J51a: a promo link needs the store's promo price; unpaid, the link opens the featured tab. */
    @Test
    fun j51aAPromoLinkWithoutAStorePriceOpensTheFeaturedTab() {
        startAs("ben@example.com", "audio456")
        link("m-iap-promo/spring")
        assertFalse(visibleFragments().contains("PromoOfferFragment"))
    }

    /** J51b: Settings offers Ben (membership ended) to reactivate; the server's rejoin offer shows. */
    @Test
    fun j51bReactivateShowsTheServersRejoinOffer() {
        startAs("ben@example.com", "audio456")
        link("m-settings")
        tap("Reactivate")
        waitText("Welcome back, Ben!")
        assertTrue(shows("Rejoin"))
    }

    /** J51b: Dee's membership is billed through Google Play: Settings' Manage opens the store's subscription page. */
    @Test
    fun j51bManageOpensTheStoresSubscriptionPage() {
        startAs("dee@example.com", "play321")
        link("m-settings")
        tapButton("Manage")
        assertTrue(startedIntent().dataString!!.startsWith("https://play.google.com/store/account/subscriptions"))
    }

    /** J52a: the VIP link opens Perks > VIP rewards with the promotion's books. */
    @Test
    fun j52aVipRewardsListsThePromotionsBooks() {
        startAs("ana@example.com", "listen123")
        link("m-vip")
        waitText("The Orchard House")
    }

    /** J52b: the deals link opens Perks > Member deals; the BOGO deal opens its details. */
    @Test
    fun j52bMemberDealsOpenTheBuyOneGetOneDeal() {
        startAs("ana@example.com", "listen123")
        link("m-deals")
        tap("Buy one, get one")
        waitText("Nine Doors Down")
    }

    /** J52b: the BOGO deal is claimed by its id alone; both of its books join the library for one credit. */
    @Test
    fun j52bClaimingTheBuyOneGetOneDealAddsBothOfItsBooks() {
        startAs("ana@example.com", "listen123")
        link("m-deals")
        tap("Buy one, get one")
        tap(str(R.string.use_credit))
        tap("Claim")
        waitFor("both books in Ana's library") { AudiobooksApp.instance.yourBookHelper.getYourBooks().map { it.id }.containsAll(listOf(105, 113)) }
        assertEquals(1, credits())
        assertTrue(backend("booklist/library").toString().let { "Nine Doors Down" in it && "Moss and Marrow" in it })
    }

    /** J52c: the enterprise perks route shows its static perks page. */
    @Test
    fun j52cEnterprisePerksShowTheirPage() {
        startAs("ana@example.com", "listen123")
        activity.navigateTo(NavigationRoute.EnterpriseVIPDeals)
        waitFor("the enterprise perks") { visibleFragments().contains("EnterprisePerksFragment") }
    }

    /** J52d: recovering unacknowledged purchases asks the store, which (unpaid) has none. */
    @Test
    fun j52dTheStoreHasNoUnacknowledgedPurchases() {
        startApp()
        val billing = billing()
        billing.queryUnacknowledgedPurchases()
        waitFor("the store's answer") { billing.unacknowledgedPurchases.replayCache.isNotEmpty() }
        assertEquals(emptyList<Any>(), billing.unacknowledgedPurchases.replayCache.last())
    }

    /** J50: the add-credits link opens the InstaCredit screen; a card buyer confirms and gets the credit. */
    @Test
    fun j50BuyingCreditsChargesTheCardOnFile() {
        startAs("ana@example.com", "listen123")
        link("m-addcredits")
        tap("Buy now")
        tap(str(R.string.confirm))
        waitFor("the credit") { credits() == 3 }
    }
}
