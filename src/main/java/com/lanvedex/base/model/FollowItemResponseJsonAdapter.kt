/*
 * Reads and writes FollowItemResponse as a JSON object of four nullable string fields. fromJson
 * walks the object's names, matches each against a precomputed options table to pick the field,
 * and builds the response once the object ends; toJson writes the same four names in a fixed
 * order.
 */
package com.lanvedex.base.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

@Suppress("unused")
public class FollowItemResponseJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<FollowItemResponse>() {
    /**
     * The position of each name here is the index selectName returns in fromJson, so this order
     * must match the when branches.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("followName", "action",
            "uniqueId", "name")

    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
            emptySet(), "followName")

    public override fun toString(): String = buildString(40) {
        append("GeneratedJsonAdapter(").append("FollowItemResponse").append(')')
    }

    public override fun fromJson(reader: JsonReader): FollowItemResponse {
        // A field whose key is absent stays null; if a key repeats, each later match overwrites
        // the earlier one, so the last value wins.
        var followName: String? = null
        var action: String? = null
        var uniqueId: String? = null
        var name: String? = null

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> followName = nullableStringAdapter.fromJson(reader)
                1 -> action = nullableStringAdapter.fromJson(reader)
                2 -> uniqueId = nullableStringAdapter.fromJson(reader)
                3 -> name = nullableStringAdapter.fromJson(reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return FollowItemResponse(
            followName = followName,
            action = action,
            uniqueId = uniqueId,
            name = name,
        )
    }

    public override fun toJson(writer: JsonWriter, value_: FollowItemResponse?) {
        // Null is rejected rather than written as JSON null; callers that need null output must
        // wrap this adapter with nullSafe.
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("followName")
        nullableStringAdapter.toJson(writer, value_.followName)
        writer.name("action")
        nullableStringAdapter.toJson(writer, value_.action)
        writer.name("uniqueId")
        nullableStringAdapter.toJson(writer, value_.uniqueId)
        writer.name("name")
        nullableStringAdapter.toJson(writer, value_.name)
        writer.endObject()
    }
}
