/*
 * Renders a conversation's content rows as one vertically scrolling Column and keeps that list
 * pinned to the bottom as rows arrive or the container resizes. Before each row it inserts a
 * spacer whose height depends on the row type and, for messages, on the row above. Three coroutine
 * effects share the flags `scrolled` (stick to bottom) and `userScrolled` (the user dragged away
 * from the bottom) with a pair of old and current layout measurements. The Column writes the
 * current measurement on every layout, which re-runs the resize effect. A trailing SideEffect
 * jumps to the bottom after composition whenever sticking is on and no streaming row is shown. A
 * helper builds the timestamp and status line under each message, and previews render sample,
 * empty and bot lists.
 */
package io.intercom.android.sdk.m5.conversation.ui.components

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.core.MutableTransitionState
import androidx.compose.animation.core.tween
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.foundation.ScrollState
import androidx.compose.foundation.background
import androidx.compose.foundation.gestures.scrollBy
import androidx.compose.foundation.interaction.DragInteraction
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.ZeroCornerSize
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.SideEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.boundsInParent
import androidx.compose.ui.layout.boundsInWindow
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.layout.LayoutCoordinates
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.toSize
import io.intercom.android.sdk.R
import io.intercom.android.sdk.blocks.lib.models.TicketType
import io.intercom.android.sdk.m5.components.DayDivider
import io.intercom.android.sdk.m5.components.TemporaryExpectationsComponent
import io.intercom.android.sdk.m5.components.avatar.AvatarWrapper
import io.intercom.android.sdk.m5.components.intercombadge.IntercomBadge
import io.intercom.android.sdk.m5.conversation.metrics.MetricData
import io.intercom.android.sdk.m5.conversation.states.AttributeData
import io.intercom.android.sdk.m5.conversation.states.ContentRow
import io.intercom.android.sdk.m5.conversation.states.PendingMessage
import io.intercom.android.sdk.m5.conversation.utils.BoundState
import io.intercom.android.sdk.m5.conversation.utils.KeyboardAsState
import io.intercom.android.sdk.m5.conversation.utils.rememberBoundsState
import io.intercom.android.sdk.models.Part
import io.intercom.android.sdk.models.ReplyOption
import io.intercom.android.sdk.tickets.BigTicketCard
import io.intercom.android.sdk.tickets.TicketStatusRow
import io.intercom.android.sdk.ui.IntercomPreviews
import io.intercom.android.sdk.ui.ReplySuggestion
import io.intercom.android.sdk.ui.theme.IntercomTheme
import io.intercom.android.sdk.utilities.TimeFormatter
import io.intercom.android.sdk.utilities.formattedDateForDayDivider
import io.intercom.android.sdk.utilities.formattedDateFromLong
import io.intercom.android.sdk.views.AskedAboutRow
import io.intercom.android.sdk.views.compose.EventRow
import io.intercom.android.sdk.views.compose.MessageRow
import kotlinx.coroutines.launch

/**
 * Every callback defaults to a no-op, so only `contentRows` is required. The scroll state and the
 * team presence bounds can be hoisted so callers can read or drive them.
 */
@Composable
internal fun MessageList(
    modifier: Modifier = Modifier,
    contentRows: List<ContentRow>,
    scrollState: ScrollState = rememberScrollState(),
    teamPresenceBoundState: BoundState = rememberBoundsState(),
    onSuggestionClick: (ReplySuggestion) -> Unit = {},
    onReplyClicked: (ReplyOption) -> Unit = {},
    onRetryMessageClicked: (Part) -> Unit = {},
    onRetryImageClicked: (PendingMessage.FailedImageUploadData) -> Unit = { _ -> },
    onSubmitAttribute: (AttributeData) -> Unit = {},
    navigateToTicketDetail: () -> Unit = {},
    onCreateTicket: (TicketType) -> Unit = {},
    trackMetric: (MetricData) -> Unit = {}
) {
    // The context formats dates and builds the badge click action. The density converts the spacer
    // height to pixels for the streaming row's checks. The scope lets the SideEffect at the end
    // start a suspend scroll.
    val context = LocalContext.current
    val density = LocalDensity.current
    val scope = rememberCoroutineScope()

    // Read only by the resize effect, so a growing container scrolls back up only while the
    // keyboard is animating.
    val keyboardState by KeyboardAsState()
    // Holds the measurement from the previous run of the resize effect. Both holders start from a
    // no-argument MessageListCoordinates, which the effect treats as unmeasured through isZero().
    val oldCoordinates = remember {
        mutableStateOf(
            MessageListCoordinates()
        )
    }
    val currentCoordinates = remember {
        mutableStateOf(
            MessageListCoordinates()
        )
    }

    // Starts true so the first compositions stick to the bottom. Writes come from the scroll
    // collector and from the streaming row's positioning callback.
    val scrolled = remember { mutableStateOf(true) }
    // Set only by the drag collector below. It disables the snap in the scroll collector and the
    // growth scroll in the resize effect.
    val userScrolled = remember { mutableStateOf(false) }

    // When a streaming row is present, the final SideEffect does not jump to the bottom. Sticking
    // is then decided by that row's positioning callback.
    val showStreamingRow = contentRows.any { it is ContentRow.FinStreamingRow }

    // The constant key starts this collector once and keeps it for the life of the composition.
    // While the user has not dragged away, any scroll value other than 0 that is short of maxValue
    // is snapped to maxValue. A value of 0 at the top is left alone.
    LaunchedEffect("") {
        snapshotFlow { scrollState.value }.collect { value ->
            when {
                userScrolled.value -> {
                }
                scrollState.value == 0 -> {
                }
                !scrollState.isAtBottom() -> {
                    scrollState.scrollTo(scrollState.maxValue)
                    scrolled.value = true
                    userScrolled.value = false
                }
                else -> {
                }
            }
        }
    }

    // Only drag starts matter. With maxValue 1000, a drag beginning at value 750 is below the 800
    // threshold and marks the user as scrolled away. A drag at 850 leaves the flag unchanged. Drag
    // stops and other interactions are ignored.
    LaunchedEffect(scrollState.interactionSource.interactions) {
        scrollState.interactionSource.interactions.collect { value ->
            when (value) {
                is DragInteraction.Start -> {
                    if (scrollState.value < scrollState.maxValue - 200) {
                        userScrolled.value = true
                    }
                }
                is DragInteraction.Stop -> {
                }
            }
        }
    }

    // keep the list in place when its size changes, e.g. while the soft keyboard opens or closes
    val coordinates = currentCoordinates.value
    // LaunchedEffect compares keys with equals, so this runs whenever the Column reports a
    // measurement unequal to the last one. Any earlier run is cancelled.
    LaunchedEffect(coordinates) {
        // The first branch needs both measurements to be real and the Column's bounds in its
        // parent to differ, which means the container itself resized. Old bottom 2000 and new
        // bottom 1400 give distance 600, so the content scrolls down 600 px and the same rows stay
        // in view.
        if (!oldCoordinates.value.isZero() && !currentCoordinates.value.isZero() &&
            oldCoordinates.value.boundsInParent != currentCoordinates.value.boundsInParent
        ) {
            // this is layout changing from a container changing in size
            val distance =
                oldCoordinates.value.boundsInParent.bottom - currentCoordinates.value.boundsInParent.bottom
            // A negative distance means the container grew. It is scrolled back by that amount
            // only during a keyboard animation after the user dragged away.
            if (distance > 0) {
                // height has decreased, so scroll by the difference
                scrollState.scrollBy(distance)
            } else if (keyboardState.isAnimating && userScrolled.value) {
                scrollState.scrollBy(distance)
            }
        } else if (oldCoordinates.value.size != currentCoordinates.value.size && scrolled.value && !userScrolled.value) {
            // this is messages being added to the Column
            val distance = currentCoordinates.value.size.height - oldCoordinates.value.size.height
            // This branch is reached when the bounds did not move but the content height changed,
            // and only while sticking and not user-scrolled. Height 3000 growing to 3200 scrolls
            // by 200 px. Shrinking heights are ignored here.
            if (distance > 0) {
                // height has increased, so scroll by the difference
                scrollState.scrollBy(distance)
            }
        }
        // Without this step every later run would measure distances against the first layout and
        // scroll by growing amounts.
        oldCoordinates.value = currentCoordinates.value
    }

    // The padding comes after verticalScroll, so the 16 dp bottom gap is part of the scrollable
    // content and counts toward maxValue.
    Column(
        modifier = modifier
            .fillMaxSize()
            .verticalScroll(scrollState)
            .padding(bottom = 16.dp)
            .onGloballyPositioned {
                // Writing a fresh value on each positioning is what re-keys the resize effect
                // above. This happens on every layout pass, not only on size changes.
                currentCoordinates.value = MessageListCoordinates(
                    boundsInParent = it.boundsInParent(),
                    boundsInWindow = it.boundsInWindow(),
                    size = it.size.toSize()
                )
            },
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        // Shared by most rows so they all span the Column's width.
        val modifierWidth = Modifier.fillMaxWidth()
        // A spacer always comes before each row, including the first, so the list never starts
        // flush with its top.
        contentRows.forEachIndexed { index, contentRow ->
            val spacingHeight: Dp = when (contentRow) {
                is ContentRow.TemporaryExpectationRow -> 16.dp
                is ContentRow.DayDividerRow -> 32.dp
                is ContentRow.MessageRow,
                is ContentRow.FinStreamingRow -> {
                    // For the first row getOrNull(-1) returns null and the gap falls to 16 dp. A
                    // message following a grouped message gets 4 dp. A message following a ticket
                    // status row gets 24 dp.
                    val previousRow = contentRows.getOrNull(index - 1)
                    when {
                        previousRow is ContentRow.MessageRow -> if (previousRow.partWrapper.isGrouped)  4.dp else 16.dp
                        previousRow is ContentRow.TicketStatusRow -> 24.dp
                        else -> 16.dp
                    }
                }

                is ContentRow.TicketStatusRow -> 24.dp
                is ContentRow.AskedAboutRow -> 16.dp
                is ContentRow.BigTicketRow -> 16.dp
                is ContentRow.ComposerSuggestionRow -> 16.dp
                is ContentRow.EventRow -> 16.dp
                is ContentRow.IntercomBadgeRow -> 24.dp
                is ContentRow.TeamPresenceRow -> 32.dp
            }
            // The spacer is emitted before the row's own content, so the height above also applies
            // to rows that render nothing visible.
            Spacer(modifier = Modifier.height(spacingHeight))
            when (contentRow) {
                is ContentRow.DayDividerRow -> {
                    DayDivider(formattedDateForDayDivider(contentRow.timestamp, context), modifierWidth)
                }
                is ContentRow.MessageRow-> {
                    val partWrapper = contentRow.partWrapper
                    // Starts from the theme's medium shape and sets each corner to zero when the
                    // wrapper marks it sharp. Adjacent bubbles in a group can then meet with
                    // square edges while the outer corners stay rounded.
                    val shape = MaterialTheme.shapes.medium.copy(
                        topStart = if (partWrapper.sharpCornersShape.isTopStartSharp()) {
                            ZeroCornerSize
                        } else {
                            MaterialTheme.shapes.medium.topStart
                        },
                        topEnd = if (partWrapper.sharpCornersShape.isTopEndSharp()) {
                            ZeroCornerSize
                        } else {
                            MaterialTheme.shapes.medium.topEnd
                        },
                        bottomEnd = if (partWrapper.sharpCornersShape.isBottomEndSharp()) {
                            ZeroCornerSize
                        } else {
                            MaterialTheme.shapes.medium.bottomEnd
                        },
                        bottomStart = if (partWrapper.sharpCornersShape.isBottomStartSharp()) {
                            ZeroCornerSize
                        } else {
                            MaterialTheme.shapes.medium.bottomStart
                        }
                    )

                    // A local composable so the animated and plain paths pass exactly the same
                    // arguments to MessageRow.
                    @Composable
                    fun RenderMessageRow(modifier: Modifier) {
                        MessageRow(
                            modifier = modifier,
                            part = partWrapper.part,
                            shape = shape,
                            onRetryMessageClicked = { onRetryMessageClicked(partWrapper.part) },
                            onRetryImageClicked = onRetryImageClicked,
                            onSubmitAttribute = onSubmitAttribute,
                            onCreateTicket = onCreateTicket,
                            onReplyClicked = onReplyClicked,
                            metaString = partWrapper.getPartMetaString(),
                            lastPart = partWrapper.isLastPart,
                            adminOrAltParticipant = partWrapper.isAdminOrAltParticipant,
                            showAvatarIfAvailable = partWrapper.showAvatarIfAvailable,
                            failed = partWrapper.isFailed,
                            failedImageUploadData = partWrapper.failedImageUploadData,
                            failedAttributeIdentifier = partWrapper.failedAttributeIdentifier
                        )
                    }
                    // Three message styles get their own cards and ignore the computed shape
                    // except for Fin answers. Any other style, including null, goes through
                    // MessageRow.
                    when (contentRow.partWrapper.part.messageStyle) {
                        "fin_answer" -> FinAnswerCardRow(part = partWrapper.part, showAvatarIfAvailable = partWrapper.showAvatarIfAvailable, shape = shape)
                        "post" -> PostCardRow(part = partWrapper.part, companyName = partWrapper.companyName)
                        "note" -> NoteCardRow(part = partWrapper.part, companyName = partWrapper.companyName)
                        else -> {
                            when {
                                // the last message that is still being sent fades in
                                contentRow.partWrapper.part.isSendingPart && contentRow.partWrapper.isLastPart -> {
                                    // A transition state created hidden with target visible makes
                                    // AnimatedVisibility run its enter animation on first
                                    // composition. Because it is remembered, later recompositions
                                    // at this position do not replay the 300 ms fade.
                                    val visibleState = remember {
                                        MutableTransitionState(false).apply {
                                            targetState = true
                                        }
                                    }
                                    AnimatedVisibility(
                                        visibleState = visibleState,
                                        enter = fadeIn(animationSpec = tween(300))
                                    ) {
                                        RenderMessageRow(modifierWidth)
                                    }
                                }

                                else -> RenderMessageRow(modifierWidth)
                            }
                        }
                    }
                }
                is ContentRow.TemporaryExpectationRow -> TemporaryExpectationsComponent(contentRow.message, modifier = Modifier.padding(start = 16.dp, end = 16.dp))

                is ContentRow.BigTicketRow -> {
                    // Passes isInList as true, so the card is rendered in its list form with
                    // ticket detail navigation as its click.
                    BigTicketCard(
                        contentRow.ticketDetailContentState,
                        navigateToTicketDetail = navigateToTicketDetail,
                        isInList = true
                    )
                }
                is ContentRow.AskedAboutRow -> {
                    AskedAboutRow(modifierWidth, contentRow.part)
                }
                is ContentRow.EventRow -> {
                    EventRow(modifierWidth, contentRow.label, AvatarWrapper(contentRow.avatar))
                }
                is ContentRow.TicketStatusRow -> {
                    // run exposes the row's fields unqualified. The creation time is formatted
                    // against the current context before being passed on.
                    contentRow.run {
                        TicketStatusRow(
                            ticketEventStatus,
                            ticketStatusText,
                            formattedDateFromLong(createdAt, context),
                            Modifier.padding(horizontal = 16.dp),
                            customStateLabel,
                            customStatePrefix
                        )
                    }
                }
                is ContentRow.IntercomBadgeRow -> {
                    // the badge sits at the bottom and fades in after a delay
                    val visibleState = remember { MutableTransitionState(false).apply { targetState = true } }
                    Spacer(Modifier.weight(1f))
                    AnimatedVisibility(
                        visibleState = visibleState,
                        enter = fadeIn(animationSpec = tween(delayMillis = 500)),
                        exit = fadeOut()
                    ) {
                        IntercomBadge(
                            onClick = badgeClickAction(trackMetric, contentRow, context)
                        )
                    }
                }
                is ContentRow.ComposerSuggestionRow -> {
                    ComposerSuggestionLayout(
                        contentRow = contentRow,
                        onSuggestionClick = onSuggestionClick
                    )
                }
                is ContentRow.TeamPresenceRow -> {
                    // Reports the row's window bounds into the hoisted BoundState on every
                    // positioning, so code holding that state sees where team presence currently
                    // sits.
                    val teamPresenceModifier = modifierWidth.onGloballyPositioned {
                        teamPresenceBoundState.update(it.boundsInWindow())
                    }
                    ExpandedTeamPresenceLayout(
                        modifier = teamPresenceModifier,
                        teamPresenceUiState = contentRow.teamPresenceUiState
                    )
                }

                is ContentRow.FinStreamingRow -> {
                    // The lambda is rebuilt only when density, spacing or the holder objects
                    // change. The holders' values are read when the callback fires, so it always
                    // sees the latest flags and coordinates.
                    val onPositioned = remember(density, spacingHeight, userScrolled, scrolled, currentCoordinates) {
                        { res: LayoutCoordinates ->
                            val distanceFromTop = res.boundsInWindow()
                            val spacingHeightPx = with(density) {
                                spacingHeight.toPx()
                            }
                            // Decides sticking only while the user has not dragged away. With the
                            // Column top at 100 px and a 32 px spacer, a row top of 140 px gives
                            // true. A top of exactly 100 px also gives true. A top of 120 px,
                            // inside the spacer band, sets sticking off.
                            if (!userScrolled.value) {
                                // if we aren't at the top, we have a spacer above us
                                val firstMessageAndSpacerNotVisible =
                                    distanceFromTop.top > currentCoordinates.value.boundsInWindow.top + spacingHeightPx
                                val onlyMessageTopIsEqualToTheOuterColumnsTop =
                                    distanceFromTop.top == currentCoordinates.value.boundsInWindow.top
                                scrolled.value =
                                    onlyMessageTopIsEqualToTheOuterColumnsTop || firstMessageAndSpacerNotVisible
                            }
                        }
                    }
                    FinStreamingRow(
                        Modifier
                            .padding(bottom = 16.dp)
                            .fillMaxWidth().onGloballyPositioned(onPositioned),
                        contentRow
                    )
                }
            }
        }
    }
    // SideEffect runs after each composition that reaches it and launches a jump to maxValue. With
    // a streaming row present, sticking is left to the row's callback and to the resize effect.
    if (scrolled.value) {
        if (!scrollState.isAtBottom() && !showStreamingRow) {
            SideEffect {
                scope.launch {
                    scrollState.scrollTo(scrollState.maxValue)
                }
            }
        }
    }
}

/**
 * When content fits the viewport, maxValue is 0, so a list at value 0 counts as being at the
 * bottom.
 */
private fun ScrollState.isAtBottom() = value == maxValue

/**
 * Starts from the formatted creation time. Hidden meta gives an empty string. Bot parts become the
 * bot label, a bullet, then the time. Parts from a non-admin with a status get "<time> •
 * <status>", or the status alone when the part failed or has failed image upload data. Admin parts
 * and parts without a status keep only the time.
 */
@Composable
private fun ContentRow.MessageRow.PartWrapper.getPartMetaString(): String {
    val timestamp = part.createdAt
    val context = LocalContext.current
    var metaDataText = TimeFormatter.formatTimeForTickets(timestamp, context)
    if (hideMeta) {
        metaDataText = ""
    } else if (part.participant.isBot) {
        metaDataText = stringResource(id = R.string.intercom_bot) + " • " + metaDataText
    } else if (!part.participant.isAdmin) {
        statusStringRes?.let { status ->
            if (!isFailed && failedImageUploadData == null) {
                metaDataText += " • " + stringResource(id = status)
            } else {
                metaDataText = stringResource(id = status)
            }
        }
    }
    return metaDataText
}

/**
 * The list takes weight inside a Column beneath a 30 dp spacer, giving it a bounded height below a
 * gap.
 */
@IntercomPreviews
@Composable
private fun MessageListPreview() {
    IntercomTheme {
        Column(modifier = Modifier.background(MaterialTheme.colors.background)) {
            Spacer(modifier = Modifier.height(30.dp))
            MessageList(
                modifier = Modifier.weight(1f),
                contentRows = previewContentRows()
            )
        }
    }
}

/**
 * With no rows, nothing is composed inside the list beyond its own padding and its scroll and
 * layout tracking.
 */
@IntercomPreviews
@Composable
private fun EmptyMessageListPreview() {
    IntercomTheme {
        Column(modifier = Modifier.background(MaterialTheme.colors.background)) {
            Spacer(modifier = Modifier.height(30.dp))
            MessageList(
                modifier = Modifier.weight(1f),
                contentRows = emptyList()
            )
        }
    }
}

/**
 * Uses bot sample rows with no outer Column, so the list fills the preview directly.
 */
@IntercomPreviews
@Composable
private fun BotMessageListPreview() {
    IntercomTheme {
        MessageList(contentRows = previewBotContentRows())
    }
}
