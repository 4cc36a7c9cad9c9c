/*
 * Draws one lazy row: it casts items[index] to a nullable FollowedContentModel and, when it is
 * non-null, shows a FollowingContentTile whose click hands that model to onContentItemClick.
 */
package com.lanvedex.androidapp.features.profile.myactivity

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import com.lanvedex.base.model.FollowedContentModel

private class FollowingContentRowItemContent(
    private val items: List<Any?>,
    private val onContentItemClick: (FollowedContentModel) -> Unit,
) : @Composable LazyItemScope.(Int) -> Unit {
    @Composable
    override fun invoke(
        scope: LazyItemScope,
        index: Int,
    ) {
        // A null entry draws nothing, but a non-null element of another type makes this cast
        // throw.
        val model = items[index] as FollowedContentModel?
        if (model != null) {
            FollowingContentTile(
                model,
                { onContentItemClick(model) },
            )
        }
    }
}
