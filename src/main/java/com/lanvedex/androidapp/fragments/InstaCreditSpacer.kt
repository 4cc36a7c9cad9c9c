/*
 * Composable that only emits SpacerMiniPlayer and holds no state of its own.
 */
package com.lanvedex.androidapp.fragments

import androidx.compose.runtime.Composable
import com.lanvedex.androidapp.compose.components.SpacerMiniPlayer

@Composable
fun InstaCreditSpacer() {
    SpacerMiniPlayer()
}
