/*
 * Calling invoke inside a composition renders the username label as Text. It reads the label's
 * string resource and the labelMedium style from the typography that LocalTypography provides.
 */
package com.lanvedex.androidapp.compose.components

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import com.lanvedex.androidapp.compose.theme.LocalTypography

internal object ComposableSingletonsProfileInfoBlockKt1 {
  @Composable
  operator fun invoke() {
    Text(
       text = stringResource(id = com.lanvedex.androidapp.app.R.string.username),
       style = LocalTypography.current.labelMedium
    )
  }
}
