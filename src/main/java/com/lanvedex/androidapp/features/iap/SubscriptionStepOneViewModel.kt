/*
 * Loads the data for the first subscription screen and publishes it through a StateFlow that
 * starts in Loading. onInitialize requests the terms from the repository. On success it combines
 * them with free-trial availability, trial length, the monthly price and the audiobook count into
 * Success; on failure it sets Error. processTermsOfUse fills in the selected terms template, and
 * onTrialDismiss records that the startup offer was dismissed.
 */
package com.lanvedex.androidapp.features.iap

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.lanvedex.androidapp.repository.SignUpRepository
import com.lanvedex.androidapp.usecase.FreeTrialDayCountUseCase
import com.lanvedex.androidapp.usecase.GetFormattedPriceUseCase
import com.lanvedex.androidapp.usecase.IsFreeTrialAvailableUseCase
import com.lanvedex.base.modules.IoDispatcher
import com.lanvedex.base.preferences.PreferencesManager
import com.lanvedex.base.utils.BookHelper
import com.lanvedex.iap.SubscriptionTier
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

@HiltViewModel
class SubscriptionStepOneViewModel @Inject constructor(
    private val isFreeTrialAvailableUseCase: IsFreeTrialAvailableUseCase,
    private val freeTrialDayCountUseCase: FreeTrialDayCountUseCase,
    private val repository: SignUpRepository,
    private val bookHelper: BookHelper,
    private val preferencesManager: PreferencesManager,
    private val getFormattedPriceUseCase: GetFormattedPriceUseCase,
    @IoDispatcher val dispatcher: CoroutineDispatcher,
) : ViewModel() {

    /**
     * Only this class writes the state, and the UI reads it through the read-only state property
     * below.
     */
    private val _state = MutableStateFlow<SubscriptionStepOneUIState>(SubscriptionStepOneUIState.Loading)
    val state: StateFlow<SubscriptionStepOneUIState> = _state.asStateFlow()

    fun onTrialDismiss() {
        viewModelScope.launch {
            // The preference write runs on the injected IO dispatcher instead of the main-thread
            // context that viewModelScope uses by default.
            withContext(dispatcher) {
                preferencesManager.dismissStartupOffer()
            }
        }
    }

    // Fills the #...# placeholders of the terms template.
    fun processTermsOfUse(
        terms: String,
        price: String,
        buttonText: String,
    ): String {
        // The replacements run in this order, so a placeholder that appears inside buttonText or
        // price is also replaced by the later steps. For example, with 7 trial days,
        // "#trialLength# #trialUnitString#" becomes "7 Day".
        return terms
            .replace("#button#", buttonText)
            .replace("#price#", price)
            .replace("#trialLength#", freeTrialDayCountUseCase().toString())
            .replace("#trialUnitString#", "Day")
    }

    fun onInitialize() {
        // Only an earlier Success skips reloading; after Loading or Error the call goes ahead, so
        // calling it again after an error retries the request.
        if (_state.value is SubscriptionStepOneUIState.Success) {
            return
        }
        viewModelScope.launch {
            repository.requestTermsOfUse()
                .onSuccess {
                    val shouldShowFreeTrial = isFreeTrialAvailableUseCase()
                    // The free-trial terms are chosen when a trial is available, and the pay-now
                    // terms otherwise.
                    val signUpTerms = if (shouldShowFreeTrial) {
                        it.signupTermsFreeTrial
                    } else {
                        it.signupTermsPayNow
                    }
                    _state.value =
                        SubscriptionStepOneUIState.Success(
                            californiaTermsText = signUpTerms.orEmpty(),
                            shouldShowFreeTrial = shouldShowFreeTrial,
                            freeTrialDayCount = freeTrialDayCountUseCase(),
                            formattedPrice = getFormattedPriceUseCase(SubscriptionTier.Regular),
                            audiobooksCount = bookHelper.getAudiobooksCount(),
                        )
                }
                .onFailure { error ->
                    _state.value = SubscriptionStepOneUIState.Error(message = error.message.orEmpty())
                }
        }
    }
}
