/*
 * Records a download or stream URL together with the book or episode it belongs to. It also stores
 * the moment the entry was created, in epoch milliseconds, which getTime returns.
 */
package com.lanvedex.base.model;

public class DownloadUrlEntry {

    Book mBook = null;

    Episode mEpisode = null;
    String mUrl = null;
    boolean mIsStreamUrl;
    long mEntryTime;
    boolean isActiveUnlimited;

    public DownloadUrlEntry(Book book, String url, boolean isStreamUrl, boolean isActiveUnlimited) {

        mBook = book;
        mUrl = url;
        mEntryTime = System.currentTimeMillis();
        mIsStreamUrl = isStreamUrl;
        this.isActiveUnlimited = isActiveUnlimited;

    }
    /**
     * Entries built with this constructor leave mBook null and isActiveUnlimited false, so getBook
     * returns null for them.
     */
    public DownloadUrlEntry(Episode episode, String url, boolean isStreamUrl) {

        mEpisode = episode;
        mUrl = url;
        mEntryTime = System.currentTimeMillis();
        mIsStreamUrl = isStreamUrl;

    }

    public Book getBook() {

        return mBook;
    }

    public Episode getEpisode() {

        return mEpisode;
    }
    public long getTime() {

        return mEntryTime;
    }
    public String getUrl() {
        return mUrl;
    }
    public boolean getIsActiveUnlimited() { return isActiveUnlimited; }

}
