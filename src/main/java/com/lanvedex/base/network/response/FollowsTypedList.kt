/*
 * Holds three nullable string lists, one each for series, authors and narrators.
 */
package com.lanvedex.base.network.response

data class FollowsTypedList(
        val series: List<String>?,
        val author: List<String>?,
        val narrator: List<String>?
)
