/*
 * Draws the conversation screen's top bar from a ConversationUiState. Once content has loaded, it
 * shows a full header with title, subtitle, avatars and an optional ticket progress row below it.
 * Any other state gets a bare bar that carries only the back action. The header decides the
 * colors: bot headers get a white bar with dark text, and all others use the theme's header
 * colors. The preview functions at the end build Content states by hand for unassigned,
 * human-admin and bot presences, each in a full and a condensed form.
 */
package io.intercom.android.sdk.m5.conversation.ui.components

import android.content.Intent
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import io.intercom.android.sdk.R
import io.intercom.android.sdk.m5.IntercomTheme
import io.intercom.android.sdk.m5.components.TopActionBar
import io.intercom.android.sdk.m5.conversation.states.BottomBarUiState
import io.intercom.android.sdk.m5.conversation.states.ComposerState
import io.intercom.android.sdk.m5.conversation.states.ConversationHeader
import io.intercom.android.sdk.m5.conversation.states.ConversationUiState
import io.intercom.android.sdk.m5.conversation.states.ConversationUiState.Content
import io.intercom.android.sdk.models.Avatar
import io.intercom.android.sdk.tickets.IntercomTicketActivity
import io.intercom.android.sdk.tickets.TicketProgressRow
import io.intercom.android.sdk.tickets.TicketTimelineCardState.ActualStringOrRes.ActualString
import io.intercom.android.sdk.ui.IntercomPreviews
import io.intercom.android.sdk.utilities.GroupConversationTextFormatter
import io.intercom.android.sdk.views.holder.TeamPresenceState.AdminPresenceState
import io.intercom.android.sdk.views.holder.TeamPresenceState.BotPresenceState
import io.intercom.android.sdk.views.holder.TeamPresenceState.UnassignedPresenceState

/**
 * onBackClick defaults to null and reaches TopActionBar in both branches, while onTitleClicked is
 * used only when the state is Content.
 */
@Composable
internal fun ConversationTopAppBar(
    conversationUiState: ConversationUiState,
    onBackClick: (() -> Unit)? = null,
    onTitleClicked: () -> Unit = {},
) {
    // Every state that is not Content, such as the Loading state used in the first preview, falls
    // to the else branch and gets no title, avatars or ticket row.
    when (conversationUiState) {
        is Content -> {
            val header = conversationUiState.headerState
            // The header is checked once, and the result drives all three color choices below, so
            // a new color that depends on bot status should branch on this same value.
            val isBotHeader = header.isBotHeader()
            val barColor = if (isBotHeader) Color.White else IntercomTheme.header
            // For bot headers, the text uses black10 and the status uses black45, so the status
            // line reads lighter than the title; non-bot headers use onHeader for both.
            val textColor = if (isBotHeader) IntercomTheme.black10 else IntercomTheme.onHeader
            val statusColor = if (isBotHeader) IntercomTheme.black45 else IntercomTheme.onHeader


            // Group conversations show a participant-count title instead of the subtitle.
            val subtitle = if (header.altParticipantsCount == 0) header.subtitle.getText() else
                GroupConversationTextFormatter.groupConversationTitle("", header.altParticipantsCount, LocalContext.current).toString()

            // The Column stacks the action bar and the optional ticket row top-to-bottom at the
            // start edge, so the ticket row sits directly under the bar.
            Column(
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start,
            ) {
                // TopActionBar receives the subtitle computed above, not header.subtitle directly.
                // When altParticipantsCount is non-zero, the header's own subtitle text is
                // therefore never shown.
                TopActionBar(
                    conversationName = header.title,
                    conversationStatus = subtitle,
                    statusIcon = header.subtitleIcon,
                    avatars = header.avatars,
                    onBackClick = onBackClick,
                    isActive = header.isActive,
                    barColor = barColor,
                    textColor = textColor,
                    statusColor = statusColor,
                    onTitleClicked = onTitleClicked,
                    isAIBot = header.isAIBot,
                )
                // The ticket row is composed only when ticketProgressRowState is non-null; its
                // name and status come straight from that state.
                header.ticketProgressRowState?.let {
                    // The context is read here during composition and captured by the click
                    // lambda, because onClick is not composable and cannot read LocalContext
                    // itself.
                    val context = LocalContext.current
                    // A tap starts IntercomTicketActivity with a plain Intent that carries no
                    // extras. isFullHeader is always true from this caller.
                    TicketProgressRow(
                        name = it.name,
                        status = it.status,
                        onClick = {
                            val intent = Intent(context, IntercomTicketActivity::class.java)
                            context.startActivity(intent)
                        },
                        isFullHeader = true,
                    )
                }
            }
        }
        else -> {
            // This fallback bar gets only the back action, so anything it shows beyond that comes
            // from TopActionBar's own defaults.
            TopActionBar(
                onBackClick = onBackClick,
            )
        }
    }
}

/**
 * Previews the non-Content path, where only the bare bar with its default arguments appears.
 */
@IntercomPreviews
@Composable
private fun FullTopAppBarWhenLoadingPreview() {
    IntercomTheme {
        ConversationTopAppBar(ConversationUiState.Loading)
    }
}

@IntercomPreviews
@Composable
private fun FullTopAppBarUnassignedPreview() {
    // The same four-avatar unassigned presence supplies both the avatar list and
    // topBarPresenceState.
    val fakeFinState = UnassignedPresenceState(listOf(Avatar.create("", "VR"), Avatar.create("", "PR"), Avatar.create("", "SK"), Avatar.create("", "LD")))
    IntercomTheme {
        // This full variant sets a subtitle string and a clock icon. altParticipantsCount is left
        // at its default, so whether the subtitle text shows depends on that default.
        ConversationTopAppBar(
            Content(
                headerState = ConversationHeader(
                    title = "VVS",
                    subtitle = ActualString("Replies in a few minutes"),
                    subtitleIcon = R.drawable.intercom_clock,
                    avatars = fakeFinState.avatars,
                    topBarPresenceState = fakeFinState,
                ),
                remarks = emptyList(),
                bottomBarState = BottomBarUiState(ComposerState.TextInput("", R.string.intercom_reply_to_conversation))
            ),
            onBackClick = {},
        )
    }
}

@IntercomPreviews
@Composable
private fun FullTopAppBarWithHumanAdminPreview() {
    val fakeRaj = Avatar.create("", "R")
    // The trailing two arguments are null; fakeAdminState.subtitle is handled with an empty-string
    // fallback below.
    val fakeAdminState = AdminPresenceState(fakeRaj, "Raj", "Job title", "City", "Country", "User bio", null, null)
    IntercomTheme {
        // altParticipantsCount is 1 here, so the bar shows groupConversationTitle("", 1, context)
        // instead of the admin's subtitle.
        ConversationTopAppBar(
            Content(
                headerState =                     ConversationHeader(
                    title = fakeAdminState.name,
                    subtitle = ActualString(fakeAdminState.subtitle ?: ""),
                    avatars = fakeAdminState.avatars,
                    isActive = false,
                    altParticipantsCount = 1,
                    ticketProgressRowState = null,
                    topBarPresenceState = fakeAdminState,
                ),
                remarks = emptyList(),
                bottomBarState = BottomBarUiState(ComposerState.TextInput("", R.string.intercom_reply_to_conversation))
            ),
            onBackClick = {},
        )
    }
}

@IntercomPreviews
@Composable
private fun FullTopAppBarWithBotAdminPreview() {
    val fakeFin = Avatar.create("", "F")
    // The bot presence's isAiBot flag is forwarded to the header's isAIBot field, which in turn
    // reaches TopActionBar.
    val fakeFinState = BotPresenceState(fakeFin, "Fin", true, emptyList())
    IntercomTheme {
        // altParticipantsCount is 0, so the literal subtitle "Bot" is the one displayed.
        ConversationTopAppBar(
            Content(
                headerState = ConversationHeader(
                    title = fakeFinState.botName,
                    subtitle = ActualString("Bot"),
                    avatars = fakeFinState.avatars,
                    isActive = false,
                    isAIBot = fakeFinState.isAiBot,
                    altParticipantsCount = 0,
                    ticketProgressRowState = null,
                    topBarPresenceState = fakeFinState,
                ),
                remarks = emptyList(),
                bottomBarState = BottomBarUiState(ComposerState.TextInput("", R.string.intercom_reply_to_conversation))
            ),
            onBackClick = {},
        )
    }
}

@IntercomPreviews
@Composable
private fun CondensedTopAppBarUnassignedPreview() {
    val fakeFinState = UnassignedPresenceState(listOf(Avatar.create("", "VR"), Avatar.create("", "PR"), Avatar.create("", "SK"), Avatar.create("", "LD")))
    IntercomTheme {
        // The condensed variants set only a title and a presence state, leaving subtitle, icon and
        // avatars at ConversationHeader's defaults.
        ConversationTopAppBar(
            Content(
                headerState = ConversationHeader(
                    title = "VVS",
                    topBarPresenceState = fakeFinState,
                ),
                remarks = emptyList(),
                bottomBarState = BottomBarUiState(ComposerState.TextInput("", R.string.intercom_reply_to_conversation))
            ),
            onBackClick = {},
        )
    }
}

@IntercomPreviews
@Composable
private fun CondensedTopAppBarWithHumanAdminPreview() {
    val fakeRaj = Avatar.create("", "R")
    val fakeAdminState = AdminPresenceState(fakeRaj, "Raj", "Job title", "City", "Country", "User bio", null, null)
    IntercomTheme {
        // This is a condensed human-admin header; unlike the full variant, it passes no avatars or
        // participant count.
        ConversationTopAppBar(
            Content(
                headerState =                     ConversationHeader(
                    title = fakeAdminState.name,
                    topBarPresenceState = fakeAdminState,
                ),
                remarks = emptyList(),
                bottomBarState = BottomBarUiState(ComposerState.TextInput("", R.string.intercom_reply_to_conversation))
            ),
            onBackClick = {},
        )
    }
}

@IntercomPreviews
@Composable
private fun CondensedTopAppBarWithBotAdminPreview() {
    val fakeFin = Avatar.create("", "F")
    val fakeFinState = BotPresenceState(fakeFin, "Fin", true, emptyList())
    IntercomTheme {
        // This is a condensed bot header; isAIBot is not passed, so the bot flag here comes from
        // the header's default.
        ConversationTopAppBar(
            Content(
                headerState = ConversationHeader(
                    title = fakeFinState.botName,
                    topBarPresenceState = fakeFinState,
                ),
                remarks = emptyList(),
                bottomBarState = BottomBarUiState(ComposerState.TextInput("", R.string.intercom_reply_to_conversation))
            ),
            onBackClick = {},
        )
    }
}
