/*
 * Pairs a cover and a thumbnail URL, both non-null strings.
 */
package com.lanvedex.base.network.response

data class SeriesImageItem(val coverUrl: String,
                           val thumbnailUrl: String)
