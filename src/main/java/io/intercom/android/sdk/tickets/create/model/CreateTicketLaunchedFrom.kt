package io.intercom.android.sdk.tickets.create.model

/** Information about the source of the create ticket flow
 */
internal enum class CreateTicketLaunchedFrom(val from: String) {
    /** The flow was started from a conversation. */
    Conversation("conversation"),

    /** The flow was started from the home screen. */
    Home("home_screen"),
}
