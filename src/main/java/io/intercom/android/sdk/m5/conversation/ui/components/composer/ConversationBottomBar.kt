/*
 * Draws the bottom area of a conversation screen and picks its content from the composer state
 * held in BottomBarUiState. The state flows in from the caller, and every user action flows back
 * out through the callback parameters, so this code holds no state of its own. A typing indicator
 * can show above whichever composer variant is chosen, and the whole column is height-capped so a
 * growing composer never pushes past the top spacing and system bars. The two previews render it
 * with sample states in the Intercom theme.
 */
package io.intercom.android.sdk.m5.conversation.ui.components.composer

import android.net.Uri
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.asPaddingValues
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.systemBars
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.coerceAtLeast
import androidx.compose.ui.unit.dp
import androidx.compose.ui.viewinterop.AndroidView
import io.intercom.android.sdk.Injector
import io.intercom.android.sdk.R
import io.intercom.android.sdk.activities.ConversationReactionListener
import io.intercom.android.sdk.m5.components.ConversationEndedCard
import io.intercom.android.sdk.m5.components.IntercomPrimaryButton
import io.intercom.android.sdk.m5.conversation.metrics.MetricData
import io.intercom.android.sdk.m5.conversation.states.BottomBarUiState
import io.intercom.android.sdk.m5.conversation.states.ComposerState
import io.intercom.android.sdk.m5.conversation.states.TypingIndicatorType
import io.intercom.android.sdk.m5.conversation.utils.KeyboardAsState
import io.intercom.android.sdk.metrics.MetricTracker
import io.intercom.android.sdk.ui.IntercomPreviews
import io.intercom.android.sdk.ui.common.IntercomDivider
import io.intercom.android.sdk.ui.theme.IntercomTheme

/**
 * Lays out the typing indicator and then one composer variant per ComposerState, inside a column
 * whose height is capped by the space the parent gives it. All input, media, reaction and start
 * actions are passed straight to the given callbacks, and metrics go through trackMetric or
 * trackClickedInput. Unlisted composer states draw nothing below the indicator.
 */
@Suppress("LongParameterList")
@Composable
internal fun ConversationBottomBar(
    modifier: Modifier = Modifier,
    bottomBarUiState: BottomBarUiState,
    onSendMessage: (String, TextInputSource) -> Unit,
    onInputChange: (ComposerInputType) -> Unit,
    onGifInputSelected: () -> Unit,
    onMediaSelected: (List<Uri>) -> Unit,
    onNewConversationClicked: () -> Unit,
    onMediaInputSelected: () -> Unit,
    startConversationFromHome: () -> Unit,
    trackClickedInput: (String) -> Unit,
    onTyping: () -> Unit = {},
    trackMetric: (MetricData) -> Unit = {},
    topSpacing: Dp = 0.dp
) {
    // BoxWithConstraints exposes maxHeight, the height the parent allows, which the cap below is
    // derived from. The themed background fills the whole bar.
    BoxWithConstraints(modifier.background(IntercomTheme.colors.background)) {
        // This inset is subtracted from the available height below. For example, with 600.dp
        // available, a topSpacing of 56.dp and a 24.dp inset, the composer is capped at 520.dp,
        // and any negative result is clamped to 0.dp.
        val statusBarPaddingTop = WindowInsets.systemBars.asPaddingValues().calculateTopPadding()

        // The composer may grow up to the space left below the top spacing and the system bars
        val maxComposerHeight = (maxHeight - topSpacing - statusBarPaddingTop).coerceAtLeast(0.dp)

        val context = LocalContext.current
        val keyboardState by KeyboardAsState()
        // The height cap keeps a long multi-line draft from growing past the computed limit.
        // Navigation bar padding lifts the content above the system navigation area.
        Column(
            Modifier
                .heightIn(max = maxComposerHeight)
                .navigationBarsPadding()
        ) {
            // The indicator animates in and out whenever the typing user type changes to or from
            // NONE. It sits above every composer variant, including the ended and hidden states.
            AnimatedVisibility(visible = bottomBarUiState.currentlyTypingState.userType != TypingIndicatorType.NONE) {
                typingIndicatorContent(bottomBarUiState)
            }
            // Binding composerState here lets each branch read its subtype's fields, such as
            // lastPartId or text, through a smart cast.
            when (val composerState = bottomBarUiState.composerState) {
                is ComposerState.ConversationEnded -> {
                    Box(Modifier) {
                        Column(modifier = Modifier.align(Alignment.Center)) {
                            IntercomDivider()
                            ConversationEndedCard(
                                onNewConversationClicked = if (composerState.allowStartingNewConversation) {
                                    onNewConversationClicked
                                } else {
                                    null
                                },
                                composerState = composerState
                            )
                        }
                    }
                }

                is ComposerState.Hidden -> {
                    // No composer is drawn in the hidden state. The software keyboard is dismissed
                    // only when the state asks for it, and the controller may be absent, hence the
                    // safe call.
                    if (composerState.hideKeyboard) {
                        LocalSoftwareKeyboardController.current?.hide()
                    }
                }

                is ComposerState.TextInput, ComposerState.VoiceInput -> {
                    // Text and voice input share one composer, which receives the whole bottom bar
                    // state rather than just the composer state.
                    LegacyMessageComposer(
                        chatInputState = bottomBarUiState,
                        onMessageInputChange = onInputChange,
                        trackInputType = trackMetric,
                        onSendMessage = onSendMessage,
                        onGifInputSelected = onGifInputSelected,
                        onMediaInputSelected = onMediaSelected,
                        onMediaSelected = onMediaInputSelected,
                        onTyping = onTyping,
                        trackClickedTextInput = trackClickedInput

                    )
                }

                is ComposerState.Reactions -> {
                    // The listener targets the conversation's last part and reports with the
                    // CONVERSATION reaction location. It takes its api and metric tracker from the
                    // Injector singleton.
                    val reactionListener = ConversationReactionListener(
                        reactionLocation = MetricTracker.ReactionLocation.CONVERSATION,
                        partId = composerState.lastPartId,
                        conversationId = composerState.conversationId,
                        api = Injector.get().api,
                        metricTracker = Injector.get().metricTracker
                    )
                    // AndroidView hosts a classic Android View built by the factory, which Compose
                    // calls only when the view is first created. It fills the width inside a 24.dp
                    // padding.
                    AndroidView(
                        factory = reactionsFactory(bottomBarUiState, reactionListener),
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(24.dp)
                    )
                }

                is ComposerState.StartConversation ->
                    Box(
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(32.dp),
                        contentAlignment = Alignment.Center
                    ) {
                        // The label falls back to the localized default string whenever the state
                        // carries no text of its own.
                        IntercomPrimaryButton(
                            text = composerState.text ?: stringResource(id = R.string.intercom_start_a_conversation),
                            trailingIcon = composerState.trailingIcon,
                            onClick = remember(startConversationFromHome, trackMetric) {
                                // Keying remember on both callbacks rebuilds the click handler
                                // only when one of them changes, so recomposition does not hand
                                // the button a new lambda each time.
                                startConversationOnClick(startConversationFromHome, trackMetric)
                            }
                        )
                    }

                else -> Unit
            }
        }
    }
}

/**
 * Renders the bar with the default sample state and no-op callbacks.
 */
@IntercomPreviews
@Composable
private fun MessageComposerPreview() {
    IntercomTheme {
        ConversationBottomBar(
            bottomBarUiState = getSampleBottomUiState(),
            onInputChange = {},
            trackMetric = {},
            onSendMessage = { _, _ -> },
            onGifInputSelected = { },
            onNewConversationClicked = { },
            onMediaSelected = {},
            onMediaInputSelected = { },
            startConversationFromHome = { },
            trackClickedInput = { }
        )
    }
}

/**
 * Feeds a long draft into the sample state to show wrapping across several lines under the height
 * cap.
 */
@IntercomPreviews
@Composable
private fun MessageComposerLongTextPreview() {
    IntercomTheme {
        ConversationBottomBar(
            bottomBarUiState = getSampleBottomUiState(
                text = "This is a really long text that will wrap to multiple lines and this is a really long messagethat will wrap to multiple lines."
            ),
            onInputChange = {},
            trackMetric = {},
            onSendMessage = { _, _ -> },
            onGifInputSelected = { },
            onNewConversationClicked = { },
            onMediaSelected = {},
            onMediaInputSelected = { },
            startConversationFromHome = { },
            trackClickedInput = { }
        )
    }
}
