/*
 * Pairs each setting option with a fixed string key. Constant names and keys follow no shared
 * scheme, so SkipForward, for example, carries sleepForwardDuration; match on key rather than on
 * the constant name.
 */
package com.lanvedex.base.model

enum class SettingOption(val key: String) {
  VolumeBoost("exoplayer_volume_boost_enabled"),
  AutomaticWifiDownload("audiobooksDownloadOffline"),
  AutomaticMobileDownload("audiobooksDownloadCellular"),
  MobileStreaming("audiobooksStreamCellular"),
  PlaybackGestures("gestures_enabled"),
  ChapterSeekbar("chapterSeekBarEnabled"),
  InstaCredit("instacredit_enabled"),
  WazeNavigation("waze_navigation_enabled"),
  SkipForward("sleepForwardDuration"),
  SkipBackward("sleepBackwardDuration"),
  VolumeBoostAmount("exoplayer_volume_boost_amount"),
  DarkModeOption("PREFERENCE_DARK_MODE_OPTION")
}
