/*
 * Base implementation of MediaPlayerInterface whose callbacks all do nothing, so subclasses
 * override only the events they care about. Its only logic is identity: each instance gets a tag
 * made of the client name plus a random UUID, and equals compares those tags. This lets list
 * operations such as remove match the exact listener that was added, even when several listeners
 * share a client name.
 */
package com.lanvedex.mediaplayer.listeners;

import com.lanvedex.base.helpers.RedeemListener;
import com.lanvedex.base.logging.L;
import com.lanvedex.base.model.Book;

import java.util.UUID;

/**
 * Implements MediaPlayerInterface
 */

public class MediaPlayerListener implements MediaPlayerInterface {
    /**
     * The only constructor assigns both fields, so these empty starting values never survive
     * construction.
     */
    private String listenerTag = "", clientName = "";

    public MediaPlayerListener(String client) {
        clientName = client;
        // For example, client "Player" gives "Player" followed by a 36-character UUID string, so
        // two listeners built for "Player" still get different tags. A null client becomes the
        // text "null" in the tag, while getClient returns null.
        listenerTag = client + UUID.randomUUID().toString();
    }

    @Override
    public boolean equals(Object obj) {
        // Requires exactly the same runtime class, so an anonymous subclass never equals a
        // different anonymous subclass or a plain MediaPlayerListener.
        if (obj == null || !(obj.getClass() == getClass())) return false;

        MediaPlayerListener mpl = (MediaPlayerListener) obj    ;

        boolean same = mpl.getTag().equals(listenerTag);

        if (same) L.iT("MPINTERFACETEST", "same: " + listenerTag);
        return same;
    }

    @Override
    public String getClient() {
        return clientName;
    }

    @Override
    public String getTag() {
        return listenerTag;
    }

    @Override
    public void onAttachMediaPlayerFragment(Book book) {

    }

    @Override
    public void onSeekbarModeChanged(boolean isEditing) {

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
    public void onStartingBook(int offset) {

    }

    @Override
    public void onSettingSourceForFullBook(Book book) {

    }

    @Override
    public void settingCurrentBook(Book book) {

    }

    @Override
    public void showLoadingAnimations() {

    }

    @Override
    public void stopLoadingAnimations() {

    }

    @Override
    public void savingBookmark(Book book, int offset) {

    }

    @Override
    public void playBook(Book book) {

    }

    @Override
    public void preparingFullBook(Book book) {

    }

    @Override
    public void bookLoadedAfterRedeem(Book book) {

    }

    @Override
    public void trackListDownloaded(int code) {

    }

    @Override
    public void onLoadingBook() {

    }

    @Override
    public void onLoadingBookFail() {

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

    @Override
    public void notEnoughCredits(Book book, RedeemListener redeemCallback) {

    }

    @Override
    public void onCreditRedeemed(Book book, boolean animate) {

    }
}
