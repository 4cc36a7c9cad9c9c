/*
 * Loads the Regular tier's subscription plans, prices each one through the billing helper, and
 * publishes the result as one state flow that starts as Loading. onInitialize runs the work in
 * viewModelScope and skips it when a Success state is already held, so a later call can retry from
 * Loading or Error. A plan that prepays several months gets a per-month price and a comparison
 * price based on the default base plan. Both are written into the store's formatted price text by
 * replacePriceAmount. The event channel is closed when the view model is cleared.
 */
package com.lanvedex.androidapp.features.iap

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.lanvedex.androidapp.config.FlavorConfigInterface
import com.lanvedex.androidapp.model.IapSignUpUIEvent
import com.lanvedex.base.usecase.IsLoggedInUseCase
import com.lanvedex.iap.BillingHelper
import com.lanvedex.iap.SubscriptionPlan
import com.lanvedex.iap.SubscriptionProductRepository
import com.lanvedex.iap.SubscriptionTier

import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject

import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

/**
 * A model that provides the data for the In App Purchase sign up options
 *
 */
@HiltViewModel
class IapSignUpViewModel @Inject constructor(
    private val billingHelper: BillingHelper,
    private val subscriptionProductRepository: SubscriptionProductRepository,
    private val flavorConfig: FlavorConfigInterface,
    private val isLoggedInUseCase: IsLoggedInUseCase
) : ViewModel() {

    // State management
    private val _state = MutableStateFlow<IapSignUpUIState>(IapSignUpUIState.Loading)
    /**
     * Read-only view for observers; all writes go through _state inside this class.
     */
    val state: StateFlow<IapSignUpUIState> = _state.asStateFlow()

    // Event channel
    val event = Channel<IapSignUpUIEvent>()

    companion object {
        // Divides the values from getProductPriceMicros, e.g. 12_990_000 / 1_000_000.0 = 12.99.
        private const val MICROS_PER_USD = 1_000_000.0
    }

    /**
     * Returns at once; the loaded result only reaches observers later through state.
     */
    fun onInitialize() {
        // Only load data if it hasn't been loaded successfully yet
        if (_state.value is IapSignUpUIState.Success) {
            return
        }

        // The coroutine is tied to viewModelScope, so it is cancelled when the view model is
        // cleared.
        viewModelScope.launch {
            // Check if user is logged in
            val isUserLoggedIn = isLoggedInUseCase()

            // Gets SubscriptionProductPlan. If null shows error. If not null, extract all SubscriptionPlan items and build dynamic UI
            val availableSubscriptionsPlans =
                subscriptionProductRepository.getAvailablePlansForProduct(SubscriptionTier.Regular)

            // A null plan set goes straight to the error state without any billing helper calls.
            if (availableSubscriptionsPlans != null) {

                // Price of the default plan, used as the regular monthly price
                val defaultBasePlanId = billingHelper.getDefaultBasePlanId(SubscriptionTier.Regular)
                // Kept as a number so it can be multiplied by a month count for the comparison
                // price below.
                val originalMonthlyPriceUsd = billingHelper.getProductPriceMicros(
                    SubscriptionTier.Regular,
                    defaultBasePlanId
                ) / MICROS_PER_USD
                // Formatted text of the default plan's price, put into the header's #fullPrice#
                // placeholder.
                val fullPrice =
                    billingHelper.getProductPrice(SubscriptionTier.Regular, defaultBasePlanId)

                // A null plans list gives an empty result, which ends in the Error state below;
                // surviving plans keep their original order.
                val subscriptionPlanList = availableSubscriptionsPlans.plans.orEmpty().mapNotNull { plan ->

                    val formattedPrice =
                        billingHelper.getProductPrice(
                            SubscriptionTier.Regular,
                            plan.planId
                        ).takeIf { it.isNotEmpty() }

                    if (formattedPrice == null) {
                        // skip item if price not available
                        return@mapNotNull null
                    }

                    // A count of 0 or 1 takes the plain branch below.
                    val monthsCount = billingHelper.getPrepaidMonthsCount(
                        SubscriptionTier.Regular,
                        plan.planId,
                        null
                    )
                    // A single prepaid month is shown with its own price only
                    if (monthsCount > 1) {
                        // Example: a 6-month plan at 59_990_000 micros gives 59.99, then 59.99 / 6
                        // = 9.998, formatted as 10.00.
                        val numericPrepaidPriceUsd =
                            billingHelper.getProductPriceMicros(
                                SubscriptionTier.Regular,
                                plan.planId
                            ) / MICROS_PER_USD
                        // Prepaid total price divided by months
                        val numericPerMonthPriceUsd =
                            numericPrepaidPriceUsd / monthsCount.toDouble()
                        // The per-month figure replaces the number in the store text, so "$59.99"
                        // becomes "$10.00".
                        val pricePerMonth = replacePriceAmount(
                            formattedPrice,
                            String.format("%.2f", numericPerMonthPriceUsd)
                        )
                        // Regular monthly price over the same number of months
                        val oldPrice = replacePriceAmount(
                            formattedPrice,
                            String.format("%.2f", monthsCount.toDouble() * originalMonthlyPriceUsd)
                        )

                        // Passed positionally: per-month text, comparison text (e.g. 6 × 12.99 =
                        // 77.94), then the full prepaid price text.
                        SubscriptionPlan(
                            plan.planId,
                            plan.label,
                            pricePerMonth,
                            oldPrice,
                            formattedPrice,
                            plan.badgeTitle,
                            plan.selected
                        )
                    } else {
                        // Only the formatted price is given here, with badge and selected named,
                        // so the other constructor parameters keep their defaults.
                        SubscriptionPlan(
                            plan.planId,
                            plan.label,
                            formattedPrice,
                            badge = plan.badgeTitle,
                            selected = plan.selected
                        )
                    }
                }

                // Atomically replace the current state
                while (true) {
                    // A fresh snapshot on each pass means compareAndSet succeeds only if no other
                    // write came in between.
                    val current = _state.value

                    val newState = if (subscriptionPlanList.isNotEmpty()) {
                        // The header reads the repository's description again; a null result or
                        // description gives an empty header.
                        IapSignUpUIState.Success(
                            header = subscriptionProductRepository.getAvailablePlansForProduct(SubscriptionTier.Regular)
                                ?.description.orEmpty().replace(
                                    oldValue = "#fullPrice#",
                                    newValue = fullPrice
                                ),
                            subscriptionProducts = subscriptionPlanList,
                            // The plan marked as selected, or null if there is none
                            defaultSelection = subscriptionPlanList.firstOrNull { it.selected },
                            tosLink = flavorConfig.termsOfUseLink,
                            ppLink = flavorConfig.privacyLink,
                            isLoggedIn = isUserLoggedIn
                        )
                    } else {
                        // No plan with an available price
                        IapSignUpUIState.Error("")
                    }

                    // On failure the loop takes a new snapshot, builds newState again and retries.
                    if (_state.compareAndSet(current, newState)) {
                        break
                    }
                }
            } else {

                // Same retry pattern as above, always ending in an Error with an empty message.
                while (true) {
                    val current = _state.value

                    if (_state.compareAndSet(
                            current,
                            IapSignUpUIState.Error(
                                message = ""
                            )
                        )
                    ) {
                        break
                    }
                }
            }
        }
    }


    /**
     * Example: ("$59.99", "10.00") returns "$10.00"; the lambda ignores the matched text and
     * always returns newPrice.
     */
    private fun replacePriceAmount(
        formattedPrice: String,
        newPrice: String
    ): String {
        // Every number group in the formatted price is replaced
        val regex = Regex("([0-9]+(?:\\.[0-9]+)?)")
        return regex.replace(formattedPrice) { newPrice }
    }

    override fun onCleared() {
        // Closing the channel lets code iterating over event finish instead of waiting for
        // elements that will never arrive.
        event.close()
        super.onCleared()
    }
}
