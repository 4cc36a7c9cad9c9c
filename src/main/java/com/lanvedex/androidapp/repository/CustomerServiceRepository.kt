/*
 * Produces the customer service contact methods, either from the server or from statuses stored in
 * preferences. The live path calls CustomerService with the UTC offset and masks phone and live
 * chat with FeatureCheck flags. Any unsuccessful, dataless or throwing call drops to the fallback.
 * The fallback builds the same model from global preferences and fails only if that stored data
 * reports an error.
 */
package com.lanvedex.androidapp.repository

import com.lanvedex.androidapp.features.settings.customerservice.StartupCustomerServiceData
import com.lanvedex.base.modules.IoDispatcher
import com.lanvedex.base.network.ConnectionHelper
import com.lanvedex.base.network.CustomerService
import com.lanvedex.base.network.response.ContactMethodItemModel
import com.lanvedex.base.network.response.ContactMethodsModel
import com.lanvedex.base.preferences.FeatureCheck
import com.lanvedex.base.preferences.PreferencesManager
import com.lanvedex.base.utils.TimeConstants
import javax.inject.Inject
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.withContext

class CustomerServiceRepository @Inject constructor(
    private val service: CustomerService,
    private val preferences: PreferencesManager,
    private val connectionHelper: ConnectionHelper,
    private val featureCheck: FeatureCheck,
    @IoDispatcher private val ioDispatcher: CoroutineDispatcher
) {

    suspend fun getCustomerServiceStatus(): Result<ContactMethodsModel> =
        withContext(ioDispatcher) {
            try {
                val response =
                    service.getCustomerServiceStatus(TimeConstants.getUTCOffset().toString())
                if (response.isSuccess && response.data != null) {
                    val data = response.data
                    // The server's active flag survives only when the local flag agrees, and all
                    // other fields copy through unchanged.
                    val contactMethods = data.contactMethods

                    // only show phone if allowed
                    val phone = contactMethods.phone.copy(
                        active = contactMethods.phone.active && !featureCheck.shouldHideCSPhone()
                    )

                    // only show live chat if allowed
                    val livechat = contactMethods.livechat.copy(
                        active = contactMethods.livechat.active && featureCheck.shouldShowCSChat()
                    )

                    return@withContext Result.success(
                        data.contactMethods.copy(
                            livechat = livechat,
                            phone = phone
                        )
                    )
                } else {
                    // Forwards the server message, if any, so a fallback failure can report it.
                    getCustomerServiceFallback(response.data?.message)
                }
            } catch (e: Exception) {
                // Exceptions pass no message, so a failure from this path holds a Throwable with a
                // null message.
                getCustomerServiceFallback()
            }
        }

    /**
     * Falls back to showing statuses in preferences, otherwise shows error Result
     */
    private suspend fun getCustomerServiceFallback(message: String? = null): Result<ContactMethodsModel> =
        withContext(ioDispatcher) {
            val response = buildDefaultContactMethods()
            // Stored statuses are used whenever they are readable; failure comes only when
            // buildDefaultContactMethods returns null.
            if (response != null) {
                return@withContext Result.success(response)
            } else {
                return@withContext Result.failure(Throwable(message))
            }
        }


    private fun buildDefaultContactMethods(): ContactMethodsModel? {
        // Stored data that reports an error is discarded, which makes the result null.
        val data = getStartupCustomerServiceData().takeIf { !it.hasError() }
        return data?.let {
            // The first item is active only when the network is available, the second follows the
            // chat flag and the third the phone flag. Chat and phone get true as their third
            // argument only for a stored status of exactly 1. Missing hours become empty strings.
            ContactMethodsModel(
                ContactMethodItemModel(
                    connectionHelper.isNetworkAvailable(),
                    true,
                    true,
                    it.customerServiceHours ?: ""
                ),
                ContactMethodItemModel(
                    featureCheck.shouldShowCSChat(),
                    true,
                    it.customerServiceChatStatus == 1,
                    it.customerServiceChatHours ?: ""
                ),
                ContactMethodItemModel(
                    !featureCheck.shouldHideCSPhone(),
                    true,
                    it.customerServiceStatus == 1,
                    it.customerServiceHours ?: ""
                )
            )
        }
    }


    /**
     * Reads the four global preferences again on every fallback.
     */
    private fun getStartupCustomerServiceData() =
        StartupCustomerServiceData(
            customerServiceStatus = preferences.getGlobalIntPreference("csStatus"),
            customerServiceHours = preferences.getGlobalStringPreference("csHours"),
            customerServiceChatStatus = preferences.getGlobalIntPreference("csStatusChat"),
            customerServiceChatHours = preferences.getGlobalStringPreference("csChatHours")
        )
}
