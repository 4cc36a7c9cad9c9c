/*
 * Refreshes the home cards on each conversation event, but only while the client state shows the
 * recent activity destination.
 */
package io.intercom.android.sdk.m5.conversation

import io.intercom.android.sdk.m5.conversation.data.ParsedNexusEvent
import io.intercom.android.sdk.m5.conversation.states.ConversationalMessengerDestination
import kotlinx.coroutines.flow.FlowCollector

internal class RecentActivityRefresher(private val viewModel: ConversationViewModel) : FlowCollector<ParsedNexusEvent.ConversationNexusEvent> {
    /**
     * The event's contents are never read. Only its arrival matters, and the current destination
     * is read from client state at that moment.
     */
    override suspend fun emit(value: ParsedNexusEvent.ConversationNexusEvent) {
        // Only refresh home cards while the recent activity destination is shown
        if (viewModel.clientState.value.conversationalMessengerDestination == ConversationalMessengerDestination.RECENT_ACTIVITY) {
            // Events that arrive while another destination is shown are dropped, not queued, so
            // switching back to recent activity does not replay them.
            viewModel.refreshHomeCardsUseCase(viewModel.clientState)
        }
    }
}
