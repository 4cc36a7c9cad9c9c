/*
 * Loads the sign-up terms-of-use texts once, when the view model is created, and exposes them as a
 * StateFlow that starts at Loading. The screen then fills the placeholders in a loaded text with
 * processTermsOfUse.
 */
package com.lanvedex.androidapp.features.auth.signup

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.lanvedex.androidapp.repository.SignUpRepository
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.update

@HiltViewModel
class SignUpTrialViewModel @Inject constructor(private val repository: SignUpRepository): ViewModel()
{
    private val _state = MutableStateFlow<SignUpTrialScreenState>(SignUpTrialScreenState.Loading)
    val state: StateFlow<SignUpTrialScreenState> = _state

    init
    {
        fetchTermsOfService()
    }

    private fun fetchTermsOfService()
    {
        viewModelScope.launch {
            val response = repository.requestTermsOfUse()
            if (response.isSuccess)
            {
                _state.update {
                    // signupTermsPayNow goes to the no-trial field and signupTermsFreeTrial to the
                    // with-trial field; a missing value becomes an empty string.
                    SignUpTrialScreenState.Success(response.getOrNull()?.signupTermsPayNow ?: "", response.getOrNull()?.signupTermsFreeTrial ?: "")
                }
            }
            else
            {
                _state.update { SignUpTrialScreenState.Error(response.getOrNull()?.message ?: "") }
            }
        }
    }

    /**
     * Replaces every occurrence of each token, and leaves text without tokens unchanged. For
     * example, "Tap #button# for #price# after #trialLength# #trialUnitString#" with "Start" and
     * "$9.99" gives "Tap Start for $9.99 after 30 Day". The trial length and unit are fixed here.
     */
    fun processTermsOfUse(terms: String, price: String, buttonText: String): String
    {
        val trialLength = "30"
        val trialUnitString = "Day"
        var mutableTerms = terms.replace("#button#", buttonText)
            .replace("#price#", price)
            .replace("#trialLength#", trialLength)
            .replace("#trialUnitString#", trialUnitString)

        return mutableTerms
    }
}
