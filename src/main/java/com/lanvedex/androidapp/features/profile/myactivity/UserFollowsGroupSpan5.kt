/*
 * Span function for a lazy grid that makes an item fill a whole line.
 */
package com.lanvedex.androidapp.features.profile.myactivity

import androidx.compose.foundation.lazy.grid.GridItemSpan
import androidx.compose.foundation.lazy.grid.LazyGridItemSpanScope

object UserFollowsGroupSpan5 : Function1<LazyGridItemSpanScope, GridItemSpan> {
    override fun invoke(scope: LazyGridItemSpanScope): GridItemSpan {
        // maxLineSpan is the full line's cell count, so the item spans every column whatever the
        // grid's column count.
        return GridItemSpan(scope.maxLineSpan)
    }
}
