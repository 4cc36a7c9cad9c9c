/*
 * Groups a titled list of recommendation items with a browse-all link.
 */
package com.lanvedex.base.model

data class RecommendationCarousel(
        val title: String,
        val browseAllUrl: String,
        val items: List<RecommendationItem>
)
