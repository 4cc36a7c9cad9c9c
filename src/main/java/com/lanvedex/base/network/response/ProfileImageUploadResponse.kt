/*
 * Pairs a required status string with an optional list of strings and the message.
 */
package com.lanvedex.base.network.response

data class ProfileImageUploadResponse(
    val status: String,
    val data: List<String>?,
    override val message: String?
) : Messageable
