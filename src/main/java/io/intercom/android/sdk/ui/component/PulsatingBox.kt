/*
 * Draws a shadowed background shape that fills its container behind caller content, scaled by a
 * factor that eases to pulseSize over 100 ms whenever pulseSize changes. The scale state is
 * remembered across recompositions. It is written by the launched effect and read by the
 * background box. When disabled, only content is drawn.
 */
package io.intercom.android.sdk.ui.component

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.tween
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.scale
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import io.intercom.android.sdk.ui.theme.IntercomTheme

@Suppress("NestedBlockDepth")
@Composable
fun PulsatingBox(
    modifier: Modifier = Modifier,
    pulseSize: Float,
    pulseColor: Color = IntercomTheme.colors.action,
    pulseShape: Shape = RoundedCornerShape(50),
    enabled: Boolean = true,
    content: @Composable BoxScope.() -> Unit,
) {
    // Starts at 1f, so the first composition animates up from the unscaled size; with pulseSize
    // 1.5f the background grows to 150% over 100 ms.
    val animatedScale = remember { Animatable(1f) }

    // Keyed on pulseSize, so a new value cancels the running animation and restarts it from the
    // current scale.
    LaunchedEffect(pulseSize) {
        animatedScale.animateTo(pulseSize, tween(durationMillis = 100))
    }

    BoxWithConstraints(
        modifier = modifier,
        contentAlignment = Alignment.Center,
    ) {
        if (enabled) {
            // Scaling changes only drawing, not layout, so a factor above 1 draws past the
            // container bounds.
            Box(
                modifier = Modifier
                    .size(maxWidth, maxHeight)
                    .scale(animatedScale.value)
                    .shadow(elevation = 2.dp, shape = pulseShape)
                    .background(pulseColor, pulseShape)
                    .align(Alignment.Center),
            )
        }
        // Comes after the background box, so content draws on top of it.
        content()
    }
}

@Preview
@Composable
private fun PulsatingBoxPreview() {
    IntercomTheme {
        PulsatingBox(pulseSize = 1.5f) {
            Box(modifier = Modifier.size(64.dp))
        }
    }
}
