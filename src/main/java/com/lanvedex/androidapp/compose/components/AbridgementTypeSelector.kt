/*
 * Draws a two-option toggle between unabridged and abridged as a row of bordered text chips,
 * filling the selected chip with the primary colour and inverting its text colour. The selection
 * lives in local state seeded from the caller's type. Tapping the unselected chip updates that
 * state first and then reports the new value through the callback, while tapping the chip already
 * selected does nothing. A preview renders it inside the app theme with Unabridged selected.
 */
package com.lanvedex.androidapp.compose.components

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

import com.lanvedex.androidapp.app.R
import com.lanvedex.androidapp.compose.theme.AudiobooksAppTheme
import com.lanvedex.androidapp.compose.theme.Theme
import com.lanvedex.androidapp.model.AbridgementType

/**
 * The padding parameter comes last in each chip's modifier chain, so it sits inside the border and
 * background and enlarges the filled area instead of spacing the chips apart.
 */
@Composable
fun AbridgementTypeSelector(
    type: AbridgementType,
    onSelectionChange: (AbridgementType) -> Unit,
    modifier: Modifier = Modifier,
    style: TextStyle = Theme.typography.heading6,
    padding: Dp = Theme.dimensions.paddingXXSmall
) {

    // Local selection, reset whenever the caller passes a different type
    var abridgementType by remember(type) {
        mutableStateOf(type)
    }

    // No spacing is set, so the two chips sit flush and their 1 dp borders touch.
    Row(
        modifier = modifier,
        verticalAlignment = Alignment.Top,
        horizontalArrangement = Arrangement.Start
    ) {
        val unabridgedName = stringResource(R.string.unabridged)
        val unabridgedModifier = Modifier
            .border(1.dp, Theme.colors.primary)
            .background(
                if (abridgementType == AbridgementType.Unabridged)
                    Theme.colors.primary else Theme.colors.background
            )
            .clickable {
                // The guard stops a repeat tap on the current choice from firing the callback;
                // with Unabridged selected, tapping Unabridged changes nothing.
                if (abridgementType != AbridgementType.Unabridged) {
                    abridgementType = AbridgementType.Unabridged
                    // State is assigned before this call, so the callback receives the newly
                    // chosen value.
                    onSelectionChange(abridgementType)
                }
            }
            .padding(padding)

        // Selected text takes the background colour over the primary fill, and unselected text is
        // grey over the background colour.
        Text(
            text = unabridgedName,
            modifier = unabridgedModifier,
            color = if (abridgementType == AbridgementType.Unabridged)
                Theme.colors.background else Theme.colors.textGrey,
            style = style
        )

        val abridgedName = stringResource(R.string.abridged)
        // Mirrors the unabridged chain for Abridged, so styling changes must be made in both
        // places.
        val abridgedModifier = Modifier
            .border(1.dp, Theme.colors.primary)
            .background(
                if (abridgementType == AbridgementType.Abridged)
                    Theme.colors.primary else Theme.colors.background
            )
            .clickable {
                if (abridgementType != AbridgementType.Abridged) {
                    abridgementType = AbridgementType.Abridged
                    onSelectionChange(abridgementType)
                }
            }
            .padding(padding)

        Text(
            text = abridgedName,
            modifier = abridgedModifier,
            color = if (abridgementType == AbridgementType.Abridged)
                Theme.colors.background else Theme.colors.textGrey,
            style = style
        )
    }
}

@Preview(showSystemUi = true, showBackground = true)
@Composable
fun AbridgementTypeSelectorPreview() {
    AudiobooksAppTheme {
        // The callback is a no-op, so tapping in an interactive preview changes only the local
        // state.
        AbridgementTypeSelector(
            type = AbridgementType.Unabridged,
            onSelectionChange = {}
        )
    }
}
