/*
 * Renders the conversation screen from the view model's UI state and routes every user action back
 * to a view-model call. ConversationScreen collects uiState and, only while it is Content, reacts
 * to network changes with snackbars and to header changes by switching the status bar icon style.
 * It then passes the state and callbacks to ConversationScreenContent, a stateless layout that
 * wraps a Scaffold of top bar, message body and composer in a modal bottom sheet showing teammate
 * presence. Picked images go straight to sendAfterPreview, while GIFs reach it only after the
 * gallery preview activity returns them.
 */
package io.intercom.android.sdk.m5.conversation.ui

import android.app.Activity
import android.content.Context
import android.net.Uri
import androidx.activity.compose.BackHandler
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.ActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.imePadding
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.ModalBottomSheetLayout
import androidx.compose.material.ModalBottomSheetValue
import androidx.compose.material.Scaffold
import androidx.compose.material.SnackbarDuration
import androidx.compose.material.SnackbarHost
import androidx.compose.material.SnackbarHostState
import androidx.compose.material.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.ExperimentalComposeUiApi
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.compose.ui.unit.dp
import com.google.accompanist.systemuicontroller.rememberSystemUiController
import io.intercom.android.sdk.R
import io.intercom.android.sdk.blocks.lib.models.Block
import io.intercom.android.sdk.m5.IntercomTheme
import io.intercom.android.sdk.m5.conversation.ConversationViewModel
import io.intercom.android.sdk.m5.conversation.GalleryPreviewActivity
import io.intercom.android.sdk.m5.conversation.states.AttributeData
import io.intercom.android.sdk.m5.conversation.states.ConversationUiState
import io.intercom.android.sdk.m5.conversation.states.NetworkState
import io.intercom.android.sdk.m5.conversation.states.PendingMessage
import io.intercom.android.sdk.m5.conversation.ui.components.composer.ComposerInputType
import io.intercom.android.sdk.m5.conversation.ui.components.composer.MediaData
import io.intercom.android.sdk.m5.conversation.utils.getImageData
import io.intercom.android.sdk.m5.conversation.utils.getParcelableExtraCompat
import io.intercom.android.sdk.models.Part
import io.intercom.android.sdk.models.ReplyOption
import io.intercom.android.sdk.ui.IntercomPreviews
import io.intercom.android.sdk.ui.ReplySuggestion
import kotlinx.coroutines.launch
import unnamed.TeammateSheetContent

private const val ANIMATION_DURATION = 600

/**
 * Stateful entry point that owns the snackbar host and the preview launcher and adapts view-model
 * methods into the plain callbacks ConversationScreenContent expects.
 */
@Composable
fun ConversationScreen(
    conversationViewModel: ConversationViewModel,
    modifier: Modifier = Modifier,
    onBackClick: () -> Unit,
    onNewConversationClicked: () -> Unit,
    ) {
    val context = LocalContext.current
    val snackbarHostState = remember { SnackbarHostState() }
    // The launcher must be registered during composition, so it is created here and then captured
    // by the GIF click callback below.
    val galleryPreviewLauncher = rememberLauncherForActivityResult(ActivityResultContracts.StartActivityForResult()) { result: ActivityResult ->
        val data = result.data

        // A cancelled preview, or a result without an intent, sends nothing.
        if (result.resultCode == Activity.RESULT_OK && data != null) {
            // The preview activity returns its media under the "media_data" extra; if that extra
            // is missing or has another type, the result is dropped.
            val mediaData = data.getParcelableExtraCompat(
                "media_data",
                MediaData::class.java,
            )

            if (mediaData != null) {
                conversationViewModel.sendAfterPreview(mediaData)
            }
        }
    }

    // Reading the collected value makes this composable recompose on every new state, and the
    // effects below are set up only for the Content case.
    val state = conversationViewModel.uiState.collectAsState().value
    if (state is ConversationUiState.Content) {
        // Keyed on networkState, so a change cancels the running coroutine; that also ends a
        // Disconnected snackbar, which is shown with indefinite duration and would otherwise stay
        // up.
        LaunchedEffect(state.networkState) {
            showNetworkMessage(state.networkState, snackbarHostState, context) { conversationViewModel.onRetryClick() }
        }

        val systemUiController = rememberSystemUiController()
        // Keyed on headerState: each change first runs the previous onDispose, restoring the
        // captured flag, and then captures it again. So going from a bot header to a non-bot
        // header puts back the flag that was current before the bot header.
        DisposableEffect(state.headerState) {
            val previousStatusBarColor = systemUiController.statusBarDarkContentEnabled
            // Bot headers force dark status bar icons; any other header reapplies the value just
            // read, leaving it unchanged.
            if (state.headerState.isBotHeader) {
                systemUiController.setStatusBarDarkContentEnabled(true)
            } else {
                systemUiController.setStatusBarDarkContentEnabled(previousStatusBarColor)
            }
            // Also runs when the screen leaves composition, so the status bar is returned to its
            // earlier style.
            onDispose {
                systemUiController.setStatusBarDarkContentEnabled(previousStatusBarColor)
            }
        }
    }

    ConversationScreenContent(
        modifier = modifier,
        uiState = state,
        snackbarHostState = snackbarHostState,
        onSuggestionClick = conversationViewModel::onSuggestionClick,
        onReplyClicked = conversationViewModel::onReplyOptionClicked,
        onSendMessage = { reply -> conversationViewModel.sendMessage(reply) },
        onInputChange = { inputType ->
            when (inputType) {
                // Only TEXT and GIF are forwarded to the view model; every other input type is
                // ignored at this level.
                ComposerInputType.TEXT,
                ComposerInputType.GIF,
                -> conversationViewModel.onInputChange(inputType)

                else -> Unit
            }
        },
        onGifClick = { block ->
            val intent = GalleryPreviewActivity.createIntent(
                context,
                MediaData.Gif(
                    block.width,
                    block.height,
                    block.url,
                    block.attribution,
                ),
            )
            galleryPreviewLauncher.launch(intent)
        },
        onGifSearchQueryChange = conversationViewModel::onGifSearchQueryChange,
        onMediaSelected = { uriList ->
            if (uriList.isNotEmpty()) {
                // Only the first URI is used, so selecting three images sends one. If getImageData
                // returns null, nothing is sent and no error is shown.
                val mediaData = uriList.first().getImageData(context)
                if (mediaData != null) {
                    conversationViewModel.sendAfterPreview(mediaData)
                }
            }
        },
        onBackClick = onBackClick,
        onRetryClick = conversationViewModel::onRetryClick,
        onNewConversationClicked = onNewConversationClicked,
        onRetryMessageClicked = conversationViewModel::onRetryMessageClicked,
        onRetryImageClicked = conversationViewModel::onRetryImageClicked,
        onTyping = { conversationViewModel.onTyping() },
        onSubmitAttribute = { conversationViewModel.onSubmitAttribute(it.attribute, it.partId) },
    )
}

/**
 * Suspends for as long as the snackbar is shown, because showSnackbar returns only when the
 * snackbar is dismissed or times out.
 */
private suspend fun showNetworkMessage(
    networkState: NetworkState,
    snackbarHostState: SnackbarHostState,
    context: Context,
    onDismiss: () -> Unit,
) {
    when (networkState) {
        // Nothing is shown for a normal connection.
        NetworkState.Connected -> Unit

        // No action label, so this snackbar stays until the caller's effect is cancelled by the
        // next network state.
        NetworkState.Disconnected -> snackbarHostState.showSnackbar(
            message = context.getString(R.string.intercom_no_network_connection),
            actionLabel = null,
            duration = SnackbarDuration.Indefinite,
        )

        // The uppercased dismiss label is the snackbar action; onDismiss runs whether the user
        // taps it or the long duration runs out.
        NetworkState.Reconnected -> {
            snackbarHostState.showSnackbar(
                message = context.getString(R.string.intercom_connected),
                actionLabel = context.getString(R.string.intercom_dismiss).uppercase(),
                duration = SnackbarDuration.Long,
            )
            // Called only after showSnackbar returns; in ConversationScreen this triggers
            // onRetryClick, so the retry happens after the reconnected message closes.
            onDismiss()
        }
    }
}

/**
 * Holds no view model, which lets previews drive it with fixed states; every callback defaults to
 * a no-op except onNewConversationClicked, which callers must supply.
 */
@OptIn(ExperimentalMaterialApi::class, ExperimentalComposeUiApi::class)
@Composable
fun ConversationScreenContent(
    modifier: Modifier = Modifier,
    uiState: ConversationUiState,
    snackbarHostState: SnackbarHostState = remember { SnackbarHostState() },
    onSuggestionClick: (ReplySuggestion) -> Unit = {},
    onReplyClicked: (ReplyOption) -> Unit = {},
    onSendMessage: (String) -> Unit = {},
    onInputChange: (ComposerInputType) -> Unit = {},
    onGifClick: (Block) -> Unit = {},
    onGifSearchQueryChange: (String) -> Unit = {},
    onMediaSelected: (List<Uri>) -> Unit = {},
    onBackClick: () -> Unit = {},
    onRetryClick: () -> Unit = {},
    onNewConversationClicked: () -> Unit,
    onRetryMessageClicked: (Part) -> Unit = {},
    onRetryImageClicked: (PendingMessage.FailedImageUploadData) -> Unit = {},
    onTyping: () -> Unit = {},
    onSubmitAttribute: (AttributeData) -> Unit = {},
) {
    // One scope and one sheet state are shared by the back handler and the top bar, so both open
    // and close the same sheet.
    val coroutineScope = rememberCoroutineScope()
    // The sheet starts hidden; it is shown only from the top bar, which receives the sheet state
    // and scope.
    val sheetState = rememberModalBottomSheetState(initialValue = ModalBottomSheetValue.Hidden)
    val keyboardController = LocalSoftwareKeyboardController.current
    ModalBottomSheetLayout(
        sheetContent = {
            Column(
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start,
            ) {
                Spacer(Modifier.height(4.dp))
                // For non-Content states the sheet holds only the spacer, since there is no header
                // state to read presence from.
                if (uiState is ConversationUiState.Content) {
                    TeammateSheetContent(
                        modifier = Modifier.fillMaxSize(),
                        teamPresenceState = uiState.headerState.teamPresenceState,
                    )
                }
            }
        },
        modifier = modifier.imePadding(),
        sheetState = sheetState,
    ) {
        // Enabled only while the sheet is visible, so back first closes the sheet and otherwise
        // falls through to the activity's own back handling.
        BackHandler(sheetState.isVisible) {
            coroutineScope.launch { sheetState.hide() }
        }
        // The Scaffold measures the top and bottom bars and passes the remaining insets to the
        // body as paddingValues.
        Scaffold(
            modifier = Modifier.fillMaxSize(),
            topBar = {
                ConversationScreenTopBar(
                    uiState = uiState,
                    onBackClick = onBackClick,
                    coroutineScope = coroutineScope,
                    sheetState = sheetState,
                    keyboardController = keyboardController,
                )
            },
            bottomBar = {
                ConversationScreenBottomBar(
                    uiState = uiState,
                    onSendMessage = onSendMessage,
                    onInputChange = onInputChange,
                    onGifClick = onGifClick,
                    onMediaSelected = onMediaSelected,
                    onGifSearchQueryChange = onGifSearchQueryChange,
                    onNewConversationClicked = onNewConversationClicked,
                    onTyping = onTyping,
                )
            },
            snackbarHost = { SnackbarHost(snackbarHostState) },
        ) { paddingValues ->
            ConversationScreenBody(
                paddingValues = paddingValues,
                uiState = uiState,
                onRetryClick = onRetryClick,
                onSuggestionClick = onSuggestionClick,
                onReplyClicked = onReplyClicked,
                onRetryMessageClicked = onRetryMessageClicked,
                onRetryImageClicked = onRetryImageClicked,
                onSubmitAttribute = onSubmitAttribute,
            )
        }
    }
}

/**
 * Design-time preview of an existing conversation, wrapped in IntercomTheme so the content gets
 * its theme.
 */
@IntercomPreviews
@Composable
private fun ConversationScreenContentPreview() {
    IntercomTheme {
        ConversationScreenContentPreview.Conversation()
    }
}

/**
 * Design-time preview of the new-conversation layout, under the same theme wrapper.
 */
@IntercomPreviews
@Composable
private fun NewConversationScreenContentPreview() {
    IntercomTheme {
        ConversationScreenContentPreview.NewConversation()
    }
}
