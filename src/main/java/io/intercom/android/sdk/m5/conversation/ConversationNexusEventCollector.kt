/*
 * Turns conversation realtime events into view-model work: a new comment refreshes the
 * conversation and then plays a sound, an admin-typing event updates the typing state, and all
 * other event types are dropped. Each case launches into the given scope, so emit returns at once
 * and a slow refresh never holds up upstream collection.
 */
package io.intercom.android.sdk.m5.conversation

import io.intercom.android.nexus.NexusEventType
import io.intercom.android.sdk.m5.components.avatar.AvatarWrapper
import io.intercom.android.sdk.m5.conversation.data.ParsedNexusEvent
import io.intercom.android.sdk.m5.conversation.usecase.Action
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.launch

private class ConversationNexusEventCollector(
    private val scope: CoroutineScope,
    private val viewModel: ConversationViewModel
) : FlowCollector<ParsedNexusEvent.ConversationNexusEvent> {
    override suspend fun emit(event: ParsedNexusEvent.ConversationNexusEvent) {
        when (event.eventType) {
            NexusEventType.NewComment -> {
                scope.launch {
                    // Refresh and sound run in order inside one coroutine, so the sound always
                    // follows the refresh call.
                    viewModel.refreshConversationUseCase(viewModel.clientState)
                    viewModel.soundEffectsUseCase(
                        if (event.createdByUser.isNotBlank()) {
                            Action.ADMIN_MESSAGE_RECEIVED
                        } else {
                            Action.OPERATOR_MESSAGE_RECEIVED
                        },
                    )
                }
            }
            NexusEventType.AdminIsTyping -> {
                scope.launch {
                    viewModel.adminIsTypingUseCase(
                        viewModel.clientState,
                        AvatarWrapper(
                            event.avatar,
                            false,
                        ),
                    )
                }
            }
            else -> {}
        }
    }
}
