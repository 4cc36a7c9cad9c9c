/*
 * Holds the startup status and hours for customer service and chat; hasError returns true as soon
 * as any of the four values is null.
 */
package com.lanvedex.androidapp.features.settings.customerservice

data class StartupCustomerServiceData(
    val customerServiceStatus: Int?,
    val customerServiceHours: String?,
    val customerServiceChatStatus: Int?,
    val customerServiceChatHours: String?
) {
    fun hasError(): Boolean {
        return customerServiceStatus == null ||
            customerServiceHours == null ||
            customerServiceChatStatus == null ||
            customerServiceChatHours == null
    }
}
