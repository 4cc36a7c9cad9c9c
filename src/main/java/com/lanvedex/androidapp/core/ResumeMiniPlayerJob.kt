/*
 * Shows the most recently played book in the now-playing area unless the view model rules out the
 * mini player for it, and passes whether the player is currently closed.
 */
package com.lanvedex.androidapp.core

import com.lanvedex.mediaplayer.utils.MediaPlayerController

class ResumeMiniPlayerJob(private val activity: MainActivity) {
    suspend operator fun invoke() {
        val mostRecentBook = MediaPlayerController.getInstance().getMostRecentBook()
        val isSample = MediaPlayerController.isSample()
        val shouldHidePlayer =
            !activity.mainViewModel.canShowMiniPlayer(mostRecentBook?.id ?: -1, isSample)
        activity.displayNowPlaying(
            if (shouldHidePlayer) null else mostRecentBook,
            !activity.mainViewModel.isPlayerOpen()
        )
    }
}
