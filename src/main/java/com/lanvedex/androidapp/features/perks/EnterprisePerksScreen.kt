/*
 * Draws the perks screen as a background drawable cropped to fill the box, with an HTML-formatted
 * label centred on top of it. A preview renders the same screen inside the app theme.
 */
package com.lanvedex.androidapp.features.perks

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.core.text.HtmlCompat
import com.lanvedex.androidapp.app.R
import com.lanvedex.androidapp.compose.theme.AudiobooksAppTheme
import com.lanvedex.androidapp.compose.theme.Theme
import com.lanvedex.androidapp.utils.toAnnotatedString

@Composable
fun EnterprisePerksScreen() {
    Box(
        modifier = Modifier
            .fillMaxSize(),
        contentAlignment = Alignment.TopStart,
    ) {
        // This is declared before the Text, so it is drawn beneath it. Crop scales the image to
        // cover the whole box, keeping its aspect ratio and clipping any overflow. A null
        // contentDescription leaves it unannounced by accessibility services.
        Image(
            modifier = Modifier.fillMaxSize(),
            painter = painterResource(R.drawable.enterprise_perks_background),
            contentDescription = null,
            contentScale = ContentScale.Crop,
        )
        // The string resource is parsed as HTML in compact mode, where block elements are
        // separated by single newlines. It is then converted with toAnnotatedString for Compose
        // Text, and the 64dp padding on each side keeps it clear of the edges.
        Text(
            modifier = Modifier
                .align(Alignment.Center)
                .padding(64.dp),
            text = HtmlCompat.fromHtml(stringResource(R.string.enterprise_perks_label), HtmlCompat.FROM_HTML_MODE_COMPACT).toAnnotatedString(),
            color = Theme.colors.text,
            style = Theme.typography.bold,
            textAlign = TextAlign.Center,
        )
    }
}

@Preview
@Composable
private fun EnterprisePerksScreenPreview() {
    // Wrapping the screen in the same theme the fragment uses makes the preview match the runtime
    // styling.
    AudiobooksAppTheme {
        EnterprisePerksScreen()
    }
}
