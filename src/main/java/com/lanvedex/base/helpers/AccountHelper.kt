/*
 * Keeps the signed-in account's type in two boolean preferences, payment_failed and
 * is_stub_account, and answers account questions from stored preferences. setAccountByStatus maps
 * a numeric status to a type, and setAccountType writes the flags so that at most one of them is
 * true. The status and tier getters read stored values again on every access. Both dependencies
 * are Providers, resolved on each get() rather than at construction.
 */
package com.lanvedex.base.helpers

import com.lanvedex.base.ContextHolder
import com.lanvedex.base.interfaces.ApplicationInterface
import com.lanvedex.base.model.AccountStatus
import com.lanvedex.base.model.MemberTier
import com.lanvedex.base.network.APIRequest
import com.lanvedex.base.network.APIRequests
import com.lanvedex.base.network.APIWaiter
import com.lanvedex.base.modules.LegacySingletons
import com.lanvedex.base.preferences.PreferencesManager
import javax.inject.Inject
import javax.inject.Provider
import org.apache.http.NameValuePair
import org.json.JSONObject

class AccountHelper @Inject constructor(
    private val preferencesManager: Provider<PreferencesManager>,
    private val corporateAccountHelper: Provider<CorporateAccountHelper>,
) {

    /**
     * A signed-out user always gets both flags cleared, whatever type is passed, so flags left
     * from an earlier session are not reported.
     */
    fun setAccountType(accountType: Int) {
        val isLoggedIn = (ContextHolder.getApplication() as ApplicationInterface).isLoggedIn
        if (!isLoggedIn) {
            preferencesManager.get().setBooleanPreference("payment_failed", false)
            preferencesManager.get().setBooleanPreference("is_stub_account", false)
            return
        }
        when (accountType) {
            STUB_ACCOUNT -> {
                preferencesManager.get().setBooleanPreference("is_stub_account", true)
                preferencesManager.get().setBooleanPreference("payment_failed", false)
            }
            PAYMENT_FAILED -> {
                preferencesManager.get().setBooleanPreference("payment_failed", true)
                preferencesManager.get().setBooleanPreference("is_stub_account", false)
            }
            else -> {
                preferencesManager.get().setBooleanPreference("payment_failed", false)
                preferencesManager.get().setBooleanPreference("is_stub_account", false)
            }
        }
    }

    val isAccountCancelled: Boolean
        get() = accountStatus === AccountStatus.CANCELLED

    val isAccountClosed: Boolean
        get() = accountStatus === AccountStatus.CLOSED

    /**
     * Status 0 keeps an already-stored payment failure and otherwise marks a stub. For example, 0
     * with payment_failed false sets is_stub_account true, and any non-zero status clears both
     * flags.
     */
    fun setAccountByStatus(accountStatus: Int) {
        // The status itself is what accountStatus below reads (AccountStatus values).
        preferencesManager.get().setIntPreference("accountStatusInt", accountStatus)
        when (accountStatus) {
            0 -> if (!isPaymentFailed) {
                setAccountType(STUB_ACCOUNT)
            } else {
                setAccountType(PAYMENT_FAILED)
            }
            else -> setAccountType(COMPLETE_ACCOUNT)
        }
    }

    /**
     * A missing preference counts as false.
     */
    val isPaymentFailed: Boolean
        get() = preferencesManager.get().getBooleanPreference("payment_failed") ?: false

    val isStubAccount: Boolean
        get() = preferencesManager.get().getBooleanPreference("is_stub_account") ?: false

    val isEnterpriseAccount: Boolean
        get() = corporateAccountHelper.get().hasCorporateSubscription

    val isFreeTrialAccount: Boolean
        get() = accountStatus === AccountStatus.FREE_TRIAL

    val isFreeAccount: Boolean
        get() = accountStatus === AccountStatus.FREE

    fun hasActiveSubscription(): Boolean = accountStatus === AccountStatus.ACTIVE

    /**
     * The drawer's upgrade (sign-up) entry is for signed-in customers without a plan of their own:
     * stub and free accounts, not corporate ones.
     */
    fun shouldShowUpgradeMenuItem(): Boolean = !isEnterpriseAccount && (isStubAccount || isFreeAccount)

    private val accountStatus: AccountStatus?
        get() {
            // A missing value reads as -1, which is passed to findByValue unchanged.
            val accountStatusInt = preferencesManager.get().getIntPreference("accountStatusInt", -1)
            return AccountStatus.findByValue(accountStatusInt)
        }

    val memberTier: MemberTier
        get() {
            val memberTier = preferencesManager.get().getStringPreference("PREFERENCE_LIBROS_MEMBER_TIER")
            return MemberTier.fromString(memberTier)
        }

    /** Told how a changeAccountPreference call ended. */
    interface GeneralNetworkCallResponder {
        fun onSuccess()
        fun onFailure()
    }

    /**
     * Only their distinctness matters; the older login screens pass them to setAccountType as
     * numbers (1 complete, 2 stub, 3 payment failed).
     */
    companion object {
        /** The app's AccountHelper, for callers written against the older static AccountHelper. */
        @JvmStatic
        fun getInstance(): AccountHelper =
            LegacySingletons.get().accountHelper()

        /**
         * Stores one account preference on the server (post parameters preferenceName and
         * preferenceValue); the responder hears whether the server answered "success".
         */
        @JvmStatic
        fun changeAccountPreference(params: ArrayList<NameValuePair>, responder: GeneralNetworkCallResponder?) {
            APIRequest.connect(APIRequests.V2_CHANGE_ACCOUNT_PREFERENCE).withPostParameters(params).setIsSecure(true)
                .fire(object : APIWaiter() {
                    override fun executionCompleted(requestType: String, response: JSONObject, isCached: Boolean, tag: String) {
                        if (response.optString("status") == "success") responder?.onSuccess() else responder?.onFailure()
                    }

                    override fun executionError(requestType: String, errorCode: Int) {
                        responder?.onFailure()
                    }
                })
        }

        /** The older name of isEnterpriseAccount: the customer has a corporate subscription. */
        @JvmStatic
        fun isCorporateAccount(): Boolean = getInstance().isEnterpriseAccount

        private const val COMPLETE_ACCOUNT = 1
        private const val STUB_ACCOUNT = 2
        private const val PAYMENT_FAILED = 3
    }
}
