/*
 * Episode counterpart of MediaPlayerInterface. It drops the seekbar-mode, starting-offset and
 * identity methods (getClient and getTag), and its attach callback takes a PodcastType as well as
 * the episode. In notEnoughCredits it takes a plain Runnable where the book version takes a
 * RedeemListener.
 */
package com.lanvedex.mediaplayer.listeners;

import com.lanvedex.base.model.Episode;
import com.lanvedex.base.model.PodcastType;

/**
 * Defines MediaPlayerInterfacePodcast
 */

public interface MediaPlayerInterfacePodcast {
    void onAttachMediaPlayerFragment(Episode episode, PodcastType podcastType);
    void onPlayerError(int errorType, String title, String message, String more, boolean isSleepTimerRunning);
    void onForwardSeekIntervalChanged(int value);
    void onBackwardSeekIntervalChanged(int value);
    void onSettingSourceForFullEpisode(Episode episode);
    void settingCurrentEpisode(Episode episode);
    void showLoadingAnimations();
    void stopLoadingAnimations();
    void savingBookmark(Episode episode, int offset);
    void playEpisode(Episode episode);
    void preparingFullEpisode(Episode episode);
    /**
     * This keeps the book-based method name but takes an Episode.
     */
    void bookLoadedAfterRedeem(Episode episode);
    void trackListDownloaded(int code);
    void onLoadingEpisode();
    void onLoadingEpisodeFail();
    void displayHMILoadingStatus();
    void displayHMILoadingFailed();
    void displaySleepDialog();
    void notEnoughCredits(Episode episode, Runnable runnable);
    void onCreditRedeemed(Episode episode, boolean animate);
}
