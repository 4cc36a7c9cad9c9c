/*
 * Holds an immutable snapshot of a user's profile settings: identity, birth date, gender and
 * favourite place, with privacy flags for birthday and gender, plus privacy modes for the profile
 * and three of its lists.
 */
package com.lanvedex.androidapp.features.profile.myinfo

import com.lanvedex.androidapp.model.Gender
import com.lanvedex.base.model.ProfilePrivacyMode

/**
 * Only hasProfile has a default, so every other field must be passed; as a data class, equality
 * and copy() cover all fifteen fields.
 */
public data class MyInfoData(
    public val hasProfile: Boolean = true,
    public val isLibros: Boolean,
    public val customerId: String,
    public val displayName: String,
    public val profileImageUrl: String?,
    public val birthDateTimestamp: Long,
    public val birthdayIsPrivate: Boolean,
    public val gender: Gender,
    public val genderIsPrivate: Boolean,
    public val favouritePlace: FavouritePlaces,
    public val visibilityLevel: ProfilePrivacyMode,
    public val myWishlistVisibilityLevel: ProfilePrivacyMode,
    public val myBooksVisibilityLevel: ProfilePrivacyMode,
    public val myBooklistVisibilityLevel: ProfilePrivacyMode,
    public val shouldShowProfileToggles: Boolean,
)
