/*
 * Supplies one build flavor's fixed settings: locale, link targets, feature visibility flags and a
 * debug flag. That flag picks the host name when the object is created, and picks the shared
 * network environment once applyBuildSettings runs.
 */
package com.lanvedex.androidapp.config

import com.lanvedex.base.network.NetworkConstants

object FlavorConfig : FlavorConfigInterface {
    override val isAudioLibros: Boolean = false
    override val isDebugBuild: Boolean
        get() = "release".contains("debug", true)
    override val language: String = "en"
    override val countryLocale: String = "US"
    override val uriHost: String = if (isDebugBuild) "dev.listenapp.example" else "www.listenapp.example"
    override val uriScheme: String = "audiobookscom"
    override val termsOfUseLink: String = "https://www.listenapp.example/terms"
    override val privacyLink: String = "https://www.listenapp.example/privacy"
    override val customerSupportEmail: String = "support@listenapp.example"
    override val shouldShowReferAFriend: Boolean = true
    override val shouldShowFamilyPlan: Boolean = true
    override val shouldShowBookPurchasers: Boolean = true
    override val shouldShowFreeBooks: Boolean = true
    override val shouldShowProfileToggles: Boolean = true
    override val shouldShowAmazonLogin: Boolean = true
    override val shouldShowFollowUser: Boolean = true

    override fun applyBuildSettings() {
        // This writes global state in NetworkConstants, so it must run before any request that
        // reads CURRENT_ENVIRONMENT; with isDebugBuild false it selects PRODUCTION.
        NetworkConstants.CURRENT_ENVIRONMENT = if (FlavorConfig.isDebugBuild) {
            NetworkConstants.Environments.DEV
        } else {
            NetworkConstants.Environments.PRODUCTION
        }
    }
}
