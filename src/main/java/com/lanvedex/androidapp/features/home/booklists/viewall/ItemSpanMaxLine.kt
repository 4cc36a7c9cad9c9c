/*
 * Span provider that makes a grid item fill the whole row, whatever the column count.
 */
package com.lanvedex.androidapp.features.home.booklists.viewall

import androidx.compose.foundation.lazy.grid.GridItemSpan
import androidx.compose.foundation.lazy.grid.LazyGridItemSpanScope

internal object ItemSpanMaxLine : (LazyGridItemSpanScope) -> GridItemSpan {

    override fun invoke(scope: LazyGridItemSpanScope) = GridItemSpan(currentLineSpan = scope.maxLineSpan)
}
