/*
 * Shows the app version as one centred label and previews the full settings content with default
 * state; the remaining helpers read or overwrite Compose state holders, and such writes make
 * readers of those holders recompose.
 */
package com.lanvedex.androidapp.features.settings

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableFloatState
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.tooling.preview.Preview
import com.lanvedex.androidapp.compose.theme.AudiobooksAppTheme
import com.lanvedex.androidapp.compose.theme.Theme

// This file holds one section of the settings screen's top-level functions:
// a centred version label row, a preview wrapper, and small helpers that write
// values into settings state holders.

@Composable
private fun VersionContainer(
    appVersion: String,
) {
    // Full width with Center arrangement keeps the label horizontally centred whatever its length.
    Row(
        modifier = Modifier
            .fillMaxWidth(),
        horizontalArrangement = Arrangement.Center,
        verticalAlignment = Alignment.Top,
    ) {
        // Only vertical padding is applied, so a long version string can reach the row edges.
        Text(
            modifier = Modifier
                .padding(
                    vertical = Theme.dimensions.paddingXSmall,
                ),
            text = appVersion,
            style = Theme.typography.labelMedium
        )
    }
}

@Preview
@Composable
private fun SettingsScreenPreview() {
    AudiobooksAppTheme {
        // Empty lambdas make back navigation and published events do nothing in the preview.
        SettingsContent(
            settingsScreenState = SettingsUIState(),
            onNavigateBack = { },
            modifier = Modifier,
            eventPublisher = { },
        )
    }
}

/**
 * Reading value inside a composable subscribes that composable to later changes of the holder.
 */
private fun settingsScreenState(state: State<SettingsUIState>): SettingsUIState = state.value

private fun setSettingsUiIntA(
    state: MutableIntState,
    value: Int
) {
    // intValue stores the primitive Int without boxing it.
    state.intValue = value
}

private fun setSettingsUiIntB(state: MutableIntState, value: Int) {
    state.intValue = value
}

private fun setSettingsUiFloat(
    state: MutableFloatState,
    value: Float
) {
    // floatValue likewise stores the primitive without boxing.
    state.floatValue = value
}
