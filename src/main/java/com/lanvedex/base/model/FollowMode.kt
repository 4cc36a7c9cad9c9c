/*
 * Two-state follow status; invert toggles between following and able to follow.
 */
package com.lanvedex.base.model

enum class FollowMode {
    CAN_FOLLOW,
    FOLLOWING;

    fun invert(): FollowMode {
        return if (this == CAN_FOLLOW) FOLLOWING else CAN_FOLLOW
    }
}
