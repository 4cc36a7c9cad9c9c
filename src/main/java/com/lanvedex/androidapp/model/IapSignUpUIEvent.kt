package com.lanvedex.androidapp.model

import com.lanvedex.androidapp.core.event.Event
import com.lanvedex.iap.SubscriptionTier

// UI events for the sign-up flow
sealed class IapSignUpUIEvent : Event {
    /**
     * A null planId leaves the plan choice open; only the tier is fixed.
     */
    data class StartSignUpFlow(
        val tier: SubscriptionTier,
        val planId: String?
    ) : IapSignUpUIEvent()
}
