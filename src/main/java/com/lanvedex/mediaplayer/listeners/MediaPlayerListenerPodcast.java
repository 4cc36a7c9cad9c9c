/*
 * Implementation of MediaPlayerInterfacePodcast with empty methods, used as a base so subclasses
 * override only the episode events they handle. Unlike MediaPlayerListener, it has no tag, no
 * client name and no equals override. Two instances are therefore equal only when they are the
 * same object, which is the match that list operations such as remove use.
 */
package com.lanvedex.mediaplayer.listeners;

import com.lanvedex.base.model.Episode;
import com.lanvedex.base.model.PodcastType;

/**
 * Implements MediaPlayerInterfacePodcast
 */

public class MediaPlayerListenerPodcast implements MediaPlayerInterfacePodcast {


    @Override
    public void onAttachMediaPlayerFragment(Episode episode, PodcastType podcastType) {

    }

    @Override
    public void onPlayerError(int errorType, String title, String message, String more, boolean isSleepTimerRunning) {

    }

    @Override
    public void onForwardSeekIntervalChanged(int value) {

    }

    @Override
    public void onBackwardSeekIntervalChanged(int value) {

    }


    @Override
    public void onSettingSourceForFullEpisode(Episode episode) {

    }

    @Override
    public void settingCurrentEpisode(Episode episode) {

    }

    @Override
    public void showLoadingAnimations() {

    }

    @Override
    public void stopLoadingAnimations() {

    }

    @Override
    public void savingBookmark(Episode episode, int offset) {

    }

    @Override
    public void playEpisode(Episode episode) {

    }

    @Override
    public void preparingFullEpisode(Episode episode) {

    }

    @Override
    public void bookLoadedAfterRedeem(Episode episode) {

    }

    @Override
    public void trackListDownloaded(int code) {

    }

    @Override
    public void onLoadingEpisode() {

    }

    @Override
    public void onLoadingEpisodeFail() {

    }

    @Override
    public void displayHMILoadingStatus() {

    }

    @Override
    public void displayHMILoadingFailed() {

    }

    @Override
    public void displaySleepDialog() {

    }

    /**
     * The default never runs redeemCallback, so a subclass that wants the flow to continue after
     * running short of credits must call it itself.
     */
    @Override
    public void notEnoughCredits(Episode episode, Runnable redeemCallback) {

    }

    @Override
    public void onCreditRedeemed(Episode episode, boolean animate) {

    }

}
