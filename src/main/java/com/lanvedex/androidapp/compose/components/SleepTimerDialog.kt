/*
 * Shows a modal dialog listing sleep timer choices and reports the tapped choice to the caller as
 * a SleepTimerOption. SleepTimerDialog walks the enum entries and skips EndOfTrack unless
 * showEndOfTrack is set. Each remaining entry becomes a clickable row whose label comes from
 * getSleepTimerItemLabel. Choosing an option does not call onDismiss, so the caller decides in
 * onSetOption whether to stop showing the dialog.
 */
package com.lanvedex.androidapp.compose.components

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.Dialog
import com.lanvedex.androidapp.app.R
import com.lanvedex.androidapp.compose.theme.AudiobooksAppTheme
import com.lanvedex.androidapp.compose.theme.Theme

@Composable
fun SleepTimerDialog(
    showEndOfTrack: Boolean,
    onDismiss: () -> Unit,
    onSetOption: (SleepTimerOption) -> Unit,
    modifier: Modifier = Modifier,
) {
    // onDismissRequest fires on a back press or a tap outside the dialog, and only forwards to the
    // caller, which must stop composing the dialog for it to close.
    Dialog(
        onDismissRequest = {
            onDismiss()
        }
    ) {
        Surface(
            modifier = modifier,
            shape = RoundedCornerShape(5.dp),
            color = Theme.colors.background,
            shadowElevation = 4.dp
        ) {
            // The caller's modifier is applied to the Surface only; this Column adds just its own
            // padding.
            Column(
                modifier = Modifier.padding(Theme.dimensions.paddingRegular)
            ) {
                Text(
                    text = stringResource(R.string.set_sleep_timer),
                    color = Theme.colors.text,
                    style = Theme.typography.heading4
                )

                // Rows follow enum declaration order: Cancel first, then 15 to 90 minutes, then
                // EndOfTrack. With showEndOfTrack false, six rows appear instead of seven.
                SleepTimerOption.values().forEach { sleepTimerOption ->
                    if (sleepTimerOption != SleepTimerOption.EndOfTrack || showEndOfTrack) {
                        SleepTimerDialogItem(
                            text = getSleepTimerItemLabel(sleepTimerOption),
                            onClick = { onSetOption(sleepTimerOption) }
                        )
                    }
                }
            }
        }
    }
}

@Composable
private fun SleepTimerDialogItem(
    text: String,
    onClick: () -> Unit
) {
    // Because clickable comes before padding, the tap target includes the vertical padding, not
    // just the text.
    Row(
        modifier = Modifier
            .clickable(onClick = onClick)
            .padding(vertical = Theme.dimensions.paddingRegular)
            .fillMaxWidth(),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top
    ) {
        Text(
            text = text,
            color = Theme.colors.text,
            style = Theme.typography.bold
        )
    }
}

@Composable
private fun getSleepTimerItemLabel(sleepTimerOption: SleepTimerOption): String {
    // Cancel and EndOfTrack are matched first, so their marker values 0 and -1 never reach the
    // minutes string. Every other entry passes its minutes, so Set45 formats x_minutes with 45.
    return when (sleepTimerOption) {
        SleepTimerOption.Cancel -> stringResource(R.string.cancel)
        SleepTimerOption.EndOfTrack -> stringResource(R.string.end_of_track)
        else -> stringResource(R.string.x_minutes, sleepTimerOption.value)
    }
}

/**
 * showEndOfTrack is true here so the preview renders all seven rows.
 */
@Preview
@Composable
private fun SleepTimerDialogPreview() {
    AudiobooksAppTheme {
        SleepTimerDialog(
            showEndOfTrack = true,
            onDismiss = {},
            onSetOption = {}
        )
    }
}
