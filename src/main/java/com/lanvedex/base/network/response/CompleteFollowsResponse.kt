/*
 * Carries followed series, authors and narrators as string-keyed maps, plus both follow lists, the
 * ids in whoFollowsMe, and a message.
 */
package com.lanvedex.base.network.response

import com.lanvedex.base.model.FollowUserModel
import com.lanvedex.base.model.FollowedContentModel

/**
 * Every field may be null, so callers must check each part before use.
 */
data class CompleteFollowsResponse(
        val series: HashMap<String, FollowedContentModel>?,
        val author: HashMap<String, FollowedContentModel>?,
        val narrator: HashMap<String, FollowedContentModel>?,
        val follows: List<FollowUserModel>?,
        val followers: List<FollowUserModel>?,
        val whoFollowsMe: List<Int>?,

        override val message: String?
): Messageable
