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
    ) : Messageable{
    /**
     * Passes fields positionally; reordering either constructor's String parameters would silently
     * swap values.
     */
    fun toDomainModel(audiobooksCount: String): InstaCreditPurchaseInfo{
        return InstaCreditPurchaseInfo(
            subTotal,
            taxAmount,
            total,
            currencySymbol,
            priceSuffix,
            message,
            audiobooksCount,
        )
    }
}
