/*
 * Adds bookmark, full-audiobook playback and cover-image events to the player button callbacks.
 */
package com.lanvedex.mediaplayer.listeners

import com.lanvedex.base.model.Book

interface MediaPlayerFragmentListener : PlayerFragmentButtonsListener {
    fun onBookmarkClicked()
    fun onPlayFullAudiobook(book: Book?)
    fun onSetCoverImage(url: String?)
}
