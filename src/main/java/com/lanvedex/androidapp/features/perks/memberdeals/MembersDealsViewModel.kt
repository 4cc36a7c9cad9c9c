/*
 * Loads the member deals list for MemberDealsScreen and turns a tapped deal into a BOGO or Bundle
 * navigation event by its promotion type.
 */
package com.lanvedex.androidapp.features.perks.memberdeals

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.lanvedex.base.network.EventTracker
import com.lanvedex.base.repository.PromotionsRepository
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

@HiltViewModel
class MembersDealsViewModel @Inject constructor(
    private val repository: PromotionsRepository,
    private val eventTracker: EventTracker,
) : ViewModel() {
    private val _state = MutableStateFlow<MembersDealsUIState>(MembersDealsUIState.Loading)
    val state: StateFlow<MembersDealsUIState> = _state.asStateFlow()
    val event = Channel<MembersDealsUIEvent>()

    /**
     * Loads once; a list already shown is kept until onRefresh.
     */
    fun onInitialize() {
        if (_state.value is MembersDealsUIState.Success) return
        loadDeals()
    }

    /**
     * Reloads the deals, for example after a deal was claimed.
     */
    fun onRefresh() {
        _state.value = MembersDealsUIState.Loading
        loadDeals()
    }

    private fun loadDeals() {
        viewModelScope.launch {
            repository.getMemberDeals()
                .onSuccess { response ->
                    _state.value = MembersDealsUIState.Success(
                        response.promotions.map {
                            MembersDealsUIState.Success.PromotionUIData(
                                promotionId = it.promotionId,
                                promotionName = it.promotionName,
                                promotionType = it.promotionType,
                                bookLimit = it.bookLimit.toIntOrNull() ?: 0,
                                imageUrl = it.inAppBannerImageName,
                            )
                        }
                    )
                }
                .onFailure { _state.value = MembersDealsUIState.Error(it.message ?: "") }
        }
    }

    /**
     * Only "BOGO" and "Bundle" deals open a screen; other types are ignored.
     */
    fun onClickPromotion(promotionId: String, promotionType: String) {
        val selected = when (promotionType) {
            "BOGO" -> MembersDealsUIEvent.BOGOPromotionSelected(promotionId)
            "Bundle" -> MembersDealsUIEvent.BundlePromotionSelected(promotionId)
            else -> return
        }
        eventTracker.sendDealSelectedEvent(promotionId)
        viewModelScope.launch { event.send(selected) }
    }

    override fun onCleared() {
        event.close()
        super.onCleared()
    }
}
