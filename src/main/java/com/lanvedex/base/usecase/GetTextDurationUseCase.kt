/*
 * Turns a book's length in seconds into localized text made of an hours part, the localized
 * joining word and a minutes part. Each unit word is picked as singular or plural, optionally
 * capitalized, and a part whose count is zero is left out.
 */
package com.lanvedex.base.usecase

import android.content.Context

import com.lanvedex.androidapp.R
import com.lanvedex.base.model.Book

import javax.inject.Inject

class GetTextDurationUseCase @Inject constructor() {
  operator fun invoke(book: Book?, context: Context, capitalizeFirstLetter: Boolean): String {
    var duration = ""
    // A null book or a duration under one second returns the empty string.
    if (book != null && book.durationInSeconds >= 1) {
      val totalDuration = book.durationInSeconds
      val globalHoursCount = (totalDuration / 3600).toLong()
      // Example: 7500 seconds gives 2 hours, and 7500 minus 7200 leaves 300 seconds, so 5 minutes.
      val globalMinuteCount = (totalDuration - globalHoursCount * 3600) / 60
      val and = context.resources.getString(R.string.and)
      var andText = ""
      // The joining word is used only when both parts exist; otherwise the separator is just two
      // spaces, and it is then never appended.
      if (globalHoursCount > 0 && globalMinuteCount > 0) {
        andText = and
      }
      val global_separator_text = " " + andText + " "
      var globalHoursText = ""
      if (globalHoursCount > 0){
        var globalHoursUnitText: String
        // A count above one takes the plural resource and exactly one takes the singular; the flag
        // picks the capitalized variant.
        if (globalHoursCount > 1) {
          val globalHoursText = if (capitalizeFirstLetter) R.string.hours_capital_h else R.string.hours
          globalHoursUnitText = context.resources.getString(globalHoursText)
        }
        else {
          val globalHoursText = if (capitalizeFirstLetter) R.string.hour_capital_h else R.string.hour
          globalHoursUnitText = context.resources.getString(globalHoursText)
        }
        globalHoursText = "$globalHoursCount $globalHoursUnitText"
      }
      var globalMinuteText = ""
      if (globalMinuteCount > 0){
        var globalMinutesUnitText: String
        if (globalMinuteCount > 1) {
          val globalMinutesText = if (capitalizeFirstLetter) R.string.minutes_capital_m else R.string.minutes
          globalMinutesUnitText = context.resources.getString(globalMinutesText)
        }
        else {
          val globalMinutesText = if (capitalizeFirstLetter) R.string.minute_capital_m else R.string.minute
          globalMinutesUnitText = context.resources.getString(globalMinutesText)
        }
        globalMinuteText = "$globalMinuteCount $globalMinutesUnitText"
      }

      val durationBuilder = StringBuilder()

      // Parts are appended as hours, separator, minutes, skipping whichever is empty.
      if (globalHoursText.isNotEmpty()) {
        durationBuilder.append(globalHoursText)
      }

      if (globalHoursText.isNotEmpty() && globalMinuteText.isNotEmpty()) {
        durationBuilder.append(global_separator_text)
      }

      if (globalMinuteText.isNotEmpty()) {
        durationBuilder.append(globalMinuteText)
      }
      duration = durationBuilder.toString()
    }
    return duration
  }

}
