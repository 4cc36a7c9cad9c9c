/*
 * Renders the home screen body as a vertical column of cards, one for each entry in content.cards
 * and in list order, with 16dp side padding and 12dp between cards. Each card model is matched by
 * type to its composable, and clicks are forwarded to the caller's lambdas, which default to
 * no-ops. Cards of any type not listed in the when are skipped. The help-center card reads config,
 * team presence and a metric tracker from Injector.get() rather than from the passed state, so
 * Injector must be ready before this screen composes.
 */
package io.intercom.android.sdk.m5.home.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import io.intercom.android.sdk.Injector
import io.intercom.android.sdk.blocks.lib.models.TicketType
import io.intercom.android.sdk.m5.components.ConversationHistoryCard
import io.intercom.android.sdk.m5.components.SearchBrowseCard
import io.intercom.android.sdk.m5.components.avatar.AvatarWrapper
import io.intercom.android.sdk.m5.home.data.HomeCards
import io.intercom.android.sdk.m5.home.data.SpaceItemType
import io.intercom.android.sdk.m5.home.states.HomeUiState
import io.intercom.android.sdk.m5.home.ui.components.ExternalLinkCard
import io.intercom.android.sdk.m5.home.ui.components.LegacyMessengerAppCard
import io.intercom.android.sdk.m5.home.ui.components.NewConversationCard
import io.intercom.android.sdk.m5.home.ui.components.SpacesCard
import io.intercom.android.sdk.m5.home.ui.components.TicketLinksCard
import io.intercom.android.sdk.models.Conversation
import io.intercom.android.sdk.tickets.RecentTicketsCard

/**
 * content supplies both the card list and the screen-level avatars that the new-conversation card
 * uses.
 */
@Composable
@Suppress("LongMethod")
fun HomeContentScreen(
    modifier: Modifier = Modifier,
    content: HomeUiState.Content,
    onMessagesClicked: () -> Unit = {},
    onHelpClicked: () -> Unit = {},
    onTicketsClicked: () -> Unit = {},
    onTicketItemClicked: (String) -> Unit = {},
    onNewConversationClicked: () -> Unit = {},
    onConversationClicked: (Conversation) -> Unit = {},
    onTicketLinkClicked: (TicketType) -> Unit = {},
) {
    Column(
        modifier.padding(
            start = 16.dp,
            end = 16.dp,
        ),
        verticalArrangement = Arrangement.spacedBy(12.dp),
    ) {
        // index is the card's position in content.cards, counting cards that end up rendering
        // nothing; only the help-center metric uses it.
        content.cards.forEachIndexed { index, homeCardData ->
            when (homeCardData) {
                is HomeCards.HomeSpacesData -> {
                    // Only MESSAGES, HELP and TICKETS taps reach a callback; any other space item
                    // type is ignored.
                    SpacesCard(homeSpacesData = homeCardData, onClick = { spaceItemType ->
                        when (spaceItemType) {
                            SpaceItemType.MESSAGES -> onMessagesClicked()
                            SpaceItemType.HELP -> onHelpClicked()
                            SpaceItemType.TICKETS -> onTicketsClicked()
                            else -> {}
                        }
                    })
                }

                is HomeCards.HomeRecentTicketsData -> {
                    // An empty ticket list emits nothing, and spacedBy only places gaps between
                    // emitted children, so no blank 12dp gap is left.
                    if (homeCardData.tickets.isNotEmpty()) {
                        RecentTicketsCard(
                            title = homeCardData.cardTitle,
                            tickets = homeCardData.tickets,
                            onTicketItemClicked = onTicketItemClicked,
                        )
                    }
                }

                is HomeCards.HomeRecentConversationData -> {
                    if (homeCardData.conversations.isNotEmpty()) {
                        // Conversations are held as builders and are built again on each
                        // recomposition of this branch.
                        val conversations = homeCardData.conversations.map { it.build() }
                        ConversationHistoryCard(
                            title = homeCardData.cardTitle,
                            conversations = conversations,
                            onConversationClicked = onConversationClicked,
                        )
                    }
                }

                is HomeCards.HomeNewConversationData -> {
                    // The avatars come from the screen-level content rather than from the card
                    // data.
                    NewConversationCard(
                        cardData = homeCardData,
                        appAvatars = content.adminsAvatars,
                        botAvatar = content.botAvatar,
                        onClick = onNewConversationClicked,
                    )
                }

                is HomeCards.HomeHelpCenterData -> {
                    // The key never changes, so the view metric is logged once when this card
                    // enters composition, not on every recomposition.
                    LaunchedEffect("") {
                        Injector.get().metricTracker.viewedSearchBrowseCard(index)
                    }
                    // The help-center search flag is read from the config provider each time this
                    // branch recomposes and is passed on as isSearchEnabled.
                    val userIdentity =
                        Injector.get().appConfigProvider.get().isHelpCenterRequireSearchEnabled
                    // Each active admin in the current team presence value becomes an avatar
                    // wrapper that keeps its bot flag.
                    val teamPresence =
                        Injector.get().dataLayer.teamPresence.value.builtActiveAdmins.map {
                            AvatarWrapper(it.avatar, it.isBot)
                        }
                    val isAnswersAvatarEnabled =
                        Injector.get().appConfigProvider.get().isAccessToTeammateEnabled
                    val metricTracker = Injector.get().metricTracker
                    SearchBrowseCard(
                        searchBrowseData = homeCardData,
                        isSearchEnabled = userIdentity,
                        teamPresences = teamPresence,
                        isAnswersAvatarEnabled = isAnswersAvatarEnabled,
                        metricTracker = metricTracker,
                    )
                }

                is HomeCards.HomeExternalLinkData -> {
                    ExternalLinkCard(homeCardData)
                }

                is HomeCards.HomeMessengerAppData -> {
                    // Only the card's fallback URL is passed on.
                    LegacyMessengerAppCard(homeCardData.fallbackUrl)
                }

                is HomeCards.HomeTicketLinksData -> {
                    // A tapped ticket link hands its TicketType to onTicketLinkClicked.
                    TicketLinksCard(homeLinksData = homeCardData, onClick = onTicketLinkClicked)
                }

                else -> {}
            }
        }
    }
}
