/*
 * Implements (Float) -> Unit, so an instance can be passed wherever a plain lambda is expected;
 * each call writes the shared float state before the outer handler runs.
 */
package com.lanvedex.androidapp.features.settings

import androidx.compose.runtime.MutableFloatState

/**
 * Slider callback: stores the new volume boost value, then forwards it.
 */

internal class VolumeBoostSliderListener(
    private val onVolumeBoostChanged: (Float) -> Unit,
    private val volumeBoosterValue: MutableFloatState,
) : (Float) -> Unit {
    override fun invoke(value: Float) {
        volumeBoosterValue.floatValue = value
        onVolumeBoostChanged(value)
    }
}
