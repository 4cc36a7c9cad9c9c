/*
 * Converts TagResponse to and from a JSON object with four string fields, type, tag, action and
 * background, each read or written through one shared nullable String adapter. Reading matches
 * keys by index against a precomputed options table, leaves absent keys null and skips unknown
 * keys. Writing always emits all four keys, including those whose values are null.
 */
package com.lanvedex.base.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

/**
 * Moshi adapter which reads and writes [TagResponse] as JSON.
 */
internal class TagResponseJsonAdapter(moshi: Moshi) : JsonAdapter<TagResponse>() {
    /**
     * The index order here fixes the when branches in fromJson: 0 is type, 1 tag, 2 action and 3
     * background.
     */
    private val options: JsonReader.Options =
            JsonReader.Options.of("type", "tag", "action", "background")

    private val nullableStringAdapter: JsonAdapter<String?> =
            moshi.adapter(String::class.java, emptySet(), "type")

    override fun toString(): String = buildString(33) {
        append("GeneratedJsonAdapter(").append("TagResponse").append(')')
    }

    override fun fromJson(reader: JsonReader): TagResponse {
        var type: String? = null
        var tag: String? = null
        var action: String? = null
        var background: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            // selectName returns the matched option index, or -1 for a name not in options; for
            // example, a "color" key yields -1 and is skipped together with its value.
            when (reader.selectName(options)) {
                0 -> type = nullableStringAdapter.fromJson(reader)
                1 -> tag = nullableStringAdapter.fromJson(reader)
                2 -> action = nullableStringAdapter.fromJson(reader)
                3 -> background = nullableStringAdapter.fromJson(reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return TagResponse(type, tag, action, background)
    }

    /**
     * A null TagResponse throws here; to write a JSON null, wrap the adapter with nullSafe.
     */
    override fun toJson(writer: JsonWriter, value_: TagResponse?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("type")
        nullableStringAdapter.toJson(writer, value_.type)

        writer.name("tag")
        nullableStringAdapter.toJson(writer, value_.tag)

        writer.name("action")
        nullableStringAdapter.toJson(writer, value_.action)

        writer.name("background")
        nullableStringAdapter.toJson(writer, value_.background)

        writer.endObject()
    }
}
