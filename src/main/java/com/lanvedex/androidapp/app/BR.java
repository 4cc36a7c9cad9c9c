/*
 * Fixed integer ids for binding variables, running from _all at 0 to viewmodel at 4.
 */
package com.lanvedex.androidapp.app;

public class BR {
  public static final int _all = 0;

  public static final int episodeListType = 1;

  public static final int isPodcast = 2;

  public static final int podcastType = 3;

  public static final int viewmodel = 4;
}
