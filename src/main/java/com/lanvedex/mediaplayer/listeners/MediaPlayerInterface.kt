/*
 * Event contract for player lifecycle changes: book loading, seek settings, credit redemption,
 * bookmarks and playback errors. MediaPlayerReceiver fans each event out to every registered
 * implementation.
 */
package com.lanvedex.mediaplayer.listeners

import com.lanvedex.base.helpers.RedeemListener
import com.lanvedex.base.model.Book

interface MediaPlayerInterface {
    fun onLoadingBook()
    fun onStartingBook(startingPoint: Int)
    fun onLoadingBookFail()
    fun onAttachMediaPlayerFragment(book: Book?)
    fun trackListDownloaded(bookId: Int)
    
    fun onForwardSeekIntervalChanged(interval: Int)
    fun onBackwardSeekIntervalChanged(interval: Int)
    fun onSeekbarModeChanged(chapterSeekBar: Boolean)
    fun onPlaybackSpeedChanged(speed: Float)
    fun onPlaybackGestureOptionChanged(isOn: Boolean)
    fun displaySleepDialog()
    
    fun notEnoughCredits(book: Book?, redeemListener: RedeemListener?)
    fun bookLoadedAfterRedeem(book: Book?)
    
    fun showLoadingAnimations()
    fun stopLoadingAnimations()
    
    fun preparingFullBook(currentlyPlayingBook: Book?)
    fun playBook(currentlyPlayingBook: Book?)
    
    fun settingCurrentBook(book: Book)
    
    fun savingBookmark(currentBook: Book?, bookmarkSeconds: Int)
    
    fun onCreditRedeemed(book: Book?, isInstaCredit: Boolean, button: String)
    fun onPlayerError(bookId: Int?, currentLocalFile: String, networkStatus: String, playerError: String)

    /**
     * MediaPlayerReceiver evicts registered listeners whose getTag contains the new listener's
     * getClient value. A null from either method skips that eviction.
     */
    fun getClient(): String?

    fun getTag(): String?
}
