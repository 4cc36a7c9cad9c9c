/*
 * Holds the reviews screen state. It starts as Loading, onInitialize swaps in a cached paging
 * stream, and onError switches to Error.
 */
package com.lanvedex.androidapp.features.profile.myactivity

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import androidx.paging.cachedIn

import com.lanvedex.base.repository.ReviewRepository

import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject

import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update

@HiltViewModel
class MyReviewsViewModel @Inject constructor(
    private val reviewRepository: ReviewRepository,
) : ViewModel() {

    private val _state = MutableStateFlow<MyReviewsUIState>(MyReviewsUIState.Loading)
    val state: StateFlow<MyReviewsUIState> = _state.asStateFlow()

    fun onInitialize() {
        // Only Success short-circuits, so a call after Error or while still Loading builds a fresh
        // stream.
        if (_state.value is MyReviewsUIState.Success) return

        viewModelScope.launch {
            _state.update {
                MyReviewsUIState.Success(
                    reviewRepository
                        .customerReviewsFlow()
                        .cachedIn(viewModelScope)
                )
            }
        }
    }

    fun onError() {
        _state.update { MyReviewsUIState.Error }
    }

}
