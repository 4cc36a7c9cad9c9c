/*
 * Carries a logout reply, holding updated token information alongside the shared message.
 */
package com.lanvedex.base.network.response

import com.lanvedex.base.model.TokenInformation

data class LogoutResponse(
    val tokenInformation: TokenInformation?,
    override val message: String?
) : Messageable
