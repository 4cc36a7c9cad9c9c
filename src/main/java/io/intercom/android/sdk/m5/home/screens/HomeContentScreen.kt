/*
 * Renders the home screen's body as a vertical stack of cards, in the order given by the view
 * state's card list. Each card's data type picks which card composable is drawn, and the click
 * callbacks passed in by the caller are routed to the matching cards. Avatars for the
 * new-conversation card come from the same view state. The help-center card instead reads its
 * clickability, active admins and metric tracker from the shared injector each time it recomposes,
 * and it logs a view metric once each time it enters composition.
 */
package io.intercom.android.sdk.m5.home.screens

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import io.intercom.android.sdk.Injector
import io.intercom.android.sdk.m5.components.ConversationHistoryCard
import io.intercom.android.sdk.m5.components.SearchBrowseCard
import io.intercom.android.sdk.m5.components.avatar.AvatarWrapper
import io.intercom.android.sdk.m5.home.components.ExternalLinkCard
import io.intercom.android.sdk.m5.home.components.LegacyMessengerAppCard
import io.intercom.android.sdk.m5.home.components.NewConversationCard
import io.intercom.android.sdk.m5.home.components.SpacesCard
import io.intercom.android.sdk.m5.home.data.HomeCards
import io.intercom.android.sdk.m5.home.data.SpaceItemType
import io.intercom.android.sdk.m5.home.viewmodel.HomeViewState
import io.intercom.android.sdk.models.Conversation

@Composable
@Suppress("ComplexRedundantLet", "LongMethod")
internal fun HomeContentScreen(
    modifier: Modifier = Modifier,
    content: HomeViewState.Content,
    onMessagesClicked: () -> Unit = {},
    onHelpClicked: () -> Unit = {},
    onNewConversationClicked: () -> Unit = {},
    onConversationClick: (Conversation) -> Unit = {},
) {
    // Cards get 16dp of side padding and a 12dp gap between them; a card that emits nothing adds
    // no gap.
    Column(
        modifier = modifier
            .padding(start = 16.dp, end = 16.dp)
        ,
        verticalArrangement = Arrangement.spacedBy(12.dp),
        horizontalAlignment = Alignment.Start
    ) {
        // The index counts every entry in the list, including cards that are skipped or draw
        // nothing, so it is the card's position in the data rather than its position on screen.
        content.cards.forEachIndexed { index, cardType ->
            when (cardType) {
                is HomeCards.HomeSpacesData -> {
                    SpacesCard(
                        data = cardType,
                        onSpacesItemClicked = {
                            when (it) {
                                // Only the messages and help items are forwarded; any other space
                                // item type does nothing when clicked.
                                SpaceItemType.MESSAGES -> onMessagesClicked()
                                SpaceItemType.HELP -> onHelpClicked()
                                else -> {}
                            }
                        },
                    )
                }

                is HomeCards.HomeRecentConversationData -> {
                    // With no conversations the whole card is left out, not shown empty.
                    if (cardType.conversations.isNotEmpty()) {
                        // Each entry is built into a Conversation so the list matches the type
                        // that the click callback receives.
                        val conversations = cardType.conversations.map { it.build() }
                        ConversationHistoryCard(
                            cardTitle = cardType.cardTitle,
                            conversations = conversations,
                            onConversationClick = onConversationClick,
                        )
                    }
                }

                is HomeCards.HomeNewConversationData -> {
                    NewConversationCard(
                        data = cardType,
                        adminsAvatars = content.adminsAvatars,
                        botAvatar = content.botAvatar,
                        onNewConversationClicked = onNewConversationClicked,
                    )
                }

                is HomeCards.HomeHelpCenterData -> {
                    // The key never changes, so the metric fires once per entry into composition,
                    // not on every recomposition; for example, a help-center card third in the
                    // list reports index 2.
                    LaunchedEffect("") {
                        Injector.get().metricTracker.viewedSearchBrowseCard(index)
                    }
                    // This value is read again on every recomposition rather than held in the view
                    // state.
                    val helpCenterRequireSearchEnabled =
                        Injector.get().appConfigProvider.get().isHelpCenterRequireSearchEnabled
                    SearchBrowseCard(
                        searchBrowseData = cardType,
                        isClickable = helpCenterRequireSearchEnabled,
                        activeAdmins = Injector.get().store.state().teamPresence().activeAdmins.map { AvatarWrapper(it.avatar, it.isBot) },
                        showActiveStatus = Injector.get().appConfigProvider.get().isAccessToTeammateEnabled,
                        metricTracker = Injector.get().metricTracker,
                    )
                }

                is HomeCards.HomeExternalLinkData -> {
                    ExternalLinkCard(cardType)
                }

                is HomeCards.HomeMessengerAppData -> {
                    LegacyMessengerAppCard(
                        fallbackUrl = cardType.fallbackUrl
                    )
                }

                else -> {}
            }
        }
    }
}
