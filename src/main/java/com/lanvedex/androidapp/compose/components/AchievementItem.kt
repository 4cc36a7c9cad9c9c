/*
 * Draws one achievement as a row: a 75dp icon on the left and, beside it, a column with the name,
 * tier trophies, description and, unless onlyCompleted is set, a progress bar with a value label.
 * The progress fraction and label are worked out once from the customerAchievement fields and kept
 * by remember. A LaunchedEffect then hands the fraction to animateFloatAsState, so the bar fills
 * from zero when the item first appears. TrophyTiersBar draws one trophy per tier next to the
 * name.
 */
package com.lanvedex.androidapp.compose.components

import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.tween
import androidx.compose.foundation.Image
import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.em
import coil.compose.AsyncImage
import com.lanvedex.androidapp.app.R
import com.lanvedex.androidapp.compose.theme.AudiobooksAppTheme
import com.lanvedex.androidapp.compose.theme.Theme
import com.lanvedex.androidapp.utils.formatUrlForDarkMode
import com.lanvedex.base.model.Achievement

@Composable
fun AchievementItem(achievement: Achievement, iconUrl: String, onlyCompleted: Boolean = false,) {
    // tierCompleted is text, so a null or non-numeric value counts as 0. Like the other remember
    // blocks without keys, this keeps its first value while the item stays in the composition.
    val completedTiers = remember { achievement.customerAchievement.tierCompleted?.toIntOrNull() ?: 0}
    val progress = remember {
        // isBlank() != true also holds for a null id, so a missing id still reaches the division.
        // The icon check below uses isNullOrBlank instead, so it treats a null id as having no
        // record.
        if (achievement.customerAchievement.customerAchievementId?.isBlank() != true) {
            if (achievement.customerAchievement.isCompleted != 1) {
                try {
                    // toFloat throws NumberFormatException on non-numeric text, which the catch
                    // turns into 0. For example, progress "3" with next target "10" gives 0.3.
                    val progressValue = achievement.customerAchievement.progressValue?.toFloat() ?: 0f
                    val totalTargetValue = achievement.customerAchievement.nextTargetValue?.toFloat() ?: 1f

                    (progressValue / totalTargetValue)
                } catch (e: Exception) {
                    0f
                }
            } else 1f
        } else 0f
    }

    // The diligent member achievement shows only its unit label
    val isDiligentMember = achievement.achievementName == stringResource(R.string.diligent_member)
    // Only the first composition's isDiligentMember is read here. A completed achievement shows
    // its reached value and any other shows its next target, each with a leading space: a target
    // "10" and unit "books" give " 10 books". A progressValue of the literal text "null" becomes
    // an empty value.
    val unitLabel = remember {
        if (isDiligentMember) {
            achievement.unitLabel
        } else if (achievement.customerAchievement.isCompleted == 1) {
            (" " + (achievement.customerAchievement.progressValue.takeIf { it != "null" } ?: "") + " " + achievement.unitLabel)
        } else {
            " " + (achievement.customerAchievement.nextTargetValue ?: "") + " " + achievement.unitLabel
        }
    }
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = Theme.dimensions.paddingRegular, vertical = 0.dp),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top
    ) {
        Box(
            modifier = Modifier.wrapContentSize(),
            contentAlignment = Alignment.TopStart
        ) {
            // The real icon needs a customer record, a non-blank URL, and either completion or at
            // least one finished tier. Anything short of that gets the locked image.
            if (!achievement.customerAchievement.customerAchievementId.isNullOrBlank() &&
                (achievement.customerAchievement.isCompleted == 1 || completedTiers > 0)
                && iconUrl.isNotBlank()
            ){
                // The URL is passed the current system dark-theme flag, so the chosen image
                // follows the theme.
                val achievementImage = iconUrl.formatUrlForDarkMode(isSystemInDarkTheme())
                AsyncImage(
                    model = achievementImage,
                    contentDescription = stringResource(R.string.image_desc_achievement_image),
                    modifier = Modifier.size(75.dp),
                    contentScale = ContentScale.Fit,
                )
            } else {
                // The smaller locked image sits centred in the same 75dp box, so the text column
                // starts at the same place either way.
                Box (
                    contentAlignment = Alignment.Center,
                    modifier = Modifier.size(75.dp)
                ){
                    Image(
                        painter = painterResource(R.drawable.locked_achievement),
                        contentDescription = stringResource(R.string.image_desc_locked_achievement_image),
                        modifier = Modifier.size(40.dp),
                        contentScale = ContentScale.Fit
                    )
                }
            }
            // The completed badge is drawn after the icon, so it overlaps the icon's top-right
            // corner inside the shared Box.
            if (!achievement.customerAchievement.customerAchievementId.isNullOrBlank() &&
                achievement.customerAchievement.isCompleted == 1){
                AsyncImage(
                    model = "https://images.app-host.example/badges/large/updated/badge_ownedTitle-01.png",
                    contentDescription = stringResource(R.string.image_desc_completed_achievement_badge),
                    modifier = Modifier
                        .size(30.dp)
                        .align(Alignment.TopEnd)
                )
            }
        }
        Spacer(Modifier.width(Theme.dimensions.paddingRegular))

        Column(
            modifier = Modifier
                .fillMaxWidth(),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // The target starts at 0, so the first frame shows an empty bar.
            val animateProgress = remember { mutableFloatStateOf(0f) }
            val animatedProgress by animateFloatAsState(
                targetValue = animateProgress.value,
                animationSpec = tween(
                    durationMillis = 400,
                ),
                label = "Achievement Progress Animation"
            )
            // With the key Unit, this runs once after the first composition. It moves the target
            // to progress, and the 400 ms tween animates the bar toward it.
            LaunchedEffect(Unit) {
                animateProgress.value = progress
            }
            Row (
                verticalAlignment = Alignment.CenterVertically
            ){
                Text(
                    text = achievement.achievementName ?: "",
                    color = Theme.colors.text,
                    style = Theme.typography.heading6
                )
                // tierCompleted is parsed here by the same rule as completedTiers, so both agree.
                TrophyTiersBar(
                    completedTiers = achievement.customerAchievement.tierCompleted?.toIntOrNull() ?: 0,
                    totalTiers = achievement.totalTiers?.toIntOrNull() ?: 0,
                    onlyCompleted = onlyCompleted
                )
            }
            Spacer(Modifier.height(Theme.dimensions.paddingXSmall))

            Text(
                text = achievement.description ?: "",
                color = Theme.colors.text,
                style = Theme.typography.bold,
                lineHeight = 1.5.em,
            )
            // With onlyCompleted set, the bar and value label are left out and only name, trophies
            // and description remain.
            if (!onlyCompleted) {
                Spacer(Modifier.height(Theme.dimensions.paddingRegular))
                LinearProgressIndicator(
                    progress = { animatedProgress },
                    modifier = Modifier
                        .height(12.dp)
                        .clip(RoundedCornerShape(4.dp)),
                    color = Theme.colors.blue,
                    trackColor = Theme.colors.backgroundGrey,
                )
                Spacer(Modifier.height(Theme.dimensions.paddingXSmall))
                Text(
                    text = unitLabel ?: "",
                    modifier = Modifier.align(Alignment.End),
                    color = Theme.colors.text,
                    style = Theme.typography.labelMedium,
                )
            }
        }
    }
}

/**
 * For each index from 0 to totalTiers - 1, the trophy is orange when index < completedTiers and
 * grey otherwise. With 2 completed of 4 this gives orange, orange, grey, grey, or only the two
 * orange ones when onlyCompleted is set. A totalTiers of 0 or less draws nothing.
 */
@Composable
private fun TrophyTiersBar(completedTiers: Int, totalTiers: Int, onlyCompleted: Boolean){
    Row {
        repeat(totalTiers) { index ->
            if (!onlyCompleted || completedTiers > index) {
                // Each trophy gets its own leading gap, which also separates the first one from
                // the name.
                Spacer(Modifier.width(Theme.dimensions.paddingXSmall))
                // index + 1 goes into the content description, so screen readers count tiers from
                // 1.
                Image(
                    painter = painterResource(
                        if (completedTiers > index) R.drawable.achievement_trophy_orange else R.drawable.achievement_trophy_grey
                    ),
                    contentDescription = if (completedTiers > index) stringResource(R.string.image_desc_completed_tier_trophy_image, index + 1)  else stringResource(R.string.image_desc_not_completed_tier_trophy_image, index + 1)
                )
            }
        }
    }
}

@Preview
@Composable
private fun AchievementItemPreview() {
    AudiobooksAppTheme {
    }
}
