/*
 * Wraps one required Profile together with the nullable Messageable message.
 */
package com.lanvedex.base.network.response

import com.lanvedex.base.model.Profile

data class ProfileResponse(
    val profile: Profile,
    override val message: String?) : Messageable
