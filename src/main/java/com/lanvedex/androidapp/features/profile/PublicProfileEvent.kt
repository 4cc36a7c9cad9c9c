/*
 * Sealed one-off outcomes for the public profile screen: report and block successes, plus an error
 * carrying an optional message.
 */
package com.lanvedex.androidapp.features.profile

import com.lanvedex.androidapp.core.event.Event

sealed class PublicProfileEvent : Event {
    data object UserReportSuccess : PublicProfileEvent()
    data object ContentReportSuccess : PublicProfileEvent()
    data object ContentBlockSuccess : PublicProfileEvent()
    data class Error(val message: String? = null) : PublicProfileEvent()
}
