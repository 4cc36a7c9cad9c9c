package com.lanvedex.androidapp.features.player

import androidx.compose.animation.graphics.res.animatedVectorResource
import androidx.compose.animation.graphics.res.rememberAnimatedVectorPainter
import androidx.compose.animation.graphics.vector.AnimatedImageVector
import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.ripple.rememberRipple
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.lanvedex.androidapp.R
import com.lanvedex.androidapp.app.R as AppR
import com.lanvedex.androidapp.compose.theme.Theme
import com.lanvedex.base.model.SeekOption
import com.lanvedex.mediaplayer.R as MediaPlayerR

// Row of media transport buttons: skip back, play or pause, skip forward.
@Composable
private fun MediaButtons(
    isPlaying: Boolean,
    rewindOption: SeekOption,
    forwardOption: SeekOption,
    onSkipBackward: () -> Unit,
    onSkipForward: () -> Unit,
    onPlayPause: () -> Unit,
    modifier: Modifier = Modifier,
) {
    // Keyed on isPlaying, so atEnd resets to the new isPlaying value whenever playback state flips
    // and is otherwise kept across recompositions.
    var atEnd by remember(isPlaying) { mutableStateOf(isPlaying) }
    // With atEnd equal to isPlaying, this painter is at its end frame while playing, which is the
    // state in which it is shown.
    val iconPlayToPause = rememberAnimatedVectorPainter(
        AnimatedImageVector.animatedVectorResource(AppR.drawable.avd_play_to_pause),
        atEnd,
    )
    // Driven by the inverse flag, so while paused (atEnd false) this painter is at its end frame,
    // matching when it is selected below.
    val iconPauseToPlay = rememberAnimatedVectorPainter(
        AnimatedImageVector.animatedVectorResource(AppR.drawable.avd_pause_to_play),
        !atEnd,
    )
    // The painter shown is always the one whose animation has run to its end, so the icon reflects
    // the current state.
    val icon = if (isPlaying) iconPlayToPause else iconPauseToPlay

    Row(
        modifier = modifier,
        horizontalArrangement = Arrangement.Center,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // clip comes before clickable so the ripple is cut to the shape, and padding comes after
        // clickable so the touch area includes the padding. RoundedCornerShape(50) means 50
        // percent corners, giving a circle on a square button.
        Image(
            painter = rewindOption.getSkipIconPainter(isForward = false),
            contentDescription = stringResource(MediaPlayerR.string.image_desc_rewind_x_seconds, rewindOption.seconds),
            modifier = Modifier
                .clip(RoundedCornerShape(50))
                .clickable(onClick = { onSkipBackward() })
                .padding(Theme.dimensions.paddingXSmall)
                .size(dimensionResource(AppR.dimen.player_skip_button_size)),
            colorFilter = ColorFilter.tint(color = Theme.colors.text),
        )
        Spacer(Modifier.width(Theme.dimensions.paddingRegular))
        // Not clipped, so the ripple is bounded by its fixed 40.dp radius rather than by a shape.
        // The interaction source is remembered so it survives recomposition.
        Image(
            painter = icon,
            contentDescription = stringResource(MediaPlayerR.string.image_desc_play_pause),
            modifier = Modifier
                .size(dimensionResource(AppR.dimen.player_play_pause_button_size))
                .clickable(
                    interactionSource = remember { MutableInteractionSource() },
                    indication = rememberRipple(radius = 40.dp),
                    onClick = { onPlayPause() },
                ),
        )
        Spacer(Modifier.width(Theme.dimensions.paddingRegular))
        Image(
            painter = forwardOption.getSkipIconPainter(isForward = true),
            contentDescription = stringResource(MediaPlayerR.string.image_desc_forward_x_seconds, forwardOption.seconds),
            modifier = Modifier
                .clip(RoundedCornerShape(50))
                .clickable(onClick = { onSkipForward() })
                .padding(Theme.dimensions.paddingXSmall)
                .size(dimensionResource(AppR.dimen.player_skip_button_size)),
            colorFilter = ColorFilter.tint(color = Theme.colors.text),
        )
    }
}

/**
 * Both inner whens are exhaustive over SeekOption with no else branch, so adding a new option will
 * not compile until it gets drawables here. isNotificationSize defaults to false, and this file
 * only uses the default.
 */
@Composable
private fun SeekOption.getSkipIconPainter(isForward: Boolean, isNotificationSize: Boolean = false): Painter =
    painterResource(
        when (isNotificationSize) {
            true -> when (this) {
                SeekOption.Seek10 -> if (isForward) R.drawable.notification_forward_10 else R.drawable.notification_back_10
                SeekOption.Seek15 -> if (isForward) R.drawable.notification_forward_15 else R.drawable.notification_back_15
                // Seek30 takes its drawables from AppR rather than the notification_ set used by
                // the other options.
                SeekOption.Seek30 -> if (isForward) AppR.drawable.forward_30 else AppR.drawable.back_30
                SeekOption.Seek45 -> if (isForward) R.drawable.notification_forward_45 else R.drawable.notification_back_45
                SeekOption.Seek60 -> if (isForward) R.drawable.notification_forward_60 else R.drawable.notification_back_60
            }
            else -> when (this) {
                SeekOption.Seek10 -> if (isForward) R.drawable.forward_10_black else R.drawable.back_10_black
                SeekOption.Seek15 -> if (isForward) R.drawable.forward_15_black else R.drawable.back_15_black
                // As in the notification branch, Seek30 comes from AppR and the others come from
                // R.
                SeekOption.Seek30 -> if (isForward) AppR.drawable.forward_30_black else AppR.drawable.back_30_black
                SeekOption.Seek45 -> if (isForward) R.drawable.forward_45_black else R.drawable.back_45_black
                SeekOption.Seek60 -> if (isForward) R.drawable.forward_60_black else R.drawable.back_60_black
            }
        }
    )
