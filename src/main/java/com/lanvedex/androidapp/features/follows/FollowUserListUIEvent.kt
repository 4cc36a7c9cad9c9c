/*
 * One-shot notifications the follow-user list view model sends through its event channel after a
 * follow attempt.
 */
package com.lanvedex.androidapp.features.follows

import com.lanvedex.androidapp.core.event.Event

sealed class FollowUserListUIEvent: Event {
    data class ShowErrorMessage(val message: String = ""): FollowUserListUIEvent()
    data object FollowActionSuccess: FollowUserListUIEvent()
    data object ShowLoginRequiredDialog: FollowUserListUIEvent()
}
