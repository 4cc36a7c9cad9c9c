/*
 * Holds an episode's URL and the entry's creation time in epoch milliseconds. It is the
 * episode-only counterpart of DownloadUrlEntry, and getTime returns that time.
 */
package com.lanvedex.base.model;

public class DownloadUrlEntryPodcast {


    Episode mEpisode = null;
    String mUrl = null;
    boolean mIsStreamUrl;
    long mEntryTime;

    public DownloadUrlEntryPodcast(Episode episode, String url, boolean isStreamUrl) {

        mEpisode = episode;
        mUrl = url;
        mEntryTime = System.currentTimeMillis();
        mIsStreamUrl = true;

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




}
