/*
 * Supplies the my-reviews section heading as a grid-item composable, using heading3 typography and
 * text4 colour from the current theme.
 */
package com.lanvedex.androidapp.features.profile.myactivity

import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.grid.LazyGridItemScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource

import com.lanvedex.androidapp.app.R
import com.lanvedex.androidapp.compose.theme.LocalColors
import com.lanvedex.androidapp.compose.theme.LocalDimensions
import com.lanvedex.androidapp.compose.theme.LocalTypography

internal object ComposableSingletonsMyActivityScreenKt6 {
  /**
   * Padding of paddingRegular goes both above and below. The follows heading instead pads only its
   * top, by a fixed 24 dp. This value comes from LocalDimensions, so it follows the theme.
   */
  val content: @Composable LazyGridItemScope.() -> Unit = {
    Text(
      text = stringResource(R.string.my_reviews_heading), modifier = Modifier.padding(vertical
        = LocalDimensions.current.paddingRegular), style = LocalTypography.current.heading3,
      color = LocalColors.current.text4
    )
  }
}
