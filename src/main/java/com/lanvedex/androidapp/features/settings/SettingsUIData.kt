package com.lanvedex.androidapp.features.settings

import com.lanvedex.base.model.SavedSettings
import com.lanvedex.base.model.SubscriptionInfo

/**
 * Domain data for the Settings screen.
 */
internal data class SettingsUIData(
    val customerId: String,
    val isLoggedIn: Boolean,
    val isCreditUser: Boolean,
    val appVersion: String,
    val subscriptionInfo: SubscriptionInfo?,
    val savedSettings: SavedSettings,
    val canOfferTierChange: Boolean
)
