/*
 * Runs BillingHelper under Robolectric, where no Play Store billing service can be reached, and
 * checks what it reports once the store connection fails. Each test builds a fresh helper over the
 * shared product repository and IO scope. Suspending billing calls go through await, which keeps
 * the main looper turning so the call can complete.
 */
package com.lanvedex.iap

import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import com.google.gson.Gson
import com.lanvedex.base.network.response.SubProduct
import com.lanvedex.base.preferences.FeatureCheck
import com.lanvedex.base.preferences.PreferencesManager
import com.lanvedex.log.Logger
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class BillingHelperTest {
    /**
     * Shared with every helper built by billing(), so a tier set here is what the helper looks up,
     * and the repository is where the test checks for a current subscription.
     */
    private val repository = SubscriptionProductRepositoryImpl(Gson(), Logger)
    private val scope = CoroutineScope(Dispatchers.IO)

    private fun billing(): BillingHelper {
        // Creates the preferences singleton on the test application context, which the getInstance
        // call just below then reads.
        PreferencesManager.newInstance(ApplicationProvider.getApplicationContext())
        return BillingHelper(
            ApplicationProvider.getApplicationContext(), repository, FeatureCheck(PreferencesManager.getInstance()),
            Logger, scope, Dispatchers.IO,
        )
    }

    /** Runs [block] off the main thread while the main looper (where billing calls back) keeps turning. */
    private fun <T> await(block: suspend () -> T): T {
        val result: Deferred<T> = scope.async { block() }
        // Each pass runs whatever the main looper has queued so far. The loop ends only once the
        // block has finished, whether normally or with an exception.
        while (!result.isCompleted) shadowOf(Looper.getMainLooper()).idle()
        // The deferred is already complete, so runBlocking only unwraps it and rethrows any
        // exception from the block, which is how the second test receives the
        // IllegalStateException.
        return runBlocking { result.await() }
    }

    @Test
    fun withoutAPlayStoreTheConfiguredTierStaysUnpaid() {
        repository.setProduct(SubscriptionTier.Regular, SubProduct("abc_sub", "group", "abc_trial"))
        val billing = billing()

        await { billing.refreshAvailableBillingPlans() }

        // The connection fails, so no store product is known: no price, no trial, no promo.
        assertEquals(0, billing.getAvailableProductCount())
        assertEquals("", billing.getProductPrice(SubscriptionTier.Regular))
        assertFalse(billing.isFreeTrialAvailable(SubscriptionTier.Regular))
        assertEquals(0, billing.getFreeTrialDayCount(SubscriptionTier.Regular))
        assertFalse(billing.isPromoAvailable("promo", SubscriptionTier.Regular))
        assertNull(billing.getPromoPricingDetails("promo", SubscriptionTier.Regular))
        assertNull(repository.getCurrentSubscription())
    }

    @Test
    fun aCreditPriceCannotBeFetchedWithoutAStore() {
        val billing = billing()
        val failure = runCatching { await { billing.fetchConsumableProductDetails(CreditConsumable.SingleCredit.id) } }
        assertTrue(failure.exceptionOrNull() is IllegalStateException)
    }
}
