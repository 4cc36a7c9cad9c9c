/*
 * Shows a user's listening statistics screen: it reads a state stream from an injected view model
 * and shows a loading screen, an error screen with retry, or the full statistics list. On success
 * a lazy column shows a header block (title count, three tier bars, total listening time,
 * membership days, top genre) and, when there are any, a titled list of achievements. The tier
 * bars split the title count across thresholds of 10, 25 and 100, then animate from empty to their
 * fill one after another. All values arrive from the model as ready-made strings and are shown
 * without formatting, except the title count, which is also parsed for the bars.
 */
package com.lanvedex.androidapp.features.profile.mystats

import androidx.compose.animation.animateContentSize
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.tween
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.lanvedex.androidapp.app.R
import com.lanvedex.androidapp.compose.components.ErrorScreen
import com.lanvedex.androidapp.compose.components.LoadingScreen
import com.lanvedex.androidapp.compose.theme.AudiobooksAppTheme
import com.lanvedex.androidapp.compose.theme.Theme
import com.lanvedex.base.model.Achievement

@Composable
fun MyStatsScreen() {
    // The view model comes from Hilt and its state is collected only while the lifecycle is at
    // least started, so collection pauses when the screen is in the background.
    val viewModel = hiltViewModel<MyStatsViewModel>()
    val uiState = viewModel.state.collectAsStateWithLifecycle()

    // Each state maps to exactly one full-screen composable, and Retry hands control back to the
    // view model, which is expected to emit a new state.
    when (val state = uiState.value) {
        is MyStatsUIState.Success -> MyStatsUI(state.data)
        is MyStatsUIState.Loading -> LoadingScreen()
        is MyStatsUIState.Error ->
            ErrorScreen(
                message = state.message,
                onRetry = { viewModel.onErrorRetry() }
            )
    }
}

/**
 * Builds the success layout; the header is always the first item and a trailing spacer item is
 * always last.
 */
@Composable
private fun MyStatsUI(myStatsScreenModel: MyStatsSuccessModel) {
    LazyColumn(
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        item {
            HeaderStats(myStatsScreenModel)
        }
        // The heading and achievement rows are skipped together, so an empty list leaves no orphan
        // "achievements" title on screen.
        if (myStatsScreenModel.achievements.isNotEmpty()) {
            item {
                Spacer(modifier = Modifier.height(Theme.dimensions.paddingLarge))

                HorizontalDivider(
                    color = Color.Transparent,
                    thickness = 0.dp,
                    modifier = Modifier
                        .padding(horizontal = Theme.dimensions.paddingXXLarge)
                        .alpha(0.5f)
                )

                Spacer(modifier = Modifier.height(Theme.dimensions.paddingXLarge))

                Text(
                    text = stringResource(R.string.achievements),
                    color = Theme.colors.text,
                    style = Theme.typography.heading6
                )

                Spacer(modifier = Modifier.height(Theme.dimensions.paddingXXLarge))
            }

            // Every achievement row is followed by its own spacer, so the gap also appears after
            // the last row, before the closing spacer item.
            items(myStatsScreenModel.achievements) { achievement ->
                AchievementItem(achievement, myStatsScreenModel)
                Spacer(modifier = Modifier.height(Theme.dimensions.paddingXLarge))
            }
        }
        item {
            Spacer(modifier = Modifier.height(Theme.dimensions.paddingXXLarge))
        }
    }
}

/**
 * One achievement row. Its icon address joins the shared image url with the achievement's icon when
 * the image data lists that icon; otherwise it is empty.
 */
@Composable
private fun AchievementItem(achievement: Achievement, myStatsScreenModel: MyStatsSuccessModel) {
    val images = myStatsScreenModel.achievementImages
    // Keyed on both the achievement and the image data, so the address is rebuilt only when either
    // changes; the icon is matched against the map's values, not its keys.
    val iconUrl = remember(achievement, images) {
        images?.url?.let { url ->
            achievement.icon.takeIf { images.images?.containsValue(it) == true }?.let { url + it }
        } ?: ""
    }
    // The fully qualified name reaches the shared component of the same name rather than this
    // private wrapper.
    com.lanvedex.androidapp.compose.components.AchievementItem(achievement, iconUrl)
}

/**
 * Stacks the header sections in a fixed order, centred, with spacers between them.
 */
@Composable
private fun HeaderStats(myStatsScreenModel: MyStatsSuccessModel) {
    Column(
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Spacer(modifier = Modifier.height(Theme.dimensions.paddingLarge))

        Text(
            text = myStatsScreenModel.titlesInLibrary,
            color = Theme.colors.text,
            style = Theme.typography.heading1
        )

        Spacer(modifier = Modifier.height(Theme.dimensions.paddingRegular))

        Text(
            text = stringResource(R.string.titles_in_your_library),
            color = Theme.colors.text,
            style = Theme.typography.heading6
        )

        Spacer(modifier = Modifier.height(Theme.dimensions.paddingXXLarge))

        // The count string is parsed for the bars only; for example "45" becomes 45f, and any text
        // that is not a number falls back to 0f.
        AchievementBarsBlock(myStatsScreenModel.titlesInLibrary.toFloatOrNull() ?: 0.0f)

        Spacer(modifier = Modifier.height(Theme.dimensions.paddingXXLarge))

        TotalListeningTimeBlock(
            myStatsScreenModel.days,
            myStatsScreenModel.hours,
            myStatsScreenModel.minutes,
            myStatsScreenModel.seconds
        )

        Spacer(modifier = Modifier.height(Theme.dimensions.paddingXXLarge))

        MembershipDayCountBlock(myStatsScreenModel.membershipDays)

        Spacer(modifier = Modifier.height(Theme.dimensions.paddingXXLarge))

        Text(
            text = stringResource(R.string.my_top_genre),
            color = Theme.colors.text,
            style = Theme.typography.heading6
        )

        Spacer(modifier = Modifier.height(Theme.dimensions.paddingRegular))

        Text(
            text = myStatsScreenModel.topGenre,
            color = Theme.colors.text,
            style = Theme.typography.heading2
        )
    }
}

/**
 * Despite the parameter name, the value is a title count, not a percentage; each bar's fill
 * fraction is derived from it. Worked example with 45 titles: bar 1 gets 1.0 (45 > 10), bar 2 gets
 * 1.0 (35 left, more than 25), bar 3 gets 0.1 (10 left, 10 / 100).
 */
@Composable
private fun AchievementBarsBlock(titlesInLibraryPercentage: Float) {
    // Each bar takes the titles left over from the bars before it
    val bar1FullValue = remember { 10 }
    val bar2FullValue = remember { 25 }
    val bar3FullValue = remember { 100 }

    // These remember blocks have no keys, so the fractions are fixed at first composition; a new
    // count passed later does not change them.
    val bar1Percentage = remember {
        if (titlesInLibraryPercentage > bar1FullValue) {
            1.0f
        } else {
            titlesInLibraryPercentage / bar1FullValue
        }
    }

    val bar2Percentage = remember {
        val rest = titlesInLibraryPercentage - bar1FullValue
        if (rest > bar2FullValue) {
            1.0f
        } else {
            rest / bar2FullValue
        }
    }

    val bar3Percentage = remember {
        val rest = titlesInLibraryPercentage - bar1FullValue - bar2FullValue
        if (rest > bar3FullValue) {
            1.0f
        } else {
            rest / bar3FullValue
        }
    }

    // Targets start at 0 so the first frame draws empty bars and the animations have somewhere to
    // grow from.
    var bar1FinalPercentage by remember { mutableFloatStateOf(0.0f) }
    var bar2FinalPercentage by remember { mutableFloatStateOf(0.0f) }
    var bar3FinalPercentage by remember { mutableFloatStateOf(0.0f) }

    val bar1AnimatedPercentage = animateFloatAsState(
        targetValue = bar1FinalPercentage,
        animationSpec = tween(durationMillis = 200, delayMillis = 0),
        label = "Bar 1 Animation"
    )
    // Each bar runs for 200 ms and starts 200 ms after the previous one, so the three fill in
    // sequence over 600 ms.
    val bar2AnimatedPercentage = animateFloatAsState(
        targetValue = bar2FinalPercentage,
        animationSpec = tween(durationMillis = 200, delayMillis = 200),
        label = "Bar 2 Animation"
    )
    val bar3AnimatedPercentage = animateFloatAsState(
        targetValue = bar3FinalPercentage,
        animationSpec = tween(durationMillis = 200, delayMillis = 400),
        label = "Bar 3 Animation"
    )

    // Runs once after the first composition; setting the targets here rather than at
    // initialisation is what triggers the animations.
    LaunchedEffect(key1 = Unit) {
        bar1FinalPercentage = bar1Percentage
        bar2FinalPercentage = bar2Percentage
        bar3FinalPercentage = bar3Percentage
    }

    Column(
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Row(
            modifier = Modifier
                .padding(bottom = Theme.dimensions.paddingXSmall)
        ) {
            AchievementBar(
                label = stringResource(R.string.label_tier_1),
                percentage = bar1AnimatedPercentage.value,
                borderColor = colorResource(id = com.lanvedex.androidapp.R.color.tier1)
            )
            Spacer(modifier = Modifier.width(Theme.dimensions.paddingXXLarge))
            AchievementBar(
                label = stringResource(R.string.label_tier_2),
                percentage = bar2AnimatedPercentage.value,
                borderColor = colorResource(id = com.lanvedex.androidapp.R.color.tier2)
            )
            Spacer(modifier = Modifier.width(Theme.dimensions.paddingXXLarge))
            AchievementBar(
                label = stringResource(R.string.label_tier_3),
                percentage = bar3AnimatedPercentage.value,
                borderColor = Theme.colors.primary
            )
        }
        HorizontalDivider(
            modifier = Modifier
                .alpha(0.5f)
                .padding(horizontal = Theme.dimensions.paddingXXXLarge)
        )
        Row(
            modifier = Modifier
                .padding(top = Theme.dimensions.paddingXSmall)
        ) {
            // These labels repeat the thresholds 10, 25 and 100 used above as literals; changing
            // one set without the other makes the labels disagree with the bars.
            AchievementBarBottom(books = 10, background = colorResource(id = com.lanvedex.androidapp.R.color.tier1))
            Spacer(modifier = Modifier.width(Theme.dimensions.paddingXXLarge))
            AchievementBarBottom(books = 25, background = colorResource(id = com.lanvedex.androidapp.R.color.tier2))
            Spacer(modifier = Modifier.width(Theme.dimensions.paddingXXLarge))
            AchievementBarBottom(books = 100, background = Theme.colors.primary)
        }
    }
}

/**
 * Draws one bar as a 50 x 100 dp outlined frame whose solid fill rises from the bottom in
 * proportion to the fraction.
 */
@Composable
private fun AchievementBar(label: String, percentage: Float, borderColor: Color) {
    Column(
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        Text(
            text = label,
            color = Theme.colors.text,
            style = Theme.typography.labelMedium
        )
        Spacer(modifier = Modifier.height(Theme.dimensions.paddingXSmall))
        Box(
            modifier = Modifier
                .wrapContentSize()
                .clip(shape = RoundedCornerShape(topStart = 6.dp, topEnd = 6.dp))
                .border(
                    BorderStroke(
                        width = 2.dp,
                        color = borderColor
                    ),
                    shape = RoundedCornerShape(topStart = 6.dp, topEnd = 6.dp)
                )
        ) {
            // This empty box fixes the frame size, so the outline stays full height even when the
            // fill is short.
            Box(
                modifier = Modifier
                    .height(100.dp)
                    .width(50.dp)
            )
            // Fill height is 100 dp times the fraction, for example 10 dp at 0.1; it is pinned to
            // the bottom and shares the outline colour.
            Box(
                modifier = Modifier
                    .animateContentSize()
                    .width(50.dp)
                    .height(100.dp * percentage)
                    .clip(shape = RoundedCornerShape(topStart = 6.dp, topEnd = 6.dp))
                    .background(borderColor)
                    .align(Alignment.BottomStart)
            )
        }
    }
}

/**
 * Footer tile under each bar, 50 dp wide to line up with the bar above, with rounded bottom
 * corners that close the bar's shape.
 */
@Composable
private fun AchievementBarBottom(books: Int, background: Color) {
    Box(
        modifier = Modifier
            .wrapContentHeight()
            .width(50.dp)
            .clip(
                shape = RoundedCornerShape(
                    bottomEnd = 6.dp,
                    bottomStart = 6.dp
                )
            )
            .background(background)
    ) {
        Column(
            modifier = Modifier
                .fillMaxWidth(),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            Spacer(modifier = Modifier.height(Theme.dimensions.paddingXXSmall))
            Text(
                text = books.toString(),
                color = Theme.colors.textWhite,
                style = Theme.typography.labelMedium
            )
            Text(
                text = stringResource(R.string.books),
                color = Theme.colors.textWhite,
                style = Theme.typography.labelMedium
            )
            Spacer(modifier = Modifier.height(Theme.dimensions.paddingXXSmall))
        }
    }
}

/**
 * Shows the four parts in the order days, hours, minutes, seconds, separated by colon strings; the
 * values are shown exactly as given, with no padding or unit conversion.
 */
@Composable
private fun TotalListeningTimeBlock(
    daysValue: String,
    hoursValue: String,
    minutesValue: String,
    secondsValue: String
) {
    Column(
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Text(
            text = stringResource(R.string.total_listening_time),
            color = Theme.colors.text,
            style = Theme.typography.heading6
        )

        Row(
            modifier = Modifier
                .padding(top = Theme.dimensions.paddingRegular)
        ) {
            TotalListeningTimeItem(daysValue, stringResource(R.string.label_days))
            Text(
                text = stringResource(R.string.symbol_colon),
                color = Theme.colors.grey,
                style = Theme.typography.heading2
            )
            TotalListeningTimeItem(hoursValue, stringResource(R.string.hours_capital_h))
            Text(
                text = stringResource(R.string.symbol_colon),
                color = Theme.colors.grey,
                style = Theme.typography.heading2
            )
            TotalListeningTimeItem(minutesValue, stringResource(R.string.minutes_capital_m))
            Text(
                text = stringResource(R.string.symbol_colon),
                color = Theme.colors.grey,
                style = Theme.typography.heading2
            )
            TotalListeningTimeItem(secondsValue, stringResource(R.string.seconds_capital_s))
        }
    }
}

/**
 * One time unit: the number on top and its short label under it, with a small horizontal gap on
 * each side.
 */
@Composable
private fun TotalListeningTimeItem(value: String, label: String) {
    Column(
        modifier = Modifier.padding(horizontal = Theme.dimensions.paddingXSmall),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Text(value, color = Theme.colors.text, style = Theme.typography.heading2)
        Text(
            text = label,
            color = Theme.colors.text,
            style = Theme.typography.labelMedium
        )
    }
}

/**
 * Emits its three children without a wrapping container, so they are laid out directly in the
 * caller's column and take its centring and spacing.
 */
@Composable
private fun MembershipDayCountBlock(membershipDays: String) {
    Text(
        text = stringResource(R.string.membership_day_count),
        color = Theme.colors.text,
        style = Theme.typography.heading6
    )

    Spacer(modifier = Modifier.height(Theme.dimensions.paddingLarge))

    // The centred column is drawn over the 120 dp calendar image, so the day count sits inside the
    // picture.
    Box(contentAlignment = Alignment.Center) {
        Image(
            painter = painterResource(id = R.drawable.calender),
            contentDescription = stringResource(R.string.image_desc_membership_day_count_background_image),
            modifier = Modifier.size(120.dp)
        )
        Column(horizontalAlignment = Alignment.CenterHorizontally) {
            Text(
                text = membershipDays,
                color = Theme.colors.text,
                style = Theme.typography.heading2
            )
            Text(
                text = stringResource(R.string.label_days),
                color = Theme.colors.text,
                style = Theme.typography.labelMedium
            )
        }
    }
}

/**
 * Uses an empty achievement list, so the preview shows only the header block.
 */
@Preview
@Composable
private fun MyStatsUIPreview() {
    AudiobooksAppTheme {
        MyStatsUI(
            MyStatsSuccessModel(
                titlesInLibrary = "45",
                days = "0",
                hours = "3",
                minutes = "35",
                seconds = "27",
                membershipDays = "56",
                topGenre = "Horror",
                achievements = emptyList()
            )
        )
    }
}
