/*
 * Holds an optional sessionId string beside the nullable Messageable message.
 */
package com.lanvedex.base.network.response

data class PlaybackSessionResponse (
    val sessionId: String?,
    override val message: String?
) : Messageable
