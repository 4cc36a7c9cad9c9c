/*
 * Loads the account's listening statistics when created and publishes them as a Loading, Success
 * or Error UI state. The total listening time arrives as a string of seconds and is split into
 * whole days, hours, minutes and seconds. Each unit is taken from what remains after the larger
 * ones are removed. Achievement image data comes from a stored JSON preference, is parsed on first
 * use and is attached to every success model. Retrying repeats the same load from the start.
 */
package com.lanvedex.androidapp.features.profile.mystats

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.lanvedex.base.model.AchievementImages
import com.lanvedex.base.preferences.FeatureCheck
import com.lanvedex.base.preferences.PreferenceConstants
import com.lanvedex.base.preferences.PreferencesManager
import com.lanvedex.base.repository.MyStatsRepository
import com.lanvedex.log.Logger
import com.google.gson.Gson
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlin.time.Duration.Companion.seconds
import kotlin.time.DurationUnit
import kotlin.time.toDuration
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

@HiltViewModel
class MyStatsViewModel @Inject constructor(
    private val repository: MyStatsRepository,
    private val preferences: PreferencesManager,
    private val featureCheck: FeatureCheck,
) : ViewModel() {
    private val _state = MutableStateFlow<MyStatsUIState>(MyStatsUIState.Loading)

    val state = _state.asStateFlow()

    /**
     * This is parsed at most once per view model. A missing or empty preference gives null, and so
     * does JSON that Gson cannot parse (the error is logged first), so the screen just gets no
     * images instead of an error state.
     */
    private val achievementImagesData: AchievementImages? by lazy {
        val achievementImagesJson =
            preferences.getGlobalStringPreference(PreferenceConstants.PREFERENCE_STARTUP_ACHIEVEMENT_IMAGES)

        if (achievementImagesJson.isNullOrEmpty()) {
            null
        } else {
            try {
                Gson().fromJson(
                    achievementImagesJson,
                    AchievementImages::class.java
                )
            } catch (e: Exception) {
                Logger.e(e)
                null
            }
        }
    }

    init {
        getMyStats()
    }

    private fun getMyStats() {
        // The state is reset to Loading first so that a retry after an error shows progress again.
        _state.value = MyStatsUIState.Loading

        viewModelScope.launch {
            // Three outcomes lead to three states: success with data, success with null data, and
            // failure. A failure with no message passes an empty error string.
            repository.getMyAccountStats()
                .onSuccess { data ->
                    if (data != null) {
                        // A missing or non-numeric value counts as zero seconds.
                        val totalListeningTime =
                            (data.subInfo.stats.totalListingTimeInSeconds?.toIntOrNull()
                                ?: 0).seconds
                        val totalListeningDay = totalListeningTime.inWholeDays
                            .toDuration(DurationUnit.DAYS)
                        // Each unit is taken from the remainder after larger units are removed.
                        // For example, 90061 seconds gives 1 day, 1 hour, 1 minute and 1 second.
                        val totalListeningHour = (totalListeningTime - totalListeningDay)
                            .inWholeHours
                            .toDuration(DurationUnit.HOURS)
                        val totalListeningMin = (totalListeningTime - totalListeningDay - totalListeningHour)
                            .inWholeMinutes
                            .toDuration(DurationUnit.MINUTES)
                        val totalListeningSec = (totalListeningTime - totalListeningDay - totalListeningHour - totalListeningMin)
                            .inWholeSeconds

                        // Achievements are an empty list whenever the feature check is off, even
                        // if the server sent some. Missing stats fall back to empty strings,
                        // except membership days, which fall back to "0".
                        val model = MyStatsSuccessModel(
                            achievements = if (featureCheck.shouldShowAchievements()) {
                                data.subInfo.achievements ?: emptyList()
                            } else {
                                emptyList()
                            },
                            titlesInLibrary = data.subInfo.stats.titleCount ?: "",
                            membershipDays = data.subInfo.stats.membershipDayCount ?: "0",
                            topGenre = data.subInfo.stats.topGenre ?: "",
                            days = totalListeningDay.inWholeDays.toString(),
                            hours = totalListeningHour.inWholeHours.toString(),
                            minutes = totalListeningMin.inWholeMinutes.toString(),
                            seconds = totalListeningSec.toString(),
                            achievementImages = achievementImagesData,
                        )

                        _state.value = MyStatsUIState.Success(data = model)
                    } else {
                        // A successful call that returns no data is still shown as an error, using
                        // the default message.
                        _state.value = MyStatsUIState.Error()
                    }
                }
                .onFailure { exception ->
                    _state.value = MyStatsUIState.Error(
                        message = exception.message ?: "",
                    )
                }
        }
    }

    /**
     * This restarts the whole load, including the reset to Loading.
     */
    fun onErrorRetry() {
        getMyStats()
    }
}
