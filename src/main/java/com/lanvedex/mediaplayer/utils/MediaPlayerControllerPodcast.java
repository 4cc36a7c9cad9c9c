/*
 * Coordinates podcast playback from the caller's side. playEpisode stops the book player, reports
 * the episode to the application, applies the cellular-streaming preference, then either resumes
 * the episode already loaded or starts MediaPlayerServicePodcast for it. The lazily created
 * singleton also owns a java.util.Timer sleep timer whose task calls setSleepTimerStatus(true) on
 * the timer thread, which pauses the service and posts UI work to the main-thread handler.
 * playNextFromPlaylistAfter moves on through the playlist, or tears playback down when no other
 * entry remains.
 */
package com.lanvedex.mediaplayer.utils;

import com.lanvedex.androidapp.AudiobooksApp;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.lanvedex.androidapp.R;
import com.lanvedex.base.ContextHolder;
import com.lanvedex.base.helpers.PodcastNetworkHelper;
import com.lanvedex.base.interfaces.ApplicationInterface;
import com.lanvedex.base.logging.L;
import com.lanvedex.base.model.Episode;
import com.lanvedex.base.model.PodcastType;
import com.lanvedex.base.network.ConnectionHelper;
import com.lanvedex.base.preferences.PreferencesManager;
import com.lanvedex.base.ui.Alerts;
import com.lanvedex.base.utils.FilesManager;
import com.lanvedex.mediaplayer.listeners.MediaPlayerReceiverPodcast;
import com.lanvedex.mediaplayer.model.MediaPlayerState;
import com.lanvedex.mediaplayer.services.MediaPlayerService;
import com.lanvedex.mediaplayer.services.MediaPlayerServicePodcast;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Class for media player controller
 */
public class MediaPlayerControllerPodcast {

    /**
     * getInstance creates it without synchronization; setInstance can replace it, and because
     * playerListeners is static the registered listeners outlive such a swap.
     */
    private static MediaPlayerControllerPodcast instance = null;

    /**
     * Returned as-is by getMediaListeners, so adding to or removing from the returned set changes
     * the registrations.
     */
    private static HashSet<OnPlayerStateChangeListener> playerListeners = new HashSet<>();

    private boolean shallUseVectorGraphics = false;

    /**
     * Wall-clock time in milliseconds when the sleep timer fires, or 0 when none is pending;
     * setSleepTimerStatus and cancelSleepTimer reset it.
     */
    private long mSleepTimerExpiry = 0;
    private Timer sleepTimer = null;
    /**
     * Set when the timer fires during playback; read, and optionally cleared, through
     * getSleepTimerStatus.
     */
    private boolean didAlarmGoOff = false;
    private String sleepTime = "";

    private Handler handler = null;

    public static MediaPlayerControllerPodcast getInstance() {
        if (instance == null) {
            instance = new MediaPlayerControllerPodcast();
        }
        return instance;
    }

    public HashSet<OnPlayerStateChangeListener> getMediaListeners() {
        return playerListeners;
    }

    public static void setInstance(MediaPlayerControllerPodcast instance) {
        MediaPlayerControllerPodcast.instance = instance;
    }

    /**
     * Stops the book player and cancels its notification
     */
    void closeBookController() {
        MediaPlayerService.stopPlayer(true, true, true);
        cancelNotifications();
    }

    private MediaPlayerControllerPodcast()
    {
        // Bound to the main looper so that Runnables posted from the timer thread run on the UI
        // thread.
        handler = new Handler(Looper.getMainLooper());
    }

    /**
     * Cancels the player notification
     */
    private void cancelNotifications() {
        L.iT("TJMPCP", "cancelNotifications");
        NotificationManager notificationManager = (NotificationManager) ContextHolder.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        notificationManager.cancel(1);
    }

    public boolean playEpisode(Episode episode, PodcastType type) {

        L.iT("TJYBH", "playEpisode");
        // The service records the episode before any check below, so even a play refused for
        // cellular streaming leaves it set as the user's episode.
        MediaPlayerServicePodcast.setUserEpisode(episode, type);

        // The book player is stopped and the application notified before the null check, so a null
        // episode still stops book playback and is passed on to onPlayEpisode.
        closeBookController();

        ((ApplicationInterface)ContextHolder.getApplication()).onPlayEpisode(episode);

        if (episode != null) {

            // If streaming over cellular is disabled, the episode can only be played from a local file
            if (!PreferencesManager.getInstance().getBooleanPreference("podcastStreamCellular")) {
                if (AudiobooksApp.getInstance().getConnectionType() == 2) {
                    //Check for file
                    File f = FilesManager.getLocalFileForEpisode(episode);

                    if (!f.exists()) {
                        //Cell connection
                        Alerts.displayError(ContextHolder.getApplication().getResources().getString(R.string.error_cannot_stream_disabled_podcast));
                        return false;
                    }
                }
            }
            MediaPlayerReceiverPodcast.callOnAttachMediaPlayerFragment(episode, type);

            // Episode ids are compared by value; the resume path applies only when the loaded
            // episode matches and the service reports a playable state, otherwise the service is
            // started afresh.
            if (MediaPlayerServicePodcast.getMostRecentEpisode() != null && MediaPlayerServicePodcast.getMostRecentEpisode().getEpisodeId() ==  episode.getEpisodeId()) {
                if (MediaPlayerServicePodcast.isInPlayableState()) {
                    // Same episode is already loaded, so just resume it
                    if (!MediaPlayerServicePodcast.isPlaying()) {
                        MediaPlayerServicePodcast.togglePlay();
                    }

                    return true;
                }
            }
            startMediaPlayerService(episode, type);
        }

        // true is returned only when an already loaded episode was resumed; a fresh service start,
        // a null episode and a cellular refusal all return false.
        return false;
    }

    /**
     * Toggles podcast playback
     */
    public static void togglePlay() {
        MediaPlayerServicePodcast.togglePlay();
    }
    /**
     * Stop player service
     */
    public static void stopPlayer() {
        if (MediaPlayerServicePodcast.getCurrentlyPlayingEpisode() != null) {
            MediaPlayerServicePodcast.stopPlayer();
        }
    }

    /**
     * Start media/player service
     */
    public static void startMediaPlayerService(Episode episode, PodcastType type) {

        L.iT("TJNEWMPS", "startMediaPlayerService");
        // If player service is playing, stop before creating new one
        if (MediaPlayerServicePodcast.getCurrentlyPlayingEpisode() != null) {
            // The current player is stopped only if it is actually playing; a paused or prepared
            // one is left alone here.
            if (MediaPlayerServicePodcast.isPlaying())
                MediaPlayerServicePodcast.stopPlayer();
        }

        MediaPlayerServicePodcast.startMediaPlayerService(episode, type, 0);
    }



    public long getSleepExpiry() {
        return mSleepTimerExpiry;
    }

    /**
     * Start Sleep Timer using the delay stored in preferences
     *
     * @param time Not used
     * @return Delay in milliseconds upon which audio will pause, or -1 if no delay is set
     */
    public int setSleepTimer(final int time)
    {
        // The stored delay is in milliseconds; -1 means no timer is wanted and leaves any running
        // timer untouched.
        int delay = PreferencesManager.getInstance().getIntPreference("sleepTimerDelayMillis");
        if (delay == -1) {
            return -1;
        }

        //Cancel any running timer
        if (sleepTimer != null) {
            // cancel discards the old Timer's scheduled task and purge drops it from the queue, so
            // after a restart only the new alarm is pending.
            sleepTimer.cancel();
            sleepTimer.purge();
        }

        // A new Timer is required because a cancelled java.util.Timer throws IllegalStateException
        // on schedule.
        sleepTimer = new Timer();
        sleepTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                setSleepTimerStatus(true);
            }
        }, delay);

        final SimpleDateFormat sdf = new SimpleDateFormat("hh:mm:ss a", Locale.ENGLISH);

        // Example: a delay of 900000 ms started at time T gives an expiry of T + 900000, which
        // sleepTime holds as a 12-hour clock string with AM/PM.
        mSleepTimerExpiry = System.currentTimeMillis() + (long)delay;
        sleepTime = sdf.format(new Date(mSleepTimerExpiry));

        return delay;
    }


    /**
     * Used to turn off the active sleep timer
     *
     * @return Whether or not sleep timer was canceled
     */
    public boolean cancelSleepTimer()
    {
        // Returns false once the alarm has fired as well, because setSleepTimerStatus(true)
        // already nulls sleepTimer.
        Timer timer = sleepTimer;
        if (timer != null) {
            timer.cancel();
            timer.purge();
            mSleepTimerExpiry = 0;
            sleepTimer = null;
            return true;
        }
        else {
            return false;
        }
    }

    public boolean isSleepTimerOn()
    {
        return sleepTimer != null;
    }




    /**
     * Returns whether the sleep alarm went off, clearing the flag if reset is true
     */
    public boolean getSleepTimerStatus(boolean reset)
    {
        boolean retValue = didAlarmGoOff;

        if (reset) {
            didAlarmGoOff = false;
        }

        return retValue;
    }

    /**
     * This function handles sleep timer
     */
    public void setSleepTimerStatus(boolean alarm)
    {
        L.v("Alarm situation: " + alarm + ":" + MediaPlayerService.getMediaPlayerState());

        mSleepTimerExpiry = 0;

        if (alarm) {
            // Playback is paused only if the podcast service is playing; otherwise the flag stays
            // false and no sleep dialog is shown.
            if (MediaPlayerServicePodcast.isPlaying()) {
                didAlarmGoOff = true;
                try {
                    // goToSleep runs once here on the timer thread and again inside each posted
                    // Runnable; with an activity present, the handler Runnable then shows the
                    // sleep dialog and the runOnUiThread Runnable calls setPauseTimer(300), both
                    // on the main thread.
                    MediaPlayerServicePodcast.goToSleep();
                    L.v("Attempting to pause due to alarm going off");
                    if (ContextHolder.getActivity() != null) {
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                MediaPlayerServicePodcast.goToSleep();
                                MediaPlayerReceiverPodcast.callDisplaySleepDialog();
                            }
                        });
                        ContextHolder.getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                MediaPlayerServicePodcast.goToSleep();
                                MediaPlayerServicePodcast.setPauseTimer(300);
                            }
                        });
                    } else {
                        L.v("No activity");
                        MediaPlayerServicePodcast.goToSleep();
                    }
                }
                catch (Exception e) {
                    // Any exception from pausing or posting is only logged; sleepTimer is still
                    // cleared below.
                    L.v(e.getMessage());
                }
            } else {
                L.v("was about to sleep but nothing is playing");
                didAlarmGoOff = false;
            }

            // Clearing the reference makes isSleepTimerOn report false and lets setSleepTimer
            // start a new timer.
            sleepTimer = null;
        }
    }


    public void setShallUseVectorGraphics(boolean shallUseVectorGraphics) {
        this.shallUseVectorGraphics = shallUseVectorGraphics;
    }

    public boolean shallUseVectorGraphics() {
        return false;
    }

    public void playNextFromPlaylistAfter(int episodeId, PodcastType category) {
        ArrayList<Episode> episodes = PodcastNetworkHelper.getMyPlaylist(category);

        if (episodes != null) {
            for (Episode e : episodes) {
                // The first playlist entry whose id differs from episodeId is moved to the front
                // and played, so the finished episode is passed over wherever it sits.
                if (e.getEpisodeId() != episodeId) {
                    //Add to front of list
                    PodcastNetworkHelper.addToPlayList(category, e.getEpisodeId(), "front", null);
                    playEpisode(e, category);
                    return;
                }
            }
        }

        // With no other entry or no playlist, the current episode and its saved preferences are
        // cleared, the book player service is stopped and the player is hidden.
        MediaPlayerServicePodcast.setCurrentEpisode(null, null);

        PreferencesManager.getInstance().removePreference("playingEpisode");
        PreferencesManager.getInstance().removePreference("latest_episode");

        MediaPlayerService.stopPlayer();
        ((ApplicationInterface)ContextHolder.getApplication()).hidePlayer();
    }

    public interface OnPlayerStateChangeListener {
        void playerStateChangedPodcast(MediaPlayerState state, Episode episode);

        void onPlayInformationUpdatePodcast(MediaPlayerState state, int position, int duration, int fraction);
    }
}
