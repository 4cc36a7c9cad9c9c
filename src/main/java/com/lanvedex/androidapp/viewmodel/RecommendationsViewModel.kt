/*
 * Holds the recommendations screen state as a StateFlow that starts as Loading and is filled by a
 * stage fetch on creation. Repository calls run on the IO dispatcher, and their results are
 * written back on Main, with a null result becoming Error. A fetched CALCULATE stage triggers a
 * second request that computes recommendations before the UI sees a result. Public methods let the
 * UI advance from a stage, reset back to category selection, or return to stage two.
 */
package com.lanvedex.androidapp.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.lanvedex.androidapp.model.RecommendationStage
import com.lanvedex.androidapp.model.RecommendationUIState
import com.lanvedex.androidapp.repository.RecommendationsRepository
import com.lanvedex.base.network.recommendationsService
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

class RecommendationsViewModel(
    private val recommendationsRepository: RecommendationsRepository = RecommendationsRepository(recommendationsService())
) : ViewModel() {

    /**
     * Starts as Loading so observers show progress until the fetch started in init completes.
     */
    private val _uiState: MutableStateFlow<RecommendationUIState> = MutableStateFlow(RecommendationUIState.Loading)
    /**
     * Read-only view of the same flow, so only this class changes the state.
     */
    val uiState: StateFlow<RecommendationUIState>
        get() = _uiState

    init {
        getRecommendationStage()
    }

    /**
     * With showLoading false, the current Success stays on screen while the stage is re-fetched,
     * which is how proceedFrom calls it.
     */
    private fun getRecommendationStage(showLoading: Boolean = true) {
       if (showLoading) _uiState.value = RecommendationUIState.Loading
        viewModelScope.launch (Dispatchers.IO) {
            val data = recommendationsRepository.getRecommendationStatus()
            // CALCULATE is never published to the UI: calculateRecommendations publishes Loading
            // and then its own Success or Error instead.
            if (data == RecommendationStage.CALCULATE) {
                calculateRecommendations()
            } else {
                withContext(Dispatchers.Main) {
                    _uiState.value =
                        if (data != null) RecommendationUIState.Success(data) else RecommendationUIState.Error
                }
            }
        }
    }


    private fun calculateRecommendations() {
        _uiState.value = RecommendationUIState.Loading
        viewModelScope.launch (Dispatchers.IO){
            val data = recommendationsRepository.calculateRecommendations()
            withContext(Dispatchers.Main) {
                _uiState.value =
                    if (data != null) RecommendationUIState.Success(data) else RecommendationUIState.Error
            }
        }
    }

    /**
     * SELECT_CATEGORY moves to STAGE_ONE locally with no repository call, while STAGE_ONE and
     * STAGE_TWO ask the repository for the next stage.
     */
    fun proceedFrom(stage: RecommendationStage) {
        when (stage) {
            RecommendationStage.SELECT_CATEGORY -> {
                _uiState.value = RecommendationUIState.Success(
                    RecommendationStage.STAGE_ONE
                )
            }
            RecommendationStage.STAGE_ONE,
            RecommendationStage.STAGE_TWO -> {
                getRecommendationStage(false)
            }
            RecommendationStage.CALCULATE -> TODO()
            RecommendationStage.COMPLETED -> TODO()
        }
    }

    /**
     * The state becomes Success(SELECT_CATEGORY) only when the repository returns true; false
     * gives Error.
     */
    fun hardReset() {
        _uiState.value = RecommendationUIState.Loading
        viewModelScope.launch(Dispatchers.IO) {
            val data = recommendationsRepository.hardResetRecommendations()
            withContext(Dispatchers.Main) {
                _uiState.value =
                    if (data) RecommendationUIState.Success(RecommendationStage.SELECT_CATEGORY) else RecommendationUIState.Error
            }
        }
    }

    //Go back to stage 2 so more books can be rated
    fun rateMoreBooks() {
        // Set directly without a repository call, so nothing is re-fetched.
        _uiState.value = RecommendationUIState.Success(RecommendationStage.STAGE_TWO)
    }
}
