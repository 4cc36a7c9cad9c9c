/*
 * Calls FollowButtonAnimated with no arguments, relying only on its defaults.
 */
package com.lanvedex.androidapp.compose.components

import androidx.compose.runtime.Composable

@Composable
internal fun FollowButtonAnimatedLambda1() {
 FollowButtonAnimated()
}
