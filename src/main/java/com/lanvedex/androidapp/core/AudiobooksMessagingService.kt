/*
 * The extras and action a push notification's launch intent carries to MainActivity: open the
 * notifications, follow a URL, open the library's new records, or open a screen by deep link.
 */
package com.lanvedex.androidapp.core

object AudiobooksMessagingService {
    const val KEY_OPEN_NOTIFICATIONS = "KEY_OPEN_NOTIFICATIONS"
    const val KEY_URL = "KEY_URL"
    const val KEY_BRANCH_DEEP_LINK_ID = "KEY_BRANCH_DEEP_LINK_ID"
    const val KEY_FRAGMENT_DEEP_LINK = "com.lanvedex.androidapp.KEY_FRAGMENT_DEEP_LINK"

    /**
     * Set when the app was opened from a notification that asks for the notifications list.
     */
    @Volatile
    var shouldOpenNotificationsOnCreate: Boolean = false
        private set

    fun setShouldOpenNotificationsOnCreate(value: Boolean) {
        shouldOpenNotificationsOnCreate = value
    }
}
