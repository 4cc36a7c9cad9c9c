/*
 * Holds one shared composable lambda that draws CustomerServiceBlock with fixed sample arguments.
 */
package com.lanvedex.androidapp.features.auth.components

import androidx.compose.runtime.Composable

// Shared composable lambda that renders CustomerServiceBlock with fixed sample values.
object `ComposableSingletons$CustomerServiceBlockKt` {
    /**
     * Passes a no-op callback, five literal flags and two identical literal strings, so the block
     * never reacts to input.
     */
    internal var `lambda-1`: @Composable () -> Unit = {
        CustomerServiceBlock(
            {},
            true,
            true,
            true,
            true,
            false,
            "google.com",
            "google.com",
        )
    }
}
