/*
 * Writes a new volume boost level to local float state first, then reports it through the
 * callback, so the local state already holds the value when the callback runs.
 */
package com.lanvedex.androidapp.features.settings

import androidx.compose.runtime.MutableFloatState

internal class VolumeBoostChangeHandler(
    private val onVolumeBoostChanged: (Float) -> Unit,
    private val volumeBoosterValue: MutableFloatState
) : (Float) -> Unit {
    override fun invoke(value: Float) {
        volumeBoosterValue.floatValue = value
        onVolumeBoostChanged(value)
    }
}
