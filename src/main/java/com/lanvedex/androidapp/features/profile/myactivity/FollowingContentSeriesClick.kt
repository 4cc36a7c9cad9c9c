/*
 * Wraps a two-argument click handler so callers pass only the model; FollowType.SERIES is always
 * supplied as the second argument.
 */
package com.lanvedex.androidapp.features.profile.myactivity

import com.lanvedex.base.model.FollowType
import com.lanvedex.base.model.FollowedContentModel

private class FollowingContentSeriesClick(
    private val onContentItemClick: (FollowedContentModel, FollowType) -> Unit,
) : (FollowedContentModel) -> Unit {
    override fun invoke(model: FollowedContentModel) = onContentItemClick(model, FollowType.SERIES)
}
