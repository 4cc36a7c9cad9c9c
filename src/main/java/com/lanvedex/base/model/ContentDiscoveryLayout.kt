/*
 * Holds a Gson-parsed content layout; entries map from the ContentLayoutEntries JSON key, and any
 * field may be null.
 */
package com.lanvedex.base.model

import com.google.gson.annotations.SerializedName

data class ContentDiscoveryLayout(
        val layoutId: Int?,
        val type: String?,
        val internalLabel: String?,
        val numEntries: Int?,
        @SerializedName("ContentLayoutEntries") val entries: List<ContentDiscoveryLayoutEntry>?
)
