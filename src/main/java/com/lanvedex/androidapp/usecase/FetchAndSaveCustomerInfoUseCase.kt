/*
 * Fetches the customer's subscription info and stores it in preferences as account settings,
 * writing empty strings or zero credits for missing fields. A failed call or a missing subInfo
 * returns without writing anything. Any exception is logged and never reaches the caller.
 */
package com.lanvedex.androidapp.usecase

import com.lanvedex.base.preferences.PreferencesManager
import com.lanvedex.base.repository.CustomerRepository
import com.lanvedex.log.Logger
import javax.inject.Inject

class FetchAndSaveCustomerInfoUseCase @Inject constructor(
    private val customerRepository: CustomerRepository,
    private val preferencesManager: PreferencesManager
) {
    suspend operator fun invoke() {
        try {
            val response = customerRepository.getSubscriptionInfo().getOrNull()
            val info = response?.subInfo ?: return
            preferencesManager.setAccountSettings(
                info.subStatus ?: "",
                info.displayStatus ?: "",
                info.nextBillingDate ?: "",
                info.numCredits ?: 0,
                info.accountType ?: "",
                info.firstName ?: "",
                info.lastName ?: ""
            )
        } catch (e: Exception) {
            Logger.e(e)
        }
    }
}
