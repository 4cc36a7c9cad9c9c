/*
 * Defines two reusable composable lambdas: one draws the mini-player spacer, and the other draws
 * that same spacer inside the app theme.
 */
package com.lanvedex.androidapp.features.home.wishlists

import androidx.compose.runtime.Composable
import com.lanvedex.androidapp.compose.components.SpacerMiniPlayer
import com.lanvedex.androidapp.compose.theme.AudiobooksAppTheme

internal val miniPlayerSpacer: @Composable () -> Unit = {
        SpacerMiniPlayer()
    }

internal val themedMiniPlayerSpacer: @Composable () -> Unit = {
        AudiobooksAppTheme() {
              miniPlayerSpacer()
        }
    }
