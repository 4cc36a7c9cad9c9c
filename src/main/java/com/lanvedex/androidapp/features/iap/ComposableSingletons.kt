/*
 * Holds composable lambdas that render the two subscription steps with fixed inputs, each lambda
 * choosing a different mix of hasActiveTrial, trialExpired and trialDaysRemaining. Every callback
 * is an empty lambda, so taps in these renders change nothing. The lambdas share no state and may
 * be invoked in any order, but only from inside a composition.
 */
package com.lanvedex.androidapp.features.iap

import androidx.compose.runtime.Composable

/**
 * Composable preview content for the subscription screens, with fixed sample
 * prices and trial states.
 */
internal object SubscriptionStepOneScreenPreviews {
    /**
     * Shows an active, unexpired trial with seven days left while the annual plan is selected,
     * since isMonthly is false.
     */
    @Suppress("unused")
    internal val lambda_1: @Composable () -> Unit = {
        SubscriptionStepOneScreen(
            onSelectAnnual = {},
            isMonthly = false,
            onIntendsToContinue = {},
            marketingPrice = "$19.95 CAD",
            hasActiveTrial = true,
            trialDaysRemaining = 7,
            trialExpired = false,
            credits = "1",
        )
    }

    // Leaves trialDaysRemaining at its default.
    @Suppress("unused")
    internal val lambda_2: @Composable () -> Unit = {
        SubscriptionStepOneScreen(
            onSelectAnnual = {},
            isMonthly = false,
            onIntendsToContinue = {},
            marketingPrice = "$19.95 CAD",
            hasActiveTrial = false,
            trialExpired = true,
            credits = "1",
        )
    }

    /**
     * Sets hasActiveTrial and trialExpired both to true, with seven days left, to show how step
     * one renders when both flags hold at once.
     */
    @Suppress("unused")
    internal val lambda_3: @Composable () -> Unit = {
        SubscriptionStepOneScreen(
            onSelectAnnual = {},
            isMonthly = false,
            onIntendsToContinue = {},
            marketingPrice = "$19.95 CAD",
            hasActiveTrial = true,
            trialDaysRemaining = 7,
            trialExpired = true,
            credits = "1",
        )
    }
}

/**
 * Step two takes termsText, onChangePlan and onStartSubscription instead of step one's plan
 * selection and credits, and its three previews cover no trial, both flags true, and expired only.
 */
internal object SubscriptionStepTwoScreenPreviews {
    // Leaves trialDaysRemaining at its default.
    @Suppress("unused")
    internal val lambda_1: @Composable () -> Unit = {
        SubscriptionStepTwoScreen(
            termsText = "",
            onChangePlan = {},
            onStartSubscription = {},
            marketingPrice = "$19.95 CAD",
            hasActiveTrial = false,
            trialExpired = false,
        )
    }

    /**
     * This is the only step-two preview with non-empty termsText. It pairs that text with both
     * trial flags set to true and seven days left.
     */
    @Suppress("unused")
    internal val lambda_2: @Composable () -> Unit = {
        SubscriptionStepTwoScreen(
            termsText = "California terms",
            onChangePlan = {},
            onStartSubscription = {},
            marketingPrice = "$19.95 CAD",
            hasActiveTrial = true,
            trialDaysRemaining = 7,
            trialExpired = true,
        )
    }

    // Leaves trialDaysRemaining at its default.
    @Suppress("unused")
    internal val lambda_3: @Composable () -> Unit = {
        SubscriptionStepTwoScreen(
            termsText = "",
            onChangePlan = {},
            onStartSubscription = {},
            marketingPrice = "$19.95 CAD",
            hasActiveTrial = false,
            trialExpired = true,
        )
    }
}
