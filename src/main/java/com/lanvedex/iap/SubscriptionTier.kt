/*
 * Lists subscription tiers, each with a lookup key and three acknowledgement event keys;
 * memberTier is None for every entry.
 */
package com.lanvedex.iap

import com.lanvedex.base.model.MemberTier

enum class SubscriptionTier(
    val key: String,
    val ackEventKey: String,
    val ftAckEventKey: String,
    val promoAckEventKey: String,
    val level: Int = 0
) {
    Regular("regular", "y0q9po", "wb8bhl", "izv4ek");

    val memberTier: MemberTier = MemberTier.None
}
