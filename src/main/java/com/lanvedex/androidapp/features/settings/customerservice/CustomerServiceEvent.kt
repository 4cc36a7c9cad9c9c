/*
 * One-off customer service actions, each an Event: SendEmail with address, subject and body, or
 * MakeCall.
 */
package com.lanvedex.androidapp.features.settings.customerservice

import com.lanvedex.androidapp.core.event.Event

internal sealed class CustomerServiceEvent : Event {
    data class SendEmail(
        val emailAddress: String,
        val subject: String,
        val body: String
    ) : CustomerServiceEvent()

    /**
     * phoneNumber may be null, so receivers should check isPhoneAvailable before dialing.
     */
    data class MakeCall(
        val isPhoneAvailable: Boolean,
        val phoneNumber: String?
    ) : CustomerServiceEvent()
}
