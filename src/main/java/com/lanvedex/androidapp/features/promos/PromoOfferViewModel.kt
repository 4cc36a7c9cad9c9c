/*
 * Loads a promo offer whose id comes from the saved navigation state and publishes it as a
 * PromoOfferUIState through a StateFlow, while one-off events go out on a channel. Each
 * onInitialize call resets the state to Loading, fetches subscription info and compares its status
 * with the one recorded by an earlier call. A mismatch reloads start-up data and emits StaleOffer;
 * otherwise the offer for the "regular" tier is fetched and mapped to Success or Error. The
 * recorded status persists across calls for the view model's lifetime.
 */
package com.lanvedex.androidapp.features.promos

import dagger.hilt.android.lifecycle.HiltViewModel
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.lanvedex.androidapp.repository.PromoOfferRepository
import com.lanvedex.androidapp.usecase.StartUpDataLoadingUseCase
import com.lanvedex.base.network.EventTracker
import com.lanvedex.base.repository.CustomerRepository
import com.lanvedex.iap.SubscriptionTierUtil

import javax.inject.Inject

import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

@HiltViewModel
class PromoOfferViewModel @Inject constructor(
    savedStateHandle: SavedStateHandle,
    private val promoOfferRepository: PromoOfferRepository,
    private val eventTracker: EventTracker,
    private val customerRepository: CustomerRepository,
    private val startUpDataLoadingUseCase: StartUpDataLoadingUseCase,
) : ViewModel() {
    private val _state = MutableStateFlow<PromoOfferUIState>(PromoOfferUIState.Loading)
    val state: StateFlow<PromoOfferUIState> = _state
        .asStateFlow()

    /**
     * A Channel built with no arguments is a rendezvous channel, so send suspends until the UI
     * receives the event.
     */
    val event = Channel<PromoOfferUIEvent>()

    /**
     * A missing "promoId" argument leaves this null, and onInitialize then ends in Error.
     */
    private val promoOfferId = savedStateHandle.get<String>("promoId")
    /**
     * This holds the first non-null status seen, because it is only assigned while it is still
     * null.
     */
    private var subStatus: String? = null

    fun onInitialize() {
        viewModelScope.launch {
            _state.update { PromoOfferUIState.Loading }

            // A failed call yields null here, so it counts as a null status in the comparison
            // below.
            val response = customerRepository.getSubscriptionInfo().getOrNull()
            val uuidFromResponse = response?.subInfo?.subStatus

            // Once a status is recorded, a later failed fetch makes the fetched status null, which
            // differs from the recorded one and so also takes the stale branch.
            if (subStatus == null) {
                subStatus = uuidFromResponse
            } else if (uuidFromResponse != subStatus) {
                // Subscription status changed since the first load: reload start-up data and drop the offer
                startUpDataLoadingUseCase()

                event.send(PromoOfferUIEvent.StaleOffer)
                // Returning here leaves the state at Loading, since no Success or Error is set
                // after the stale event.
                return@launch
            }

            if (promoOfferId != null) {
                // If the "regular" tier key is not found, promoOffer stays null and the screen
                // shows Error.
                val promoOffer = SubscriptionTierUtil.getTierByKey("regular")?.let {
                    promoOfferRepository.getPromoById(promoOfferId, tier = it)
                }

                if (promoOffer != null) {
                    _state.update {
                        // With no pricing details, the price texts are empty; otherwise, e.g.
                        // salePrice 9.99 and currency USD give "9.99 (USD)".
                        PromoOfferUIState.Success(
                            promoId = promoOfferId,
                            promoTitle = promoOffer.title,
                            promoDescription = promoOffer
                                .description
                                .replace(
                                    "#salePrice#",
                                    promoOffer.pricingDetails?.let { it.salePrice + " (${it.currency})" }.orEmpty(),
                                )
                                .replace(
                                    "#fullPrice#",
                                    promoOffer.pricingDetails?.let { it.fullPrice + " (${it.currency})" }.orEmpty(),
                                ),
                            previousPrice = promoOffer.pricingDetails?.fullPrice.orEmpty(),
                            promoPrice = promoOffer.pricingDetails?.let { it.salePrice + " (${it.currency})" }.orEmpty(),
                            isPrepaid = promoOffer.pricingDetails?.isPrepaid ?: false,
                            cta = promoOffer.cta,
                            californiaTerms = "",
                        )
                    }
                    // The visit is tracked only once Success has been set.
                    eventTracker.sendIapPromoOfferPageVisited(
                        promoOfferId,
                        customerId = customerRepository.getCustomerId(),
                    )
                } else {
                    _state.update {
                        PromoOfferUIState.Error()
                    }
                }
            } else {
                _state.update {
                    PromoOfferUIState.Error()
                }
            }
        }
    }

    override fun onCleared() {
        // Closing the channel lets any collector that is still running finish.
        event.close()
        super.onCleared()
    }
}
