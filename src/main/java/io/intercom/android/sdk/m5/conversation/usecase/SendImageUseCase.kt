/*
 * Sends a picked image or video as a chat message in two phases. First it adds a locally rendered
 * part, marked as sending, to the pending messages in the shared client state, keyed by a UUID.
 * Then it uploads the media through the repository and suspends until the upload returns. If the
 * upload fails, the pending entry stays and gets retry data. If it succeeds, a block that points
 * at the uploaded file goes to the message-sending use case under the same UUID. The pending entry
 * must be in place before the upload starts.
 */
package io.intercom.android.sdk.m5.conversation.usecase

import io.intercom.android.sdk.Injector
import io.intercom.android.sdk.blocks.lib.BlockType
import io.intercom.android.sdk.blocks.lib.models.Block
import io.intercom.android.sdk.blocks.lib.models.BlockAttachment
import io.intercom.android.sdk.helpcenter.utils.networking.NetworkResponse
import io.intercom.android.sdk.identity.UserIdentity
import io.intercom.android.sdk.m5.conversation.data.ConversationRepository
import io.intercom.android.sdk.m5.conversation.states.ConversationClientState
import io.intercom.android.sdk.m5.conversation.states.PendingMessage
import io.intercom.android.sdk.m5.conversation.ui.components.composer.MediaData
import io.intercom.android.sdk.models.Part
import io.intercom.android.sdk.models.Participant
import java.util.UUID
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.update

internal class SendImageUseCase(
    val sendMessageUseCase: SendMessageUseCase,
    private val conversationRepository: ConversationRepository,
    private val userIdentity: UserIdentity = Injector.get().userIdentity,
) {
    suspend fun invoke(
        clientState: MutableStateFlow<ConversationClientState>,
        mediaData: MediaData.Media,
        uuid: String = UUID.randomUUID().toString(),
    ) {
        // Media that is neither an image nor a video returns here, before anything is added to
        // state, so nothing is shown or uploaded.
        val optimisticBlock = if (mediaData.isImage) {
            // The local image block points at the device URI and uses the enum name as its type.
            // The block sent after upload uses the public URL and the serialized name instead.
            Block.Builder().withUri(mediaData.uri).withWidth(mediaData.width).withHeight(mediaData.height).withType(BlockType.IMAGE.name)
        } else if (mediaData.isVideo) {
            val blockAttachment = BlockAttachment.Builder()
                .withName(mediaData.fileName)
                .withUrl(mediaData.uri.toString())
                .withContentType(mediaData.mimeType)
                .build()

            // Until the upload finishes, a video is shown as a local attachment with the device
            // URI and its known dimensions.
            Block.Builder()
                .withAttachments(listOf(blockAttachment))
                .withImageHeight(mediaData.height)
                .withImageWidth(mediaData.width)
                .withType(BlockType.LOCAL_ATTACHMENT.name)
        } else {
            return
        }

        val optimisticPart = Part.Builder()
            .withBlocks(listOf(optimisticBlock))
            .withParticipantIsAdmin(false)
            .withClientAssignedUuid(uuid)
            .build()
        // The participant is set to the current user's Intercom ID, and the part is marked as not
        // from an admin.
        optimisticPart.setParticipant(Participant.Builder().withId(userIdentity.intercomId).build())

        optimisticPart.messageState = Part.MessageState.SENDING

        // Copying the map with toMutableMap leaves the previous state value untouched. If the uuid
        // is already a key, its entry is replaced.
        clientState.update {
            it.copy(
                pendingMessages = it.pendingMessages.toMutableMap().apply {
                    this[uuid] = PendingMessage(optimisticPart, isRetry = false, failedImageUploadData = null)
                },
            )
        }

        // The state can change while the upload is suspended, so the failure branch reads the
        // entry again instead of reusing optimisticPart.
        when (val response = conversationRepository.uploadImage(mediaData)) {
            is NetworkResponse.NetworkError, is NetworkResponse.ClientError, is NetworkResponse.ServerError -> {
                // If the entry was removed during the upload, nothing is recorded. Otherwise the
                // same uuid serves as the upload ID, so a retry can find both the message and its
                // media.
                clientState.value.pendingMessages[uuid]?.let { pendingMessage ->
                    clientState.update { state ->
                        state.copy(
                            pendingMessages = state.pendingMessages.toMutableMap().apply {
                                this[uuid] = pendingMessage.copy(
                                    failedImageUploadData = PendingMessage.FailedImageUploadData(uploadId = uuid, mediaData),
                                )
                            },
                        )
                    }
                }
            }
            is NetworkResponse.Success -> {
                // The response body is a builder, so the upload result is built here.
                val uploadResponse = response.body.build()
                val block = if (mediaData.isImage) {
                    Block.Builder()
                        .withUrl(uploadResponse.publicUrl)
                        .withWidth(mediaData.width)
                        .withHeight(mediaData.height)
                        .withType(BlockType.IMAGE.serializedName)
                } else if (mediaData.isVideo) {
                    // After upload, a video is sent as an attachment list that carries the
                    // server's upload ID, public URL and file size.
                    val blockAttachment = BlockAttachment.Builder()
                        .withName(mediaData.fileName)
                        .withId(uploadResponse.id)
                        .withSize(mediaData.size)
                        .withUrl(uploadResponse.publicUrl)
                        .withContentType(mediaData.mimeType)
                        .build()

                    Block.Builder()
                        .withAttachments(listOf(blockAttachment))
                        .withType(BlockType.ATTACHMENTLIST.serializedName)
                } else {
                    return
                }

                // The uuid passed here is the same key used for the pending entry above.
                sendMessageUseCase.invoke(clientState, listOf(block), uuid)
            }
        }
    }
}
