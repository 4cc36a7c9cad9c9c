/*
 * Supplies the follows section heading as a reusable grid-item composable, styled with the theme's
 * heading3 typography and text4 colour.
 */
package com.lanvedex.androidapp.features.profile.myactivity

import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.grid.LazyGridItemScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp

import com.lanvedex.androidapp.app.R
import com.lanvedex.androidapp.compose.theme.LocalColors
import com.lanvedex.androidapp.compose.theme.LocalTypography

internal object ComposableSingletonsMyActivityScreenKt2 {
  /**
   * Typography and colours are read from composition locals when it runs, so a theme change
   * restyles it. The fixed 24 dp top padding separates the heading from the content above it.
   */
  val content: @Composable LazyGridItemScope.() -> Unit = {
    Text(
      text = stringResource(R.string.follows_heading), modifier = Modifier.padding(top
        = 24.dp), style = LocalTypography.current.heading3, color = LocalColors.current.text4
    )
  }
}
