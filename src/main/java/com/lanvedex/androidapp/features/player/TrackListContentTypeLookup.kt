/*
 * Maps a list index to the content type of that track; an out-of-range index throws.
 */
package com.lanvedex.androidapp.features.player

import com.lanvedex.base.model.Track

internal class TrackListContentTypeLookup(
    private val contentType: Function1<Track, Any?>,
    private val items: List<Track>,
) : Function1<Int, Any?> {
    override fun invoke(index: Int): Any? = contentType(items[index])
}
