/*
 * Two selection events, each carrying only a promotion id; the subclass alone separates BOGO from
 * bundle.
 */
package com.lanvedex.androidapp.features.perks.memberdeals

import com.lanvedex.androidapp.core.event.Event

sealed class MembersDealsUIEvent : Event {
    data class BOGOPromotionSelected(val promotionId: String) : MembersDealsUIEvent()
    data class BundlePromotionSelected(val promotionId: String) : MembersDealsUIEvent()
}
