/*
 * Draws a narration speed picker for speeds from 0.5x to 4x. It has minus and plus buttons, a
 * label showing the current speed, and a slider with a custom ticked track and whole-number labels
 * under it. All three controls write one local speedValue state, and a LaunchedEffect passes each
 * new value to onValueChange. The private TickBar draws the slider track from the SliderState the
 * Slider hands it, and a preview wires the picker to its own state.
 */
package com.lanvedex.androidapp.compose.components

import androidx.compose.foundation.background
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.interaction.collectIsDraggedAsState
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.FilledIconButton
import androidx.compose.material3.IconButtonDefaults
import androidx.compose.material3.Slider
import androidx.compose.material3.SliderState
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import com.lanvedex.androidapp.R
import com.lanvedex.androidapp.compose.theme.AudiobooksAppTheme
import com.lanvedex.androidapp.compose.theme.Theme
import kotlin.math.round
import kotlin.math.roundToInt

/**
 * The value parameter only seeds the internal state on first composition, so later changes of
 * value from the caller do not reset the picker. Every change made inside the picker is reported
 * through onValueChange.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun NarrationSpeedSeekBar(
    value: Float,
    onValueChange: (Float) -> Unit,
    modifier: Modifier = Modifier,
) {
    // This is the single source of truth for the buttons, the label and the slider. It is
    // remembered without a key, so it keeps its value across recompositions.
    var speedValue: Float by remember { mutableFloatStateOf(value) }

    val minSpeed = remember { 0.5F }
    val maxSpeed = remember { 4F }
    // The slider's discrete spacing is 0.05, and the buttons move by twice that, 0.1.
    val step = remember { 0.05F }

    // This source is shared with the Slider so that its drag state can be observed here.
    val source = remember {
        MutableInteractionSource()
    }

    // The buttons are disabled while the slider is being dragged, so only the drag changes the
    // speed during that time.
    val isDragged by source.collectIsDraggedAsState()

    // This effect runs again whenever speedValue changes, including once with the initial value on
    // first composition, so the caller also receives the starting speed.
    LaunchedEffect(speedValue) {
        onValueChange(speedValue)
    }

    Column(
        modifier = modifier.fillMaxWidth(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        Spacer(modifier = Modifier.height(Theme.dimensions.paddingXLarge))

        Row(
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // Subtracts 0.1 and then clamps to 0.5; for example, 0.55 becomes about 0.45 and then
            // 0.5.
            FilledIconButton(
                onClick = {
                    speedValue -= step * 2
                    speedValue = speedValue.coerceAtLeast(minSpeed)
                },
                modifier = Modifier.size(32.dp),
                enabled = !isDragged,
                shape = RoundedCornerShape(4.dp),
                colors = IconButtonDefaults.filledIconButtonColors(
                    contentColor = Theme.colors.textWhite,
                ),
            ) {
                Text(
                    text = "-",
                    style = Theme.typography.heading5,
                    textAlign = TextAlign.Center,
                )
            }

            Spacer(modifier = Modifier.width(Theme.dimensions.paddingXSmall))

            Box(
                modifier = Modifier
                    .width(dimensionResource(id = R.dimen.narration_picker_text_box_width))
                    .height(dimensionResource(id = R.dimen.general_margin_double))
                    .clip(RoundedCornerShape(8.dp))
                    .background(Theme.colors.backgroundGrey),
                contentAlignment = Alignment.Center,
            ) {
                // Whole speeds print without decimals and others print with two, so 2.0 shows "2x"
                // and 1.25 shows "1.25x". String.format uses the default locale, so the decimal
                // mark follows it.
                Text(
                    text = if (speedValue % 1 == 0f) {
                        String.format(
                            "%.0f",
                            speedValue,
                        )
                    } else {
                        String.format(
                            "%.2f",
                            speedValue,
                        )
                    } + "x",
                    color = Theme.colors.text,
                    style = Theme.typography.heading6,
                )
            }

            Spacer(modifier = Modifier.width(Theme.dimensions.paddingXSmall))

            // Adds 0.1 and then clamps to 4; for example, 3.95 becomes 4.0.
            FilledIconButton(
                onClick = {
                    speedValue += step * 2
                    speedValue = speedValue.coerceAtMost(maxSpeed)
                },
                modifier = Modifier.size(32.dp),
                enabled = !isDragged,
                shape = RoundedCornerShape(4.dp),
                colors = IconButtonDefaults.filledIconButtonColors(
                    contentColor = Theme.colors.textWhite,
                ),
            ) {
                Text(
                    text = "+",
                    style = Theme.typography.heading5,
                    textAlign = TextAlign.Center,
                )
            }
        }

        Spacer(modifier = Modifier.height(Theme.dimensions.paddingXLarge))

        Column(
            modifier = Modifier.width(dimensionResource(id = R.dimen.narration_bar_width)),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            // Fifteen ticks cover 0.5 to 4 at 0.25 apart, and both TickBar and the labels below
            // use this count.
            val tickCount = remember { 15 }

            // steps is round(3.5 / 0.05) - 1 = 69, which gives 71 stop positions 0.05 apart.
            // onValueChange then rounds each drag value to the nearest 0.25 and clamps it into
            // 0.5..4; for example, 1.62 becomes round(6.48) / 4 = 1.5.
            Slider(
                value = speedValue,
                onValueChange = { newValue ->
                    // Snap the value to the nearest quarter
                    val roundedValue = round(newValue * 4F) / 4F

                    speedValue = roundedValue.coerceIn(minSpeed..maxSpeed)
                },
                modifier = Modifier.fillMaxWidth(),
                interactionSource = source,
                valueRange = minSpeed..maxSpeed,
                steps = round((maxSpeed - minSpeed) / step).toInt() - 1,
                track = { sliderState ->
                    TickBar(
                        state = sliderState,
                        tickCount = tickCount,
                    )
                },
            )

            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(horizontal = 8.dp),
                contentAlignment = Alignment.TopStart,
            ) {
                val valueRange = maxSpeed - minSpeed

                for (i in 1..tickCount) {
                    // Each tick value is 3.5 / 14 * (i + 1) = 0.25 * (i + 1), so i = 1 gives 0.5
                    // and i = 15 gives 4.0.
                    val tickValue = remember {
                        (valueRange / (tickCount - 1) * (i + 1))
                    }

                    // Only whole-number ticks get a label, so i = 3, 7, 11 and 15 give 1x, 2x, 3x
                    // and 4x. Each Text fills the width up to that tick's share of the range,
                    // (tick - 0.5) / 3.5, for example 1/7 for 1x. Its end-aligned text therefore
                    // finishes at that fraction of the width, moved 6dp to the right.
                    if ((tickValue * 100).roundToInt() % 100 == 0) {
                        Text(
                            text = String.format("%.0fx", tickValue),
                            modifier = Modifier
                                .fillMaxWidth((tickValue - minSpeed) / valueRange)
                                .offset(x = 6.dp),
                            color = Theme.colors.text,
                            textAlign = TextAlign.End,
                            style = Theme.typography.heading6,
                        )
                    }
                }
            }
        }

        Spacer(modifier = Modifier.height(Theme.dimensions.paddingXLarge))
    }
}

/**
 * Replaces the slider's default track with a grey 2dp line, a primary-coloured part over the
 * filled share of it, and a row of tick marks below.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
private fun TickBar(
    state: SliderState,
    tickCount: Int,
    modifier: Modifier = Modifier,
) {
    // The range bounds are captured once, while currentValue is recomputed whenever state.value
    // changes.
    val minValue = remember { state.valueRange.start }
    val maxValue = remember { state.valueRange.endInclusive }
    val currentValue = remember(state.value) {
        state.value
    }

    val valueRange = maxValue - minValue

    Column(
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        Box(
            contentAlignment = Alignment.CenterStart,
        ) {
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(2.dp)
                    .background(Theme.colors.textGrey),
            )

            // This is the filled fraction of the width; for example, a value of 2.25 gives (2.25 -
            // 0.5) / 3.5 = 0.5.
            Box(
                modifier = Modifier
                    .fillMaxWidth((currentValue - minValue) / valueRange)
                    .height(2.dp)
                    .background(Theme.colors.primary),
            )
        }

        Row(
            modifier = modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // SpaceBetween spreads the ticks evenly from edge to edge. tickValue uses the same
            // 0.25 * (i + 1) formula as the labels, with valueRange again 3.5.
            for (i in 1..tickCount) {
                val tickValue = remember {
                    (valueRange / (tickCount - 1) * (i + 1))
                }

                // Even ticks are 5dp circles and odd ticks are 4 by 10dp bars, so the bars fall at
                // 0.5, 1.0, 1.5 and so on.
                val evenI = i % 2 == 0

                // A tick takes the primary colour only when the value is strictly above it, so at
                // 2.0 the 2.0 tick stays grey.
                val color = if (currentValue > tickValue) {
                    Theme.colors.primary
                } else {
                    Theme.colors.textGrey
                }

                Box(
                    modifier = Modifier
                        .height(if (evenI) 5.dp else 10.dp)
                        .width(if (evenI) 5.dp else 4.dp)
                        .then(
                            if (evenI) {
                                Modifier.clip(CircleShape)
                            } else {
                                Modifier
                            },
                        )
                        .background(color),
                )
            }
        }
    }
}

/**
 * The preview starts at 2.77, which is not a multiple of 0.25, so the label shows "2.77x" until a
 * drag snaps the value to a quarter.
 */
@Preview
@Composable
private fun NarrationSpeedSeekBarPreview() {
    AudiobooksAppTheme {
        Surface {
            var value by remember {
                mutableFloatStateOf(2.77F)
            }
            NarrationSpeedSeekBar(
                value = value,
                onValueChange = {
                    value = it
                },
            )
        }
    }
}
