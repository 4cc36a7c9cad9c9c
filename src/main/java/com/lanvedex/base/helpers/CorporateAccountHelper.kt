/*
 * Exposes the stored corporate subscription flag and corporate book group id as read-only
 * properties that are re-read from preferences on every access, falling back to false or an empty
 * string when unset.
 */
package com.lanvedex.base.helpers

import com.lanvedex.base.preferences.PreferencesManager

import javax.inject.Inject
import javax.inject.Singleton

@Singleton
class CorporateAccountHelper @Inject constructor(
    private val preferencesManager: PreferencesManager
) {
    val hasCorporateSubscription: Boolean
        get() = preferencesManager.getBooleanPreference("PREFERENCE_ACCOUNT_CORPORATE_SUBSCRIBED") ?: false

    val corporateBookGroupId: String
        get() = preferencesManager.getStringPreference("PREFERENCE_ACCOUNT_CORPORATE_BOOK_GROUP_ID") ?: ""
}
