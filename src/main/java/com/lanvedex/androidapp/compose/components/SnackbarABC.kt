/*
 * Shows a snackbar with the theme's dark background and white text, with a spacer below it that
 * reserves room for the mini player.
 */
package com.lanvedex.androidapp.compose.components

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.material3.Snackbar
import androidx.compose.material3.SnackbarData
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import com.lanvedex.androidapp.compose.theme.Theme

@Composable
fun SnackbarABC(data: SnackbarData, modifier: Modifier = Modifier) {
    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        Snackbar(
            snackbarData = data,
            containerColor = Theme.colors.backgroundDark,
            contentColor = Theme.colors.textWhite,
        )
        // Placed below the snackbar so the reserved room sits under it; adds no space when the
        // mini player is hidden.
        SpacerMiniPlayer()
    }
}
