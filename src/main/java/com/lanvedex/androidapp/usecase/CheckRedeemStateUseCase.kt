/*
 * Decides what happens when a user tries to add a book to their list, checking conditions in a
 * fixed order and returning as soon as one applies. Early checks add the book directly or report a
 * blocking case through one callback. Only logged-in users whose book isn't free, owned or
 * previously listened to reach yourBookHelper.checkRedeemState, whose listener adds the redeemed
 * book and reports back.
 */
package com.lanvedex.androidapp.usecase

import android.app.Activity
import com.lanvedex.androidapp.helpers.YourBookHelper
import com.lanvedex.base.helpers.RedeemListener
import com.lanvedex.base.model.Book
import com.lanvedex.base.repository.CustomerRepository
import com.lanvedex.mediaplayer.utils.MediaPlayerController
import javax.inject.Inject

class CheckRedeemStateUseCase @Inject constructor(
    private val yourBookHelper: YourBookHelper,
    private val customerRepository: CustomerRepository,
    private val mediaPlayerController: MediaPlayerController,
) {
    suspend operator fun invoke(
        book: Book,
        activity: Activity,
        intent: String,
        menuLocation: String,
        isVipClaimed: Boolean,
        onBookAlreadyAdded: () -> Unit,
        onMaxTwoBooks: () -> Unit,
        onBookAddedToLibrary: () -> Unit,
        onShowLoginRequiredDialog: () -> Unit,
        onShowIAPCreditPopUp: () -> Unit,
        onError: () -> Unit
    ) {
        // Runs before the login check, so it applies to logged-out users too.
        if (yourBookHelper.isInYourBooks(book) && book.isPurchased) {
            onBookAlreadyAdded.invoke()
            return
        }
        if (customerRepository.isUnlimitedCustomerOldABC()) {
            // A count above one means two or more, so a count of 2 triggers onMaxTwoBooks.
            if (yourBookHelper.bookCount > 1) {
                onMaxTwoBooks.invoke()
                return
            }
        }
        // Logged-out users can add only free books; anything else prompts for login.
        if (!customerRepository.isLoggedIn()) {
            if (book.isFree) {
                yourBookHelper.addBook(book)
                onBookAddedToLibrary.invoke()
            } else {
                onShowLoginRequiredDialog.invoke()
            }
            return
        }
        if (yourBookHelper.isBookFreeOwnedOrListenedToBefore(book)) {
            yourBookHelper.addBook(book)
            onBookAddedToLibrary.invoke()
            return
        }
        // The location match ignores case, so "vip rewards" also counts.
        val hasLoggedInAndSubbedViaVIPRewards = isVipClaimed && menuLocation.equals("VIP Rewards", true)
        val redeemListener = object : RedeemListener {
            override fun onBookRedeemed(book: Book?) {
                if (book != null) {
                    yourBookHelper.addBook(book)
                    // Playback restarts only when the redeemed book matches the player's most
                    // recent book by id.
                    mediaPlayerController.getMostRecentBook()?.let { mostRecentBook ->
                        if (mostRecentBook.id == book.id) {
                            mediaPlayerController.startMediaPlayer(book)
                        }
                    }
                    onBookAddedToLibrary.invoke()
                } else {
                    onError.invoke()
                }
            }

            // A null book here goes to onError instead of the credit popup.
            override fun onIAPCreditPurchase(book: Book?, endpoint: String) {
                if (book != null) {
                    onShowIAPCreditPopUp.invoke()
                } else {
                    onError.invoke()
                }
            }
        }
        yourBookHelper.checkRedeemState(
            book,
            activity,
            hasLoggedInAndSubbedViaVIPRewards,
            redeemListener,
            intent,
            menuLocation
        )
    }
}
