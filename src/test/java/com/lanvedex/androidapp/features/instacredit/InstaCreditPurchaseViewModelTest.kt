/*
 * Tests InstaCreditPurchaseViewModel with a real BookHelper, BillingHelper and CustomerRepository.
 * Its purchase repository reads either the backend's service or an inline fake service.
 * onInitialize loads the offer into an Idle state, or ends in Failure or a Pop event.
 * getTotalCreditPurchaseInfo only sends a confirmation event. buyCredit moves the state to
 * Success, and the customer's credits are then read back from the backend. Events are taken from
 * the view model's channel by polling in nextEvent.
 */
package com.lanvedex.androidapp.features.instacredit

import android.app.Application
import androidx.test.core.app.ApplicationProvider
import com.google.gson.Gson
import com.lanvedex.androidapp.features.FeatureBackend
import com.lanvedex.androidapp.features.FeatureBackend.Companion.awaitMain
import com.lanvedex.androidapp.repository.InstaCreditPurchaseRepository
import com.lanvedex.base.network.EventTracker
import com.lanvedex.base.network.InstaCreditPurchaseService
import com.lanvedex.base.network.response.APIResponse
import com.lanvedex.base.network.response.InstaCreditPurchaseInfoResponse
import com.lanvedex.base.network.response.InstaCreditTransactionResponse
import com.lanvedex.base.preferences.FeatureCheck
import com.lanvedex.base.repository.CustomerRepository
import com.lanvedex.base.usecase.GetTextDurationUseCase
import com.lanvedex.base.utils.BookHelper
import com.lanvedex.iap.BillingHelper
import com.lanvedex.iap.CreditConsumable
import com.lanvedex.iap.SubscriptionProductRepositoryImpl
import com.lanvedex.log.Logger
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/**
 * The InstaCredit purchase (the route's fragment hosts this view model's screen): a card buyer
 * against the backend replacement, a Play buyer against the billing stand-in, which answers unpaid.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class InstaCreditPurchaseViewModelTest {
    private val backend = FeatureBackend()

    @After
    fun stop() = backend.stop()

    /**
     * The default service talks to this test's backend. Passing another service replaces only the
     * purchase calls, while the customer and billing parts keep their own sources.
     */
    private fun viewModel(service: InstaCreditPurchaseService = backend.module.provideInstaCreditPurchaseService(backend.retrofit)) =
        InstaCreditPurchaseViewModel(
            BookHelper(ApplicationProvider.getApplicationContext(), backend.prefs, GetTextDurationUseCase()),
            EventTracker.getInstance(),
            BillingHelper(
                ApplicationProvider.getApplicationContext(), SubscriptionProductRepositoryImpl(Gson(), Logger),
                FeatureCheck(backend.prefs), Logger, CoroutineScope(Dispatchers.IO), Dispatchers.IO,
            ),
            customers(),
            InstaCreditPurchaseRepository(service),
            Logger,
        )

    /**
     * Builds a new repository on each call. The test uses one to read the account's credits after
     * a purchase, independently of the view model's.
     */
    private fun customers() = CustomerRepository(backend.module.provideCustomerService(backend.retrofit), backend.prefs, Dispatchers.IO)

    /**
     * Returns the next event without suspending the test thread.
     */
    private fun InstaCreditPurchaseViewModel.nextEvent(): InstaCreditPurchaseUiEvent {
        var event: InstaCreditPurchaseUiEvent? = null
        // tryReceive fails on an empty channel, so getOrNull yields null. The lambda keeps the
        // last attempt and reports done once an event has arrived.
        awaitMain { event = events.tryReceive().getOrNull(); event != null }
        return event!!
    }

    @Test
    fun aCardBuyerSeesTheOfferConfirmsAQuoteAndGetsTheCredits() {
        val vm = viewModel()
        vm.onInitialize()
        awaitMain { vm.state.value !is InstaCreditPurchaseUiState.Loading }
        // The cast fails the test if initialization ended in Failure instead of Idle.
        val offer = (vm.state.value as InstaCreditPurchaseUiState.Idle).data
        assertEquals(false, offer.isIapUser)
        assertEquals("Buy a credit", offer.messageHeader)

        // A quote only asks for confirmation; it buys nothing yet.
        vm.getTotalCreditPurchaseInfo(3)
        val quote = (vm.nextEvent() as InstaCreditPurchaseUiEvent.ShowConfirmationDialog).data
        assertEquals(3, quote.creditCount)
        assertEquals("Buy 3 credits", quote.messageHeader)
        // The quote leaves the screen's state untouched; only the event carries it.
        assertTrue(vm.state.value is InstaCreditPurchaseUiState.Idle)

        vm.buyCredit(quote.creditCount)
        awaitMain { vm.state.value !is InstaCreditPurchaseUiState.Loading }
        assertEquals(InstaCreditPurchaseUiState.Success, vm.state.value)
        val credits = runBlocking { customers().getSubscriptionInfo() }.getOrThrow().subInfo!!.numCredits
        // The backend's account already holds 2 credits, and buying 3 should raise that to 5.
        assertEquals(2 + 3, credits)
    }

    @Test
    fun aPlayBuyerIsRefusedWhileTheStoreAnswersUnpaid() {
        // A fake purchase service that answers every quote with a fixed response naming
        // CreditConsumable.SingleCredit's id as the product.
        val playUser = object : InstaCreditPurchaseService {
            override suspend fun getCreditPurchaseInfo(numCredits: Int) = APIResponse(
                "success", "", InstaCreditPurchaseInfoResponse(
                    "14.95", "1.20", "16.15", "$", "", "", true, CreditConsumable.SingleCredit.id,
                    null, null, null, null, null, null,
                ),
            )
            // error throws IllegalStateException, so any purchase routed through this service
            // would break the test.
            override suspend fun buyCredit(numCredits: Int): APIResponse<InstaCreditTransactionResponse> =
                error("a Play buyer pays through the store")
        }
        val vm = viewModel(playUser)
        vm.onInitialize()
        awaitMain { vm.state.value !is InstaCreditPurchaseUiState.Loading }
        // The store cannot give the product's details, so no offer is shown.
        assertEquals(InstaCreditPurchaseUiState.Failure(""), vm.state.value)

        // A paid answer from the store (which only a test can give) ends in success.
        vm.onUpdateIapPurchaseState(true)
        // Asserted right after the call, with no wait, so the view model is expected to set
        // Success synchronously.
        assertEquals(InstaCreditPurchaseUiState.Success, vm.state.value)
    }

    @Test
    fun withoutTheBackendTheScreenClosesAndAPurchaseFails() {
        // The backend is stopped after the view model is built but before it loads anything.
        val vm = viewModel()
        backend.stop()
        vm.onInitialize()
        assertEquals(InstaCreditPurchaseUiEvent.Pop, vm.nextEvent())
        // After Pop the state stays Loading; no Failure is shown.
        assertEquals(InstaCreditPurchaseUiState.Loading, vm.state.value)

        vm.buyCredit(1)
        // The wait is the assertion: it must see a Failure state before it gives up.
        awaitMain { vm.state.value is InstaCreditPurchaseUiState.Failure }
    }
}
