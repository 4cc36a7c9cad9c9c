/*
 * Holds promo text, with optional pricing details and call-to-action text that callers must
 * null-check.
 */
package com.lanvedex.base.network.response

import com.lanvedex.base.model.PromoPricingDetails

data class IapPromo(
        val title: String,
        val description: String,
        val pricingDetails: PromoPricingDetails?,
        val cta: String?
)
