/*
 * Provides an indexed grid-item composable that renders UserItem in its add-button form.
 */
package com.lanvedex.androidapp.features.profile.myactivity

import androidx.compose.foundation.lazy.grid.LazyGridItemScope
import androidx.compose.runtime.Composable

import com.lanvedex.androidapp.compose.components.UserItem

internal object ComposableSingletonsMyActivityScreenKt4 {
  /**
   * The Int index is ignored, so every cell it fills looks the same.
   */
  val content: @Composable LazyGridItemScope.(Int) -> Unit = {
    UserItem(isAddButton = true)
  }
}
