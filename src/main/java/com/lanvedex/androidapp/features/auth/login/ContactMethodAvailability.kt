package com.lanvedex.androidapp.features.auth.login

/**
 * Which customer service contact methods to show and whether they are currently available.
 */
data class ContactMethodAvailability(
    val showCall: Boolean,
    val customerServiceAvailable: Boolean,
    val showChat: Boolean,
    val customerServiceChatAvailable: Boolean,
)
