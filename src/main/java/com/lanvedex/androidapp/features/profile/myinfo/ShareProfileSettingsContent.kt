package com.lanvedex.androidapp.features.profile.myinfo

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import com.lanvedex.base.model.ProfilePrivacyMode

// Animated content of the share settings section; a callback receiving true means the item is shared.
internal fun shareProfileSettingsContent(
    profileVisibility: MutableState<ProfilePrivacyMode>,
    myBooklistVisibilityLevel: MutableState<ProfilePrivacyMode>,
    myBooksVisibilityLevel: MutableState<ProfilePrivacyMode>,
    myWishlistVisibilityLevel: MutableState<ProfilePrivacyMode>,
    isBirthdayPrivate: MutableState<Boolean>,
    isGenderPrivate: MutableState<Boolean>,
): @Composable AnimatedVisibilityScope.() -> Unit = {
    ShareProfileSettingsBlock(
        isProfilePrivate = profileVisibility.value == ProfilePrivacyMode.PRIVATE,
        onProfilePrivateChange = { isShared ->
            profileVisibility.value = if (isShared) ProfilePrivacyMode.PUBLIC else ProfilePrivacyMode.PRIVATE
        },
        isBooklistPrivate = myBooklistVisibilityLevel.value == ProfilePrivacyMode.PRIVATE,
        onBooklistPrivateChange = { isShared ->
            myBooklistVisibilityLevel.value = if (isShared) ProfilePrivacyMode.PUBLIC else ProfilePrivacyMode.PRIVATE
        },
        isBooksPrivate = myBooksVisibilityLevel.value == ProfilePrivacyMode.PRIVATE,
        onBooksPrivateChange = { isShared ->
            myBooksVisibilityLevel.value = if (isShared) ProfilePrivacyMode.PUBLIC else ProfilePrivacyMode.PRIVATE
        },
        isWishlistPrivate = myWishlistVisibilityLevel.value == ProfilePrivacyMode.PRIVATE,
        onWishlistPrivateChange = { isShared ->
            myWishlistVisibilityLevel.value = if (isShared) ProfilePrivacyMode.PUBLIC else ProfilePrivacyMode.PRIVATE
        },
        isBirthdayPrivate = isBirthdayPrivate.value,
        onBirthdayPrivateChange = { isShared -> isBirthdayPrivate.value = !isShared },
        isGenderPrivate = isGenderPrivate.value,
        onGenderPrivateChange = { isShared -> isGenderPrivate.value = !isShared }
    )
}
