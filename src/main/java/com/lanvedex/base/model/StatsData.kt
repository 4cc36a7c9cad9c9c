/*
 * Holds four statistics, all nullable Strings, including a total in seconds.
 */
package com.lanvedex.base.model

data class StatsData(
    val titleCount: String?,
    val topGenre: String?,
    val membershipDayCount: String?,
    val totalListingTimeInSeconds: String?
)
