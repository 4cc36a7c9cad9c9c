/*
 * Holds one shared composable lambda that draws nothing when it is invoked.
 */
package com.lanvedex.androidapp.compose.components

import androidx.compose.runtime.Composable

object ComposableSingletonsContextMenuItemKt {
  internal var lambda_1: @Composable () -> Unit = {}
}
