/*
 * Gives every indexed grid item a span of two columns, for span lambdas that also receive the item
 * index.
 */
package com.lanvedex.androidapp.features.browse.contentdiscovery.categorydetails

import androidx.compose.foundation.lazy.grid.GridItemSpan
import androidx.compose.foundation.lazy.grid.LazyGridItemSpanScope

internal class CategoryContentFullSpanItems : (LazyGridItemSpanScope, Int) -> GridItemSpan {
    /**
     * Scope and index are both ignored, so every item gets the same span.
     */
    override fun invoke(scope: LazyGridItemSpanScope, index: Int): GridItemSpan = GridItemSpan(2)
}
