/*
 * Holds one playback span for a book and session, all fields nullable.
 */
package com.lanvedex.base.model

data class PlayBackLog(
    val bookId: Int?,
    val sessionId: String?,
    val startPosition: Long?,
    val endPosition: Long?
)
