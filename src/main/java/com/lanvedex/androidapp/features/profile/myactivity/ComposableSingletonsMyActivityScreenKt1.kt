/*
 * Holds one grid-item composable that shows the no-notification string in bold, coloured with the
 * current theme's text4.
 */
package com.lanvedex.androidapp.features.profile.myactivity

import androidx.compose.foundation.lazy.grid.LazyGridItemScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource

import com.lanvedex.androidapp.app.R
import com.lanvedex.androidapp.compose.theme.LocalColors
import com.lanvedex.androidapp.compose.theme.LocalTypography

internal object ComposableSingletonsMyActivityScreenKt1 {
  /**
   * The lambda captures nothing, so this single instance can be reused wherever the empty state
   * appears.
   */
  val content: @Composable LazyGridItemScope.() -> Unit = {
    Text(
      text = stringResource(R.string.no_notification), style =
        LocalTypography.current.bold, color = LocalColors.current.text4
    )
  }
}
