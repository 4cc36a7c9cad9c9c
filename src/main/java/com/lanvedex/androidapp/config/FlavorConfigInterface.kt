/*
 * Declares the per-flavor contract that FlavorConfig fills: locale, deep-link host and scheme,
 * legal and support links, feature visibility switches, and a hook that applies build-wide
 * settings.
 */
package com.lanvedex.androidapp.config

interface FlavorConfigInterface {
    val isDebugBuild: Boolean
    val isAudioLibros: Boolean
    val language: String
    val countryLocale: String

    // Network
    val uriHost: String
    /**
     * This pairs with uriHost, which FlavorConfig derives from isDebugBuild.
     */
    val uriScheme: String

    // Links
    val termsOfUseLink: String
    val privacyLink: String
    val customerSupportEmail: String

    // Visibility
    val shouldShowReferAFriend: Boolean
    val shouldShowFamilyPlan: Boolean
    val shouldShowBookPurchasers: Boolean
    val shouldShowFreeBooks: Boolean
    val shouldShowProfileToggles: Boolean
    val shouldShowAmazonLogin: Boolean
    val shouldShowFollowUser: Boolean

    // Build
    fun applyBuildSettings()
}
