/*
 * Avatar shapes, read from lowercase JSON strings by Gson.
 */
package io.intercom.android.sdk.m5.components.avatar

import com.google.gson.annotations.SerializedName

internal enum class AvatarShape {
    @SerializedName("circle") CIRCLE,
    @SerializedName("squircle") SQUIRCLE;

    companion object {
        /**
         * Matches constant names ignoring case, so "squircle" gives SQUIRCLE; any unknown text
         * falls back to CIRCLE.
         */
        fun fromName(shape: String): AvatarShape = values().find { it.name.equals(shape, ignoreCase = true) } ?: CIRCLE
    }
}
