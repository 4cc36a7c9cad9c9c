/*
 * Adapts a two-argument click handler to a one-argument one by always passing FollowType.AUTHOR
 * along with the clicked model.
 */
package com.lanvedex.androidapp.features.profile.myactivity

import com.lanvedex.base.model.FollowType
import com.lanvedex.base.model.FollowedContentModel

private class FollowingContentAuthorClick(
    private val onContentItemClick: (FollowedContentModel, FollowType) -> Unit,
) : (FollowedContentModel) -> Unit {
    override fun invoke(model: FollowedContentModel) = onContentItemClick(model, FollowType.AUTHOR)
}
