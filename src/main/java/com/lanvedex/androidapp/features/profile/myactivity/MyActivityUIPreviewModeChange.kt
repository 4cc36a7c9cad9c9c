/*
 * Mode callback that accepts a FollowUserListMode, ignores it, and does nothing.
 */
package com.lanvedex.androidapp.features.profile.myactivity

import com.lanvedex.base.model.FollowUserListMode

private object MyActivityUIPreviewModeChange : (FollowUserListMode) -> Unit {
    override fun invoke(mode: FollowUserListMode) = Unit
}
