/*
 * Receives media session commands and routes each one either to the podcast player or to the
 * audiobook player, based on AudiobooksApp.isInPodcastMode() read at call time. Play-from-id and
 * play-from-search resolve a Book through the AudiobooksBrowserService singleton and its menu
 * provider. They then start playback, mark the MediaSessionManager session active and push
 * metadata, in that order. A search query is matched by Levenshtein distance against the child
 * list the browser service last returned. If nothing matches, it falls back to keyword commands.
 */
package com.lanvedex.androidapp.callbacks;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.media.MediaBrowserCompat;
import android.support.v4.media.session.MediaSessionCompat;
import android.text.TextUtils;

import com.lanvedex.androidapp.AudiobooksApp;
import com.lanvedex.androidapp.services.AudiobooksBrowserService;
import com.lanvedex.base.logging.L;
import com.lanvedex.base.model.Book;
import com.lanvedex.mediaplayer.services.MediaPlayerService;
import com.lanvedex.mediaplayer.services.MediaPlayerServicePodcast;
import com.lanvedex.mediaplayer.utils.MediaPlayerController;
import com.lanvedex.mediaplayer.utils.MediaSessionManager;

import java.util.ArrayList;
import java.util.Set;

import org.apache.commons.lang3.StringUtils;

public class MediaSessionCallback extends MediaSessionCompat.Callback  {

    /**
     * Compared with equals in onCustomAction; any other action string is ignored there.
     */
    final String CUSTOM_ACTION_REWIND = "CUSTOM_ACTION_REWIND";
    final String CUSTOM_ACTION_FORWARD = "CUSTOM_ACTION_FORWARD";

    @Override
    public boolean onMediaButtonEvent(Intent mediaButtonIntent) {
        // The base class runs first, which in the support library dispatches standard media key
        // codes to onPlay, onPause and the other overrides below; everything after this only logs,
        // and the method returns false whatever super did.
        super.onMediaButtonEvent(mediaButtonIntent);
        L.iT("TJMSC","onMediaButtonEvent");

        if (mediaButtonIntent != null) {
            L.iT("TJMSC","intent = " + mediaButtonIntent.toString());
            if (mediaButtonIntent.getExtras() != null) {
                L.iT("TJMSC","intent.getExtras() = " + mediaButtonIntent.getExtras().toString());

                if (mediaButtonIntent.getExtras() != null) {
                    Set<String> mySet = mediaButtonIntent.getExtras().keySet();
                    // Logs each extra as key, value and the value's class name.
                    for (String s : mySet) {
                        L.iT("TJMSC",String.format("%s %s (%s)", s,
                                mediaButtonIntent.getExtras().get(s).toString(),
                                mediaButtonIntent.getExtras().get(s).getClass().getName()));
                    }
                }
            }
        }
        return false;
    }

    @Override
    public void onPlayFromMediaId(String mediaId, Bundle extras) {
        L.iT("TJMSC","onPlayFromMediaId");
        // Below API 21, or when no browser service instance exists, this does nothing.
        if (Build.VERSION.SDK_INT >= 21) {
            if (AudiobooksBrowserService.getInstance() != null) {
                Book bookToPlay = AudiobooksBrowserService.getInstance().getAutoMenuProvider().getBookFromMediaID(mediaId);
                AudiobooksBrowserService.getInstance().playBook(bookToPlay);

                // The session is activated only after playBook, and only if it is not already
                // active, before metadata is pushed.
                if (!MediaSessionManager.getInstance().getMediaSession().isActive()) {
                    MediaSessionManager.getInstance().getMediaSession().setActive(true);
                }

                AudiobooksBrowserService.getInstance().updateMetaData(bookToPlay);
            }
        }
    }

    @Override
    public void onPlayFromSearch(String query, Bundle extras) {
        L.iT("TJMSC","onPlayFromSearch");
        if (Build.VERSION.SDK_INT >= 21) {
            // TextUtils.isEmpty treats null and "" alike, so both resume the most recent book
            // rather than searching.
            if (TextUtils.isEmpty(query)) {
                Book bookToPlay = MediaPlayerController.getMostRecentBook();

                if (bookToPlay != null && AudiobooksBrowserService.getInstance() != null) {
                    L.iT("TJMSC","onPlayFromSearch playing book = " + bookToPlay.getTitle());

                    AudiobooksBrowserService.getInstance().playBook(bookToPlay);
                    AudiobooksBrowserService.getInstance().updateMetaData(bookToPlay);
                    AudiobooksBrowserService.getInstance().updatePlaybackState(null,null);

                    if (!MediaSessionManager.getInstance().getMediaSession().isActive()) {
                        MediaSessionManager.getInstance().getMediaSession().setActive(true);
                    }
                }
            } else {
                // Any exception in the matching below is swallowed, and control falls through to
                // the keyword commands; for example, an empty child list makes get(0) throw.
                try {
                    L.iT("TJMSC","query = " + query);

                    if (extras != null) {
                        L.iT("TJMSC","extras = " + extras.toString());
                        // The extras are read only for logging, with "default" as the fallback;
                        // they play no part in matching.
                        L.iT("TJMSC","EXTRA_MEDIA_TITLE = " + extras.getString(MediaStore.EXTRA_MEDIA_TITLE,"default"));
                        L.iT("TJMSC","EXTRA_MEDIA_ALBUM = " + extras.getString(MediaStore.EXTRA_MEDIA_ALBUM,"default"));
                        L.iT("TJMSC","EXTRA_MEDIA_ARTIST = " + extras.getString(MediaStore.EXTRA_MEDIA_ARTIST,"default"));
                        L.iT("TJMSC","EXTRA_MEDIA_GENRE = " + extras.getString(MediaStore.EXTRA_MEDIA_GENRE,"default"));
                        L.iT("TJMSC","EXTRA_MEDIA_PLAYLIST = " + extras.getString("android.intent.extra.playlist","default"));

                    }

                    // "null" here is only log text for when the service is absent.
                    String mostRecentParentId = "null";
                    ArrayList<MediaBrowserCompat.MediaItem> mostRecentChildList = null;

                    if (AudiobooksBrowserService.getInstance() != null) {
                        mostRecentParentId = AudiobooksBrowserService.getInstance().getMostRecentParentId();
                        mostRecentChildList = AudiobooksBrowserService.getInstance().getMostRecentChildList();
                    }

                    L.iT("TJMSC","mostRecentParentId = " + mostRecentParentId);

                    // Both minimums start at 200, so only a distance under 200 can record an
                    // index; if no child is playable, both indices stay 0 and nothing is chosen.
                    int lowestTitleDistance = 200;

                    int lowestParentDistance = 200;
                    MediaBrowserCompat.MediaItem mediaItemToUse = null;

                    if (mostRecentChildList != null) {
                        int iTitle = 0;
                        int iParent = 0;

                        // pick the playable child closest to the query, by full title or by the part before ':'
                        for(int i=0; i<mostRecentChildList.size(); i++) {
                            MediaBrowserCompat.MediaItem childItem = mostRecentChildList.get(i);

                            if (childItem.isPlayable()) {
                                String title = childItem.getDescription().getTitle().toString();

                                L.iT("TJMSC","title = " + title);

                                // The comparison is case-sensitive. For example, query "dune"
                                // against "Dune: Part One" gives 11 (one substitution plus ten
                                // insertions), while the prefix "Dune" scores 1.
                                int result = StringUtils.getLevenshteinDistance(query, title);

                                // The strict comparison keeps the earliest child on equal
                                // distances.
                                if (lowestTitleDistance > result) {
                                    lowestTitleDistance = result;
                                    iTitle = i;
                                }

                                // A title without ':' yields the whole title, so both distances
                                // are then equal.
                                result = StringUtils.getLevenshteinDistance(query, title.split(":")[0]);
                                if (lowestParentDistance > result) {
                                    lowestParentDistance = result;
                                    iParent = i;
                                }
                            }
                        }

                        // Ties go to the prefix match; the full-title match wins only with a
                        // strictly smaller distance.
                        if (lowestTitleDistance < lowestParentDistance) {
                            mediaItemToUse = mostRecentChildList.get(iTitle);
                        } else if (mostRecentChildList.get(iParent).isPlayable()) {
                            mediaItemToUse =  mostRecentChildList.get(iParent);
                        }
                    } else {
                        L.iT("TJMSC","mostRecentChildList is null");
                    }

                    // A match returns early, so the keyword fallback below runs only when the list
                    // was null, nothing was chosen, or an exception occurred.
                    if (mediaItemToUse != null) {
                        L.iT("TJMSC","will be using = " + mediaItemToUse.getDescription().getTitle().toString());

                        // The list is only non-null when the service instance existed, which is
                        // why getInstance() is used here without a check.
                        Book bookToPlay = AudiobooksBrowserService.getInstance().getAutoMenuProvider().getBookFromMediaID(mediaItemToUse.getMediaId());
                        AudiobooksBrowserService.getInstance().playBook(bookToPlay);

                        if (!MediaSessionManager.getInstance().getMediaSession().isActive()) {
                            MediaSessionManager.getInstance().getMediaSession().setActive(true);
                        }

                        AudiobooksBrowserService.getInstance().updateMetaData(bookToPlay);
                        return;
                    } else if (mostRecentChildList != null) {
                        L.iT("TJMSC","not found");
                    }
                } catch (Exception e) {

                }

                // The keywords are checked in this order using contains, so a query holding
                // several of them takes the first. For example, "fast forward then play" toggles
                // play, and "replay" also counts as play.
                if (query.contains("play")) {
                    onPlay();
                } else if (query.contains("pause")) {
                    onPause();
                } else if (query.contains("rewind")) {
                    onRewind();
                } else if (query.contains("forward")) {
                    onFastForward();
                }
            }
        }

        // The separator is logged on every call except after the early return on a successful
        // match.
        L.iT("TJMSC","------------------------------------");
    }

    @Override
    public void onPlay() {
        L.iT("TJMSC","onPlay");
        // The mode is read on every command, so a mode switch reroutes the very next command.
        if (AudiobooksApp.isInPodcastMode()) {
            MediaPlayerServicePodcast.togglePlay();
        } else {
            MediaPlayerController.togglePlay(true);
        }
    }

    @Override
    public void onPause() {
        L.iT("TJMSC","onPause");
        if (AudiobooksApp.isInPodcastMode()) {
            MediaPlayerServicePodcast.pausePlayer(MediaPlayerServicePodcast.PauseReason.USER);
        } else {
            MediaPlayerService.pausePlayer(MediaPlayerService.PauseReason.USER);
        }
    }

    @Override
    public void onFastForward() {
        L.iT("TJMSC","onFastForward");
        if (AudiobooksApp.isInPodcastMode()) {
            MediaPlayerServicePodcast.skipForward();
        } else {
            MediaPlayerController.skipForward();
        }
    }

    @Override
    public void onRewind() {
        L.iT("TJMSC","onRewind");
        if (AudiobooksApp.isInPodcastMode()) {
            MediaPlayerServicePodcast.skipBackward();
        } else {
            MediaPlayerController.skipBackward();
        }
    }

    @Override
    public void onStop() {
        L.iT("TJMSC","onStop");
        // In audiobook mode, stopIfPlayable is used rather than a direct stop.
        if (AudiobooksApp.isInPodcastMode()) {
            MediaPlayerServicePodcast.stopPlayer();
        } else {
            MediaPlayerController.stopIfPlayable();
        }
    }

    @Override
    public void onSeekTo(long pos) {
        L.iT("TJMSC","onSeekTo");
    }

    @Override
    public void onSkipToNext() {
        L.iT("TJMSC","onSkipToNext");
        if (AudiobooksApp.isInPodcastMode()) {
            MediaPlayerServicePodcast.skipForward();
        } else {
            MediaPlayerController.skipForward();
        }
    }

    @Override
    public void onSkipToPrevious() {
        L.iT("TJMSC","onSkipToPrevious");
        if (AudiobooksApp.isInPodcastMode()) {
            MediaPlayerServicePodcast.skipBackward();
        } else {
            MediaPlayerController.skipBackward();
        }
    }

    @Override
    public void onCustomAction(String action, Bundle extras) {
        L.iT("TJMSC","onCustomAction");
        if (action.equals(CUSTOM_ACTION_REWIND)) {
            L.iT("TJMSC","CUSTOM_ACTION_REWIND");
            if (AudiobooksApp.isInPodcastMode()) {
                MediaPlayerServicePodcast.skipBackward();
            } else {
                MediaPlayerController.skipBackward();
            }
        }

        if (action.equals(CUSTOM_ACTION_FORWARD)) {
            L.iT("TJMSC","CUSTOM_ACTION_FORWARD");
            if (AudiobooksApp.isInPodcastMode()) {
                MediaPlayerServicePodcast.skipForward();
            } else {
                MediaPlayerController.skipForward();
            }
        }
    }
}
