package com.lanvedex.androidapp.features.auth.signup.legacy

import com.lanvedex.androidapp.utils.LoadingState
import com.lanvedex.base.model.LoginProvider

/**
 * Snapshot for the legacy sign-up screen; loadingState.value holds the provider being signed in
 * with, null when idle.
 */
data class SignUpUIState(
  val loadingState: LoadingState<LoginProvider?>,
  val isGoogleAvailable: Boolean,
  val isAmazonAvailable: Boolean,
  val isLibros: Boolean,
  val termsOfUseLink: String,
  val privacyPolicyLink: String,
)
