package com.lanvedex.androidapp.features.player

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import com.lanvedex.androidapp.app.R
import com.lanvedex.androidapp.compose.theme.Theme

// It draws a tappable row with the "use credit" label, styled from the theme.
@Composable
private fun UseCreditBar(
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
) {
    // Modifier order matters: clickable comes first so the whole padded row takes taps, and
    // background comes before padding so the primary color also fills the padded area.
    Row(
        modifier = modifier
            .clickable { onClick() }
            .background(Theme.colors.primary)
            .padding(vertical = Theme.dimensions.paddingSmall),
        horizontalArrangement = Arrangement.Center,
        verticalAlignment = Alignment.Top
    ) {
        // White text is paired with the primary background; changing either color should keep the
        // label readable.
        Text(
            text = stringResource(R.string.use_credit),
            color = Theme.colors.textWhite,
            style = Theme.typography.heading6,
        )
    }
}
