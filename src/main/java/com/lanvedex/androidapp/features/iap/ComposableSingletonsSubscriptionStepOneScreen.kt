/*
 * Holds three fixed composable lambdas that call SubscriptionStepOneScreen with empty callbacks
 * and the same price and countryCode, varying only hasTrialBenefit and showEligibilityError, so
 * each combination can be composed without live data.
 */
package com.lanvedex.androidapp.features.iap

import androidx.compose.runtime.Composable

internal val subscriptionStepOneLambda1: @Composable () -> Unit = { SubscriptionStepOneScreen(onContinue = {}, isSkipAvailable = false, onSkip = {}, priceText = "$19.95 CAD", hasTrialBenefit = true, trialDays = 7, showEligibilityError = false, countryCode = "1") }

/**
 * Omits trialDays, so that parameter takes the default SubscriptionStepOneScreen declares, while
 * hasTrialBenefit is false.
 */
internal val subscriptionStepOneLambda2: @Composable () -> Unit = { SubscriptionStepOneScreen(onContinue = {}, isSkipAvailable = false, onSkip = {}, priceText = "$19.95 CAD", hasTrialBenefit = false, showEligibilityError = true, countryCode = "1") }

internal val subscriptionStepOneLambda3: @Composable () -> Unit = { SubscriptionStepOneScreen(onContinue = {}, isSkipAvailable = false, onSkip = {}, priceText = "$19.95 CAD", hasTrialBenefit = true, trialDays = 7, showEligibilityError = true, countryCode = "1") }
