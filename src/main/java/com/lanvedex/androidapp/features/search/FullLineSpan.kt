/*
 * Returns the scope's maxLineSpan, so in a three-column grid the item takes all three cells and
 * sits alone on its line.
 */
package com.lanvedex.androidapp.features.search

import androidx.compose.foundation.lazy.grid.GridItemSpan
import androidx.compose.foundation.lazy.grid.LazyGridItemSpanScope

// Makes a grid item span the whole line.
internal object FullLineSpan : (LazyGridItemSpanScope) -> GridItemSpan {
    override fun invoke(scope: LazyGridItemSpanScope): GridItemSpan {
        return GridItemSpan(scope.maxLineSpan)
    }

}
