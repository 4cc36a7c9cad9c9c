/*
 * Runs the app's startup request with device details, then spreads the sections of the response's
 * "data" object across local stores. The raw response first goes to the preferences manager. Then
 * the signup plan, promotion and regular subscription products are written to their repositories,
 * with absent sections cleared to null. After that the member tier and instacredit flag are
 * updated, custom bookmarks are loaded, and the customer id is attached to Adjust parameters.
 * Finally the chat service is logged in or out depending on the token. Returns false only when the
 * startup request fails or yields no response.
 */
package com.lanvedex.androidapp.usecase

import com.adjust.sdk.Adjust
import com.lanvedex.androidapp.repository.BookmarksRepository
import com.lanvedex.androidapp.repository.PromoOfferRepository
import com.lanvedex.base.model.MemberTier
import com.lanvedex.base.network.response.SubProduct
import com.lanvedex.base.network.response.SubscriptionPlans
import com.lanvedex.base.preferences.PreferencesManager
import com.lanvedex.base.repository.CustomerRepository
import com.lanvedex.base.repository.StartUpRepository
import com.lanvedex.base.usecase.GetDeviceIdUseCase
import com.lanvedex.base.utils.AppUtils
import com.lanvedex.cschat.ChatService
import com.lanvedex.iap.SubscriptionProductRepository
import javax.inject.Inject
import org.json.JSONObject

class StartUpDataLoadingUseCase @Inject constructor(
        private val startUpRepository: StartUpRepository,
        private val preferencesManager: PreferencesManager,
        private val subscriptionProductRepository: SubscriptionProductRepository,
        private val getDeviceIdUseCase: GetDeviceIdUseCase,
        private val appUtils: AppUtils,
        private val bookmarksRepository: BookmarksRepository,
        private val customerRepository: CustomerRepository,
        private val promoOfferRepository: PromoOfferRepository,
        private val chatService: ChatService,
) {
    /**
     * Performs the startup call and stores the data it returns.
     * @return true if the startup call succeeded and returned a response, false otherwise
     */
    suspend operator fun invoke(): Boolean {
        // A missing device id or version name is sent as an empty string rather than aborting
        // startup.
        val uuid = getDeviceIdUseCase() ?: ""
        val deviceType = appUtils.getDeviceType()
        val versionName = appUtils.getVersionName() ?: ""
        val osVersion = appUtils.getOSVersion()

        val performStartUpRequest: Result<JSONObject?> = startUpRepository.performStartUp(uuid, deviceType, versionName, osVersion)
        if (!performStartUpRequest.isSuccess) return false
        // A successful Result that holds a null response also counts as failure, and in both cases
        // nothing below runs.
        val response = performStartUpRequest.getOrNull() ?: return false

        // Update preferences from startup response
        preferencesManager.updatePreferencesFromStartupCall(response)

        val data = response.optJSONObject("data")
        val iapSignUpSelects = data?.optJSONObject("IAPSignupPlansSelects")
        if (iapSignUpSelects != null) {
            val selectsInfo = iapSignUpSelects.optJSONObject("selectsPlanInfo")
            val selectsProduct = selectsInfo?.let { info ->
                val productGroupId = info.optString("subscriptionProductId").takeIf { it.isNotEmpty() && it != "null" }
                val freeTrialId = info.optString("freeTrialProductId").takeIf { it.isNotEmpty() && it != "null" }
                productGroupId?.let { SubProduct(productGroupId = it, freeTrialProductId = freeTrialId) }
            }
            subscriptionProductRepository.setProduct("selectsPlanInfo", selectsProduct)

            val premiumInfo = iapSignUpSelects.optJSONObject("premiumPlanInfo")
            val premiumProduct = premiumInfo?.let { info ->
                val productGroupId = info.optString("subscriptionProductId").takeIf { it.isNotEmpty() && it != "null" }
                val freeTrialId = info.optString("freeTrialProductId").takeIf { it.isNotEmpty() && it != "null" }
                productGroupId?.let { SubProduct(productGroupId = it, freeTrialProductId = freeTrialId) }
            }
            subscriptionProductRepository.setProduct("premiumPlanInfo", premiumProduct)
        } else {
            // Without the signup plans section, both keyed products are cleared so values from an
            // earlier startup do not linger.
            subscriptionProductRepository.setProduct("selectsPlanInfo", null)
            subscriptionProductRepository.setProduct("premiumPlanInfo", null)
        }

        // A blank customer id becomes null, so the promotion repository and Adjust receive null
        // instead of an empty string.
        val customerId = customerRepository.getCustomerId().takeIf { it.isNotBlank() }

        val promotions = data?.optJSONObject("IAPAvailablePromotions")
        if (promotions != null) {
            // Promotions are only written when the section exists; otherwise the repository is
            // left untouched.
            promoOfferRepository.setFromJson(promotions, customerId)
        }

        // Extract the regular subscription product from the subscriptionProducts object
        val subProductsJson = data?.optJSONObject("subscriptionProducts")

        // On a non-null object, optString never returns null, so a null here only means the
        // subscriptionProducts object itself is absent.
        val productGroupId = subProductsJson?.optString("productGroupId")


        if (subProductsJson != null && productGroupId != null && productGroupId != "null") {
            val subProduct = SubProduct(productGroupId = productGroupId, freeTrialProductId = null)

            // Store the subscription product and plans
            subscriptionProductRepository.setProduct("regular", subProduct)
            subscriptionProductRepository.setAvailablePlansForProduct("regular", subProductsJson.toString())        } else {
            // No subscription products - clear the values
            subscriptionProductRepository.setProduct("regular", null)
            // The cast selects the overload that takes SubscriptionPlans? rather than the String
            // overload used in the success branch.
            subscriptionProductRepository.setAvailablePlansForProduct("regular", null as SubscriptionPlans?)
        }

        // optString yields "" when the key is absent, so this block runs whenever data exists,
        // storing "" as the tier in that case.
        data?.optString("selectsType")?.let {
            preferencesManager.setStringPreference(
                    "PREFERENCE_LIBROS_MEMBER_TIER",
                    it
            )
            val currentValue = preferencesManager.getBooleanPreference("instacredit_enabled")
            val shouldEnable = MemberTier.fromString(it) != MemberTier.Club
            preferencesManager.setBooleanPreference(
                "instacredit_enabled",
                if (shouldEnable) currentValue ?: true else false
            )
        }

        bookmarksRepository.getCustomBookmarks()

        // Adjust: attach the customer id to partner and callback parameters
        Adjust.addGlobalPartnerParameter("customerId", customerId)
        Adjust.addGlobalCallbackParameter("customerId", customerId)

        // A missing, null-less empty or blank token becomes null, which removes the stored token
        // and logs the chat service out.
        val chatToken: String? = data?.optString("chatToken")?.takeIf { it.isNotBlank() }
        if (chatToken != null) {
            preferencesManager.setStringPreference(
                "chatToken",
                chatToken
            )
            chatService.login(chatToken)
        } else {
            preferencesManager.removePreference("chatToken")
            chatService.logout()
        }
        return true
    }
}
