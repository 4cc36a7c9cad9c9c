/*
 * Describes one layout entry; only displayFormat is non-null, while the label, identifiers, URL
 * and book may be null.
 */
package com.lanvedex.base.model

data class ContentDiscoveryLayoutEntry(
        val id: Int?,
        val label: String?,
        val type: String?,
        val contentType: String?,
        val displayFormat: BookTileDisplayFormat,
        val contentIdentifier: Int?,
        val browseAllUrl: String?,
        val book: Book?
)
