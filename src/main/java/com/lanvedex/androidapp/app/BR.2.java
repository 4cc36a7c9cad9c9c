/*
 * Fixed integer ids for bindable property names, reversed by the mapper's name table.
 */
package com.lanvedex.androidapp.app;

public class BR {
  public static final int _all = 0;

  public static final int episodeListType = 1;

  public static final int isPodcast = 2;

  public static final int podcastType = 3;

  public static final int viewmodel = 4;
}
