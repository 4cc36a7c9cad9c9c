/*
 * Refreshes the home cards in a conversation screen's client state, and fetches from the network
 * only when the destination is recent activity. For any other destination, the state takes the
 * cards already cached in the data layer. A successful fetch updates both that cache and the
 * state. The recent-conversation card then decides between two paths: rebuild the state for a
 * conversation, or store the fetch result and cards. A failed fetch only records its result.
 */
package io.intercom.android.sdk.m5.conversation.usecase

import io.intercom.android.sdk.Injector
import io.intercom.android.sdk.helpcenter.utils.networking.NetworkResponse
import io.intercom.android.sdk.m5.conversation.states.ConversationClientState
import io.intercom.android.sdk.m5.conversation.states.ConversationalMessengerDestination
import io.intercom.android.sdk.m5.data.IntercomDataLayer
import io.intercom.android.sdk.m5.home.data.HomeCards
import io.intercom.android.sdk.m5.home.data.HomeRepository
import io.intercom.android.sdk.m5.home.data.HomeV2Response
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.update

internal class RefreshHomeCardsUseCase(
    private val homeRepository: HomeRepository = HomeRepository(),
    private val intercomDataLayer: IntercomDataLayer = Injector.get().dataLayer,
) {
    suspend operator fun invoke(clientStateFlow: MutableStateFlow<ConversationClientState>) {
        if (clientStateFlow.value.conversationalMessengerDestination != ConversationalMessengerDestination.RECENT_ACTIVITY) {
            // Uses the cached cards without a network call, and leaves the state's fetch result
            // unchanged.
            clientStateFlow.update { it.copy(homeCards = intercomDataLayer.homeCards) }
            return
        }
        val homeCardsResult = homeRepository.getHomeCards()

        if (homeCardsResult is NetworkResponse.Success) {
            val cards = (homeCardsResult.body as HomeV2Response).cards
            // Saves the fresh cards in the shared data layer so that later refreshes for other
            // destinations can reuse them without fetching.
            intercomDataLayer.homeCards = (homeCardsResult.body as HomeV2Response).cards
            // The first call throws if no recent-conversation card is present, so a successful
            // response must contain one.
            val recentConversationCard = cards.first { it is HomeCards.HomeRecentConversationData } as HomeCards.HomeRecentConversationData

            if (recentConversationCard.conversations.size == 1) {
                val newConversationId = recentConversationCard.conversations.firstOrNull()?.build()?.id

                // Start over with a fresh state that only keeps the launch mode
                clientStateFlow.update {
                    ConversationClientState(
                        activeConversationId = newConversationId,
                        launchMode = it.launchMode,
                        conversationalMessengerDestination = ConversationalMessengerDestination.CONVERSATION,
                    )
                }
            } else {
                clientStateFlow.update {
                    it.copy(
                        recentConversationFetchResult = homeCardsResult,
                        homeCards = cards,
                    )
                }
            }
        } else {
            // On failure the earlier home cards stay in place, and only the fetch result is
            // replaced.
            clientStateFlow.update {
                it.copy(
                    recentConversationFetchResult = homeCardsResult,
                )
            }
        }
    }
}
