/*
 * Calls ErrorScreen with a literal title and message and an onRetry callback that does nothing.
 */
package com.lanvedex.androidapp.compose.components

import androidx.compose.runtime.Composable

@Composable
internal fun ErrorScreenLambda3() {
    ErrorScreen(
        title = "Cow is Missing!",
        message = "UFO was spotted hovering around the farm last night, Just saying!",
        onRetry = { },
    )
}
