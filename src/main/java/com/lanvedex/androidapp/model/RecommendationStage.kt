/*
 * Enum of recommendation flow stages, each tied to a text literal.
 */
package com.lanvedex.androidapp.model

enum class RecommendationStage(private val literal: String) {
    SELECT_CATEGORY("category select"),
    STAGE_ONE("stage one"),
    STAGE_TWO("stage two"),
    CALCULATE("calculate"),
    COMPLETED("completed");

    companion object {
        /**
         * Case-sensitive exact match, so "Stage One" or an unknown string returns null.
         */
        fun find(value: String): RecommendationStage? =
            entries.firstOrNull { it.literal == value }
    }
}
