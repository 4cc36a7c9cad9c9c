/*
 * Closed set of screen states, where only Success carries the reached stage.
 */
package com.lanvedex.androidapp.model

sealed class RecommendationUIState {
    object Loading : RecommendationUIState()
    data class Success(val stage: RecommendationStage) : RecommendationUIState()
    object Error : RecommendationUIState()
}
