/*
 * Serializable help center section; absent JSON fields default to no articles and an empty title.
 */
package io.intercom.android.sdk.helpcenter.sections

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
internal data class HelpCenterSection(
    @SerialName("articles") val helpCenterArticles: List<HelpCenterArticle> = emptyList(),
    @SerialName("name") val title: String = ""
)
