/*
 * Reply of community/getRecommendedFollows: users the customer may want to follow.
 */
package com.lanvedex.base.network.response

import com.lanvedex.base.model.FollowUserModel

data class RecommendedFollowsResponse(
    val profiles: List<FollowUserModel>?,
    override val message: String?
) : Messageable
