/*
 * Maps a list index to the key of the track at that position.
 */
package com.lanvedex.androidapp.features.player

import com.lanvedex.base.model.Track

internal class TrackListKeyLookup(
    private val key: Function1<Track, Any>,
    private val items: List<Track>,
) : Function1<Int, Any> {
    override fun invoke(index: Int): Any = key(items[index])
}
