/*
 * Switches the conversation composer between input modes by rewriting the shared client state
 * flow. Text and image modes replace composerState directly. GIF mode passes the same flow to the
 * GIF loader and suspends until the loader returns.
 */
package io.intercom.android.sdk.m5.conversation.usecase

import io.intercom.android.sdk.R
import io.intercom.android.sdk.m5.conversation.states.ComposerState
import io.intercom.android.sdk.m5.conversation.states.ConversationClientState
import io.intercom.android.sdk.m5.conversation.ui.components.composer.ComposerInputType
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.update

internal class ChangeInputUseCase(
    private val loadGifUseCase: LoadGifUseCase
) {
    suspend operator fun invoke(
        clientState: MutableStateFlow<ConversationClientState>,
        input: ComposerInputType
    ) {
        // Input types with no branch here leave the state untouched.
        when (input) {
            ComposerInputType.TEXT -> {
                // update retries its lambda if another writer changes the flow first, so the
                // lambda only copies state.
                clientState.update { currentState: ConversationClientState ->
                    currentState.copy(
                        composerState = ComposerState.TextInput(
                            "",
                            R.string.intercom_reply_to_conversation,
                        )
                    )
                }
            }

            ComposerInputType.IMAGE -> {
                clientState.update { currentState: ConversationClientState ->
                    currentState.copy(
                        composerState = ComposerState.ImageInput
                    )
                }
            }

            ComposerInputType.GIF -> {
                // Any change to composer state for GIF mode is left to the loader.
                loadGifUseCase(clientState)
            }

            else -> {}
        }
    }
}
