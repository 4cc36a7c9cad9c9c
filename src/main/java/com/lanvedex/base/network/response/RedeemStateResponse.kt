/*
 * Reply of customer/CheckRedeemState: the texts of the dialog that confirms getting a book, and
 * whether the customer must first buy a credit (needsTopUp, through Play when isIAP, at endPoint).
 */
package com.lanvedex.base.network.response

data class RedeemStateResponse(
    val claimLabel: String?,
    val claimMessage: String?,
    val confirmLabel: String?,
    val cancelLabel: String?,
    val androidInAppPurchase: Boolean?,
    val needsTopUp: Boolean?,
    val isIAP: Boolean?,
    val endPoint: String?,
    override val message: String?
) : Messageable
