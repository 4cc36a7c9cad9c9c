/*
 * Gives callers one entry point for playback by forwarding each call to one of two places. Book
 * selection, durations and play toggling go to MediaPlayerController. The live player's item,
 * position, state, seeking and notifications go to MediaPlayerService. It keeps no state of its
 * own, so every value read reflects whichever controller or service instance exists at call time.
 */
package com.lanvedex.mediaplayer.utils

import com.lanvedex.base.model.Book
import com.lanvedex.base.model.MediaItem
import com.lanvedex.base.model.MediaPlayerTime
import com.lanvedex.mediaplayer.services.MediaPlayerService

object MediaControllersCoordinator {
    fun postNewPositionUpdate(newPosition: Int, additionalInfo: Int) {
        MediaPlayerController.getInstance().postNewPositionUpdate(newPosition, additionalInfo)
    }

    fun postPlayInformationUpdate(additionalInfo: Int) {
        MediaPlayerController.getInstance().postPlayInformationUpdate(additionalInfo)
    }

    fun setTotalDuration(duration: Int) {
        MediaPlayerController.setTotalDuration(duration)
    }

    fun setTotalDuration(duration: MediaPlayerTime?) {
        MediaPlayerController.getInstance().setTotalDuration(duration)
    }

    @JvmStatic
    val mostRecentMediaItem: MediaItem?
        get() = MediaPlayerController.getInstance().mostRecentBook

    fun setRecentCurrentMediaItem() {
        MediaPlayerController.getInstance().setCurrentBook(MediaPlayerController.getInstance().mostRecentBook)
    }

    fun setCurrentMediaItem(mediaItem: MediaItem?) {
        // The safe cast turns any MediaItem that is not a Book into null, so currentBook is
        // cleared rather than set.
        MediaPlayerController.getInstance().setCurrentBook(mediaItem as? Book)
    }

    val playingItem: MediaItem?
        @Synchronized get() = MediaPlayerController.getPlayingBook()

    fun togglePlay(manualSwitch: Boolean) {
        MediaPlayerController.getInstance().togglePlay(manualSwitch)
    }

    fun startMediaPlayerForTheMostRecentMedia() {
        MediaPlayerController.getInstance().startMediaPlayer(MediaPlayerController.getInstance().mostRecentBook)
    }

    fun getMediaUrlAndLastPlayed(mediaItem: MediaItem?) {
        MediaPlayerController.getInstance().getMediaUrlAndLastPlayed(mediaItem)
    }

    val mediaItem: MediaItem?
        get() = MediaPlayerService.getBook()

    fun isInPlayableState(): Boolean = MediaPlayerService.isInPlayableState()

    fun getMediaPlayerPosition(): Int = MediaPlayerService.getMediaPlayerPosition()

    fun isPlaying(): Boolean = MediaPlayerService.isPlaying()

    fun seekTo(seekLocation: Int): Boolean {
        return MediaPlayerService.seekTo(seekLocation)
    }

    fun pauseAndHideNotifications(): Boolean {
        return MediaPlayerService.getInstance().pauseAndHideNotifications()
    }

    /**
     * True when no MediaPlayerService instance exists; pauseAndHideNotifications and
     * hideNotification call methods on that instance directly.
     */
    fun isMediaServiceInstanceNull(): Boolean = MediaPlayerService.getInstance() == null

    fun hideNotification() {
        MediaPlayerService.getInstance().hideNotification()
    }
}
