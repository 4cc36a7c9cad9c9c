/*
 * Closed set of referral Event values: an error with a message, an invite underway, or invite
 * success.
 */
package com.lanvedex.androidapp.features.profile.referafriend

import com.lanvedex.androidapp.core.event.Event

sealed class ReferAFriendUIEvent : Event {
    data class Error(val message: String) : ReferAFriendUIEvent()
    data object InviteSuccess : ReferAFriendUIEvent()
    data object InvitingFriend : ReferAFriendUIEvent()
}
