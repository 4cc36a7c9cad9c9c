/*
 * Holds one book's alternate-abridgement record as Moshi decodes it. The annotation asks for a
 * generated adapter. The two nullable narrator strings and four nullable lists are the only
 * properties that may be absent or null.
 */
package com.lanvedex.base.model

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class AlternateAbridgementResponse(
    val bookId: Int,
    val abridged: String,
    val duration: Int,
    val durationReadable: String,
    val unabridgedNarrator: String?,
    val abridgedNarrator: String?,
    val isPurchased: String,
    val mediaUrl: String,
    val downloadUrl: String,
    val lastPlayed: Int,
    val isSaved: Int,
    val isActiveUnlimited: String,
    val unabridgedNarratorArray: List<String>?,
    val abridgedNarratorArray: List<String>?,
    val unabridgedNarratorLinks: List<String>?,
    val abridgedNarratorLinks: List<String>?
)
