/*
 * Holds reusable composable lambdas for the category details screen: grid spacers, a message that
 * the list has no books, and a sort label. Each is stored once in a @JvmField val, so every caller
 * shares the same lambda instance. Most take LazyGridItemScope as receiver and can serve as grid
 * item content, while the sort label takes RowScope and belongs inside a Row.
 */
package com.lanvedex.androidapp.features.browse.contentdiscovery.categorydetails

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.grid.LazyGridItemScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign

import com.lanvedex.androidapp.app.R
import com.lanvedex.androidapp.compose.components.SpacerMiniPlayer
import com.lanvedex.androidapp.compose.theme.Theme

object ComposableSingletonsCategoryDetailsScreenKt {
    /**
     * Grid item holding an empty spacer sized by Theme.dimensions.paddingXXSmall.
     */
    @JvmField
    internal val lambda_1: (@Composable LazyGridItemScope.() -> Unit) = {
        Spacer(Modifier.size(Theme.dimensions.paddingXXSmall))
    };
    /**
     * Centered bold grid item with the no_books_in_list string, padded horizontally by
     * paddingRegular and vertically by paddingXXXLarge.
     */
    @JvmField
    internal val lambda_2: (@Composable LazyGridItemScope.() -> Unit) = {
        Text(
            text = stringResource(R.string.no_books_in_list),
            modifier = Modifier.padding(horizontal = Theme.dimensions.paddingRegular, vertical = Theme.dimensions.paddingXXXLarge),
            color = Theme.colors.text,
            textAlign = TextAlign.Center,
            style = Theme.typography.bold,
        )
    };
    /**
     * Sort label styled as heading6.
     */
    @JvmField
    internal val lambda_3: (@Composable RowScope.() -> Unit) = {
        Text(
            text = stringResource(R.string.label_sort),
            style = Theme.typography.heading6,
        )
    };
    /**
     * Grid item that places a paddingRegular spacer and then SpacerMiniPlayer.
     */
    @JvmField
    internal val lambda_4: (@Composable LazyGridItemScope.() -> Unit) = {
        Spacer(Modifier.size(Theme.dimensions.paddingRegular))
        SpacerMiniPlayer()
    };
}
