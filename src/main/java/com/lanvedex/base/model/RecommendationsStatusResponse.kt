package com.lanvedex.base.model

import com.lanvedex.base.network.response.Messageable

/**
 * Domain model representing a recommendation status.
 */
data class RecommendationsStatusResponse(
        val recommendationStatus: String?,
        val recommendationLink: String?,
        val existingRecommendations: Boolean?,
        val booksRemaining: Int?,
        override val message: String?
) : Messageable
