/*
 * Supplies a grid-item spacer whose width and height both equal the theme's paddingXSmall
 * dimension.
 */
package com.lanvedex.androidapp.features.profile.myactivity

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.grid.LazyGridItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

import com.lanvedex.androidapp.compose.theme.LocalDimensions

internal object ComposableSingletonsMyActivityScreenKt5 {
  /**
   * size sets both axes, so the gap holds whichever direction the surrounding grid lays out.
   */
  val content: @Composable LazyGridItemScope.() -> Unit = {
    Spacer(modifier = Modifier.size(LocalDimensions.current.paddingXSmall))
  }
}
