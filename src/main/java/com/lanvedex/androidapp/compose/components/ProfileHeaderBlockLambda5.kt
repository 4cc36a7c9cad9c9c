package com.lanvedex.androidapp.compose.components

import com.lanvedex.base.model.FollowMode

/**
 * A callback that takes a FollowMode, ignores it and does nothing.
 */
private object ProfileHeaderBlockLambda5 : Function1<FollowMode, Unit> {
    override fun invoke(it: FollowMode) {
    }
}
