/*
 * Renders InstaCreditSpacer inside AudiobooksAppTheme, so the spacer draws under the app's theme.
 */
package com.lanvedex.androidapp.fragments

import androidx.compose.runtime.Composable
import com.lanvedex.androidapp.compose.theme.AudiobooksAppTheme

@Composable
fun InstaCreditThemedSpacer() {
    AudiobooksAppTheme {
        InstaCreditSpacer()
    }
}
