/*
 * Defines the closed set of one-shot book details signals as Event values, so a receiver can match
 * them exhaustively with a when expression. Subtypes carry the data the receiver needs, such as a
 * book, a claim response or a share payload, or are singleton objects when no data is needed.
 */
package com.lanvedex.androidapp.features.details

import com.lanvedex.androidapp.core.event.Event
import com.lanvedex.base.model.ActionType
import com.lanvedex.base.model.Book
import com.lanvedex.base.network.response.PromotionClaimResponse

sealed class BookDetailsEvent : Event {

    data class NavigateToTag(
        val name: String,
        val categoryId: Int
    ) : BookDetailsEvent()

    /**
     * Pairs the claim response with the book it concerns, so both reach the receiver in one event.
     */
    data class ShowConfirmationDialog(
        val claimData: PromotionClaimResponse,
        val book: Book
    ) : BookDetailsEvent()

    data object ShowLoginRequiredDialog : BookDetailsEvent()

    data class ShowIAPCreditPopUp(
        val book: Book
    ) : BookDetailsEvent()

    data object ShowMaxTwoBooksMessage : BookDetailsEvent()

    data object NotifyComingSoonSuccess : BookDetailsEvent()

    data object LoginRequired : BookDetailsEvent()

    /**
     * The message defaults to empty, so Error() can be sent without text.
     */
    data class Error(
        val message: String = ""
    ) : BookDetailsEvent()

    data class ShareBook(
        val intentPayload: String
    ) : BookDetailsEvent()

    data class ReviewReportSuccess(
        val actionType: ActionType
    ) : BookDetailsEvent()

    data class CheckRedeemState(
        val book: Book
    ) : BookDetailsEvent()

    data object InvalidEmail : BookDetailsEvent()

    data object ShowBookAlreadyAddedMessage : BookDetailsEvent()

    data class ShowBookAddedToLibrary(
        val bookTitle: String
    ) : BookDetailsEvent()

    data class ShowSimilarBook(
        val book: Book
    ) : BookDetailsEvent()
}
