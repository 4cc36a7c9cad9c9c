/*
 * Holds a promo's sale and full price, currency and prepaid flag.
 */
package com.lanvedex.base.model

data class PromoPricingDetails(
        val salePrice: String?,
        val fullPrice: String?,
        val currency: String?,
        val isPrepaid: Boolean
)
