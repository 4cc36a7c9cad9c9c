/*
 * Provides two progress spinners in the theme's primary color. The first fills its space and
 * centers the spinner as a whole screen. The second is a fixed 48 dp spinner with padding, for use
 * inside a list.
 */
package com.lanvedex.androidapp.compose.components

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.lanvedex.androidapp.compose.theme.Theme

/**
 * Reusable loading screen with consistent styling
 */
@Composable
fun LoadingScreen(
    modifier: Modifier = Modifier
) {
    // fillMaxSize is chained after the caller's modifier, so caller padding applies before the
    // fill.
    Box(
        modifier = modifier.fillMaxSize(),
        contentAlignment = Alignment.Center
    ) {
        CircularProgressIndicator(
            color = Theme.colors.primary
        )
    }
}

/**
 * The large spinner shown in a list while a page loads.
 */
@Composable
fun ShowLargeProgressbar(modifier: Modifier = Modifier) {
    // The padding comes before size, so the spinner itself is 48 dp and the padding adds to its
    // total footprint.
    CircularProgressIndicator(
        modifier = modifier.padding(Theme.dimensions.paddingRegular).size(48.dp),
        color = Theme.colors.primary
    )
}
