package com.lanvedex.base.model

/**
 * Pairs a user's stats with their list of achievements.
 */
data class SubInfo (
    val stats: StatsData,
    val achievements: List<Achievement>
)
