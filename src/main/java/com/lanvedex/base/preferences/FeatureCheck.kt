/*
 * Answers feature-flag questions for the rest of the app by reading global boolean preferences
 * through the injected PreferencesManager under keys from PreferenceConstants. Each flag method
 * passes its key to one private helper, which turns a missing value into false. Nothing is cached,
 * so a flag's answer is read again on every call and picks up a stored change at the next call.
 * Two answers are fixed constants instead of stored values: tier change is always off and library
 * search is always on.
 */
package com.lanvedex.base.preferences

import com.lanvedex.base.preferences.PreferenceConstants.FORCE_SAMPLE_LISTENING
import com.lanvedex.base.preferences.PreferenceConstants.PREFERENCE_ALTERNATIVE_LOGIN_SIGNUPS
import com.lanvedex.base.preferences.PreferenceConstants.PREFERENCE_CONTENT_DISCOVERY_ENABLED
import com.lanvedex.base.preferences.PreferenceConstants.PREFERENCE_CS_CHAT_ENABLED
import com.lanvedex.base.preferences.PreferenceConstants.PREFERENCE_ENABLE_GOOGLE_IAP
import com.lanvedex.base.preferences.PreferenceConstants.PREFERENCE_HIDE_CS_PHONE
import com.lanvedex.base.preferences.PreferenceConstants.PREFERENCE_LAMBDA_BOOKMARKING
import com.lanvedex.base.preferences.PreferenceConstants.PREFERENCE_PASSWORD_HASH_ENABLED
import com.lanvedex.base.preferences.PreferenceConstants.PREFERENCE_SHOW_ACHIEVEMENTS
import com.lanvedex.base.preferences.PreferenceConstants.PREFERENCE_SHOW_DEALS
import com.lanvedex.base.preferences.PreferenceConstants.PREFERENCE_SHOW_RECOMMENDATIONS
import com.lanvedex.base.preferences.PreferenceConstants.PREFERENCE_UGC_BOOKLISTS
import com.lanvedex.base.helpers.UnlimitedProductsHelper
import javax.inject.Inject
import javax.inject.Singleton

/**
 * Only one instance is shared across the injection graph, but it keeps no state of its own beyond
 * the manager reference, so sharing it changes no results.
 */
@Singleton
class FeatureCheck @Inject constructor(
        private val preferencesManager: PreferencesManager
) {

    /**
     * If true, use the alternative login and signup flow
     */
    fun alternativeLoginSignUps() = getGlobalBooleanPreference(PREFERENCE_ALTERNATIVE_LOGIN_SIGNUPS)

    /**
     * If true. ensure that User password is hashed
     */
    fun isPasswordHashingEnabled() = getGlobalBooleanPreference(PREFERENCE_PASSWORD_HASH_ENABLED)

    /**
     * If true, hide phone numbers in support view
     */
    fun shouldHideCSPhone() = getGlobalBooleanPreference(PREFERENCE_HIDE_CS_PHONE)

    /**
     * If true, the live customer-support chat is offered (startup sets it)
     */
    fun shouldShowCSChat() = getGlobalBooleanPreference(PREFERENCE_CS_CHAT_ENABLED)

    /**
     * If true, allow user booklists
     */
    fun shouldShowBooklists() = getGlobalBooleanPreference(PREFERENCE_UGC_BOOKLISTS)

    /**
     * If true, show the recommendations tile
     */
    fun shouldShowRecommendations() = getGlobalBooleanPreference(PREFERENCE_SHOW_RECOMMENDATIONS)

    /**
     * Whether or not to show deals
     */
    fun shouldShowDeals() = getGlobalBooleanPreference(PREFERENCE_SHOW_DEALS)

    /**
     * Whether or not to bookmark through API
     */
    fun shouldUseLambdaBookmarking() = getGlobalBooleanPreference(PREFERENCE_LAMBDA_BOOKMARKING)

    /**
     * If true, force sample listening
     */
    fun isForceSampleListeningEnabled() = getGlobalBooleanPreference(FORCE_SAMPLE_LISTENING)

    /**
     * If true, will enable Google IAP
     */
    fun isGoogleBillingEnabled() = getGlobalBooleanPreference(PREFERENCE_ENABLE_GOOGLE_IAP)

    /**
     * If true, will enable Content Discovery
     */
    fun isContentDiscoveryEnabled() = getGlobalBooleanPreference(PREFERENCE_CONTENT_DISCOVERY_ENABLED)

    /**
     * Whether or not to show achievements
     */
    fun shouldShowAchievements() = getGlobalBooleanPreference(PREFERENCE_SHOW_ACHIEVEMENTS)

    /***
     * Whether or not the user has the option to change tiers
     */
    fun shouldOfferTierChange() = false

    /**
     * Whether library search is enabled
     */
    fun isLibrarySearchEnabled() = true

    /**
     * No caller here passes a default, so every stored flag uses false, and a key that was never
     * written reads as a disabled feature.
     */
    private fun getGlobalBooleanPreference(key: String, default: Boolean = false): Boolean {
        // The manager's result is nullable, so the elvis operator supplies the default when it
        // returns null; for example, if no value was ever stored for PREFERENCE_SHOW_DEALS,
        // shouldShowDeals() returns false.
        return preferencesManager.getGlobalBooleanPreference(key) ?: default
    }

    companion object {
        /**
         * Whether the server turned the unlimited book clubs on (startup appFeatures), read from the
         * global settings that PreferencesManager stores.
         */
        @JvmStatic
        fun unlimitedEnabledByServer(): Boolean =
            PreferencesManager.getInstance()?.getGlobalBooleanPreference("unlimited_book_club_enabled") ?: false

        // The older screens ask these statically; each reads what setAppFeatures stored from the
        // startup call's appFeatures (a missing value reads as off).
        private fun global(key: String): Boolean =
            PreferencesManager.getInstance()?.getGlobalBooleanPreference(key) ?: false

        /** The unlimited banner on browse lists shows while the server offers the book clubs. */
        @JvmStatic
        fun showUnlimitedBannerInBrowse(): Boolean = unlimitedEnabledByServer()

        /** The unlimited entry-point modal shows until the customer dismissed it (UnlimitedModal). */
        @JvmStatic
        fun showUnlimitedModal(): Boolean =
            PreferencesManager.getInstance()?.getBooleanPreference("unlimited_modal_dismissed") != true

        /** Whether the customer has club books: the clubs are on and the customer is or was in one. */
        @JvmStatic
        fun hasUnlmitedBooks(): Boolean = unlimitedEnabledByServer() &&
            (UnlimitedProductsHelper.getInstance().isCurrentlyInAClub() || UnlimitedProductsHelper.getInstance().hasExpiredClubs())

        /** Animated library transitions follow the server's "doNotAnimatePlay" switch (use_vector_animations). */
        @JvmStatic
        fun showCrazyAnimations(): Boolean = global("use_vector_animations")

        /** Library search is always on, as [isLibrarySearchEnabled]. */
        @JvmStatic
        fun isMyBooksSearchEnabled(): Boolean = true

        @JvmStatic
        fun ALTERNATIVE_LOGIN_SIGNUPS(): Boolean = global(PREFERENCE_ALTERNATIVE_LOGIN_SIGNUPS)

        @JvmStatic
        fun ALTERNATIVE_LOGIN_SIGNUPS_ENABLED(): Boolean = global(PreferenceConstants.PREFERENCE_ALTERNATIVE_LOGIN_SIGNUPS_ENABLED)

        @JvmStatic
        fun CCAutofillEnabled(): Boolean = global(PreferenceConstants.PREFERENCE_CC_AUTOFILL_ENABLED)

        /** The member-perks main menu of the server's split test (MENU_MEMBER_PERKS). */
        @JvmStatic
        fun useMainMenuFromSplitTest(): Boolean = global(PreferenceConstants.PREFERENCE_MENU_MEMBER_PERKS)

        /** The 2019 My Books screen, stored per customer from SHOW_2019_MY_BOOKS. */
        @JvmStatic
        fun show2019MyBooks(): Boolean = PreferencesManager.getInstance()?.getBooleanPreference("SHOW_2019_MY_BOOKS") == true

        @JvmStatic
        fun shouldShowReferAFriendTile(): Boolean = global(PreferenceConstants.PREFERENCE_SHOW_REFER_A_FRIEND_TILE)
    }
}
