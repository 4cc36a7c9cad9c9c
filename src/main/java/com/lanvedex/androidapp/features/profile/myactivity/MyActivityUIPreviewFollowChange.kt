/*
 * Follow callback taking a FollowedContentModel and a FollowType; it ignores both and returns
 * Unit.
 */
package com.lanvedex.androidapp.features.profile.myactivity

import com.lanvedex.base.model.FollowType
import com.lanvedex.base.model.FollowedContentModel

private object MyActivityUIPreviewFollowChange : (FollowedContentModel, FollowType) -> Unit {
    override fun invoke(model: FollowedContentModel, type: FollowType) = Unit
}
