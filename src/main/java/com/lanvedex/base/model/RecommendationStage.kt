/*
 * Names recommendation stages, each matched to a fixed text literal.
 */
package com.lanvedex.base.model

enum class RecommendationStage(private val literal: String) {
    SELECT_CATEGORY("category select"),

    STAGE_ONE("stage one"),
    STAGE_TWO("stage two"),

    CALCULATE("calculate"),

    COMPLETED("completed");

    companion object {
        /**
         * Returns null when no literal matches exactly.
         */
        fun find(value: String) = entries.find { it.literal == value }
    }
}
