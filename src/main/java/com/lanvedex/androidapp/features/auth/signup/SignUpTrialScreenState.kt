/*
 * States of the sign-up trial screen: loading, loaded terms text for the no-trial and trial
 * offers, or an error message.
 */
package com.lanvedex.androidapp.features.auth.signup

sealed class SignUpTrialScreenState
{
    data class Success(val californiaTermsNoTrial: String, val californiaTermsWithTrial: String): SignUpTrialScreenState()
    object Loading : SignUpTrialScreenState()
    data class Error(val message: String) : SignUpTrialScreenState()
}
