/*
 * Pairs an optional URL with an optional map from string keys to string values.
 */
package com.lanvedex.base.model

data class AchievementImages(
    val url: String?,
    val images: HashMap<String, String>?
)
