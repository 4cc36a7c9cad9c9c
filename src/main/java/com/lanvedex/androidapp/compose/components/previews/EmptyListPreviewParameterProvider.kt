/*
 * Feeds Compose previews each of three empty-list kinds paired with both true and false, so one
 * parameterized preview renders six variants.
 */
package com.lanvedex.androidapp.compose.components.previews

import androidx.compose.ui.tooling.preview.PreviewParameterProvider
import com.lanvedex.androidapp.model.EmptyListType
import kotlin.sequences.Sequence
import kotlin.sequences.sequenceOf

class EmptyListPreviewParameterProvider : PreviewParameterProvider<Pair<EmptyListType, Boolean>> {
    /**
     * This order sets the preview order: for each kind, the true case appears before the false
     * one.
     */
    override val values: Sequence<Pair<EmptyListType, Boolean>> = sequenceOf(
        Pair(EmptyListType.CurrentListens, true),
        Pair(EmptyListType.CurrentListens, false),
        Pair(EmptyListType.MyLibrary, true),
        Pair(EmptyListType.MyLibrary, false),
        Pair(EmptyListType.Wishlist, true),
        Pair(EmptyListType.Wishlist, false)
    )
}
