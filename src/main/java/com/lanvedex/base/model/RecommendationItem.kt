/*
 * Empty marker interface for the items a RecommendationCarousel lists.
 */
package com.lanvedex.base.model

interface RecommendationItem
