/*
 * Converts between JSON objects and AlternateAbridgementResponse by mapping field names by hand.
 * fromJson walks the object once, matching each key against options to pick a slot, and holds each
 * value in a local nullable variable. It builds the response only after endObject, so every
 * required field can be checked for absence at that point. toJson writes all sixteen properties
 * back in a fixed order through the same four delegate adapters. Those adapters are built once
 * from the Moshi instance at construction and reused on every call.
 */
package com.lanvedex.base.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

class AlternateAbridgementResponseJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<AlternateAbridgementResponse>() {

    /**
     * The position of each name here is the index that selectName returns, and the when branches
     * in fromJson depend on it. Inserting or reordering a name without renumbering those branches
     * would store values in the wrong fields.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "bookId", "abridged", "duration", "durationReadable", "unabridgedNarrator",
        "abridgedNarrator", "isPurchased", "mediaUrl", "downloadUrl", "lastPlayed",
        "isSaved", "isActiveUnlimited", "unabridgedNarratorArray", "abridgedNarratorArray",
        "unabridgedNarratorLinks", "abridgedNarratorLinks"
    )
    /**
     * One Int adapter serves bookId, duration, lastPlayed and isSaved. The primitive class is used
     * because all four properties are non-null Int.
     */
    private val intAdapter = moshi.adapter<Int>(Int::class.javaPrimitiveType!!, emptySet(), "bookId")
    private val stringAdapter = moshi.adapter<String>(String::class.java, emptySet(), "abridged")
    /**
     * Built from the same String class as stringAdapter. The only difference is how fromJson
     * treats a null result: these fields keep it, while stringAdapter results are checked with ?:
     * and throw.
     */
    private val nullableStringAdapter = moshi.adapter<String>(String::class.java, emptySet(), "unabridgedNarrator")
    /**
     * Uses the parameterized List<String> type so the element type reaches Moshi. It serves all
     * four narrator list fields.
     */
    private val nullableListOfStringAdapter = moshi.adapter<List<String>?>(
        Types.newParameterizedType(List::class.java, String::class.java), emptySet(), "unabridgedNarratorArray"
    )

    override fun toString(): String = buildString(50) {
        append("GeneratedJsonAdapter(").append("AlternateAbridgementResponse").append(')')
    }

    /**
     * Explicit nulls and absent keys are reported differently. A required field sent as null fails
     * inside the loop via unexpectedNull. A required field that was never sent stays null and
     * fails after the loop via missingProperty. If a key repeats, the last value read wins.
     */
    override fun fromJson(reader: JsonReader): AlternateAbridgementResponse {
        reader.beginObject()
        var bookId: Int? = null
        var abridged: String? = null
        var duration: Int? = null
        var durationReadable: String? = null
        var unabridgedNarrator: String? = null
        var abridgedNarrator: String? = null
        var isPurchased: String? = null
        var mediaUrl: String? = null
        var downloadUrl: String? = null
        var lastPlayed: Int? = null
        var isSaved: Int? = null
        var isActiveUnlimited: String? = null
        var unabridgedNarratorArray: List<String>? = null
        var abridgedNarratorArray: List<String>? = null
        var unabridgedNarratorLinks: List<String>? = null
        var abridgedNarratorLinks: List<String>? = null

        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> bookId = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("bookId", "bookId", reader)
                1 -> abridged = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("abridged", "abridged", reader)
                2 -> duration = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("duration", "duration", reader)
                3 -> durationReadable = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("durationReadable", "durationReadable", reader)
                // A null or missing narrator is kept as null rather than rejected.
                4 -> unabridgedNarrator = nullableStringAdapter.fromJson(reader)
                5 -> abridgedNarrator = nullableStringAdapter.fromJson(reader)
                6 -> isPurchased = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("isPurchased", "isPurchased", reader)
                7 -> mediaUrl = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("mediaUrl", "mediaUrl", reader)
                8 -> downloadUrl = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("downloadUrl", "downloadUrl", reader)
                9 -> lastPlayed = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("lastPlayed", "lastPlayed", reader)
                10 -> isSaved = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("isSaved", "isSaved", reader)
                11 -> isActiveUnlimited = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("isActiveUnlimited", "isActiveUnlimited", reader)
                12 -> unabridgedNarratorArray = nullableListOfStringAdapter.fromJson(reader)
                13 -> abridgedNarratorArray = nullableListOfStringAdapter.fromJson(reader)
                14 -> unabridgedNarratorLinks = nullableListOfStringAdapter.fromJson(reader)
                15 -> abridgedNarratorLinks = nullableListOfStringAdapter.fromJson(reader)
                -1 -> {
                    // selectName returns -1 for an unknown key without consuming it, so the name
                    // must be skipped before its value. For example, an extra "rating": 4 key is
                    // passed over and parsing continues.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        // The object is closed before building, so a missing field is reported only after every
        // key has been seen.
        reader.endObject()

        // Optional fields pass through as read. An object containing only the ten required keys
        // yields a response whose six narrator fields are null.
        return AlternateAbridgementResponse(
            bookId = bookId ?: throw Util.missingProperty("bookId", "bookId", reader),
            abridged = abridged ?: throw Util.missingProperty("abridged", "abridged", reader),
            duration = duration ?: throw Util.missingProperty("duration", "duration", reader),
            durationReadable = durationReadable ?: throw Util.missingProperty("durationReadable", "durationReadable", reader),
            unabridgedNarrator = unabridgedNarrator,
            abridgedNarrator = abridgedNarrator,
            isPurchased = isPurchased ?: throw Util.missingProperty("isPurchased", "isPurchased", reader),
            mediaUrl = mediaUrl ?: throw Util.missingProperty("mediaUrl", "mediaUrl", reader),
            downloadUrl = downloadUrl ?: throw Util.missingProperty("downloadUrl", "downloadUrl", reader),
            lastPlayed = lastPlayed ?: throw Util.missingProperty("lastPlayed", "lastPlayed", reader),
            isSaved = isSaved ?: throw Util.missingProperty("isSaved", "isSaved", reader),
            isActiveUnlimited = isActiveUnlimited ?: throw Util.missingProperty("isActiveUnlimited", "isActiveUnlimited", reader),
            unabridgedNarratorArray = unabridgedNarratorArray,
            abridgedNarratorArray = abridgedNarratorArray,
            unabridgedNarratorLinks = unabridgedNarratorLinks,
            abridgedNarratorLinks = abridgedNarratorLinks
        )
    }

    override fun toJson(writer: JsonWriter, value_: AlternateAbridgementResponse?) {
        // A null value is rejected rather than written as JSON null. Callers that need null
        // support must wrap the adapter, as the message says.
        value_ ?: throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        // Every property is written, nullable ones included, in the same order as options. The
        // nullable adapters receive null values directly.
        writer.beginObject()
        writer.name("bookId")
        intAdapter.toJson(writer, value_.bookId)
        writer.name("abridged")
        stringAdapter.toJson(writer, value_.abridged)
        writer.name("duration")
        intAdapter.toJson(writer, value_.duration)
        writer.name("durationReadable")
        stringAdapter.toJson(writer, value_.durationReadable)
        writer.name("unabridgedNarrator")
        nullableStringAdapter.toJson(writer, value_.unabridgedNarrator)
        writer.name("abridgedNarrator")
        nullableStringAdapter.toJson(writer, value_.abridgedNarrator)
        writer.name("isPurchased")
        stringAdapter.toJson(writer, value_.isPurchased)
        writer.name("mediaUrl")
        stringAdapter.toJson(writer, value_.mediaUrl)
        writer.name("downloadUrl")
        stringAdapter.toJson(writer, value_.downloadUrl)
        writer.name("lastPlayed")
        intAdapter.toJson(writer, value_.lastPlayed)
        writer.name("isSaved")
        intAdapter.toJson(writer, value_.isSaved)
        writer.name("isActiveUnlimited")
        stringAdapter.toJson(writer, value_.isActiveUnlimited)
        writer.name("unabridgedNarratorArray")
        nullableListOfStringAdapter.toJson(writer, value_.unabridgedNarratorArray)
        writer.name("abridgedNarratorArray")
        nullableListOfStringAdapter.toJson(writer, value_.abridgedNarratorArray)
        writer.name("unabridgedNarratorLinks")
        nullableListOfStringAdapter.toJson(writer, value_.unabridgedNarratorLinks)
        writer.name("abridgedNarratorLinks")
        nullableListOfStringAdapter.toJson(writer, value_.abridgedNarratorLinks)
        writer.endObject()
    }
}
