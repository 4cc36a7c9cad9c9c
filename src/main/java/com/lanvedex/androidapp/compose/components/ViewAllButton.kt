/*
 * Draws a pill-shaped, tappable row holding a label and a right-pointing arrow, both tinted with
 * the same theme color so they read as one control. The caller supplies the click action and may
 * replace the outer modifier or the label, which otherwise comes from a string resource.
 */
package com.lanvedex.androidapp.compose.components

import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.KeyboardArrowRight
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp

import com.lanvedex.androidapp.app.R
import com.lanvedex.androidapp.compose.theme.AudiobooksAppTheme
import com.lanvedex.androidapp.compose.theme.Theme

/**
 * Clipping comes before clickable so the ripple and touch area stay inside the rounded shape;
 * RoundedCornerShape(50) is a percentage, so both ends become half-circles.
 */
@Composable
fun ViewAllButton(
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
    text: String = stringResource(R.string.booklist_view_all)
)= Row(
    modifier = modifier
        .clip(RoundedCornerShape(50))
        .clickable(onClick = onClick),
    verticalAlignment = Alignment.CenterVertically
) {

    // The gap is on the leading side only, so the arrow sits flush at the trailing edge.
    Spacer(modifier = Modifier.width(6.dp))

    Text(
        text = text,
        color = Theme.colors.textBlueToWhite,
        style = Theme.typography.heading6
    )

    // A null contentDescription marks the arrow as decorative, so accessibility services announce
    // only the label.
    Image(
        imageVector = Icons.AutoMirrored.Filled.KeyboardArrowRight,
        contentDescription = null,
        modifier = Modifier.size(20.dp),
        colorFilter = ColorFilter.tint(Theme.colors.textBlueToWhite)
    )
}

@ThemeModePreviews
@Composable
private fun ViewAllButtonPreview() = AudiobooksAppTheme {
    ViewAllButton(onClick = {})
}
