/*
 * Takes the grid scope and a Review, ignores the review, and returns maxLineSpan, so every review
 * fills a full line.
 */
package com.lanvedex.androidapp.features.profile.myactivity

import androidx.compose.foundation.lazy.grid.GridItemSpan
import androidx.compose.foundation.lazy.grid.LazyGridItemSpanScope
import com.lanvedex.base.repository.model.Review

private object ReviewsItemSpanForReview : (LazyGridItemSpanScope, Review) -> GridItemSpan {
    override fun invoke(scope: LazyGridItemSpanScope, review: Review): GridItemSpan = GridItemSpan(scope.maxLineSpan)
}
