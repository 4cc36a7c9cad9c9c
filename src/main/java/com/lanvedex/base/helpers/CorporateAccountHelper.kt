/*
 * Exposes the stored corporate subscription flag and corporate book group id as read-only
 * properties that are re-read from preferences on every access, falling back to false or an empty
 * string when unset.
 */
package com.lanvedex.base.helpers

import com.lanvedex.base.model.BookGroupFilter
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

    // The older screens ask these statically; the values are what login stored for the company.
    companion object {
        private fun stored(key: String): String? = PreferencesManager.getInstance()?.getStringPreference(key)

        @JvmStatic
        fun getCorporateLogoURL(): String? = stored("PREFERENCE_ACCOUNT_CORPORATE_LOGO")

        /** The company's brand colour as hex text, "" when none was stored. */
        @JvmStatic
        fun getCorporateColor(): String = stored("PREFERENCE_ACCOUNT_CORPORATE_BRAND_COLOR") ?: ""

        private fun isCorporateFilter(filter: BookGroupFilter): Boolean =
            filter.params["bookGroupIds"] == (stored("PREFERENCE_ACCOUNT_CORPORATE_BOOK_GROUP_ID") ?: "")

        /** Label of the search filter of the company's book group, "" when no filter is for it. */
        @JvmStatic
        fun getCorporateSearchLabel(): String =
            UnlimitedProductsHelper.getInstance().getBookGroupFilters().firstOrNull(::isCorporateFilter)?.label ?: ""

        /** The filter of the company's book group, else the second filter, else the first. */
        @JvmStatic
        fun getFilterWithMatchingBookGroupId(bookGroupFilters: List<BookGroupFilter>): BookGroupFilter =
            bookGroupFilters.firstOrNull(::isCorporateFilter) ?: bookGroupFilters.getOrElse(1) { bookGroupFilters[0] }
    }
}
