/*
 * Runs an endless pointer-input loop that handles one gesture per pass: it waits for a press and
 * follows the drag until release, recording positions for velocity and the largest single-event
 * movement. It then turns the gesture into a skip or a play/pause callback, reading the sheet
 * state only after the gesture has ended.
 */
package com.lanvedex.androidapp.features.player

import androidx.compose.foundation.gestures.awaitFirstDown
import androidx.compose.foundation.gestures.drag
import androidx.compose.runtime.State
import androidx.compose.ui.input.pointer.PointerInputScope
import androidx.compose.ui.input.pointer.positionChange
import androidx.compose.ui.input.pointer.util.VelocityTracker
import kotlin.math.abs

internal suspend fun PointerInputScope.handleGestures(
    sheetState: State<Int>,
    onSkipForward: () -> Unit,
    onSkipBackward: () -> Unit,
    onPlayPause: () -> Unit,
) {
    while (true) {
        val velocityTracker = VelocityTracker()
        // Holds the largest squared movement of any single event, not the path length; a 3 px by 4
        // px step gives 25, below 30, so it still counts as a tap.
        var gestureDistanceSquared = 0f
        awaitPointerEventScope {
            val down = awaitFirstDown()
            drag(down.id) { change ->
                velocityTracker.addPosition(change.uptimeMillis, change.position)
                val distanceSquared = change.positionChange().getDistanceSquared()
                if (distanceSquared > gestureDistanceSquared) {
                    gestureDistanceSquared = distanceSquared
                }
            }
        }
        // Only while the sheet state is 3: a fast horizontal fling skips, a nearly stationary touch toggles playback.
        if (sheetState.value == 3) {
            val xVelocity = velocityTracker.calculateVelocity().x
            if (xVelocity > 5000.0f) {
                onSkipForward()
            } else if (xVelocity < -5000.0f) {
                onSkipBackward()
            } else if (abs(gestureDistanceSquared) < 30.0f) {
                onPlayPause()
            }
        }
    }
}
