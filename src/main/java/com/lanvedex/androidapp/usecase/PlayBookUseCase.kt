/*
 * Plays a book tapped in a library list: the book already in the player is resumed (through the
 * service, or the controller while casting), any other book is tracked as a play event and handed
 * to the controller, which replaces what was playing.
 */
package com.lanvedex.androidapp.usecase

import com.lanvedex.base.model.Book
import com.lanvedex.base.network.EventTracker
import com.lanvedex.base.utils.BookHelper
import com.lanvedex.mediaplayer.services.MediaPlayerService
import com.lanvedex.mediaplayer.utils.CastHelper
import com.lanvedex.mediaplayer.utils.MediaPlayerController
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import javax.inject.Inject

class PlayBookUseCase @Inject constructor(
    private val castHelper: CastHelper,
    private val eventTracker: EventTracker,
    private val bookHelper: BookHelper,
    private val mediaPlayerController: MediaPlayerController
) {
    /**
     * The menu location travels with the book as its navigation source and names the play event.
     */
    suspend operator fun invoke(book: Book, menuLocation: String): Unit = withContext(Dispatchers.Main) {
        book.appNavigationSource = menuLocation
        val service = MediaPlayerService.getInstance()
        if (book == MediaPlayerController.getPlayingBook()) {
            // A book that is already playing is left untouched.
            if (!MediaPlayerService.isPlaying()) {
                if (!castHelper.isGoogleCastConnected() && service != null) {
                    service.togglePlay()
                } else {
                    mediaPlayerController.togglePlay(true)
                }
            }
        } else {
            eventTracker.sendPlayBookEvent(
                book.isAbridged,
                book.author,
                book.id,
                book.durationInSeconds,
                book.title,
                EventTracker.BUTTON_TAPPED_PLAY_VALUE,
                bookHelper.isSampleHack(book),
                menuLocation,
                menuLocation
            )
            mediaPlayerController.playBook(book)
        }
    }
}
