/*
 * Turns a model-only click into a call of onContentItemClick with that model and
 * FollowType.NARRATOR, the same type on every call.
 */
package com.lanvedex.androidapp.features.profile.myactivity

import com.lanvedex.base.model.FollowType
import com.lanvedex.base.model.FollowedContentModel

private class FollowingContentNarratorClick(
    private val onContentItemClick: (FollowedContentModel, FollowType) -> Unit,
) : (FollowedContentModel) -> Unit {
    override fun invoke(model: FollowedContentModel) = onContentItemClick(model, FollowType.NARRATOR)
}
