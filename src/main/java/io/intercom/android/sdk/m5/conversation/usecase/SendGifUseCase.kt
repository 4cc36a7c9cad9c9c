/*
 * Sends a GIF as an image message. It first switches the composer back to text input. It then
 * builds one image block from the GIF's URL, attribution, height and width, and hands it to the
 * message-sending use case as a single-element list.
 */
package io.intercom.android.sdk.m5.conversation.usecase

import io.intercom.android.sdk.blocks.lib.models.Block
import io.intercom.android.sdk.m5.conversation.states.ConversationClientState
import io.intercom.android.sdk.m5.conversation.ui.components.composer.ComposerInputType
import io.intercom.android.sdk.m5.conversation.ui.components.composer.MediaData
import kotlinx.coroutines.flow.MutableStateFlow

internal class SendGifUseCase(
    private val sendMessageUseCase: SendMessageUseCase,
    private val changeInputUseCase: ChangeInputUseCase) {
    suspend operator fun invoke(clientState: MutableStateFlow<ConversationClientState>, gifData: MediaData.Gif) {
        // This call is awaited before the block is built, so the input change always comes first.
        changeInputUseCase(clientState, ComposerInputType.TEXT)
        val block = Block.Builder()
            .withType("image")
            .withUrl(gifData.url)
            .withAttribution(gifData.attribution)
            .withHeight(gifData.height)
            .withWidth(gifData.width)
        sendMessageUseCase(clientState, listOf(block))
    }
}
