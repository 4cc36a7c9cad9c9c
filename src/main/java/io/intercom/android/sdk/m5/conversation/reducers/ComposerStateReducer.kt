/*
 * Derives the bottom bar's composer state from the client's conversation, app config, composer
 * suggestions and team presence. With no conversation yet, the composer is either hidden or kept
 * as text input. With a conversation, it becomes, in priority order, an ended notice, text input,
 * reaction choices or hidden. reduceTextInput only refreshes the placeholder of an existing text
 * input, and the chosen state is wrapped together with the currently typing admin.
 */
package io.intercom.android.sdk.m5.conversation.reducers

import io.intercom.android.sdk.R
import io.intercom.android.sdk.identity.AppConfig
import io.intercom.android.sdk.m5.conversation.states.BottomBarUiState
import io.intercom.android.sdk.m5.conversation.states.ComposerState
import io.intercom.android.sdk.m5.conversation.states.ConversationClientState
import io.intercom.android.sdk.models.ActiveBot
import io.intercom.android.sdk.models.ComposerSuggestions
import io.intercom.android.sdk.models.Conversation
import io.intercom.android.sdk.models.ReactionReply
import io.intercom.android.sdk.models.TeamPresence
import io.intercom.android.sdk.utilities.extensions.canStartNewConversation

internal fun reduceComposerState(
    clientState: ConversationClientState,
    config: AppConfig,
    composerSuggestions: ComposerSuggestions,
    teamPresence: TeamPresence
): BottomBarUiState {
    val composerState: ComposerState
    val conversation = clientState.conversation
    when {
        // No conversation exists yet, so suggestions decide: a disabled composer is hidden,
        // otherwise the current state is kept with a new-conversation placeholder.
        conversation == null -> {
            composerState = if (composerSuggestions.isComposerDisabled) {
                ComposerState.Hidden
            } else {
                reduceTextInput(
                    conversation,
                    teamPresence.activeBot,
                    clientState.composerState
                )
            }
        }

        else -> {
            // Starting a new conversation needs both the config to allow it and the conversation
            // not to have inbound conversations disabled.
            val isStartNewConversationVisible =
                config.canStartNewConversation() && !conversation.inboundConversationsDisabled
            val (startNewLabelRes, startNewIconRes) = if (isStartNewConversationVisible) {
                when {
                    // Bot UX gets the question label and card icon; a null activeBot compares as
                    // not true and falls to the default pair.
                    teamPresence.activeBot?.useBotUx == true -> {
                        Pair(
                            R.string.intercom_ask_our_bot_a_question,
                            R.drawable.intercom_conversation_card_question
                        )
                    }

                    else -> {
                        Pair(
                            R.string.intercom_start_a_conversation,
                            R.drawable.intercom_send_message_icon
                        )
                    }
                }
            } else {
                // With the button hidden, both resources are null, so ConversationEnded carries no
                // label or icon.
                Pair(null, null)
            }
            // Built before the branch is chosen, but returned only when replies are prevented.
            val conversationEndedState = ComposerState.ConversationEnded(
                isStartNewConversationVisible,
                startNewLabelRes,
                startNewIconRes
            )
            val hasReactions = !ReactionReply.isNull(conversation.lastPart.reactionReply)
            composerState = when {
                // Checked first, so a conversation that blocks replies shows the ended state even
                // if it has reactions or a visible composer.
                conversation.shouldPreventEndUserReplies() -> {
                    conversationEndedState
                }

                // A reaction reply on the last part suppresses text input even when the composer
                // is marked visible.
                conversation.composerState.isVisible && !hasReactions -> {
                    reduceTextInput(
                        conversation,
                        teamPresence.activeBot,
                        clientState.composerState
                    )
                }

                // Reactions show whether or not the composer is visible, and are tied to the last
                // part's id and the conversation id.
                hasReactions -> {
                    ComposerState.Reactions(
                        reactionReply = conversation.lastPart.reactionReply,
                        partId = conversation.lastPart.id,
                        conversationId = conversation.id
                    )
                }

                else -> {
                    ComposerState.Hidden
                }
            }
        }
    }
    // The typing admin passes through unchanged whichever composer state was chosen.
    return BottomBarUiState(composerState, currentlyTypingAdmin = clientState.currentlyTypingAdmin)
}

private fun reduceTextInput(
    conversation: Conversation?,
    activeBot: ActiveBot?,
    currentState: ComposerState
): ComposerState {
    // Only a TextInput gets a new placeholder; any other current state is returned as given.
    return when (currentState) {
        is ComposerState.TextInput -> {
            currentState.copy(
                placeholder = when (conversation) {
                    null -> {
                        when {
                            (activeBot?.useBotUx == true) -> {
                                R.string.intercom_ask_a_question_with_ellipsis
                            }
                            else -> {
                                R.string.intercom_start_conversation
                            }
                        }
                    }
                    else -> {
                        R.string.intercom_reply_to_conversation
                    }
                }
            )
        }
        else -> currentState
    }
}
