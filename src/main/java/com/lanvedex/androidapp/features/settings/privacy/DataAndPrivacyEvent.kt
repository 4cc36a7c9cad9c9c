/*
 * Declares the data and privacy events: Error, whose message defaults to null, and Logout, which
 * carries a message and a LoginProvider.
 */
package com.lanvedex.androidapp.features.settings.privacy

import com.lanvedex.androidapp.core.event.Event
import com.lanvedex.base.model.LoginProvider

sealed class DataAndPrivacyEvent : Event {
    data class Error(
        val message: String? = null
    ) : DataAndPrivacyEvent()

    data class Logout(
        val message: String,
        val loginProvider: LoginProvider
    ) : DataAndPrivacyEvent()
}
