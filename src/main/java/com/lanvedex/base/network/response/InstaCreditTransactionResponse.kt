/*
 * Pairs a nullable Float total with a String tax amount, exposing message through Messageable.
 */
package com.lanvedex.base.network.response

data class InstaCreditTransactionResponse(
        val transactionTotal: Float?,
        val taxAmount: String?,
        override val message: String?
): Messageable
