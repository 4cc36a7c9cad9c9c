/*
 * Carries the full List<Track> generic type so Gson can deserialize track lists.
 */
package com.lanvedex.mediaplayer.fragments

import com.lanvedex.base.model.Track
import com.google.gson.reflect.TypeToken

internal class TrackListTypeToken : TypeToken<List<Track>>() {
}
