/*
 * Bundles a nullable thumbnail URL, title and author into one record that compares by value.
 */
package com.lanvedex.mediaplayer.model

data class MiniPlayerData(
    val thumbnailURL: String?,
    val title: String?,
    val author: String?,
)
