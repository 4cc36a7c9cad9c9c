/*
 * Carries member deal promotions, declared non-null unlike message, with the shared message.
 */
package com.lanvedex.base.network.response

import com.lanvedex.base.model.Promotion

data class MemberDealsResponse (
    val promotions: List<Promotion>,
    override val message: String?
): Messageable
