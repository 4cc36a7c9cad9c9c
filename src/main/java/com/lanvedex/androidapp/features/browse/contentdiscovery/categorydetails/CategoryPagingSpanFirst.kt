package com.lanvedex.androidapp.features.browse.contentdiscovery.categorydetails

import androidx.compose.foundation.lazy.grid.GridItemSpan
import androidx.compose.foundation.lazy.grid.LazyGridItemSpanScope

/** Grid span that makes an item occupy both columns. */
private val CategoryPagingSpanFirst: (LazyGridItemSpanScope) -> GridItemSpan = {
    GridItemSpan(2)
}
