/*
 * Holds one shared span function for lazy grid items; a grid calls it for each item to ask how
 * many cells that item takes.
 */
package com.lanvedex.androidapp.features.browse.contentdiscovery.categorydetails

import androidx.compose.foundation.lazy.grid.GridItemSpan
import androidx.compose.foundation.lazy.grid.LazyGridItemSpanScope

/**
 * Makes a lazy grid item span two cells.
 */
internal object CategoryContentFullRowSpan : (LazyGridItemSpanScope) -> GridItemSpan {
    /**
     * The scope is ignored, so the span stays two whatever the grid's column count is.
     */
    override fun invoke(scope: LazyGridItemSpanScope): GridItemSpan = GridItemSpan(2)
}
