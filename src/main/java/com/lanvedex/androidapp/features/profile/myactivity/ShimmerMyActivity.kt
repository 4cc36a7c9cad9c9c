/*
 * Draws a placeholder for the pre-orders row while it loads: two grey rounded boxes side by side,
 * with a shimmer effect over the whole row. A themed preview renders it.
 */
package com.lanvedex.androidapp.features.profile.myactivity

import androidx.compose.foundation.background
import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp

import com.lanvedex.androidapp.compose.theme.AudiobooksAppTheme
import com.lanvedex.androidapp.compose.theme.Theme
import com.valentinilk.shimmer.shimmer

@Composable
fun ShimmerMyActivityPreOrders(
    modifier: Modifier = Modifier
) {
    Row(
        modifier = modifier
            .horizontalScroll(rememberScrollState(), enabled = false)
            .shimmer(),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top,
    ) {
        BookTile()
        Spacer(Modifier.width(Theme.dimensions.paddingSmall))
        BookTile()
    }
}

@Composable
private fun BookTile() {
    Box(
        modifier = Modifier
            .size(width = 312.dp, height = 140.dp)
            .clip(RoundedCornerShape(16.dp))
            .background(Theme.colors.grey)
    )
}

@Preview
@Composable
private fun ShimmerMyActivityPreOrdersPreview() {
    AudiobooksAppTheme {
        ShimmerMyActivityPreOrders()
    }
}
