package com.lanvedex.androidapp.features.player

import android.graphics.Bitmap
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableFloatState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.tooling.preview.Preview
import com.lanvedex.androidapp.compose.theme.AudiobooksAppTheme
import kotlinx.coroutines.flow.emptyFlow

@Preview(showBackground = false)
@Composable
private fun MediaPlayerScreenPreview() {
    AudiobooksAppTheme {
        // Null and an empty flow give the preview no data, and the five lambdas do nothing.
        MediaPlayerScreen(null, emptyFlow(), {}, {}, {}, {}, {})
    }
}

/**
 * Reads the current value at the call site, so a composable calling this subscribes to the state
 * and recomposes when it changes.
 */
private fun State<MediaPlayerUIState>.uiState(): MediaPlayerUIState = value
private fun MutableState<GestureType>.setGestureType(type: GestureType) { value = type }
/**
 * Internal, unlike the other setters, so other files in the module can write the cover bitmap.
 */
internal fun MutableState<Bitmap?>.setCoverBitmap(bitmap: Bitmap?) { value = bitmap }
private fun MutableFloatState.setSeekValue(value: Float) { floatValue = value }

private fun State<Float>.seekValue(): Float = value
private fun State<Boolean>.readSeekFlag(): Boolean = value
private fun State<Float>.readSeekValue(): Float = value
