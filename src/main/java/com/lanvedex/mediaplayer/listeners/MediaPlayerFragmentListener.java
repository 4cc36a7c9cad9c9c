/*
 * Callbacks a player fragment uses to pass cover art, its scrollable track list and state changes
 * to its host, and to ask for full playback of a book.
 */
package com.lanvedex.mediaplayer.listeners;

import android.widget.ListView;

import com.lanvedex.base.model.Book;
import com.lanvedex.mediaplayer.model.MediaPlayerState;

/**
 * Defines MediaPlayerFragmentListener
 */

public interface MediaPlayerFragmentListener {
    void onSetCoverImage(String url);

    void onSetScrollableView(ListView trackListView);

    void onPlayerStateUpdated(MediaPlayerState state);

    void onPlayFullAudiobook(Book book);
}
