/*
 * Reply of signup/termsOfUse: the terms shown under the subscribe button, with and without a free
 * trial; #price# and similar placeholders are filled in by the screen.
 */
package com.lanvedex.base.network.response

data class TermsOfUseResponse(
    val signupTermsPayNow: String?,
    val signupTermsFreeTrial: String?,
    override val message: String?
) : Messageable
