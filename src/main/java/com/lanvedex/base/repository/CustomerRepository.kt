/*
 * The logged-in customer: their id, credits, login provider and saved settings from the preferences,
 * and the account calls (password reset, account deletion, wishlist, account info, getting and
 * pre-ordering books, listing and cancelling pre-orders). Every network call returns a Result: a
 * thrown exception or a reply whose status is not success is a failure carrying the reply's message.
 */
package com.lanvedex.base.repository

import com.lanvedex.base.model.Book
import com.lanvedex.base.model.DarkModeOption
import com.lanvedex.base.model.LoginProvider
import com.lanvedex.base.model.SavedSettings
import com.lanvedex.base.model.SettingOption
import com.lanvedex.base.modules.IoDispatcher
import com.lanvedex.base.network.CustomerService
import com.lanvedex.base.network.response.APIResponse
import com.lanvedex.base.network.response.EmptyResponse
import com.lanvedex.base.network.response.Messageable
import com.lanvedex.base.network.response.PreOrdersResponse
import com.lanvedex.base.network.response.RedeemStateResponse
import com.lanvedex.base.network.response.SubscriptionInfoResponse
import com.lanvedex.base.preferences.PreferenceConstants
import com.lanvedex.base.preferences.PreferencesManager
import com.lanvedex.base.utils.CustomSeekUtil
import javax.inject.Inject
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.withContext

class CustomerRepository @Inject constructor(
    private val customerService: CustomerService,
    private val preferencesManager: PreferencesManager,
    @IoDispatcher private val ioDispatcher: CoroutineDispatcher
) {

    /** The logged-in customer's id, or "" when nobody is logged in. */
    fun getCustomerId(): String = preferencesManager.getGlobalStringPreference("customerId").orEmpty()

    fun isLoggedIn(): Boolean = getCustomerId().isNotEmpty()

    fun getNumberOfCredits(): Int = preferencesManager.getIntPreference(PreferenceConstants.PREFERENCE_NUMBER_OF_CREDITS)

    /** Startup and login store 1 for credit customers, and 1 when the reply does not say. */
    fun isCreditUser(): Boolean = preferencesManager.getIntPreference("creditCustomer", 1) == 1

    /** Customers of the old unlimited book clubs, who hold an active unlimited product. */
    fun isUnlimitedCustomerOldABC(): Boolean = preferencesManager.isThereActiveProduct()

    /** How the customer logged in, NATIVE when not recorded. */
    fun getLoginProvider(): LoginProvider =
        LoginProvider.findByValue(preferencesManager.getIntPreference(PreferenceConstants.PREFERENCE_LOGIN_PROVIDER, 0))
            ?: LoginProvider.NATIVE

    fun getSavedSettings(): SavedSettings = SavedSettings(
        volumeBoost = preferencesManager.getBooleanPreference(SettingOption.VolumeBoost.key),
        automaticWifiDownload = preferencesManager.getBooleanPreference(SettingOption.AutomaticWifiDownload.key),
        automaticMobileDownload = preferencesManager.getBooleanPreference(SettingOption.AutomaticMobileDownload.key),
        mobileStreaming = preferencesManager.getBooleanPreference(SettingOption.MobileStreaming.key),
        playbackGestures = preferencesManager.getBooleanPreference(SettingOption.PlaybackGestures.key),
        chapterSeekbar = preferencesManager.getBooleanPreference(SettingOption.ChapterSeekbar.key),
        instacredit = preferencesManager.getBooleanPreference(SettingOption.InstaCredit.key),
        wazeNavigation = preferencesManager.getBooleanPreference(SettingOption.WazeNavigation.key),
        forwardSkipValue = preferencesManager.getIntPreference(SettingOption.SkipForward.key, CustomSeekUtil.DEFAULT_FORWARD_SKIP_DURATION),
        backwardsSkipValue = preferencesManager.getIntPreference(SettingOption.SkipBackward.key, CustomSeekUtil.DEFAULT_BACKWARD_SKIP_DURATION),
        volumeBoosterValue = preferencesManager.getFloatPreference(SettingOption.VolumeBoostAmount.key, 0f),
        darkModeOption = DarkModeOption.getByValue(preferencesManager.getIntPreference(SettingOption.DarkModeOption.key))
    )

    /**
     * Stores one setting: the skip durations and the dark mode option take intValue, the volume
     * boost amount floatValue, and every other option isOn; a missing value stores nothing.
     */
    fun updateSetting(setting: SettingOption, isOn: Boolean?, intValue: Int?, floatValue: Float?) {
        when (setting) {
            SettingOption.SkipForward, SettingOption.SkipBackward, SettingOption.DarkModeOption ->
                intValue?.let { preferencesManager.setIntPreference(setting.key, it) }
            SettingOption.VolumeBoostAmount ->
                floatValue?.let { preferencesManager.setFloatPreference(setting.key, it) }
            else -> isOn?.let { preferencesManager.setBooleanPreference(setting.key, it) }
        }
    }

    /** Forgets the logged-in customer, as after the account was deleted. */
    fun removeUserPreferences() {
        preferencesManager.setGlobalStringPreference("customerId", "")
        preferencesManager.removePreference("token")
        preferencesManager.removePreference(PreferenceConstants.PREFERENCE_LOGIN_PROVIDER)
    }

    /** Succeeds with the server's message, which tells the customer what to do next. */
    suspend fun forgotPasswordRequest(email: String): Result<String> =
        call { customerService.forgotPasswordRequest(email) }.map { it.message.orEmpty() }

    suspend fun requestAccountDeletion(userId: String, password: String): Result<String> =
        call { customerService.requestAccountDeletion(userId, password) }.map { it.message.orEmpty() }

    /** isGSI marks a Google sign-in token, sent as limited=1. */
    suspend fun requestAccountDeletionThirdParty(
        userId: String,
        provider: String,
        accessToken: String,
        isGSI: Boolean
    ): Result<String> =
        call { customerService.requestAccountDeletionThirdParty(userId, provider, accessToken, if (isGSI) 1 else 0) }
            .map { it.message.orEmpty() }

    suspend fun addToWishlist(book: Book): Result<EmptyResponse> = call { customerService.addToWishlist(book.id) }

    suspend fun removeFromWishlist(book: Book): Result<EmptyResponse> =
        call { customerService.removeFromWishlist(book.id) }

    suspend fun notifyComingSoonBook(bookId: Int, email: String): Result<EmptyResponse> =
        call { customerService.notifyComingSoonBook(bookId, email) }

    suspend fun getSubscriptionInfo(): Result<SubscriptionInfoResponse> = call { customerService.getCustomerInfo() }

    suspend fun checkRedeemState(
        bookId: Int,
        instaCreditEnabled: Boolean,
        intent: String?,
        preOrder: Boolean
    ): Result<RedeemStateResponse> =
        call { customerService.checkRedeemState(bookId, if (instaCreditEnabled) 1 else 0, intent, if (preOrder) 1 else 0) }

    suspend fun preOrderBook(bookId: Int): Result<EmptyResponse> = call { customerService.preOrderBook(bookId) }

    /** The customer's pre-ordered books. */
    suspend fun getPreOrders(): Result<PreOrdersResponse> = call { customerService.getPreOrders() }

    /** Cancels the pre-order of [bookId]; the success carries the server's message. */
    suspend fun cancelPreOrder(bookId: Int): Result<EmptyResponse> = call { customerService.cancelPreOrder(bookId) }

    private suspend fun <T : Messageable> call(request: suspend () -> APIResponse<T>): Result<T> =
        withContext(ioDispatcher) {
            try {
                val response = request()
                val data = response.data
                if (response.isSuccess && data != null) {
                    Result.success(data)
                } else {
                    Result.failure(Exception(data?.message ?: response.message.orEmpty()))
                }
            } catch (e: Exception) {
                Result.failure(e)
            }
        }
}
