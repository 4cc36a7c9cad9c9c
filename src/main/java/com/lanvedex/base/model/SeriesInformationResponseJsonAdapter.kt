/*
 * Converts SeriesInformationResponse to and from a JSON object. fromJson matches each property
 * name against options by index and passes the value to a shared nullable Int or String adapter,
 * skipping unknown names. toJson writes all seven keys in declaration order and passes null values
 * to the delegate adapters instead of omitting them. Both delegate adapters are obtained once from
 * the Moshi instance when the adapter is constructed.
 */
package com.lanvedex.base.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

/**
 * ```
 * // GENERATED CODE
 * ```
 */
@Suppress(names = arrayOf("DEPRECATION", "unused", "nullness:initialization.field.uninitialized",
    "nullness:argument.type.incompatible", "nullness:return.type.incompatible",
    "nullness:assignment.type.incompatible"))
public class SeriesInformationResponseJsonAdapter(moshi: Moshi) :
    JsonAdapter<SeriesInformationResponse>() {
  /**
   * Each name's position here is its branch number in fromJson's when, so reordering this list
   * requires renumbering those branches.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("seriesId", "uniqueId",
      "seriesLink", "seriesTitle", "seriesPosition", "seriesSubPosition", "seriesPositionType")

  /**
   * javaObjectType requests the boxed Integer adapter, so a JSON null can map to a null Int.
   */
  private val nullableIntAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType,
      emptySet(), "seriesId")

  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "uniqueId")

  override fun toString(): String =
      buildString(47) {
        append("GeneratedJsonAdapter(").append("SeriesInformationResponse").append(')') }

  /**
   * Fields absent from the input stay null. A repeated key overwrites the earlier value, so
   * {"seriesId":1,"seriesId":2} yields seriesId 2.
   */
  override fun fromJson(reader: JsonReader): SeriesInformationResponse {
    var seriesId: Int? = null
    var uniqueId: String? = null
    var seriesLink: String? = null
    var seriesTitle: String? = null
    var seriesPosition: String? = null
    var seriesSubPosition: String? = null
    var seriesPositionType: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> seriesId = nullableIntAdapter.fromJson(reader)
        1 -> uniqueId = nullableStringAdapter.fromJson(reader)
        2 -> seriesLink = nullableStringAdapter.fromJson(reader)
        3 -> seriesTitle = nullableStringAdapter.fromJson(reader)
        4 -> seriesPosition = nullableStringAdapter.fromJson(reader)
        5 -> seriesSubPosition = nullableStringAdapter.fromJson(reader)
        6 -> seriesPositionType = nullableStringAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return SeriesInformationResponse(
        seriesId = seriesId,
        uniqueId = uniqueId,
        seriesLink = seriesLink,
        seriesTitle = seriesTitle,
        seriesPosition = seriesPosition,
        seriesSubPosition = seriesSubPosition,
        seriesPositionType = seriesPositionType
    )
  }

  override fun toJson(writer: JsonWriter, value_: SeriesInformationResponse?) {
    // Only the top-level object is rejected when null; each property written below may be null.
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("seriesId")
    nullableIntAdapter.toJson(writer, value_.seriesId)
    writer.name("uniqueId")
    nullableStringAdapter.toJson(writer, value_.uniqueId)
    writer.name("seriesLink")
    nullableStringAdapter.toJson(writer, value_.seriesLink)
    writer.name("seriesTitle")
    nullableStringAdapter.toJson(writer, value_.seriesTitle)
    writer.name("seriesPosition")
    nullableStringAdapter.toJson(writer, value_.seriesPosition)
    writer.name("seriesSubPosition")
    nullableStringAdapter.toJson(writer, value_.seriesSubPosition)
    writer.name("seriesPositionType")
    nullableStringAdapter.toJson(writer, value_.seriesPositionType)
    writer.endObject()
  }
}
