/*
 * Renders the expanded team presence header as a centered column: an avatar block chosen by avatar
 * type, then the body texts, a row of social icons, and footer rows. ExpandedTeamPresenceLayout
 * reads everything from one TeamPresenceUiState and passes each Header.Expanded.Style to
 * getTextStyleFor, which maps it to a typography entry of the current Intercom theme. Each body
 * text and footer gets its own 12dp spacer above it, and the social row gets one, so an empty list
 * adds no space. The three previews cover the facepile with one and with three avatars, and the
 * layered-bubble path with a single avatar.
 */
package io.intercom.android.sdk.m5.conversation.ui.components

import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.Icon
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import io.intercom.android.sdk.Injector
import io.intercom.android.sdk.R
import io.intercom.android.sdk.m5.components.AvatarGroup
import io.intercom.android.sdk.m5.components.BotAndHumansFacePile
import io.intercom.android.sdk.m5.components.avatar.AvatarIcon
import io.intercom.android.sdk.m5.components.avatar.AvatarWrapper
import io.intercom.android.sdk.m5.conversation.states.TeamPresenceUiState
import io.intercom.android.sdk.models.Avatar
import io.intercom.android.sdk.models.Header
import io.intercom.android.sdk.models.Header.Expanded.Style.H1
import io.intercom.android.sdk.models.Header.Expanded.Style.PARAGRAPH
import io.intercom.android.sdk.models.OpenMessengerResponse
import io.intercom.android.sdk.ui.IntercomPreviews
import io.intercom.android.sdk.ui.theme.IntercomTheme
import io.intercom.android.sdk.ui.theme.LocalIntercomTypography
import io.intercom.android.sdk.utilities.LinkOpener

/**
 * Sections are drawn in a fixed order inside one Column: avatars, body, socials, footers. Changing
 * the order of the blocks below changes the on-screen order directly.
 */
@Composable
fun ExpandedTeamPresenceLayout(
    modifier: Modifier = Modifier,
    teamPresenceUiState: TeamPresenceUiState
) {
    // The context is read here, in composable scope, because LocalContext.current cannot be read
    // inside the non-composable onClick lambda that later opens a social profile.
    val context = LocalContext.current
    Column(
        modifier = modifier.padding(16.dp),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // Only FACEPILE and LAYERED_BUBBLES draw avatars; any other avatar type falls to the empty
        // branch, so the column starts straight with the body spacer.
        when (teamPresenceUiState.avatarType) {
            OpenMessengerResponse.AvatarType.FACEPILE -> {
                // The first avatar is always treated as the Fin avatar, and first() throws on an
                // empty list, so FACEPILE requires at least one avatar. The human pair is taken
                // from indexes 1 and 2: with 3 or more avatars both are set, with 2 the second
                // slot is null, and with 1 both are null. For example, 5 avatars yield
                // (avatars[1], avatars[2]), and avatars 3 and 4 are never shown.
                BotAndHumansFacePile(
                    modifier = Modifier,
                    avatarSize = 64.dp,
                    finAvatar = teamPresenceUiState.avatars.first().avatar,
                    humanAvatars = if (teamPresenceUiState.avatars.size >= 3) teamPresenceUiState.avatars[1].avatar to teamPresenceUiState.avatars[2].avatar else if (teamPresenceUiState.avatars.size == 2) teamPresenceUiState.avatars[1].avatar to null else null to null
                )
            }

            OpenMessengerResponse.AvatarType.LAYERED_BUBBLES -> {
                val avatarSize = 64.dp
                // The single-avatar case is checked with == 1, so an empty list takes the
                // AvatarGroup branch, not AvatarIcon.
                if (teamPresenceUiState.avatars.size == 1) {
                    // isActive is driven by displayActiveIndicator, so this flag decides whether
                    // the active indicator is drawn on the single avatar.
                    AvatarIcon(
                        modifier = Modifier.size(avatarSize),
                        avatarWrapper = teamPresenceUiState.avatars[0],
                        isActive = teamPresenceUiState.displayActiveIndicator,
                        placeHolderTextSize = 24.sp,
                    )
                } else {
                    // Both layered branches share the same 64dp size, so a single avatar and a
                    // group line up at the same height.
                    AvatarGroup(
                        avatars = teamPresenceUiState.avatars,
                        modifier = Modifier,
                        avatarSize = avatarSize,
                        activeIndicatorTextSize = 24.sp
                    )
                }
            }

            else -> {}
        }
        // The spacer comes before each text, including the first, which puts 12dp between the
        // avatar block and the first body line.
        teamPresenceUiState.body.forEach { bodyText ->
            Spacer(modifier = Modifier.height(12.dp))
            Text(
                text = bodyText.text,
                textAlign = TextAlign.Center,
                style = getTextStyleFor(bodyText.style)
            )
        }
        // The check is on the whole list, so a list holding only non-twitter providers still adds
        // the spacer and an empty Row.
        if (teamPresenceUiState.socialAccounts.isNotEmpty()) {
            Spacer(modifier = Modifier.height(12.dp))
            Row(
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.spacedBy(8.dp, Alignment.CenterHorizontally)
            ) {
                // Only the provider string "twitter" is matched, exactly and case-sensitively;
                // every other provider is skipped without any output.
                teamPresenceUiState.socialAccounts.forEach { socialAccount ->
                    if (socialAccount.provider == "twitter") {
                        // indication = null turns off the press ripple. The remembered interaction
                        // source is tied to this icon's position in the loop, so reordering
                        // socialAccounts between recompositions can pair an icon with a different
                        // source.
                        Icon(
                            painter = painterResource(id = R.drawable.intercom_twitter),
                            contentDescription = socialAccount.provider,
                            modifier = Modifier
                                .size(16.dp)
                                .clickable(
                                    indication = null,
                                    interactionSource = remember { MutableInteractionSource() },
                                    onClick = {
                                        LinkOpener.handleUrl(
                                            socialAccount.profileUrl,
                                            context,
                                            Injector.get().api
                                        )
                                    }),
                            tint = IntercomTheme.colors.actionContrastWhite
                        )
                    }
                }
            }
        }
        // Footers are independent rows; each one gets its own 12dp spacer, and its avatars and
        // text are spaced 8dp apart.
        teamPresenceUiState.footers.forEach { footer ->
            Spacer(modifier = Modifier.height(12.dp))
            Row(
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.spacedBy(8.dp)
            ) {
                // avatarDetails is optional. When it is null, the row holds only the text. When
                // present, each avatar is rebuilt through build() and wrapped so AvatarGroup can
                // draw it at 20dp.
                footer.avatarDetails?.let { avatarDetails ->
                    AvatarGroup(
                        avatars = avatarDetails.avatars.map { AvatarWrapper(avatar = it.build()) },
                        modifier = Modifier,
                        avatarSize = 20.dp,
                    )
                }
                // The footer text has no TextAlign, so inside its Row it sits after any avatars
                // rather than being centered like the body texts.
                Text(
                    text = footer.text,
                    style = getTextStyleFor(footer.style)
                )
            }
        }
    }
}

/**
 * This is composable because it reads LocalIntercomTypography, a composition local. It can only be
 * called from composable code, as both call sites above do.
 */
@Composable
private fun getTextStyleFor(style: Header.Expanded.Style) = when (style) {
    H1 -> LocalIntercomTypography.current.type03
    // PARAGRAPH keeps type04's font settings and overrides only the color. Any other style falls
    // to the else branch and gets type04 with its own default color.
    PARAGRAPH -> LocalIntercomTypography.current.type04.copy(color = Color(0xFF757575))
    else -> LocalIntercomTypography.current.type04
}

/**
 * Fin-only facepile: the single avatar becomes finAvatar and both human slots are null. The one
 * footer has null avatarDetails, so it renders as text alone.
 */
@IntercomPreviews
@Composable
private fun ExpandedTeamPresenceLayoutPreviewWithFin() {
    IntercomTheme {
        Surface {
            ExpandedTeamPresenceLayout(
                teamPresenceUiState = TeamPresenceUiState(
                    avatarType = OpenMessengerResponse.AvatarType.FACEPILE,
                    avatars = listOf(
                        AvatarWrapper(
                            avatar = Avatar.create("", "")
                        )
                    ),
                    body = listOf(
                        Header.Expanded.Body(text = "We reply in a few minutes", style = H1),
                        Header.Expanded.Body(
                            text = "A few messages usually close the gap.",
                            style = PARAGRAPH
                        )
                    ),
                    socialAccounts = listOf(
                        Header.Expanded.SocialAccount(
                            provider = "twitter",
                            name = "sample_account",
                            profileUrl = ""
                        )
                    ),
                    footers = listOf(
                        Header.Expanded.Footer(
                            text = "Usually replies in a few minutes",
                            style = PARAGRAPH,
                            avatarDetails = null
                        )
                    )
                )
            )
        }
    }
}

/**
 * Three avatars fill the Fin slot and both human slots. The empty footer list means nothing is
 * drawn after the social row.
 */
@IntercomPreviews
@Composable
private fun ExpandedTeamPresenceLayoutPreviewWithFinAndHumans() {
    IntercomTheme {
        Surface {
            ExpandedTeamPresenceLayout(
                teamPresenceUiState = TeamPresenceUiState(
                    avatarType = OpenMessengerResponse.AvatarType.FACEPILE,
                    avatars = listOf(
                        AvatarWrapper(
                            avatar = Avatar.create("", "")
                        ), AvatarWrapper(
                            avatar = Avatar.create("", "JD")
                        ), AvatarWrapper(
                            avatar = Avatar.create("", "ED")
                        )
                    ),
                    body = listOf(
                        Header.Expanded.Body(text = "We reply in a few minutes", style = H1),
                        Header.Expanded.Body(
                            text = "A few messages usually close the gap.",
                            style = PARAGRAPH
                        )
                    ),
                    socialAccounts = listOf(
                        Header.Expanded.SocialAccount(
                            provider = "twitter",
                            name = "sample_account",
                            profileUrl = ""
                        )
                    ),
                    footers = emptyList()
                )
            )
        }
    }
}

/**
 * LAYERED_BUBBLES with exactly one avatar exercises the AvatarIcon branch. The empty
 * socialAccounts and footers lists skip both of those sections, spacers included.
 */
@IntercomPreviews
@Composable
private fun ExpandedTeamPresenceLayoutPreviewWithAssignedAdmin() {
    IntercomTheme {
        Surface {
            ExpandedTeamPresenceLayout(
                teamPresenceUiState = TeamPresenceUiState(
                    avatarType = OpenMessengerResponse.AvatarType.LAYERED_BUBBLES,
                    avatars = listOf(
                        AvatarWrapper(
                            avatar = Avatar.create("", "JD")
                        )
                    ),
                    body = listOf(
                        Header.Expanded.Body(
                            text = "Your case is with Jenny Doe", style = H1
                        ),
                        Header.Expanded.Body(
                            text = "Share a few details below so Jenny Doe can get started.",
                            style = PARAGRAPH
                        )
                    ),
                    socialAccounts = emptyList(),
                    footers = emptyList()
                )
            )
        }
    }
}
