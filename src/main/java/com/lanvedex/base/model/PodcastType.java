/*
 * Lists the podcast kinds and maps a stored name back to one of them.
 */
package com.lanvedex.base.model;

public enum PodcastType {
    REGULAR, SLEEP, NEWS, MAGAZINES, SUMMARIES;

    public static final String KEY_PODCAST_TYPE = "PodcastType";

    /**
     * Example: "NEWS" gives NEWS, while "news" or null makes valueOf throw, and the result is
     * REGULAR.
     */
    public static PodcastType toType(String name) {
        PodcastType podcastType = null;
        try {
            podcastType = PodcastType.valueOf(name);
        } catch (Exception e) {
            e.printStackTrace();
            podcastType = PodcastType.REGULAR;
        }
        return podcastType;
    }
}
