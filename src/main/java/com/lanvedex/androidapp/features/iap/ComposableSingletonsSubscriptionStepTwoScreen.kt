/*
 * Holds three fixed composable lambdas that call SubscriptionStepTwoScreen with empty onSelectPlan
 * and onContinue callbacks, varying region detail, trial benefit and placeholder flag.
 */
package com.lanvedex.androidapp.features.iap

import androidx.compose.runtime.Composable

internal val subscriptionStepTwoLambda1: @Composable () -> Unit = { SubscriptionStepTwoScreen(displayPriceWithRegionDetail = "", onSelectPlan = {}, onContinue = {}, priceText = "$19.95 CAD", hasTrialBenefit = false, shouldShowPlaceholderMessage = false) }

/**
 * Only this lambda passes a non-empty displayPriceWithRegionDetail and trialDays; the other two
 * omit trialDays, which then takes its declared default.
 */
internal val subscriptionStepTwoLambda2: @Composable () -> Unit = { SubscriptionStepTwoScreen(displayPriceWithRegionDetail = "California terms", onSelectPlan = {}, onContinue = {}, priceText = "$19.95 CAD", hasTrialBenefit = true, trialDays = 7, shouldShowPlaceholderMessage = true) }

internal val subscriptionStepTwoLambda3: @Composable () -> Unit = { SubscriptionStepTwoScreen(displayPriceWithRegionDetail = "", onSelectPlan = {}, onContinue = {}, priceText = "$19.95 CAD", hasTrialBenefit = false, shouldShowPlaceholderMessage = true) }
