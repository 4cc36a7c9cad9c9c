/*
 * Draws a small colored label for a book tile. All of its text, colors and casing come from one
 * BookTileBadgeType entry. The type also decides the shape and the height: Plus becomes a pill
 * that is sized by its text, and the other types get 4dp corners and a fixed 12dp height. The
 * three previews render each type inside the app theme.
 */
package com.lanvedex.androidapp.compose.components

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.lanvedex.androidapp.compose.theme.AudiobooksAppTheme
import com.lanvedex.androidapp.compose.theme.Theme
import com.lanvedex.androidapp.compose.theme.storytelEuclid

@Composable
fun BookTileBadge(
    type: BookTileBadgeType,
    modifier: Modifier = Modifier,
    fontSize: TextUnit = 8.sp,
) {
    // Plus badges are pill-shaped, the others have slightly rounded corners
    val shape = remember(type) { if (type == BookTileBadgeType.Plus) RoundedCornerShape(50) else RoundedCornerShape(4.dp) }
    // The empty Modifier for Plus adds nothing, so that badge grows with its text, while every
    // other type is held to 12dp tall.
    Box(
        modifier = modifier
            .background(colorResource(type.backgroundColorResId), shape)
            .then(if (type == BookTileBadgeType.Plus) Modifier else Modifier.height(12.dp)),
        contentAlignment = Alignment.Center
    ) {
        val text = stringResource(type.titleResId)
        // Uppercasing is applied to the resolved string, so the resource keeps its own casing. The
        // explicit fontSize, which defaults to 8.sp, and the explicit weight and family take
        // precedence over the values in extraSmallBold.
        Text(
            text = if (type.uppercase) text.uppercase() else text,
            modifier = Modifier.padding(horizontal = Theme.dimensions.paddingXXSmall),
            color = colorResource(type.textColorResId),
            fontSize = fontSize,
            fontWeight = FontWeight.SemiBold,
            fontFamily = storytelEuclid,
            style = Theme.typography.extraSmallBold
        )
    }
}

/**
 * Each preview wraps the badge in AudiobooksAppTheme so the Theme dimensions and typography read
 * above come from the app theme.
 */
@Preview
@Composable
fun FreeBadgePreview() {
    AudiobooksAppTheme {
        BookTileBadge(BookTileBadgeType.Free)
    }
}

@Preview
@Composable
fun PlusBadgePreview() {
    AudiobooksAppTheme {
        BookTileBadge(BookTileBadgeType.Plus)
    }
}

@Preview
@Composable
fun SeriesBadgePreview() {
    AudiobooksAppTheme {
        BookTileBadge(BookTileBadgeType.Series)
    }
}
