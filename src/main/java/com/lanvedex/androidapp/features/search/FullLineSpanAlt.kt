/*
 * Behaves exactly like FullLineSpan: with four columns, maxLineSpan is four, so the item fills its
 * whole line.
 */
package com.lanvedex.androidapp.features.search

import androidx.compose.foundation.lazy.grid.GridItemSpan
import androidx.compose.foundation.lazy.grid.LazyGridItemSpanScope

// Makes a grid item span the whole line.
internal object FullLineSpanAlt : (LazyGridItemSpanScope) -> GridItemSpan {
    override fun invoke(scope: LazyGridItemSpanScope): GridItemSpan {
        return GridItemSpan(scope.maxLineSpan)
    }

}
