/*
 * Click handler that takes no arguments and does nothing when called.
 */
package com.lanvedex.androidapp.features.profile.myactivity

private object FollowingContentTileNoOp : () -> Unit {
    override fun invoke() = Unit
}
