/*
 * Supplies a fixed lazy-grid span of two columns wherever a span lambda taking only the scope is
 * expected.
 */
package com.lanvedex.androidapp.features.browse.contentdiscovery.categorydetails

import androidx.compose.foundation.lazy.grid.GridItemSpan
import androidx.compose.foundation.lazy.grid.LazyGridItemSpanScope

internal object CategoryContentFullSpan : (LazyGridItemSpanScope) -> GridItemSpan {
    /**
     * The scope is ignored, so the span never follows the grid's actual column count.
     */
    override fun invoke(scope: LazyGridItemSpanScope): GridItemSpan = GridItemSpan(2)
}
