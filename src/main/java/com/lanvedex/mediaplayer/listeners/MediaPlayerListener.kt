/*
 * No-op base implementation of MediaPlayerInterface that callers subclass, overriding only the
 * events they need. Each instance gets an identity tag made from the client name plus a random
 * UUID, so two listeners from the same client are never equal. The tag still contains the client
 * name, which MediaPlayerReceiver matches to replace a client's older registration.
 */
package com.lanvedex.mediaplayer.listeners

import com.lanvedex.base.helpers.RedeemListener
import com.lanvedex.base.model.Book
import java.util.UUID

open class MediaPlayerListener(tag: String) : MediaPlayerInterface {
    private var clientName: String = ""
    private var listenerTag: String = ""
    
    
    init{
        clientName = tag
        // Example: client "Player" yields "Player" followed by a 36-character UUID string. The
        // registry's contains check matches that prefix.
        listenerTag = clientName + UUID.randomUUID()
    }
    
        /**
         * Equality needs the same runtime class and the same tag. As a result, list removal by
         * equals finds only this exact instance's registration.
         */
        override fun equals(other: Any?): Boolean {
        return if (other == null || other.javaClass != javaClass) {
            false
        }
        else (other as MediaPlayerListener).getTag() == listenerTag
    }
        
        /**
         * Both fields are fixed at construction, so the hash never changes while the listener sits
         * in a collection.
         */
        override fun hashCode(): Int {
            return listenerTag.hashCode() * 31 + clientName.hashCode()
        }
        override fun onLoadingBook() {}
        
        override fun onStartingBook(startingPoint: Int) {}
        
        override fun onLoadingBookFail() {}
        
        override fun onAttachMediaPlayerFragment(book: Book?) {}
        
        override fun trackListDownloaded(bookId: Int) {}
        
        override fun onForwardSeekIntervalChanged(interval: Int) {}
        
        override fun onBackwardSeekIntervalChanged(interval: Int) {}
        
        override fun displaySleepDialog() {}
        
        override fun notEnoughCredits(book: Book?, redeemListener: RedeemListener?) {}
        
        override fun bookLoadedAfterRedeem(book: Book?) {}
        
        override fun showLoadingAnimations() {}
        
        override fun stopLoadingAnimations() {}
        
        override fun preparingFullBook(currentlyPlayingBook: Book?) {}
        
        override fun settingCurrentBook(book: Book) {}
        
        override fun playBook(currentlyPlayingBook: Book?) {}
        
        override fun savingBookmark(currentBook: Book?, bookmarkSeconds: Int) {}
        override fun onCreditRedeemed(book: Book?, isInstaCredit: Boolean, button: String) {
        }
        
        override fun onPlayerError(bookId: Int?, currentLocalFile: String, networkStatus: String, playerError: String) {
        
        }
        
        override fun onSeekbarModeChanged(chapterSeekBar: Boolean) {
        
        }

        override fun onPlaybackSpeedChanged(speed: Float) {

        }

        override fun onPlaybackGestureOptionChanged(isOn: Boolean) {

        }
        
        /**
         * Returns the constructor tag unchanged, which becomes the string searched for in other
         * listeners' tags.
         */
        override fun getClient(): String {
            return clientName
        }
        
        override fun getTag(): String {
            return listenerTag
        }
    
}
