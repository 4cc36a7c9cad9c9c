/*
 * Pushes the user's identity and account status to Braze, Firebase Analytics and local
 * preferences. getAccountType turns a numeric status into an AccountType, and setAccountTags
 * writes that type's tag to four places: the accountStatus and accountStatusDisplay preferences, a
 * Firebase user property and a Braze custom attribute. Braze writes go through currentUser,
 * which is nullable, so they are skipped without error when there is no current user. Braze
 * applies attributes to the user set by changeUser, so setUserId should run before the other calls
 * for that user.
 */
package com.lanvedex.androidapp.helpers

import com.lanvedex.base.preferences.PreferencesManager
import com.braze.Braze
import com.google.firebase.analytics.FirebaseAnalytics
import javax.inject.Inject
import javax.inject.Singleton

@Singleton
class BrazeHelper @Inject constructor(
    private val preferencesManager: PreferencesManager,
    private val braze: Braze,
    private val firebaseAnalytics: FirebaseAnalytics
) {

    companion object {
        private const val BRAZE_ACCOUNT_STATUS_KEY = "accountStatus"
        private const val BRAZE_IS_VALID_KEY = "isValid"
        private const val BRAZE_IS_IAP_AVAILABLE = "isGoogleBillingAvailable"
        private const val BRAZE_TAG_FREE = "Free"
        private const val BRAZE_TAG_FREE_TRIAL = "Free Trial"
        private const val BRAZE_TAG_ACTIVE = "Active"
        private const val BRAZE_TAG_CANCELLED = "Cancelled"
        private const val BRAZE_TAG_STUB = "Stub"
    }

    /**
     * getAccountType never returns FREE, so that branch of setAccountTags is reached only when a
     * caller passes FREE directly.
     */
    enum class AccountType { FREE, FREE_TRIAL, ACTIVE, CANCELLED, STUB }

    fun setUserId(userId: String) {
        braze.changeUser(userId)
    }

    // Maps the server account status code to an account type; unknown codes give null.
    fun getAccountType(accountStatus: Int): AccountType? {
        // For example, 6 gives FREE_TRIAL, which setAccountTags writes as "Free Trial"; 2 gives
        // null, and setAccountTags(null) changes nothing.
        return when (accountStatus) {
            0 -> { AccountType.STUB }

            1 -> { AccountType.ACTIVE }

            5 -> { AccountType.CANCELLED }

            6 -> { AccountType.FREE_TRIAL }

            else -> { null }
        }
    }

    fun setAccountTags(type: AccountType?) {
        // Every branch writes the same tag to all four targets, except STUB, whose display
        // preference gets a different value.
        when (type) {
            AccountType.FREE -> {
                preferencesManager.setStringPreference(
                    "accountStatus",
                    BRAZE_TAG_FREE
                )
                // The Firebase property reuses the Braze key name, so both analytics tools see the
                // same "accountStatus" field and value.
                firebaseAnalytics.setUserProperty(BRAZE_ACCOUNT_STATUS_KEY, BRAZE_TAG_FREE)
                preferencesManager.setStringPreference(
                    "accountStatusDisplay",
                    BRAZE_TAG_FREE
                )
                braze.currentUser?.setCustomUserAttribute(
                    BRAZE_ACCOUNT_STATUS_KEY,
                    BRAZE_TAG_FREE
                )
            }

            AccountType.FREE_TRIAL -> {
                preferencesManager.setStringPreference(
                    "accountStatus",
                    BRAZE_TAG_FREE_TRIAL
                )
                firebaseAnalytics.setUserProperty(BRAZE_ACCOUNT_STATUS_KEY, BRAZE_TAG_FREE_TRIAL)
                preferencesManager.setStringPreference(
                    "accountStatusDisplay",
                    BRAZE_TAG_FREE_TRIAL
                )
                braze.currentUser?.setCustomUserAttribute(
                    BRAZE_ACCOUNT_STATUS_KEY,
                    BRAZE_TAG_FREE_TRIAL
                )
            }

            AccountType.ACTIVE -> {
                preferencesManager.setStringPreference(
                    "accountStatus",
                    BRAZE_TAG_ACTIVE
                )
                firebaseAnalytics.setUserProperty(BRAZE_ACCOUNT_STATUS_KEY, BRAZE_TAG_ACTIVE)
                preferencesManager.setStringPreference(
                    "accountStatusDisplay",
                    BRAZE_TAG_ACTIVE
                )
                braze.currentUser?.setCustomUserAttribute(
                    BRAZE_ACCOUNT_STATUS_KEY,
                    BRAZE_TAG_ACTIVE
                )
            }

            AccountType.CANCELLED -> {
                preferencesManager.setStringPreference(
                    "accountStatus",
                    BRAZE_TAG_CANCELLED
                )
                firebaseAnalytics.setUserProperty(BRAZE_ACCOUNT_STATUS_KEY, BRAZE_TAG_CANCELLED)
                preferencesManager.setStringPreference(
                    "accountStatusDisplay",
                    BRAZE_TAG_CANCELLED
                )
                braze.currentUser?.setCustomUserAttribute(
                    BRAZE_ACCOUNT_STATUS_KEY,
                    BRAZE_TAG_CANCELLED
                )
            }

            AccountType.STUB -> {
                preferencesManager.setStringPreference(
                    "accountStatus",
                    BRAZE_TAG_STUB
                )
                firebaseAnalytics.setUserProperty(BRAZE_ACCOUNT_STATUS_KEY, BRAZE_TAG_STUB)
                // STUB users are shown as "Free", while the stored status, Firebase and Braze all
                // receive "Stub".
                preferencesManager.setStringPreference(
                    "accountStatusDisplay",
                    BRAZE_TAG_FREE
                )
                braze.currentUser?.setCustomUserAttribute(
                    BRAZE_ACCOUNT_STATUS_KEY,
                    BRAZE_TAG_STUB
                )
            }
            // A null type leaves the status written by any earlier call in place everywhere.
            null -> {}
        }
    }

    fun setUserValidity(isValid: Boolean) {
        // Stored in Braze as a boolean attribute, separate from the account status tag.
        braze.currentUser?.setCustomUserAttribute(BRAZE_IS_VALID_KEY, isValid)
    }

    fun setIsGoogleBillingAvailable(isAvailable: Boolean) {
        // Stored under the "isGoogleBillingAvailable" key as a boolean, independent of the account
        // type.
        braze.currentUser?.setCustomUserAttribute(BRAZE_IS_IAP_AVAILABLE, isAvailable)
    }
}
