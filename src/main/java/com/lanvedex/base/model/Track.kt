/*
 * One chapter of a book's track list (book/tracklist): its name and number, where it starts from
 * the beginning of the book and how long it lasts, both in milliseconds.
 */
package com.lanvedex.base.model

import org.json.JSONObject

data class Track(
    val name: String?,
    val trackNumber: Int,
    val position: Int,
    val duration: Int
) {
    constructor(json: JSONObject) : this(
        if (json.isNull("name")) null else json.optString("name"),
        json.optInt("trackNumber"),
        json.optInt("position"),
        json.optInt("duration")
    )
}
