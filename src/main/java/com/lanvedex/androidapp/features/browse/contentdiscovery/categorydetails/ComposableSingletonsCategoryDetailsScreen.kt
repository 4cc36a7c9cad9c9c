/*
 * Holds five fixed composable lambdas for the category details screen: two kinds of spacer, a
 * centered empty-list message and a sort label. Each is built once as a field of this object, so
 * every caller shares the same instance. Theme values from LocalDimensions, LocalTypography and
 * LocalColors are read when the lambda runs during composition, not when the field is created.
 */
package com.lanvedex.androidapp.features.browse.contentdiscovery.categorydetails

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.lazy.grid.LazyGridItemScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.internal.composableLambdaInstance
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp

import com.lanvedex.androidapp.app.R
import com.lanvedex.androidapp.compose.theme.LocalColors
import com.lanvedex.androidapp.compose.theme.LocalDimensions
import com.lanvedex.androidapp.compose.theme.LocalTypography

/**
 * Stateless composable lambdas used by the category details screen, created once.
 */
@Suppress("UNCHECKED_CAST")
object `ComposableSingletons$CategoryDetailsScreenKt` {
    /**
     * Horizontal gap fixed at 12 dp, whatever the theme dimensions are, for use inside a lazy list
     * item. The false argument marks this lambda as untracked, as it does for every field here.
     */
    internal val lambda_1: (LazyItemScope, Composer, Int) -> Unit =
        composableLambdaInstance(
            225357483,
            false,
        ) @Composable {
                _: LazyItemScope,
                ->
            Spacer(Modifier.width(12.dp))
        } as (LazyItemScope, Composer, Int) -> Unit

    /**
     * Square spacer whose side comes from the theme's paddingXXSmall, so its size changes with
     * LocalDimensions rather than staying fixed.
     */
    internal val lambda_2: (LazyGridItemScope, Composer, Int) -> Unit =
        composableLambdaInstance(
            2050328651,
            false,
        ) @Composable {
                _: LazyGridItemScope,
                ->
            Spacer(Modifier.size(LocalDimensions.current.paddingXXSmall))
        } as (LazyGridItemScope, Composer, Int) -> Unit

    // Shown when the list has no books.
    internal val lambda_3: (LazyGridItemScope, Composer, Int) -> Unit =
        composableLambdaInstance(
            706151504,
            false,
        ) @Composable {
                // Vertical padding uses paddingXXXLarge and horizontal padding uses
                // paddingRegular, which keeps the message well clear of the grid edges.
                _: LazyGridItemScope,
                ->
            Text(
                modifier = Modifier.padding(
                    vertical = LocalDimensions.current.paddingXXXLarge,
                    horizontal = LocalDimensions.current.paddingRegular,
                ),
                text = stringResource(R.string.no_books_in_list),
                textAlign = TextAlign.Center,
                style = LocalTypography.current.bold,
                color = LocalColors.current.text4,
            )
        } as (LazyGridItemScope, Composer, Int) -> Unit

    /**
     * Row content for a sort control that shows the label_sort string in heading6 style. The scope
     * parameter is not used.
     */
    internal val lambda_4: (RowScope, Composer, Int) -> Unit =
        composableLambdaInstance(
            2115014739,
            false,
        ) @Composable {
                _: RowScope,
                ->
            Text(
                stringResource(R.string.label_sort),
                style = LocalTypography.current.heading6,
            )
        } as (RowScope, Composer, Int) -> Unit

    /**
     * Same shape as lambda_2 but larger, with paddingRegular on both sides.
     */
    internal val lambda_5: (LazyGridItemScope, Composer, Int) -> Unit =
        composableLambdaInstance(
            159973451,
            false,
        ) @Composable {
                _: LazyGridItemScope,
                ->
            Spacer(Modifier.size(LocalDimensions.current.paddingRegular))
        } as (LazyGridItemScope, Composer, Int) -> Unit
}
