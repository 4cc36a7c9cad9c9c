/*
 * A Moshi adapter that reads a SeriesInformationResponse through the delegate when the value is an
 * object, and otherwise consumes an empty array and returns null.
 */
package com.lanvedex.base.adapters

import com.lanvedex.base.model.SeriesInformationResponse
import com.squareup.moshi.FromJson
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader

class SeriesInformationAdapter {

    @FromJson
    fun fromJson(reader: JsonReader, delegate: JsonAdapter<SeriesInformationResponse?>): SeriesInformationResponse? {
        if (reader.peek() == JsonReader.Token.BEGIN_OBJECT) {
            return delegate.fromJson(reader)
        } else {
            // A non-empty array, or any token that is not an array, makes this throw.
            reader.beginArray()
            reader.endArray()
            return null
        }

    }
}
