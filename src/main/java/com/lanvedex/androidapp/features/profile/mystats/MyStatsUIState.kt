package com.lanvedex.androidapp.features.profile.mystats

import com.lanvedex.base.model.Achievement
import com.lanvedex.base.model.AchievementImages

/**
 * Stats screen state; Error message defaults to empty when none is given.
 */
sealed class MyStatsUIState {
    data object Loading : MyStatsUIState()

    data class Success(val data: MyStatsSuccessModel) : MyStatsUIState()

    data class Error(val message: String = "") : MyStatsUIState()
}

/**
 * Stats values arrive preformatted as strings; listening time is split into day, hour, minute and
 * second parts. achievementImages gives the address of each achievement's icon, when known.
 */
data class MyStatsSuccessModel(
    val achievements: List<Achievement>,
    val titlesInLibrary: String,
    val membershipDays: String,
    val topGenre: String,
    val days: String,
    val hours: String,
    val minutes: String,
    val seconds: String,
    val achievementImages: AchievementImages? = null,
)
