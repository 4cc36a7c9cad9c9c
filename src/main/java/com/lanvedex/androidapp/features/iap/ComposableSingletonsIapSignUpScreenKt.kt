/*
 * Holds composable lambdas as top-level values: one is a row-scoped label showing the subscribe
 * string, and the other three render the sign-up UI or single plan buttons using fixed sample
 * plans and do-nothing callbacks.
 */
package com.lanvedex.androidapp.features.iap

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource

import com.lanvedex.androidapp.app.R
import com.lanvedex.androidapp.compose.theme.Theme

import com.lanvedex.iap.SubscriptionPlan

/**
 * The RowScope receiver means this can only run inside a row-scoped content slot, such as a
 * button's content; the vertical padding comes from the theme's small dimension.
 */
internal val lambda1: @Composable RowScope.() -> Unit = {
    Text(
        text = stringResource(R.string.sign_up_subscribe),
        modifier = Modifier.padding(vertical = Theme.dimensions.paddingSmall)
    )
}

internal val lambda2 = @Composable {
    // The monthly plan omits monthlyAmount, originalPrice and highlight, so it shows how the UI
    // handles a plan that uses SubscriptionPlan's defaults for those fields; every callback is
    // empty, so taps have no effect.
    IapSignUpUI(
        headerText = "Buy our plan",
        listOf(
            SubscriptionPlan(
                offerToken = "1",
                subscriptionType = "ANNUAL",
                priceAmount = "$10",
                monthlyAmount = "$100",
                originalPrice = "$200",
                highlight = "BEST VALUE",
            ),
            SubscriptionPlan(
            offerToken = "2",
            subscriptionType = "MONTHLY",
            priceAmount = "$10",
        )
        ),
        null,
        privacyPolicyUrl = "https://www.google.com",
        termsUrl = "https://www.google.com",
        signInLoginVisible = true,
        onBuyNow = { },
        onSignInButton = { },
        onLoginButton = { }
    )
}

internal val lambda3 = @Composable {
    // Same annual plan shape as in lambda2 but passes false as the second argument; lambda4 passes
    // true, so the two previews cover both values of that flag.
    PlanButton(SubscriptionPlan(
        offerToken = "1",
        subscriptionType = "ANNUAL",
        priceAmount = "$10",
        monthlyAmount = "$300",
        originalPrice = "$200",
        highlight = "Best value"), false, {})
}

internal val lambda4 = @Composable {
    PlanButton(SubscriptionPlan(
        offerToken = "2",
        subscriptionType = "MONTHLY",
        priceAmount = "$10",
    ), true, {})
}
