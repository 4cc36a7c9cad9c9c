/*
 * Holds the loaded figures for the stats screen, wrapped by MyStatsUIState.Success.
 */
package com.lanvedex.androidapp.fragments.uistate

import com.lanvedex.androidapp.model.Achievement

/**
 * Every field except achievements is a String, so any number formatting is done before
 * construction.
 */
data class MyStatsSuccessModel(
    val achievements: ArrayList<Achievement>,
    val titlesInLibrary: String,
    val membershipDays: String,
    val topGenre: String,
    val totalListeningTime: String,
    val days: String,
    val hours: String,
    val minutes: String,
    val seconds: String,
)
