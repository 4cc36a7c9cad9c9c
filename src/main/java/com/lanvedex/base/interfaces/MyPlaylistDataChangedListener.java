/*
 * Observer for playlist changes, reporting which of the action constants applied and to which
 * episode.
 */
package com.lanvedex.base.interfaces;

import com.lanvedex.base.model.Episode;

public interface MyPlaylistDataChangedListener {
    //Called when the playlist changes; change is one of the ACTION_ constants
    void onDataChanged(int change, Episode episode);
    //Action types
    int ACTION_REMOVED = 0;
    int ACTION_ADDED_IN_FRONT = 1;
    int ACTION_ADDED_AT_END = 2;
    int ACTION_DELETED_DOWNLOAD = 3;
    int ACTION_PLAY_NEXT = 4;
}
