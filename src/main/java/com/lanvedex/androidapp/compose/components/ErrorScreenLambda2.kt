/*
 * Calls ErrorScreen with an empty onRetry and relies on its defaults for everything else.
 */
package com.lanvedex.androidapp.compose.components

import androidx.compose.runtime.Composable

@Composable
internal fun ErrorScreenLambda2() {
    ErrorScreen(
        onRetry = { },
    )
}
