/*
 * Sealed set of one-off events for the write-a-review screen; each subclass implements Event, so
 * handlers can match every case exhaustively.
 */
package com.lanvedex.androidapp.features.details.reviews

import com.lanvedex.androidapp.core.event.Event

sealed class WriteAReviewUIEvent : Event {
    data object ShowRateBookMessage : WriteAReviewUIEvent()

    data object ShowRateNarratorMessage : WriteAReviewUIEvent()

    data object ShowMinimumCharactersMessage : WriteAReviewUIEvent()

    /**
     * The message defaults to empty, so this event can be sent without text.
     */
    data class ShowErrorMessage(val message: String = "") : WriteAReviewUIEvent()

    data object ReviewSubmitted : WriteAReviewUIEvent()
}
