/*
 * Wraps ErrorText as a parameterless grid-item composable so the error can fill a grid cell.
 */
package com.lanvedex.androidapp.features.profile.myactivity

import androidx.compose.foundation.lazy.grid.LazyGridItemScope
import androidx.compose.runtime.Composable

internal object ComposableSingletonsMyActivityScreenKt3 {
  val content: @Composable LazyGridItemScope.() -> Unit = {
    ErrorText()
  }
}
