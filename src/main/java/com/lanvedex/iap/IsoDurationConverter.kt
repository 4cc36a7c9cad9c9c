package com.lanvedex.iap

import java.util.regex.Pattern

/**
 * Converts ISO 8601 durations to days or months.
 */
object IsoDurationConverter {

    /**
     * Day multipliers are approximations: a year is 365 days and a month 30.
     */
    private enum class DateGroup(val multiplier: Int) {
        YEAR(365),
        MONTH(30),
        WEEK(7),
        DAY(1);

        /**
         * Regex groups are 1-based, so each constant's ordinal plus one is its capture group; enum
         * order must match the pattern.
         */
        val adjustedOrdinal get() = ordinal + 1
    }

    /**
     * Only date parts are accepted; time parts like "PT1H" fail to match. "P" alone also matches
     * and yields zero.
     */
    private val durationPattern: Pattern =
        Pattern.compile("P(?:([0-9]+)Y)?(?:([0-9]+)M)?(?:([0-9]+)W)?(?:([0-9]+)D)?")

    /**
     * Converts an ISO 8601 duration to days.
     *
     * @param isoDuration The ISO 8601 duration string.
     * @return The equivalent duration in days.
     */
    @Throws(IllegalArgumentException::class)
    fun durationToDays(isoDuration: String): Int {
        val matcher = durationPattern.matcher(isoDuration)

        if (!matcher.matches()) throw IllegalArgumentException("Invalid ISO 8601 duration format.")

        // For example "P1Y2M" gives 365 + 60 = 425 days.
        val years = matcher.group(DateGroup.YEAR.adjustedOrdinal)?.toInt()?.times(DateGroup.YEAR.multiplier) ?: 0
        val months = matcher.group(DateGroup.MONTH.adjustedOrdinal)?.toInt()?.times(DateGroup.MONTH.multiplier) ?: 0
        val weeks = matcher.group(DateGroup.WEEK.adjustedOrdinal)?.toInt()?.times(DateGroup.WEEK.multiplier) ?: 0
        val days = matcher.group(DateGroup.DAY.adjustedOrdinal)?.toInt()?.times(DateGroup.DAY.multiplier) ?: 0

        return years + months + weeks + days
    }

    /**
     * Converts an ISO 8601 duration to months.
     *
     * @param isoDuration The ISO 8601 duration string.
     * @return The equivalent duration in months.
     */
    @Throws(IllegalArgumentException::class)
    fun durationToMonths(isoDuration: String): Int {
        val matcher = durationPattern.matcher(isoDuration)

        if (!matcher.matches()) throw IllegalArgumentException("Invalid ISO 8601 duration format.")

        // Weeks and days are ignored, so "P2W" gives 0 months and "P1Y6M" gives 18.
        val years = matcher.group(DateGroup.YEAR.adjustedOrdinal)?.toIntOrNull() ?: 0
        val months = matcher.group(DateGroup.MONTH.adjustedOrdinal)?.toIntOrNull() ?: 0

        return (years * 12) + months
    }
}
