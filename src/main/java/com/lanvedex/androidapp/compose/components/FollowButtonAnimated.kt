/*
 * Drives a FollowButton whose mode switches between CAN_FOLLOW and FOLLOWING once a second on its
 * own. Each write to the remembered state relaunches the effect keyed on it, which keeps the loop
 * going.
 */
package com.lanvedex.androidapp.compose.components

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.tooling.preview.Preview

import com.lanvedex.androidapp.compose.theme.AudiobooksAppTheme
import com.lanvedex.base.model.FollowMode

import kotlinx.coroutines.delay
import kotlin.time.Duration.Companion.seconds

@Composable
fun FollowButtonAnimated(modifier: Modifier = Modifier) {
    // remember keeps the value across recompositions, so each toggle persists instead of resetting
    // to CAN_FOLLOW.
    var followState by remember { mutableStateOf(FollowMode.CAN_FOLLOW) }

    // Toggles the follow state every second; each change restarts the effect
    LaunchedEffect(followState) {
        delay(1.seconds)
        followState = if (followState == FollowMode.CAN_FOLLOW)
            FollowMode.FOLLOWING else FollowMode.CAN_FOLLOW
    }
    FollowButton(
        followMode = followState,
        modifier = modifier,
        onClick = { }
    )
}

@Preview
@Composable
private fun FollowButtonAnimatedPreview() {
    AudiobooksAppTheme {
        FollowButtonAnimated()
    }
}
