/*
 * Purchase pricing fields mapped into InstaCreditPurchaseInfo, which additionally needs an
 * audiobooksCount the response lacks.
 */
package com.lanvedex.base.network.response

data class InstaCreditPurchaseInfoResponse(
    val subTotal: String?,
    val taxAmount: String?,
    val total: String?,
    val currencySymbol:  String?,
    val priceSuffix:  String?,
    override val message: String?,
    val isIapUser: Boolean?,
    val iapCreditProductId: String?,
    val messageHeader: String?,
    val messageBody: String?,
    val actionText: String?,
    val buttonActionText: String?,
    val lightModeImage: String?,
    val darkModeImage: String?,
    ) : Messageable{
    fun toDomainModel(audiobooksCount: String, creditCount: Int = 1): InstaCreditPurchaseInfo{
        return InstaCreditPurchaseInfo(
            subTotal,
            taxAmount,
            total,
            currencySymbol,
            priceSuffix,
            message,
            isIapUser ?: false,
            iapCreditProductId,
            audiobooksCount,
            creditCount,
            messageHeader,
            messageBody,
            actionText,
            buttonActionText,
            lightModeImage,
            darkModeImage,
        )
    }
}
