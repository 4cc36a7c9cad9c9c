/*
 * Gives a lazy grid item a span of maxLineSpan, so it fills its whole line; with 2 columns the
 * span is 2.
 */
package com.lanvedex.androidapp.features.profile.myactivity

import androidx.compose.foundation.lazy.grid.GridItemSpan
import androidx.compose.foundation.lazy.grid.LazyGridItemSpanScope

private object UserFollowsBlockSpan : (LazyGridItemSpanScope) -> GridItemSpan {
    override fun invoke(scope: LazyGridItemSpanScope): GridItemSpan =  GridItemSpan(scope.maxLineSpan)

}
