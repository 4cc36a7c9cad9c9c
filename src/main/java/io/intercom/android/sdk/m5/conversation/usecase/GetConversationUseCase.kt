/*
 * Reloads a conversation after first clearing any earlier error in the shared client state.
 */
package io.intercom.android.sdk.m5.conversation.usecase

import io.intercom.android.sdk.m5.conversation.states.ConversationClientState
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.update

internal class GetConversationUseCase(
    private val refreshConversationUseCase: RefreshConversationUseCase,
) {

    suspend operator fun invoke(clientStateFlow: MutableStateFlow<ConversationClientState>) {
        // Clearing happens before the refresh starts, so anything the refresh writes comes after
        // it.
        clientStateFlow.update {
            it.copy(conversationError = null)
        }

        refreshConversationUseCase(
            clientStateFlow,
        )
    }
}
