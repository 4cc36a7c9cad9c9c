/*
 * Holds follower users and a total count, either of which may be null, plus a message.
 */
package com.lanvedex.base.network.response

import com.lanvedex.base.model.FollowUserModel

data class FollowingResponse(
        val followers: List<FollowUserModel>?,
        val total: Int?,

        override val message: String?
): Messageable
