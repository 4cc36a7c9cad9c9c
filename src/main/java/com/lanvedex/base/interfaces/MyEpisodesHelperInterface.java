/*
 * Tracks saved episodes and per-podcast interaction timestamps;
 * sortMyEpisodesListWithInteractionTime orders by those timestamps, so they must be recorded
 * first.
 */
package com.lanvedex.base.interfaces;

import com.lanvedex.base.model.Episode;

public interface MyEpisodesHelperInterface {
    void addEpisodesInteractionTimeStamp(int podcastId);
    long getEpisodesInteractionTimeStamp(int podcastId);
    void sortMyEpisodesListWithInteractionTime();
    boolean addEpisode(Episode episode);
    boolean isInListenHistory(Episode episode);
    boolean isInMyEpisodes(Episode episode);
}
