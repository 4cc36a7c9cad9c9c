/*
 * Holds two shared composable lambdas, a search icon and a SearchTextField with sample text and
 * label. Each is created once and reused.
 */
package com.lanvedex.androidapp.compose.components

import androidx.compose.foundation.layout.padding
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Search
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.internal.composableLambdaInstance
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp

import com.lanvedex.androidapp.compose.theme.Theme

object ComposableSingletonsSearchTextField {
    internal val lambda1: Function2<Composer, Int, Unit> = composableLambdaInstance(
        1727396046,
        false
    ) @Composable {
        // Uses the Material default search vector, tinted with the theme's white text color, with
        // a localized content description from the app module.
        Icon(
            Icons.Default.Search,
            stringResource(com.lanvedex.androidapp.app.R.string.image_desc_search_field_icon),
            tint = Theme.colors.textWhite
        )
    } as Function2<Composer, Int, Unit>

    internal val lambda2: Function2<Composer, Int, Unit> = composableLambdaInstance(
        26070681,
        false
    ) @Composable {
        // Both callbacks are empty, so field events change nothing here, and 30dp padding
        // surrounds the field.
        SearchTextField(
            "Searched Text",
            "Field Label",
            {},
            {},
            Modifier.padding(30.dp)
        )
    } as Function2<Composer, Int, Unit>
}
