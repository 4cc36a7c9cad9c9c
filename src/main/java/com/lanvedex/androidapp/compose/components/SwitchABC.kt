/*
 * A themed switch that wraps the Material3 Switch with app colors and keeps no state of its own,
 * so the caller holds the checked value and must update it from onCheckedChange.
 */
package com.lanvedex.androidapp.compose.components

import androidx.compose.material3.Switch
import androidx.compose.material3.SwitchDefaults
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import com.lanvedex.androidapp.compose.theme.AudiobooksAppTheme
import com.lanvedex.androidapp.compose.theme.Theme

@Composable
fun SwitchABC(checked: Boolean, onCheckedChange: (Boolean) -> Unit, modifier: Modifier = Modifier) {
    // Passing an empty thumbContent rather than null makes Material3 draw the thumb at its full
    // size in both states.
    Switch(
        checked = checked,
        onCheckedChange = onCheckedChange,
        modifier = modifier,
        thumbContent = {},
        colors = SwitchDefaults.colors(
            checkedThumbColor = Theme.colors.textWhite,
            checkedBorderColor = Color.Transparent,
            uncheckedThumbColor = Theme.colors.textWhite,
            uncheckedTrackColor = Theme.colors.grey,
            uncheckedBorderColor = Color.Transparent,
        )
    )
}

@Composable
private fun SwitchABCPreview() {
    // Theme.colors is read inside SwitchABC, so the preview needs the app theme around it.
    AudiobooksAppTheme {
        SwitchABC(checked = true, onCheckedChange = {})
    }
}
