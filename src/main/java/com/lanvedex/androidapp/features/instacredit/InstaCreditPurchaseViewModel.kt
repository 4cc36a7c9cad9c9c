/*
 * Backs an in-app credit purchase screen. It loads the purchase offer, prices a chosen number of
 * credits and records how a purchase ends. Screen state goes out through a StateFlow, and one-shot
 * dialog and navigation requests go out through a Channel. onInitialize does nothing unless the
 * state is Loading, and it picks Idle or Failure based on the user's purchase flags and the
 * billing library's answer. buyCredit and onUpdateIapPurchaseState each end in Success or Failure,
 * and the channel is closed when the ViewModel is cleared.
 */
package com.lanvedex.androidapp.features.instacredit

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.lanvedex.androidapp.repository.InstaCreditPurchaseRepository
import com.lanvedex.base.network.EventTracker
import com.lanvedex.base.network.response.InstaCreditPurchaseInfoResponse
import com.lanvedex.base.repository.CustomerRepository
import com.lanvedex.base.utils.BookHelper
import com.lanvedex.iap.BillingHelper
import com.lanvedex.log.Logger
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

@HiltViewModel
class InstaCreditPurchaseViewModel @Inject constructor(
    private val bookHelper: BookHelper,
    private val eventTracker: EventTracker,
    private val billingHelper: BillingHelper,
    private val customerRepository: CustomerRepository,
    private val instaCreditPurchaseRepository: InstaCreditPurchaseRepository,
    private val logger: Logger
) : ViewModel() {

    /**
     * Starts as Loading, which is the only state in which onInitialize does any work.
     */
    private val _state = MutableStateFlow<InstaCreditPurchaseUiState>(InstaCreditPurchaseUiState.Loading)
    public val state: StateFlow<InstaCreditPurchaseUiState> = _state.asStateFlow()

    /**
     * A default Channel is rendezvous: each send suspends until the UI receives it, so events are
     * handed over once and not replayed like state.
     */
    public val events = Channel<InstaCreditPurchaseUiEvent>()

    public fun onInitialize() {
        // buyCredit sets the state back to Loading, so a call made after a purchase starts loads
        // the offer again.
        if (_state.value !is InstaCreditPurchaseUiState.Loading) return

        viewModelScope.launch {
            try {
                instaCreditPurchaseRepository
                    .getCreditPurchaseInfo()
                    .onSuccess { response: InstaCreditPurchaseInfoResponse ->
                        val customerId = customerRepository.getCustomerId()
                        // A null or false isIapUser counts as a non-store user and goes straight
                        // to Idle with no billing query. A store user with a non-empty product id
                        // is checked with the billing library. A store user with no product id
                        // ends in Failure.
                        when {
                            response.isIapUser != true -> {
                                _state.value =
                                    response.toDomainModel(audiobooksCount = bookHelper.getAudiobooksCount()).let {
                                        InstaCreditPurchaseUiState.Idle(it)
                                    }
                            }

                            response.iapCreditProductId.isNullOrEmpty().not() -> {
                                response.iapCreditProductId?.let { iapCreditProductId ->
                                    try {
                                        // Throws when the store cannot answer for the product.
                                        billingHelper.fetchConsumableProductDetails(iapCreditProductId)
                                        val iapProductInfoUiModel =
                                            response.toDomainModel(
                                                audiobooksCount = bookHelper.getAudiobooksCount()
                                            )
                                        // Availability is reported as true only after the product
                                        // details fetch has returned without throwing.
                                        eventTracker.sendIapAvailableEvent(customerId, true)
                                        // The offer is shown only once the billing library has
                                        // answered with the product's details (price, currency).
                                        _state.value = InstaCreditPurchaseUiState.Idle(iapProductInfoUiModel)
                                    } catch (e: Exception) {
                                        eventTracker.sendIapAvailableEvent(customerId, false)
                                        _state.value = InstaCreditPurchaseUiState.Failure("")
                                    }
                                }
                            }

                            else -> {
                                eventTracker.sendIapAvailableEvent(customerId, false)
                                _state.value = InstaCreditPurchaseUiState.Failure("")
                            }
                        }
                        // Sent after every branch of a successful info load, including the two
                        // that set Failure.
                        eventTracker.sendAdditionalCreditViewedEvent()
                    }.onFailure {
                        // On a failed load the state stays Loading, and the UI is asked to pop the
                        // screen instead.
                        events.send(InstaCreditPurchaseUiEvent.Pop)
                    }
            } catch (error: Exception) {
                // Exceptions thrown while the response is handled, outside the inner try around
                // the billing call, are logged here and shown as a Failure with an empty message.
                logger.e(error)
                _state.value = InstaCreditPurchaseUiState.Failure("")
            }
        }
    }

    /**
     * Prices the chosen number of credits and sends the result as a one-shot confirmation dialog.
     * The state is left unchanged unless the request fails.
     */
    public fun getTotalCreditPurchaseInfo(numCredits: Int) {
        viewModelScope.launch {
            try {
                instaCreditPurchaseRepository
                    .getCreditPurchaseInfo(numCredits)
                    .onSuccess { creditInfo: InstaCreditPurchaseInfoResponse ->
                        events.send(
                            element =
                                InstaCreditPurchaseUiEvent.ShowConfirmationDialog(
                                    data = creditInfo.toDomainModel(bookHelper.getAudiobooksCount(), numCredits)
                                )
                        )
                    }.onFailure { error: Throwable ->
                        _state.value =
                            InstaCreditPurchaseUiState.Failure(
                                message = error.message ?: ""
                            )
                    }
            } catch (e: Exception) {
                logger.e(e)
                _state.value = InstaCreditPurchaseUiState.Failure("")
            }
        }
    }

    public fun buyCredit(creditCount: Int) {
        viewModelScope.launch {
            try {
                // Set before the request so the UI shows progress while the purchase is in flight.
                _state.value = InstaCreditPurchaseUiState.Loading
                instaCreditPurchaseRepository
                    .buyCredits(creditCount)
                    .onSuccess {
                        // The purchase analytics event is sent only when buyCredits succeeds.
                        eventTracker.sendAdditionalCreditPurchasedEvent()
                        _state.value = InstaCreditPurchaseUiState.Success
                    }.onFailure { error: Throwable ->
                        _state.value =
                            InstaCreditPurchaseUiState.Failure(
                                message = error.message ?: ""
                            )
                    }
            } catch (e: Exception) {
                logger.e(e)
                _state.value = InstaCreditPurchaseUiState.Failure("")
            }
        }
    }

    /**
     * Records the outcome of a purchase made through the billing flow, without any network call. A
     * failure carries an empty message.
     */
    fun onUpdateIapPurchaseState(isSuccess: Boolean) {
        if (isSuccess) {
            _state.value = InstaCreditPurchaseUiState.Success
        } else {
            _state.value = InstaCreditPurchaseUiState.Failure("")
        }
    }

    override fun onCleared() {
        // Closing the channel ends the UI's collection of events, and any later send on it would
        // throw.
        events.close()
        super.onCleared()
    }
}
