/*
 * Holds a serializable help-center author: only id is required, and a missing display_name or
 * avatar defaults to empty.
 */
package io.intercom.android.sdk.helpcenter.sections

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
internal data class Author(
    val id: String,
    @SerialName("display_name") val name: String = "",
    val avatar: Avatar = Avatar(),
)
