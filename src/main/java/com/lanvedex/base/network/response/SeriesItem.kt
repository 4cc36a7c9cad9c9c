/*
 * Describes a series entry that serves as a RecommendationItem, with SeriesImageItem images keyed
 * by string.
 */
package com.lanvedex.base.network.response

import com.lanvedex.base.model.RecommendationItem

data class SeriesItem(val seriesId: Int,
                      val title: String,
                      val action: String,
                      val uniqueId: Int,
                      val imgUrl: Map<String, SeriesImageItem>) : RecommendationItem
