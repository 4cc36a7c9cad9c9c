/*
 * Draws a full-width, 84dp-tall tappable bar in the theme's background colour and passes each tap
 * to the caller's callback.
 */
package com.lanvedex.androidapp.features.settings

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.lanvedex.androidapp.compose.theme.Theme

@Composable
private fun CustomerServiceContainer(onClick: () -> Unit) {
    // Clickable comes first in the modifier chain, so its tap area covers the whole bar that
    // height and fillMaxWidth set.
    Surface(
        modifier = Modifier
            .clickable { onClick() }
            .height(84.dp)
            .fillMaxWidth()
            .background(Theme.colors.background),
    ) {
    }
}
