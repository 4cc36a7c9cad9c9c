/*
 * Holds eight on/off flags, two skip amounts, a booster level and a dark mode choice, all required
 * and non-null.
 */
package com.lanvedex.base.model

data class SavedSettings(
    val volumeBoost: Boolean,
    val automaticWifiDownload: Boolean,
    val automaticMobileDownload: Boolean,
    val mobileStreaming: Boolean,
    val playbackGestures: Boolean,
    val chapterSeekbar: Boolean,
    val instacredit: Boolean,
    val wazeNavigation: Boolean,
    val forwardSkipValue: Int,
    val backwardsSkipValue: Int,
    val volumeBoosterValue: Float,
    val darkModeOption: DarkModeOption

)
