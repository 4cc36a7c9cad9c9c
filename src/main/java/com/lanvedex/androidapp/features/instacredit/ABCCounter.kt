/*
 * A pill-shaped stepper: a rounded background holds a row with a decrease button, a circular badge
 * showing the count, and an increase button. The counter keeps no state; the caller passes count
 * and gets proposed new values through onCountChange, so the badge only changes once the caller
 * passes the new count back. The buttons only propose values within minCount to maxCount. A
 * preview renders it at a fixed size in the app theme.
 */
package com.lanvedex.androidapp.features.instacredit

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import com.lanvedex.androidapp.app.R
import com.lanvedex.androidapp.compose.theme.AudiobooksAppTheme
import com.lanvedex.androidapp.compose.theme.Theme

/**
 * Presses step by one inside the bounds; with the defaults 1 to 10, minus at 1 and plus at 10 do
 * nothing, while 5 proposes 4 or 6. The badge shows count as passed, without clamping it.
 */
@Composable
fun ABCCounter(
    onCountChange: (Int) -> Unit,
    modifier: Modifier = Modifier,
    count: Int = 1,
    minCount: Int = 1,
    maxCount: Int = 10,
) {
    Box(
        modifier = modifier
            .background(
                color = colorResource(id = R.color.inputField),
                shape = CircleShape,
            ),
        contentAlignment = Alignment.TopStart,
    ) {
        Row(
            modifier = Modifier.fillMaxSize(),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // Both buttons carry weight 1, so they split equally whatever width the badge leaves;
            // at 106 by 36 dp the badge takes 36 and each button gets 35.
            IconButton(
                modifier = Modifier
                    .weight(1f)
                    .fillMaxHeight(),
                onClick = {
                    if (count > minCount) {
                        onCountChange(count - 1)
                    }
                },
            ) {
                ABCCounterMinusIcon()
            }
            // fillMaxHeight comes before aspectRatio so the width is derived from the row height,
            // keeping the badge a circle rather than an oval.
            Box(
                modifier = Modifier
                    .fillMaxHeight()
                    .aspectRatio(1f)
                    .background(
                        color = colorResource(id = R.color.textGrey),
                        shape = CircleShape,
                    ),
                contentAlignment = Alignment.Center,
            ) {
                Text(
                    text = count.toString(),
                    color = colorResource(id = R.color.textWhite),
                    style = Theme.typography.heading4,
                )
            }
            IconButton(
                modifier = Modifier
                    .weight(1f)
                    .fillMaxHeight(),
                onClick = {
                    if (count < maxCount) {
                        onCountChange(count + 1)
                    }
                },
            ) {
                ABCCounterPlusIcon()
            }
        }
    }
}

/**
 * Wraps the sample in the app theme because the counter reads Theme.typography for its number.
 */
@Preview
@Composable
private fun ABCCounterPreview() {
    AudiobooksAppTheme {
        ABCCounterPreviewContent()
    }
}

/**
 * The decrease icon, untinted so it keeps its artwork colors; screen readers skip it.
 */
@Composable
private fun ABCCounterMinusIcon() {
    Icon(
        painter = painterResource(com.lanvedex.androidapp.R.drawable.button_decrease),
        contentDescription = null,
        tint = Color.Unspecified,
    )
}

/**
 * Same as the decrease icon, but drawn with the increase drawable.
 */
@Composable
private fun ABCCounterPlusIcon() {
    Icon(
        painter = painterResource(com.lanvedex.androidapp.R.drawable.button_increase),
        contentDescription = null,
        tint = Color.Unspecified,
    )
}

// Counter sample shown inside a surface, at a fixed 106 by 36 dp
@Composable
private fun ABCCounterPreviewContent() {
    Surface {
        // The no-op callback leaves the preview fixed at the default count of 1.
        ABCCounter(
            onCountChange = {},
            modifier = Modifier
                .width(106.dp)
                .height(36.dp),
        )
    }
}
