/*
 * Formats durations as clock-style text and reads the device's current UTC offset in hours.
 * secondsToHMS scales its input to milliseconds and delegates to millisecondsToHMS, which hands
 * off to millisecondsToMS when there are no hours and hours are not required. uTCOffsetVariable is
 * shared mutable state written only by initUTCOffset, while getUTCOffset computes the same figure
 * on each call without storing it.
 */
package com.lanvedex.base.utils

import android.content.Context
import com.lanvedex.androidapp.R
import java.util.Date
import java.util.TimeZone

@Suppress("SimplifyNegatedBinaryExpression")
object TimeConstants {

    @JvmStatic
    var uTCOffsetVariable = 0f

    @JvmStatic
    fun secondsToHMS(seconds: Int, requireHours: Boolean): String =
        millisecondsToHMS(seconds * 1000, requireHours)

    @JvmStatic
    @JvmOverloads
    fun millisecondsToHMS(milli: Int, requireHours: Boolean = false): String {
        // Negative input yields an empty string rather than a formatted time.
        if (milli < 0) return ""

        var secondsLeft = (milli / 1000).toLong()
        val hours = secondsLeft / 3600L

        // Under an hour, e.g. 754,000 ms, this gives "12:34" unless requireHours forces
        // "00:12:34".
        if (hours == 0L && !requireHours) return millisecondsToMS(milli)

        secondsLeft -= hours * 3600L
        val minutes = secondsLeft / 60L
        secondsLeft -= minutes * 60L
        var hoursText = ""
        // Hours pad to two digits, but ten or more print in full, e.g. "123:05:09".
        if (hours > 9)
            hoursText += hours
        else if (hours > 0)
            hoursText += "0$hours"
        else hoursText += "00"
        val minuteText = if (minutes > 9) minutes.toString() else "0$minutes"
        val secondText = if (secondsLeft > 9) secondsLeft.toString() else "0$secondsLeft"
        return "$hoursText:$minuteText:$secondText"
    }

    @JvmStatic
    fun millisecondsToMS(milli: Int): String {
        // Minutes are not capped at 60, so 3,725,000 ms gives "62:05".
        var seconds = (milli / 1000).toLong()
        val minutes = seconds / 60
        seconds %= 60
        val minuteText = if (minutes > 9) minutes.toString() else "0$minutes"
        val secondText = if (seconds > 9) seconds.toString() else "0$seconds"
        return "$minuteText:$secondText"
    }

    @JvmStatic
    fun initUTCOffset() {
        val tz = TimeZone.getDefault()
        val now = Date()
        // Stores the offset in whole hours in the shared field.
        uTCOffsetVariable = (tz.getOffset(now.time) / 1000 / 60 / 60).toFloat()
    }

    @JvmStatic
    fun getUTCOffset(): Float {
        val tz = TimeZone.getDefault()
        val now = Date()
        return (tz.getOffset(now.time) / 1000 / 60 / 60).toFloat()
    }

    @JvmStatic
    fun getHoursMinutesText(context: Context, milliseconds: Int): String {
        val hours = milliseconds / 3_600_000
        val minutes = (milliseconds % 3_600_000) / 60_000

        var result = ""

        // Each added phrase is followed by a space, so any non-empty result ends with one.
        if (hours >= 1) {
            result += context.resources.getQuantityString(R.plurals.hour_s, hours, hours.toString())
            result += " "
        }

        if (minutes >= 1) {
            result += context.resources.getQuantityString(R.plurals.minute_s, minutes, minutes.toString())
            result += " "
        }

        // Under a minute, e.g. 45,000 ms, yields only the less-than-a-minute text.
        if (minutes < 1 && hours == 0) {
            result += context.getString(R.string.less_than_1_minute)
            result += " "
        }

        return result

    }
}
