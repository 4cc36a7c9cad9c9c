/*
 * Draws a pill-shaped, bordered chip that shows a user's avatar and name and runs a callback on
 * tap. A single flag switches it to a placeholder look: taps are ignored, the chip fades and an
 * ellipsis replaces the name. Coil loads the avatar asynchronously and falls back to a bundled
 * drawable.
 */
package com.lanvedex.androidapp.compose.components

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import coil.compose.AsyncImage
import coil.request.ImageRequest
import com.lanvedex.androidapp.R
import com.lanvedex.androidapp.compose.theme.Theme
import com.lanvedex.androidapp.compose.theme.AudiobooksAppTheme

@Composable
fun UserItem(
    modifier: Modifier = Modifier,
    name: String = "",
    userImageUrl: String = "",
    useEmptyDisabledState: Boolean = false,
    onClick: () -> Unit = {},
) {

    // A 100 percent corner radius is capped at half the height, so the outline becomes a full
    // capsule.
    val shape = RoundedCornerShape(100)
    val border = BorderStroke(1.dp, Theme.colors.backgroundInactiveButton)
    // Clipping to the same capsule keeps the touch ripple inside the rounded outline. When the
    // placeholder flag is set, clicks are ignored and the chip is drawn at 30% opacity.
    Surface(
        modifier = modifier
            .clip(RoundedCornerShape(100))
            .clickable(enabled = !useEmptyDisabledState) { onClick() }
            .then(
                if(useEmptyDisabledState) Modifier.alpha(0.3f) else Modifier
            )
        ,
        shape = shape,
        border = border
    ) {
        Row(
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically
        ) {
            val context = LocalContext.current
            // The avatar is requested even in the placeholder state. The bundled profile drawable
            // shows while loading and whenever the request fails, and the 300 ms crossfade smooths
            // the swap.
            AsyncImage(
                model = ImageRequest.Builder(context)
                    .data(userImageUrl)
                    .placeholder(R.drawable.review_profile)
                    .error(R.drawable.review_profile)
                    .crossfade(300)
                    .build(),
                contentDescription = null,
                modifier = Modifier
                    .padding(Theme.dimensions.paddingXSmall)
                    .size(24.dp),
            )
            Spacer(modifier = Modifier.width(Theme.dimensions.paddingXSmall))
            // The placeholder state hides the real name behind an ellipsis in the primary color.
            // Otherwise the name is cut to one line with a trailing ellipsis.
            val text = if (useEmptyDisabledState) "..." else name
            val textColor: Color = if (useEmptyDisabledState) Theme.colors.primary else Theme.colors.textBlueToWhite
            Text(
                text = text,
                modifier = Modifier
                    .padding(end = Theme.dimensions.paddingXSmall)
                    .fillMaxWidth(),
                color = textColor,
                overflow = TextOverflow.Ellipsis,
                maxLines = 1,
                style = Theme.typography.heading6,
            )
        }
    }
}

@WYDAPreview
@Composable
private fun UserItemPreview() {
    AudiobooksAppTheme {
    }
}
