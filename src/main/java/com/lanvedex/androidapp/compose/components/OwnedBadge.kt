/*
 * Draws the downloaded-checkmark drawable with a null content description, so it is treated as
 * decorative. The caller's modifier alone sets its size and placement.
 */
package com.lanvedex.androidapp.compose.components

import androidx.compose.foundation.Image
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.tooling.preview.Preview

import com.lanvedex.androidapp.app.R
import com.lanvedex.androidapp.compose.theme.AudiobooksAppTheme

@Composable
fun OwnedBadge(
    modifier: Modifier = Modifier
) {
    Image(
        painter = painterResource(R.drawable.ic_title_downloaded_checkmark),
        contentDescription = null,
        modifier = modifier
    )
}

@Preview(name = "TestDarkMode")
@Preview()
@Composable
fun OwnedBadgePreview() {
    AudiobooksAppTheme {
    }
}
