/*
 * Reads and writes a CustomBookmarkItem as a JSON object through Moshi. Each value goes through an
 * Int adapter or a nullable String adapter taken from the given Moshi instance. Reading collects
 * each known key into a nullable local, then builds the item, and it fails if a required value was
 * null or absent. Writing emits all five names in a fixed order.
 */
package com.lanvedex.androidapp.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class CustomBookmarkItemJsonAdapter(moshi: Moshi) : JsonAdapter<CustomBookmarkItem>() {
    /**
     * The order of names here fixes the indexes that selectName returns, from 0 for
     * customBookmarkId to 4 for comment.
     */
    private val options: JsonReader.Options =
            JsonReader.Options.of("customBookmarkId", "bookmarkSeconds", "anon", "isPublic", "comment")
    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(),
            "customBookmarkId")
    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(),
            "comment")

    override fun toString(): String = buildString(40) {
        append("GeneratedJsonAdapter(").append("CustomBookmarkItem").append(')')
    }

    override fun fromJson(reader: JsonReader): CustomBookmarkItem {
        // The locals start as null so that an absent key can be detected later; only comment may
        // remain null.
        var customBookmarkId: Int? = null
        var bookmarkSeconds: Int? = null
        var anon: Int? = null
        var publicFlag: Int? = null
        var comment: String? = null
        reader.beginObject()
        // If a key appears twice, the later value overwrites the earlier one.
        while (reader.hasNext()) {
            // selectName gives the index into options for a known name and -1 for any other name.
            when (reader.selectName(options)) {
                0 -> {
                    val customBookmarkIdInt = intAdapter.fromJson(reader)
                    if (customBookmarkIdInt == null)
                        // A JSON null for a required field throws at once, reporting both the
                        // Kotlin property name and the JSON key.
                        throw Util.unexpectedNull("customBookmarkId", "customBookmarkId", reader)
                    customBookmarkId = customBookmarkIdInt
                }
                1 -> {
                    val bookmarkSecondsInt = intAdapter.fromJson(reader)
                    if (bookmarkSecondsInt == null)
                        throw Util.unexpectedNull("bookmarkSeconds", "bookmarkSeconds", reader)
                    bookmarkSeconds = bookmarkSecondsInt
                }
                2 -> {
                    val anonInt = intAdapter.fromJson(reader)
                    if (anonInt == null)
                        throw Util.unexpectedNull("anon", "anon", reader)
                    anon = anonInt
                }
                3 -> {
                    val publicInt = intAdapter.fromJson(reader)
                    if (publicInt == null)
                        // The error reports the property as public_ and the key as isPublic.
                        throw Util.unexpectedNull("public_", "isPublic", reader)
                    publicFlag = publicInt
                }
                4 -> {
                    val commentString = nullableStringAdapter.fromJson(reader)
                    comment = commentString
                }
                // Unknown name, skip it.
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()

        // A required key never seen throws a missing-property error. Arguments are evaluated left
        // to right, so {"anon":0} fails on customBookmarkId first.
        return CustomBookmarkItem(
            customBookmarkId ?: throw Util.missingProperty("customBookmarkId", "customBookmarkId", reader),
            bookmarkSeconds ?: throw Util.missingProperty("bookmarkSeconds", "bookmarkSeconds", reader),
            anon ?: throw Util.missingProperty("anon", "anon", reader),
            publicFlag ?: throw Util.missingProperty("public_", "isPublic", reader),
            comment
        )
    }

    override fun toJson(writer: JsonWriter, value_: CustomBookmarkItem?) {
        // This adapter never writes a JSON null for the whole object itself.
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("customBookmarkId")
        intAdapter.toJson(writer, value_.customBookmarkId)
        writer.name("bookmarkSeconds")
        intAdapter.toJson(writer, value_.bookmarkSeconds)
        writer.name("anon")
        intAdapter.toJson(writer, value_.anon)
        // The public property goes out under the isPublic key, which matches the name the read
        // side expects.
        writer.name("isPublic")
        intAdapter.toJson(writer, value_.`public`)
        writer.name("comment")
        nullableStringAdapter.toJson(writer, value_.comment)
        writer.endObject()
    }
}
