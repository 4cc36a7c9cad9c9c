/*
 * Draws a two-state follow button whose fill, border, ripple, icon and label all switch on whether
 * the mode equals FOLLOWING; any other FollowMode value gets the outlined look. FollowButton works
 * out the ripple, shape and colors first, then draws a Surface holding an icon-and-text row.
 * Clicks only call onClick, so the caller owns the mode and must pass a new value for the button
 * to change. A preview shows both looks side by side.
 */
package com.lanvedex.androidapp.compose.components

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.ripple
import androidx.compose.material3.Icon
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp

import com.lanvedex.androidapp.R
import com.lanvedex.androidapp.compose.theme.AudiobooksAppTheme
import com.lanvedex.androidapp.compose.theme.Theme
import com.lanvedex.base.model.FollowMode

@Composable
fun FollowButton(
    followMode: FollowMode,
    onClick: () -> Unit,
    modifier: Modifier = Modifier
) {
    // remember keeps one interaction source across recompositions, so an in-progress press ripple
    // is not dropped when the button redraws.
    val interactionSource = remember { MutableInteractionSource() }
    // The ripple color contrasts with the fill: the background color over the blue FOLLOWING fill,
    // textBlueToWhite over the plain background.
    val indication = ripple(
        bounded = true,
        color = if (followMode == FollowMode.FOLLOWING)Theme.colors.background else Theme.colors.textBlueToWhite
    )
    val shape = RoundedCornerShape(5.dp)
    val background = if (followMode == FollowMode.FOLLOWING) Theme.colors.blue else Theme.colors.background
    // In FOLLOWING the border equals the blue fill and so blends in; otherwise it outlines the
    // background-colored button.
    val border = if (followMode == FollowMode.FOLLOWING) Theme.colors.blue else Theme.colors.textBlueToWhite

    // clip comes before clickable in the chain, so the bounded ripple is cut to the same 5dp
    // rounded corners as the Surface.
    Surface(
        modifier = modifier
            .heightIn(min = 40.dp)
            .clip(shape)
            .clickable(
                interactionSource = interactionSource,
                indication = indication,
                onClick = onClick
            ),
        shape = shape,
        color = background,
        border = BorderStroke(1.dp, border)
    ) {
        Row(
            modifier = Modifier.padding(horizontal = Theme.dimensions.paddingRegular),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.Center
        ) {
            val iconTint = if (followMode == FollowMode.FOLLOWING) Theme.colors.textWhite else Theme.colors.textBlueToWhite
            val icon = if (followMode == FollowMode.FOLLOWING) R.drawable.following_icon else R.drawable.follow_icon
            // The icon has no content description because the text beside it already names the
            // state.
            Icon(
                painter = painterResource(id = icon),
                contentDescription = null,
                tint = iconTint
            )
            Spacer(Modifier.width(Theme.dimensions.paddingXSmall))
            val textColor = if (followMode == FollowMode.FOLLOWING) Theme.colors.textWhite else Theme.colors.textBlueToWhite
            val text = if (followMode == FollowMode.FOLLOWING) R.string.following else R.string.follow
            Text(
                text = stringResource(id = text),
                style = Theme.typography.heading6,
                color = textColor
            )
        }
    }
}

@Preview(showBackground = true)
@Composable
private fun FollowButtonPreview() {
    AudiobooksAppTheme {
        Surface(
            color = Theme.colors.background
            ) {
            Row(
                horizontalArrangement = Arrangement.Center
            ) {
                // CAN_FOLLOW stands in for every non-FOLLOWING mode, since they all render the
                // same.
                FollowButton(
                    followMode = FollowMode.CAN_FOLLOW,
                    onClick = { }
                )
                FollowButton(
                    followMode = FollowMode.FOLLOWING,
                    onClick = { }
                )
            }
        }
    }
}
