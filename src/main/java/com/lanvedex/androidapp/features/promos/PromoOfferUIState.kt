/*
 * Models the promo offer screen as one of three states: loading, an error with an optional
 * message, or a loaded offer with its texts ready for display.
 */
package com.lanvedex.androidapp.features.promos

sealed class PromoOfferUIState {
    data object Loading : PromoOfferUIState()

    data class Error(
        val message: String = "",
    ) : PromoOfferUIState()

    data class Success(
        val promoId: String,
        val promoTitle: String,
        val promoDescription: String,
        val previousPrice: String,
        val promoPrice: String,
        val isPrepaid: Boolean,
        val cta: String?,
        val californiaTerms: String,
    ) : PromoOfferUIState()
}
