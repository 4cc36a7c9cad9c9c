/*
 * Renders the Data and Privacy section of the settings screen in Compose. DataAndPrivacyBlock
 * stacks a shared group header above a text button in a top-aligned column. The header is a
 * full-width grey row showing the title in uppercase. Neither composable holds state, so all
 * behaviour comes from the caller's callback.
 */
package com.lanvedex.androidapp.features.settings

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.lanvedex.androidapp.app.R
import com.lanvedex.androidapp.compose.theme.Theme

/**
 * The caller decides what a tap does, because onClick is handed to the button unchanged.
 */
@Composable
private fun DataAndPrivacyBlock(onClick: () -> Unit) {
    Column(
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        SettingsGroupTitle(title = stringResource(R.string.activity_settings_data_and_privacy))
        TextButton(
            onClick = onClick,
            content = { Text(stringResource(R.string.activity_settings_data_and_privacy_button)) },
        )
    }
}

@Composable
private fun SettingsGroupTitle(title: String) {
    // The fixed 60dp height and vertical centring keep every group header the same size whatever
    // the title's length.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .height(60.dp)
            .background(Theme.colors.backgroundGrey),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.Start
    ) {
        Text(
            // uppercase() is locale-independent (Locale.ROOT)
            text = title.uppercase(),
            modifier = Modifier.padding(
                horizontal = Theme.dimensions.paddingRegular,
                vertical = Theme.dimensions.paddingXXSmall
            ),
            color = Theme.colors.text,
            style = Theme.typography.heading5,
        )
    }
}
