/*
 * Episode counterpart of MediaPlayerFragmentListener. It has the same cover, scroll-view and state
 * callbacks, but onPlayFullEpisode takes an Episode where the book version takes a Book.
 */
package com.lanvedex.mediaplayer.listeners;

import android.widget.ListView;

import com.lanvedex.base.model.Episode;
import com.lanvedex.mediaplayer.model.MediaPlayerState;

/**
 * Defines MediaPlayerFragmentListenerPodcast
 */

public interface MediaPlayerFragmentListenerPodcast {
    void onSetCoverImage(String url);

    void onSetScrollableView(ListView trackListView);

    void onPlayerStateUpdated(MediaPlayerState state);

    void onPlayFullEpisode(Episode episode);
}
