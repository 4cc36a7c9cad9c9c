/*
 * Wraps an optional FollowsTypedList together with the message required by Messageable.
 */
package com.lanvedex.base.network.response

data class FollowsListResponse(
    val follows: FollowsTypedList?,
    override val message: String?,
) : Messageable
