/*
 * Holds one shared composable lambda that passes each SnackbarData it receives to SnackbarABC for
 * rendering.
 */
package com.lanvedex.androidapp.features.perks.viprewards

import androidx.compose.material3.SnackbarData
import androidx.compose.runtime.Composable
import com.lanvedex.androidapp.compose.components.SnackbarABC

object `ComposableSingletons$VipRewardsFragmentKt` {
    internal val `lambda-1`: @Composable (SnackbarData) -> Unit = { SnackbarABC(it) }
}
