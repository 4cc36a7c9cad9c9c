package com.lanvedex.base.model

/**
 * Pairs a user's stats with their list of achievements; in a login reply it carries the account
 * status code (see AccountStatus) instead.
 */
data class SubInfo (
    val stats: StatsData,
    val achievements: List<Achievement>,
    val accountStatus: Int? = null
)
