/*
 * Renders one conversation part as an answer card. The card sits in a row with an optional avatar,
 * then a bubble that stacks the part's blocks, an optional list of tappable sources, a divider and
 * a footer labelled as an answer with an optional info button. FinAnswerCardRow handles horizontal
 * placement and hands the part to FinAnswerCard, which calls SourceRow once per source, and each
 * SourceRow opens its URL through LinkOpener when tapped. The only local state is the footer's
 * dialog flag, remembered inside the card. The two previews build parts from the shared paragraph
 * and article block builders declared at the end.
 */
package io.intercom.android.sdk.m5.conversation.ui.components

import android.content.Context
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import io.intercom.android.sdk.Injector
import io.intercom.android.sdk.R
import io.intercom.android.sdk.blocks.lib.BlockType
import io.intercom.android.sdk.blocks.lib.models.Block
import io.intercom.android.sdk.m5.components.IntercomChevron
import io.intercom.android.sdk.m5.components.avatar.AvatarIcon
import io.intercom.android.sdk.m5.components.avatar.AvatarWrapper
import io.intercom.android.sdk.models.AiMood
import io.intercom.android.sdk.models.Part
import io.intercom.android.sdk.models.Source
import io.intercom.android.sdk.survey.block.BlockRenderData
import io.intercom.android.sdk.survey.block.BlockRenderTextStyle
import io.intercom.android.sdk.survey.block.BlockView
import io.intercom.android.sdk.ui.IntercomPreviews
import io.intercom.android.sdk.ui.common.IntercomDivider
import io.intercom.android.sdk.ui.theme.IntercomTheme
import io.intercom.android.sdk.utilities.LinkOpener

/**
 * Places the card beside the avatar column. With shouldShowAvatar true, the 36dp avatar plus the
 * 8dp gap takes 44dp; with it false, a single 36dp + 8dp = 44dp spacer reserves the same width.
 * The bubbleShape default is read from the current MaterialTheme at composition time.
 */
@Composable
internal fun FinAnswerCardRow(
    modifier: Modifier = Modifier,
    part: Part,
    shouldShowAvatar: Boolean,
    bubbleShape: Shape = MaterialTheme.shapes.medium,
) {
    // Without an avatar, the card is indented by the avatar width to stay aligned
    val spacerWidth = if (shouldShowAvatar) 8.dp else 36.dp + 8.dp

    Row(
        modifier = modifier.padding(start = 16.dp, end = 16.dp),
        verticalAlignment = Alignment.Bottom,
        horizontalArrangement = Arrangement.Start,
    ) {
        if (shouldShowAvatar) {
            // The avatar falls back to AiMood.DEFAULT when the part carries no mood, because
            // aiMood is nullable.
            AvatarIcon(
                modifier = Modifier.size(36.dp),
                avatar = AvatarWrapper(
                    part.participant.avatar,
                    part.participant.isBot,
                    part.aiMood ?: AiMood.DEFAULT,
                ),
            )
        }
        Spacer(Modifier.width(spacerWidth))
        FinAnswerCard(part, bubbleShape)
    }
}

/**
 * Draws the bubble body: a background clipped to bubbleShape, padded content for blocks and
 * sources, then a divider and a footer row. The gap above the divider depends on sources: 8dp
 * after the last source row, which adds its own 8dp vertical padding, or 16dp after the last block
 * when there are no sources.
 */
@Composable
internal fun FinAnswerCard(
    part: Part,
    bubbleShape: Shape,
) {
    Column(
        modifier = Modifier
            .background(
                color = IntercomTheme.colors.bubbleBackground,
                shape = bubbleShape,
            )
    ) {
        val primaryTextColor = IntercomTheme.colors.primaryText
        val secondaryTextColor = IntercomTheme.colors.descriptionText
        val secondaryTextStyle = IntercomTheme.typography.type04SemiBold
        Column(
            modifier = Modifier.padding(start = 16.dp, end = 16.dp, top = 12.dp),
        ) {
            // An 8dp spacer goes before every block except the first, so N blocks get N−1 gaps,
            // and an empty block list draws nothing here.
            part.blocks.forEachIndexed { index, block ->
                if (index != 0) {
                    Spacer(modifier = Modifier.height(8.dp))
                }
                // Each block uses the default paragraph style with only the link colour
                // overridden, while body text takes the primary text colour.
                val textStyle = BlockRenderTextStyle.ParagraphDefault.copy(
                    linkTextColor = IntercomTheme.colors.actionContrastWhite,
                )
                BlockView(
                    blockRenderData = BlockRenderData(
                        block = block,
                        textColor = primaryTextColor,
                        paragraphStyle = textStyle,
                    ),
                )
            }
            if (part.sources.isNotEmpty()) {
                Spacer(modifier = Modifier.height(16.dp))
                // The heading uses the singular string for exactly one source and the plural for
                // two or more; this branch runs only when the list is non-empty.
                Text(
                    text = stringResource(
                        id = if (part.sources.size == 1) {
                            R.string.intercom_source
                        } else {
                            R.string.intercom_sources
                        },
                    ),
                    color = secondaryTextColor,
                    style = secondaryTextStyle,
                )
                part.sources.forEach { source ->
                    SourceRow(
                        source = source,
                    )
                }
                Spacer(modifier = Modifier.height(8.dp))
            } else {
                Spacer(modifier = Modifier.height(16.dp))
            }
        }
        IntercomDivider()
        Row(
            modifier = Modifier
                .padding(start = 16.dp, top = 12.dp, bottom = 12.dp, end = 12.dp),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.Start,
        ) {
            Image(
                painter = painterResource(id = R.drawable.intercom_ic_ai),
                contentDescription = null,
                modifier = Modifier.size(16.dp),
                contentScale = ContentScale.FillWidth,
                colorFilter = ColorFilter.tint(secondaryTextColor),
            )
            Spacer(
                modifier = Modifier.width(8.dp),
            )
            // weight(2f) lets the label take the remaining row width, which pushes the info button
            // to the trailing edge.
            Text(
                text = stringResource(id = R.string.intercom_answer),
                style = secondaryTextStyle,
                color = secondaryTextColor,
                modifier = Modifier.weight(2f),
            )
            // The info button and its dialog exist only when aiAnswerInfo is non-empty. showDialog
            // is remembered inside this branch, so it starts false whenever the branch enters
            // composition; a tap sets it true and the dialog's dismiss callback resets it.
            if (!part.aiAnswerInfo.isEmpty()) {
                var showDialog by remember { mutableStateOf(false) }
                if (showDialog) {
                    AnswerInfoDialog(
                        part.aiAnswerInfo,
                        { showDialog = false },
                    )
                }
                IconButton(
                    onClick = { showDialog = true },
                    modifier = Modifier.size(24.dp),
                ) {
                    Icon(
                        painter = painterResource(id = R.drawable.intercom_ic_info),
                        tint = secondaryTextColor,
                        contentDescription = stringResource(id = R.string.intercom_ai_answer_information),
                    )
                }
            }
        }
    }
}

/**
 * One tappable row per source, with the title taking the remaining width and a trailing icon. A
 * tap passes the source URL, the captured context, the api from Injector and whether the type
 * equals "article" to LinkOpener.handleUrl.
 */
@Composable
internal fun SourceRow(
    source: Source,
) {
    // The context is read during composition because the click lambda runs later, outside
    // composition, where LocalContext cannot be read.
    val context: Context = LocalContext.current
    Row(
        modifier = Modifier
            .clickable {
                val isArticle = source.type == "article"
                LinkOpener.handleUrl(source.url, context, Injector.get().api, isArticle)
            }
            .padding(vertical = 8.dp),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.Start,
    ) {
        Text(
            text = source.title,
            style = IntercomTheme.typography.type04,
            modifier = Modifier.weight(2f),
        )
        Spacer(modifier = Modifier.width(8.dp))
        // The same "article" comparison picks the trailing icon: a chevron for articles and an
        // external-link icon for any other type value.
        if (source.type == "article") {
            IntercomChevron(
                modifier = Modifier.padding(horizontal = 4.dp),
            )
        } else {
            Icon(
                painter = painterResource(id = R.drawable.intercom_external_link),
                contentDescription = null,
                tint = IntercomTheme.colors.actionContrastWhite,
            )
        }
    }
}

/**
 * Previews a part with one block that holds link markup and no sources, so the card shows no
 * source heading and ends with the 16dp gap.
 */
@Composable
@IntercomPreviews
private fun FinAnswerCardArticlePreview() {
    IntercomTheme {
        FinAnswerCardRow(
            part = Part.Builder()
                .withBlocks(listOf(articleBlock))
                .build(),
            shouldShowAvatar = true,
        )
    }
}

/**
 * Previews the card with the plain paragraph block and no sources added to the part.
 */
@Composable
@IntercomPreviews
private fun FinAnswerCardWithSourcePreview() {
    IntercomTheme {
        FinAnswerCardRow(
            part = Part.Builder()
                .withBlocks(listOf(paragraphBlock))
                .build(),
            shouldShowAvatar = true,
        )
    }
}

/**
 * Held as Block.Builder values and handed to Part.Builder.withBlocks as they are; the type is set
 * from the serialized name of BlockType.PARAGRAPH.
 */
internal val paragraphBlock: Block.Builder = Block.Builder()
    .withText("Yes, you can change the date of your stay for up to seven days before it is due to begin. To do this, first go to your stays and click the relevant one. Then, go to change details and enter a new date. Checkout this article:")
    .withType(BlockType.PARAGRAPH.serializedName)

/**
 * Same block type as above, but the text carries HTML line breaks and an anchor, which exercises
 * link rendering with the link colour set in FinAnswerCard.
 */
internal val articleBlock: Block.Builder = Block.Builder()
    .withText("I can’t find exactly what you need, but here is an article that could help:<br><br><a href=\"http://www.help-center.example\"> Making a group reservation</a><br>Explains how to make a group reservation with multiple guests.")
    .withType(BlockType.PARAGRAPH.serializedName)
