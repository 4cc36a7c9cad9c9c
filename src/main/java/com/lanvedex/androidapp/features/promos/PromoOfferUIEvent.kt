/*
 * A sealed set of promo offer UI events whose only case is StaleOffer, which carries no data.
 */
package com.lanvedex.androidapp.features.promos

import com.lanvedex.androidapp.core.event.Event

sealed class PromoOfferUIEvent : Event {

    data object StaleOffer : PromoOfferUIEvent()
}
