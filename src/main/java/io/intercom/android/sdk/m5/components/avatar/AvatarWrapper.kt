/*
 * Wraps an Avatar with display options (bot flag, AI mood, thinking image URLs, fading, custom
 * identity), all defaulted so that only the avatar must be given.
 */
package io.intercom.android.sdk.m5.components.avatar

import io.intercom.android.sdk.models.AiMood
import io.intercom.android.sdk.models.Avatar

internal data class AvatarWrapper(
    val avatar: Avatar,
    val isBot: Boolean = false,
    val aiMood: AiMood = AiMood.DEFAULT,
    val finThinkingBrandedUrl: String = "",
    val finThinkingUnbrandedUrl: String = "",
    val isFaded: Boolean = false,
    val hasCustomIdentity: Boolean = false,
) {
    /**
     * Both values are read from the avatar once, when the wrapper is constructed.
     */
    val imageUrl: String = avatar.imageUrl
    val initials: String = avatar.initials

    companion object {
        // Default instance that doesn't require parameters
        val NULL = AvatarWrapper(Avatar.NULL)
    }
}
