package com.lanvedex.androidapp.compose.components

// Values are minutes; EndOfTrack uses -1 as a marker
enum class SleepTimerOption(val value: Int) {
    /**
     * Zero means no timer rather than a duration.
     */
    Cancel(value = 0),
    Set15(value = 15),
    Set30(value = 30),
    Set45(value = 45),
    Set60(value = 60),
    Set90(value = 90),
    EndOfTrack(value = -1)
}
