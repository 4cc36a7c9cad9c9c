/*
 * Holds one book record parsed from a JSON response, covering catalog details, ratings, media
 * links, ownership flags and nested author, series, tag and abridgement objects, and exposes the
 * response message through Messageable. Only isSaved is a var, so it alone can change after
 * parsing.
 */
package com.lanvedex.base.model

import com.lanvedex.base.network.response.Messageable
import com.google.gson.annotations.SerializedName
import com.squareup.moshi.JsonClass

/**
 * Moshi generates this class's adapter, which fails the parse when any non-nullable field, such as
 * bookId, title or tags, is missing or null, while nullable fields just become null. The
 * SerializedName on isPreOrdered maps the key isPreordered only for Gson.
 */
@JsonClass(generateAdapter = true)
data class BookResponse(
    val familyId: Int?,
    val bookId: Int,
    val abridged: String,
    val duration: Int,
    val durationReadable: String,
    val sampleActualDuration: Int?,
    val language: String?,
    val title: String,
    val articles: String?,
    val numberOfReviews: Int?,
    val numRatings: Int?,
    val numSaved: Int?,
    val author: String,
    val narrator: String,
    val isFreeBook: Int?,
    val badgeId: Int?,
    val preventFreeTrialCredits: Int?,
    val canGetWithCredit: Boolean?,
    val synopsis: String?,
    val iconBackgroundColor: String?,
    val publicationDateLong: String,
    val publicationDateShort: String,
    val coverUrl: String,
    val thumbnailUrl: String,
    val rating: Float?,
    val narratorRating: Float?,
    var isSaved: Int,
    val mediaUrl: String,
    val downloadUrl: String,
    val lastPlayed: Int,
    val isPurchased: String,
    val isActiveUnlimited: String,
    val isComingSoon: Boolean?,
    @SerializedName("isPreordered")
    val isPreOrdered: Int?,
    val authorArray: List<String>,
    val authorLinks: List<String>,
    val narratorArray: List<String>,
    val narratorLinks: List<String>,
    val productCategoryIds: List<Int>,
    val authors: Map<String, FollowItemResponse>?,
    val narrators: Map<String, FollowItemResponse>?,
    val seriesInformation: SeriesInformationResponse?,
    val tags: List<TagResponse>,
    val alternateAbridgement: AlternateAbridgementResponse?,
    val cellType: String?,
    override val message: String?
) : Messageable
