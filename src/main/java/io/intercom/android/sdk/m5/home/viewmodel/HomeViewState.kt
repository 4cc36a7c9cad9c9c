/*
 * Models the home screen as one of four states: initial, loading, loaded content with cards and
 * avatars, or an error.
 */
package io.intercom.android.sdk.m5.home.viewmodel

import io.intercom.android.sdk.m5.components.ErrorState
import io.intercom.android.sdk.m5.components.avatar.AvatarWrapper
import io.intercom.android.sdk.m5.home.data.HomeCards

/**
 * Sealed, so a when over these states can be exhaustive without an else branch.
 */
internal sealed class HomeViewState {
    object Initial : HomeViewState()
    object Loading : HomeViewState()
    data class Content(
        val cards: List<HomeCards>,
        val adminsAvatars: List<AvatarWrapper>,
        val botAvatar: AvatarWrapper?,
        val teammateAccessEnabled: Boolean
    ) : HomeViewState()

    data class Error(
        val errorState: ErrorState,
    ) : HomeViewState()
}
