/*
 * Lays out one settings row, with the title and optional description stacked on the left and the
 * optional value, switch and button in a row on the right. A tap anywhere on the row toggles the
 * switch when it has both a state and a handler. Otherwise the tap goes to the value's click
 * handler. The row's checked state always comes from the caller, so a toggle only shows once the
 * caller passes the new isChecked back in.
 */
package com.lanvedex.androidapp.features.settings

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.em
import com.lanvedex.androidapp.compose.components.SwitchABC
import com.lanvedex.androidapp.compose.theme.Theme

// Draws one settings row: a title with an optional description, an optional
// value, an optional switch and an optional trailing button.
@Composable
private fun SettingsItem(
    settingTitle: String,
    description: String? = null,
    isChecked: Boolean? = null,
    onCheckedChange: ((Boolean) -> Unit)? = null,
    button: (@Composable () -> Unit)? = null,
    settingValue: String? = null,
    onValueClick: (() -> Unit)? = null,
) {
    // A row that has only a button or plain text gets no row-level click, because neither handler
    // is set.
    val isClickable = onCheckedChange != null || onValueClick != null
    val onClick: () -> Unit = {
        when {
            // Sends the inverse of the current state, so a row showing true reports false. With a
            // handler but a null isChecked, the tap falls through to onValueClick, and nothing
            // happens if that is null too.
            isChecked != null && onCheckedChange != null -> onCheckedChange(!isChecked)
            else -> onValueClick?.invoke()
        }
    }

    Row(
        modifier = Modifier
            .fillMaxWidth()
            .clickable(enabled = isClickable, onClick = onClick),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // fill = false lets this column shrink to its text instead of taking the whole remaining
        // width.
        Column(
            modifier = Modifier
                .padding(Theme.dimensions.paddingRegular)
                .weight(1f, fill = false),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            Text(
                text = settingTitle,
                color = Theme.colors.text,
                style = Theme.typography.heading8,
            )
            if (description != null) {
                Text(
                    text = description,
                    modifier = Modifier.padding(top = 2.dp),
                    color = Theme.colors.textGrey,
                    lineHeight = 1.2.em,
                    style = Theme.typography.bold,
                )
            }
        }
        Column(
            modifier = Modifier.padding(horizontal = Theme.dimensions.paddingRegular),
            verticalArrangement = Arrangement.Center,
            horizontalAlignment = Alignment.Start,
        ) {
            Row(verticalAlignment = Alignment.CenterVertically) {
                // The value has its own clickable, so tapping the value runs onValueClick through
                // this inner modifier. The primary colour marks the value as tappable only when a
                // handler exists.
                settingValue?.let {
                    Text(
                        text = it,
                        modifier = Modifier
                            .clickable(enabled = onValueClick != null) {
                                onValueClick?.invoke()
                            }
                            .padding(Theme.dimensions.paddingXSmall),
                        color = if (onValueClick != null) Theme.colors.primary else Theme.colors.text,
                        style = Theme.typography.heading8,
                    )
                }
                if (isChecked != null) {
                    // The switch passes on the value it requests. Without onCheckedChange the
                    // switch stays at isChecked.
                    SwitchABC(isChecked) { onCheckedChange?.invoke(it) }
                }
                // The button is drawn last, to the right of the value and the switch.
                if (button != null) {
                    button()
                }
            }
        }
    }
}
