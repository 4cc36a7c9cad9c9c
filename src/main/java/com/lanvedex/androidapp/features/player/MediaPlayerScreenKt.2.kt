package com.lanvedex.androidapp.features.player

import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.tween
import androidx.compose.foundation.background
import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.interaction.collectIsDraggedAsState
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.material3.Slider
import androidx.compose.material3.SliderDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import com.lanvedex.androidapp.compose.theme.Theme
import com.lanvedex.base.model.Track
import com.lanvedex.base.utils.TimeConstants
import com.lanvedex.mediaplayer.R

private const val ANIMATION_DURATION = 500

/**
 * Seek bar of the player screen: a slider with elapsed, remaining and total time labels.
 */
@Composable
private fun Seekbar(
    currentPosition: Int,
    duration: Int,
    isTrackLevel: Boolean,
    track: Track?,
    backgroundColor: Color,
    onSeekTo: (Int) -> Unit,
    modifier: Modifier = Modifier,
) {
    val context = LocalContext.current
    var sliderValue by
        remember {
            mutableFloatStateOf(0f)
        }
    // The thumb is drawn from the animated value, so position jumps glide over the default spring
    // instead of snapping; sliderValue stays the exact value used for seeking.
    val thumbAnimatedValue by
        animateFloatAsState(
            targetValue = sliderValue,
            label = "Slider Thumb Animation",
        )
    val interactionSource = remember { MutableInteractionSource() }
    val isDragged by interactionSource.collectIsDraggedAsState()
    // isDragged is not a key here; the value is recomputed only when position, mode or slider
    // value change, which a drag always does through sliderValue.
    val remainingTextToShow by
        remember(
            currentPosition,
            isTrackLevel,
            sliderValue,
        ) {
            // While dragging, remaining time follows the thumb instead of playback, so the label
            // previews the seek target before it is committed.
            val remainingValue =
                if (isDragged) {
                    if (!isTrackLevel) {
                        duration - sliderValue.toInt()
                    } else {
                        (track?.duration ?: 0) - sliderValue.toInt()
                    }
                } else {
                    if (!isTrackLevel) {
                        duration - currentPosition
                    } else {
                        (track?.duration ?: 0) - (currentPosition - (track?.position ?: 0))
                    }
                }
            // trimEnd drops trailing whitespace from the formatted hours/minutes text so it sits
            // cleanly inside the surrounding string resource.
            mutableStateOf(
                TimeConstants.getHoursMinutesText(context, remainingValue).trimEnd(),
            )
        }
    val animationDuration = remember { ANIMATION_DURATION }

    // Follow the playback position only while the user isn't dragging the thumb.
    LaunchedEffect(currentPosition, duration) {
        // Without this guard each position update would pull the thumb back under the user's
        // finger mid-drag; the dragged value is applied only in onValueChangeFinished.
        if (!isDragged) {
            val currentPositionToUpdateSeekbar =
                if (isTrackLevel) {
                    // Track mode shows the position relative to the track start: with the book at
                    // 95000 ms and the track starting at 90000 ms, the slider sits at 5000.
                    currentPosition - (track?.position ?: 0)
                } else {
                    currentPosition
                }

            sliderValue = currentPositionToUpdateSeekbar.toFloat()
        }
    }

    Column(
        modifier =
            modifier
                .background(backgroundColor),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        Spacer(Modifier.height(Theme.dimensions.paddingRegular))
        Row(
            modifier =
                Modifier
                    .padding(
                        horizontal = Theme.dimensions.paddingRegular,
                        vertical = 0.dp,
                    ).fillMaxWidth(),
            horizontalArrangement = Arrangement.Center,
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // The time labels stay hidden until playback has a position above zero, then fade in
            // over ANIMATION_DURATION ms.
            val textAlphaAnimatedState by
                animateFloatAsState(
                    targetValue = if (currentPosition <= 0) 0f else 1f,
                    animationSpec = tween(durationMillis = animationDuration),
                    label = "text alpha animation",
                )
            Text(
                modifier = Modifier.graphicsLayer { alpha = textAlphaAnimatedState },
                text =
                    TimeConstants.millisecondsToHMS(
                        time =
                            if (isDragged) {
                                // During a drag the elapsed label shows the thumb value and
                                // switches to the primary colour to mark it as a pending seek.
                                sliderValue.toInt()
                            } else if (isTrackLevel) {
                                (currentPosition - (track?.position ?: 0))
                            } else {
                                currentPosition
                            },
                        showLeadingZeroHrs = true,
                    ),
                color = if (isDragged) Theme.colors.primary else Theme.colors.text,
                maxLines = 1,
                style = Theme.typography.bold,
            )
            Spacer(Modifier.width(Theme.dimensions.paddingRegular))
            // The remaining-time text takes the leftover width and scrolls horizontally instead of
            // wrapping, keeping the row to one line.
            Text(
                modifier =
                    Modifier
                        .weight(1f)
                        .horizontalScroll(
                            rememberScrollState(),
                        ).graphicsLayer { alpha = textAlphaAnimatedState },
                text =
                    buildString {
                        // Track mode names the track number; a missing track shows 0.
                        if (isTrackLevel) {
                            append(
                                stringResource(
                                    R.string.remaining_in_track,
                                    remainingTextToShow,
                                    track?.trackNumber ?: 0,
                                ),
                            )
                        } else {
                            append(
                                stringResource(
                                    R.string.remaining,
                                    remainingTextToShow,
                                ),
                            )
                        }
                    },
                color = Theme.colors.text,
                textAlign = TextAlign.Center,
                maxLines = 1,
                style = Theme.typography.heading8,
            )
            Spacer(Modifier.width(Theme.dimensions.paddingRegular))
            Text(
                modifier = Modifier.graphicsLayer { alpha = textAlphaAnimatedState },
                text =
                    TimeConstants.millisecondsToHMS(
                        time = if (isTrackLevel) (track?.duration ?: 0) else duration,
                        showLeadingZeroHrs = true,
                    ),
                color = Theme.colors.text,
                maxLines = 1,
                style = Theme.typography.bold,
            )
        }
        Slider(
            value = thumbAnimatedValue,
            onValueChange = {
                sliderValue = it
            },
            modifier =
                Modifier.padding(
                    horizontal = Theme.dimensions.paddingSmall,
                    vertical = 0.dp,
                ),
            valueRange =
                0f..
                    (
                        if (isTrackLevel) {
                            track?.duration?.toFloat()
                                ?: 0f
                        } else {
                            duration.toFloat()
                        }
                    ),
            steps = 0,
            onValueChangeFinished = {
                if (isTrackLevel) {
                    // In track mode the slider value is relative to the track start, so the
                    // track's position is added back to get a book-wide seek target; with no track
                    // the seek goes to 0.
                    onSeekTo(
                        track?.position?.plus(sliderValue.toInt()) ?: 0,
                    )
                } else {
                    onSeekTo(sliderValue.toInt())
                }
            },
            colors =
                SliderDefaults.colors(
                    inactiveTrackColor = Theme.colors.textGrey,
                ),
            interactionSource = interactionSource,
        )
    }
}
