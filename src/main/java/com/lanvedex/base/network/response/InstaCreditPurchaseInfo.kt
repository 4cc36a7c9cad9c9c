/*
 * Groups subtotal, tax, total and currency parts of a credit purchase with message texts and light
 * and dark mode image values.
 */
package com.lanvedex.base.network.response

/**
 * Most fields are nullable strings, but audiobooksCount is a non-null String while creditCount is
 * an Int.
 */
data class InstaCreditPurchaseInfo(
        val subTotal: String?,
        val taxAmount: String?,
        val total: String?,
        val currencySymbol: String?,
        val priceSuffix: String?,
        val message: String?,
        val isIapUser: Boolean,
        val iapCreditProductId: String?,
        val audiobooksCount: String,
        val creditCount: Int,
        val messageHeader: String?,
        val messageBody: String?,
        val actionText: String?,
        val buttonActionText: String?,
        val lightModeImage: String?,
        val darkModeImage: String?
)
