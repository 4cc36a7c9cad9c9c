/*
 * Pairs an algorithm name, read by Gson from JSON key "algo", with a tile display format.
 */
package com.lanvedex.androidapp.model

import com.lanvedex.base.model.BookTileDisplayFormat
import com.google.gson.annotations.SerializedName

data class DiscoveryAlgorithm(
    @SerializedName("algo")
    val algorithm: String,
    val format: BookTileDisplayFormat,
)
