/*
 * Wraps a single Icon call in an object whose invoke operator is composable. Callers write the
 * object name followed by parentheses to draw it.
 */
package com.lanvedex.androidapp.compose.components

import androidx.compose.foundation.layout.width
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.lanvedex.androidapp.R as DR
import com.lanvedex.androidapp.app.R
import com.lanvedex.androidapp.compose.theme.Theme

// "More options" icon shown on a review item.
internal object `ComposableSingletons$ReviewItemKt$1` {
  @Composable
  operator fun invoke() {
    // Uses the same drawable and label as the profile header icon, but it is 24 dp wide and tinted
    // with the normal text colour.
    Icon(painter = painterResource(DR.drawable.more_options_button_large), contentDescription =
        stringResource(R.string.more_options_button), modifier = Modifier.width(width = 24.dp),
        tint = Theme.colors.text)
  }
}
