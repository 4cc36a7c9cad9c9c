/*
 * Records a book, the URL to fetch it from, and whether that URL is a stream, stamped with the
 * time the entry was created.
 */
package com.lanvedex.androidapp;

public class DownloadUrlEntry {
	Book mBook = null;
	String mUrl = null;
	long mEntryTime;
	boolean mIsStreamUrl;
	
	public DownloadUrlEntry (Book book, String url, boolean isStreamUrl) {
		mBook = book;
		mUrl = url;
		// Wall-clock time in milliseconds since the epoch, so entries can be compared by age.
		mEntryTime = System.currentTimeMillis();
		// Set to the isStreamUrl value that was passed.
		mIsStreamUrl = isStreamUrl;
	}
	
	public Book getBook() {
		return mBook;
	}
	
	public long getTime() {
		return mEntryTime;
	}
	
	public String getUrl() {
		return mUrl;
	}
}
