/*
 * Supplies a plain composable spacer with paddingLarge top padding and no grid receiver, so it
 * fits slots outside a lazy grid.
 */
package com.lanvedex.androidapp.features.profile.myactivity

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

import com.lanvedex.androidapp.compose.theme.LocalDimensions

internal object ComposableSingletonsMyActivityScreenKt7 {
  val content: @Composable () -> Unit = {
    Spacer(modifier = Modifier.padding(top = LocalDimensions.current.paddingLarge))
  }
}
