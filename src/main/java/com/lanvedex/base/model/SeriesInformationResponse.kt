/*
 * Series details read with Moshi, where every field is nullable, so absent or null JSON values
 * stay null.
 */
package com.lanvedex.base.model

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class SeriesInformationResponse(
  val seriesId: Int?,
  val uniqueId: String?,
  val seriesLink: String?,
  val seriesTitle: String?,
  val seriesPosition: String?,
  val seriesSubPosition: String?,
  val seriesPositionType: String?
)
