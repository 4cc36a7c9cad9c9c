/*
 * Tells standard episode lists apart from latest-episode lists when decorating items.
 */
package com.lanvedex.androidapp.views;

public enum EpisodeListType {
    STANDARD_EPISODE,
    LATEST_EPISODE;

}
