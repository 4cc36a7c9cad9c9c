package com.lanvedex.androidapp.features.player

import androidx.compose.foundation.Image
import androidx.compose.foundation.basicMarquee
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.ripple.rememberRipple
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import com.lanvedex.androidapp.compose.theme.Theme
import com.lanvedex.base.utils.TimeConstants
import com.lanvedex.mediaplayer.R
import kotlin.math.roundToInt

@Composable
private fun ExtraOptionButtons(
  speed: Float,
  sleepTimerSeconds: Int,
  onChangePlayerSpeed: () -> Unit,
  onSetSleepTimer: () -> Unit,
  onShowBookmarkOptions: () -> Unit,
  onShowCastOptions: () -> Unit,
) {
  // All four buttons take weight(1f), so each gets an equal share of the row. SpaceAround only
  // spreads whatever width remains after that.
  Row(
    modifier = Modifier.fillMaxWidth(),
    verticalAlignment = Alignment.CenterVertically,
    horizontalArrangement = Arrangement.SpaceAround,
  ) {
    // Player Speed
    val interactionSourceSpeed = remember { MutableInteractionSource() }
    // The ripple is unbounded with a 24dp radius, the same size as the icons, so feedback looks
    // alike on every button. Each button keeps its own interaction source, so a press on one does
    // not ripple another.
    Box(
      modifier = Modifier
        .clickable(
          interactionSource = interactionSourceSpeed,
          indication = rememberRipple(bounded = false, radius = 24.dp),
          onClick = onChangePlayerSpeed,
        )
        .padding(Theme.dimensions.paddingRegular)
        .heightIn(min = 24.dp)
        .weight(1f),
      contentAlignment = Alignment.Center,
    ) {
      Row(
        modifier = Modifier
          .clip(RoundedCornerShape(50))
          .border(1.dp, Theme.colors.text, RoundedCornerShape(50)),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top,
      ) {
        // These spacers, together with the one after the text, give the pill its horizontal inset,
        // so the label does not touch the rounded border.
        Spacer(modifier = Modifier.width(Theme.dimensions.paddingSmall))

        // Speed is checked to two decimals, so whole speeds show without decimals: 1.0 gives "1x",
        // 2.0 gives "2x" and 1.5 gives "1.50x". A float such as 0.999 rounds to 100 and still
        // shows "1x".
        val displayedSpeed = if ((speed * 100).roundToInt() % 100 == 0) {
          String.format("%.0f", speed)
        } else {
          String.format("%.2f", speed)
        }

        // When the label is wider than the pill, it scrolls repeatedly. Each pass starts after a
        // 2000 ms pause.
        Text(
          text = "${displayedSpeed}x",
          modifier = Modifier
            .padding(vertical = Theme.dimensions.paddingXXSmall)
            .basicMarquee(
              iterations = Int.MAX_VALUE,
              delayMillis = 2000,
            ),
          color = Theme.colors.text,
          textAlign = TextAlign.Center,
          style = Theme.typography.extraSmallRegular,
        )
        Spacer(modifier = Modifier.width(Theme.dimensions.paddingSmall))
      }
    }

    // Sleep Timer
    val interactionSourceTimer = remember { MutableInteractionSource() }
    Column(
      modifier = Modifier
        .clickable(
          interactionSource = interactionSourceTimer,
          indication = rememberRipple(bounded = false, radius = 24.dp),
          onClick = onSetSleepTimer,
        )
        .weight(1f),
      horizontalAlignment = Alignment.CenterHorizontally,
      verticalArrangement = Arrangement.Top,
    ) {
      // The countdown text and the "on" icon both appear only while the timer value is positive.
      // Zero or a negative value means no timer, and the icon then offers to set one.
      if (sleepTimerSeconds > 0) {
        Text(
          text = TimeConstants.millisecondsToMS(sleepTimerSeconds),
          modifier = Modifier.padding(top = Theme.dimensions.paddingRegular),
          color = Theme.colors.text,
          style = Theme.typography.extraSmallRegular,
        )
      }

      val painterSleepTimer = painterResource(
        if (sleepTimerSeconds > 0) R.drawable.player_sleep_on else R.drawable.player_sleep_off,
      )

      val sleepTimerContentDescription = when {
        // Minutes come from integer division and are truncated: 125 seconds reads as 2 minutes
        // left. Below 60 seconds the count is spoken in seconds.
        sleepTimerSeconds >= 60 -> stringResource(R.string.sleep_timer_x_minutes_left, sleepTimerSeconds / 60)
        sleepTimerSeconds > 0 -> stringResource(R.string.sleep_timer_x_second_left, sleepTimerSeconds)
        else -> stringResource(R.string.set_a_sleep_timer)
      }

      Image(
        painter = painterSleepTimer,
        contentDescription = sleepTimerContentDescription,
        modifier = Modifier
          .padding(
            start = Theme.dimensions.paddingRegular,
            top = if (sleepTimerSeconds > 0) Theme.dimensions.paddingXXSmall else Theme.dimensions.paddingRegular,
            end = Theme.dimensions.paddingRegular,
            bottom = Theme.dimensions.paddingRegular,
          )
          .size(24.dp),
        colorFilter = ColorFilter.tint(Theme.colors.text),
      )
    }

    // Bookmark Options
    val interactionSourceBookmark = remember { MutableInteractionSource() }
    // This image has a null content description, so screen readers get no label for the bookmark
    // button.
    Image(
      painter = painterResource(R.drawable.custom_bookmark_icon),
      contentDescription = null,
      modifier = Modifier
        .clickable(
          interactionSource = interactionSourceBookmark,
          indication = rememberRipple(bounded = false, radius = 24.dp),
          onClick = onShowBookmarkOptions,
        )
        .padding(Theme.dimensions.paddingRegular)
        .size(24.dp)
        .weight(1f),
      colorFilter = ColorFilter.tint(Theme.colors.text),
    )

    // Cast Options
    val iconCast = R.drawable.ic_cast_outline_black
    val interactionSourceCast = remember { MutableInteractionSource() }
    Image(
      painter = painterResource(iconCast),
      contentDescription = null,
      modifier = Modifier
        .clickable(
          interactionSource = interactionSourceCast,
          indication = rememberRipple(bounded = false, radius = 24.dp),
          onClick = onShowCastOptions,
        )
        .padding(Theme.dimensions.paddingRegular)
        .size(24.dp)
        .weight(1f),
      colorFilter = ColorFilter.tint(Theme.colors.text),
    )
  }
}
