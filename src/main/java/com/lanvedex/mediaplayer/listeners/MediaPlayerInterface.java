/*
 * Broad callback contract for player events about books: loading, starting playback, seek-interval
 * changes, errors, bookmarks, credit redemption and the sleep dialog. MediaPlayerListener supplies
 * empty defaults for all of them. getClient and getTag identify an implementation, and the tag is
 * what MediaPlayerListener compares in equals.
 */
package com.lanvedex.mediaplayer.listeners;

import com.lanvedex.base.helpers.RedeemListener;
import com.lanvedex.base.model.Book;

/**
 * Defines MediaPlayerInterface
 */

public interface MediaPlayerInterface {
    void onAttachMediaPlayerFragment(Book book);
    void onSeekbarModeChanged(boolean isEditing);
    void onPlayerError(int errorType, String title, String message, String more, boolean isSleepTimerRunning);
    void onForwardSeekIntervalChanged(int value);
    void onBackwardSeekIntervalChanged(int value);
    void onStartingBook(int offset);
    void onSettingSourceForFullBook(Book book);
    void settingCurrentBook(Book book);
    void showLoadingAnimations();
    void stopLoadingAnimations();
    void savingBookmark(Book book, int offset);
    void playBook(Book book);
    void preparingFullBook(Book book);
    void bookLoadedAfterRedeem(Book book);
    void trackListDownloaded(int code);
    void onLoadingBook();
    void onLoadingBookFail();
    void displayHMILoadingStatus();
    void displayHMILoadingFailed();
    void displaySleepDialog();
    void notEnoughCredits(Book book, RedeemListener listener);
    void onCreditRedeemed(Book book, boolean animate);
    /**
     * getTag should differ between instances, because MediaPlayerListener.equals treats listeners
     * with matching tags as the same.
     */
    String getClient();
    String getTag();
}
