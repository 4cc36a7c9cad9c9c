/*
 * Holds serializable avatar data: JSON image_url maps to imageUrl, and either missing field
 * becomes an empty string.
 */
package io.intercom.android.sdk.helpcenter.sections

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
internal data class Avatar(
    val initials: String = "",
    @SerialName("image_url") val imageUrl: String = "",
)
