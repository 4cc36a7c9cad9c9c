/*
 * Defines a lambda that calls DataAndPrivacyScreen with three empty callbacks, so none of them
 * does anything.
 */
package com.lanvedex.androidapp.features.settings.privacy

import androidx.compose.runtime.Composable

internal val ComposableSingletonsDataAndPrivacyScreenLambda2: @Composable () -> Unit = {
    DataAndPrivacyScreen(
        {},
        {},
        {}
    )
}
