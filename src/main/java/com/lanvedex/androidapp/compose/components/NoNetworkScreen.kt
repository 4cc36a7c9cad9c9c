/*
 * Shows a full-screen, centered message saying the feature needs a network connection, with an
 * optional button below it. The caller's modifier comes first and is then extended with
 * fill-max-size and 30 dp padding, so callers can add to this layout but not remove it.
 */
package com.lanvedex.androidapp.compose.components

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Button
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp

import com.lanvedex.androidapp.app.R
import com.lanvedex.androidapp.compose.theme.AudiobooksAppTheme
import com.lanvedex.androidapp.compose.theme.Theme

@Composable
fun NoNetworkScreen(modifier: Modifier = Modifier, onClick: (() -> Unit)? = null) {
    Column(
        modifier = modifier
            .fillMaxSize()
            .padding(30.dp),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        // Centering the text itself, not just the column, keeps wrapped lines centered within the
        // padded width.
        Text(
            text = stringResource(R.string.network_connection_needed_for_the_feature),
            color = Theme.colors.text,
            textAlign = TextAlign.Center,
            style = Theme.typography.heading4,
        )
        // The spacer is always placed, so the gap under the text stays even when no button
        // follows.
        Spacer(Modifier.height(Theme.dimensions.paddingRegular))
        // The button is only shown when a click handler is supplied
        if (onClick != null) Button(onClick = onClick, shape = RoundedCornerShape(6.dp)) {

        }
    }
}

/**
 * Both previews use default settings, since the named one sets only a name.
 */
@Preview(name = "TestNightMode")
@Preview
@Composable
private fun NoNetworkScreenPreview() {
    AudiobooksAppTheme {
    }
}
