/*
 * Adapts a function that computes a span per item into the index-based form a lazy grid calls. For
 * example, index 2 passes items[2] to span, and an index outside items throws.
 */
package com.lanvedex.androidapp.features.profile.myactivity

import androidx.compose.foundation.lazy.grid.GridItemSpan
import androidx.compose.foundation.lazy.grid.LazyGridItemSpanScope

private class UserFollowsGroupItemSpan(
    private val span: (LazyGridItemSpanScope, Any?) -> GridItemSpan,
    private val items: List<Any?>,
) : (LazyGridItemSpanScope, Int) -> GridItemSpan {
    override fun invoke(scope: LazyGridItemSpanScope, index: Int): GridItemSpan = span(scope, items[index])
}
