/*
 * Holds a followed user's profile fields, nearly all as nullable strings, and turns them into
 * list-row models. The parameterless toAdapterModel replaces a null name, id or image with an
 * empty string. It picks a ProfilePrivacyMode whose name matches visibilityLevel, ignoring case,
 * and falls back to PRIVATE. The follow-row variant builds on it and adds the follow state.
 */
package com.lanvedex.base.model

data class FollowUserModel (
    val customerProfileId: String?,
    val customerId: String?,
    val displayName: String?,
    val birthdayIsPrivate: String?,
    val genderIsPrivate: String?,
    val birthDate: String?,
    val genderOptionId: String?,
    val favouritePlaceOptionId: String?,
    val myWishlistVisibilityLevel: String?,
    val myBooksVisibilityLevel: String?,
    val visibilityLevel: String?,
    val profileImageUrl: String?,
    val creationDateTime: String?,
    val updatedDateTime: String?,
    val allProfileImageUrls: List<String>?,
    val profileImageIsDefault: Boolean?,
    val titleCount: String?

    ) {
    /**
     * Builds a model from only an id and a display name, and every other field, including
     * customerProfileId, is null.
     */
    constructor(customerId: String? = null, name : String): this(null,customerId,name, null,null, null, null, null, null, null, null, null, null, null, null, null, null)

    /**
     * A null visibilityLevel is compared as "private", and a value that matches no constant's name
     * gives PRIVATE; the last argument is always false.
     */
    fun toAdapterModel(): UserAdapterModel {
        return UserAdapterModel(
            this.displayName.orEmpty(),
            this.customerId.orEmpty(),
            this.profileImageUrl.orEmpty(),
            ProfilePrivacyMode.values().find { it.name.equals(this.visibilityLevel ?: "private", ignoreCase = true) } ?: ProfilePrivacyMode.PRIVATE,
            false
        )
    }

    /**
     * The row of this user in a follow list; isFollowed says whether the customer follows them.
     */
    fun toAdapterModel(isFollowed: Boolean): FollowUserAdapterModel {
        // Reusing the base mapping keeps the null defaults and privacy fallback identical, and
        // isHeader is always false.
        val user = toAdapterModel()
        return FollowUserAdapterModel(
            name = user.name,
            customerId = user.customerId,
            imageUrl = user.imageUrl,
            privacyMode = user.privacyMode,
            isHeader = false,
            followMode = if (isFollowed) FollowMode.FOLLOWING else FollowMode.CAN_FOLLOW
        )
    }
}
