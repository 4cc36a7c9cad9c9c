/*
 * Draws one row of followed content, chosen by index, as a tile.
 */
package com.lanvedex.androidapp.features.profile.myactivity

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable

import com.lanvedex.base.model.FollowedContentModel

class FollowingContentRowItem(private val items: List<FollowedContentModel?>, private val onContentItemClick: (FollowedContentModel) -> Unit) {
    @Composable
    operator fun invoke(
        @Suppress("UNUSED_PARAMETER") scope: LazyItemScope,
        index: Int,
    ) {
        val item = items[index]
        // A null entry draws nothing, but its index still counts in the list.
        if (item != null) {
            // The click lambda captures this non-null item, so the callback gets the model that
            // was shown.
            FollowingContentTile(item, { onContentItemClick(item) })
        }
    }
}
