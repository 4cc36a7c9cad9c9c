/*
 * Holds two shared composable lambdas: an options icon and a ReviewItem filled with fixed sample
 * data. Each is created once when the object initialises and is reused afterwards.
 */
package com.lanvedex.androidapp.compose.components

import androidx.compose.foundation.layout.width
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.internal.composableLambdaInstance
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp

import com.lanvedex.androidapp.R
import com.lanvedex.androidapp.compose.theme.Theme
import com.lanvedex.base.repository.model.Review

object ComposableSingletonsReviewItem {
    internal val lambda1: Function2<Composer, Int, Unit> = composableLambdaInstance(
        192739163,
        false
    ) @Composable {
        // The drawable comes from this module's R class, while the content description comes from
        // the app module's R. The width is fixed at 24dp and the tint follows the theme text
        // color.
        Icon(
            painterResource(R.drawable.more_options_button_large),
            stringResource(com.lanvedex.androidapp.app.R.string.more_options_button),
            Modifier.width(24.dp),
            Theme.colors.text
        )
    } as Function2<Composer, Int, Unit>

    internal val lambda2: Function2<Composer, Int, Unit> = composableLambdaInstance(
        1836377943,
        false
    ) @Composable {
        // The sample text holds three newline breaks, giving four lines, so the item shows long
        // content. Every callback is a no-op, and the middle one ignores both of its arguments.
        ReviewItem(
            Review(
                "",
                "",
                "",
                "",
                0,
                0,
                "",
                4F,
                "Some long review text" +
                        "\n Long" +
                        "\n Long" +
                        "\n Long",
                "Book Ti", "", "Book Title", "",
                "Book Author",
                ""
            ),
            true,
            false,
            {},
            { _, _ -> },
            {}
        )
    } as Function2<Composer, Int, Unit>
}
