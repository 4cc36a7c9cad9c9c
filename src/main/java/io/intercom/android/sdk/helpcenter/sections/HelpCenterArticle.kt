/*
 * Holds a serializable article reference: JSON id maps to articleId, and a missing title defaults
 * to empty.
 */
package io.intercom.android.sdk.helpcenter.sections

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
internal data class HelpCenterArticle(
    @SerialName("id") val articleId: String,
    val title: String = "",
)
