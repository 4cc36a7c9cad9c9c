/*
 * Settings object for the audio side of the SDK, created only through its Builder. It also holds
 * shared constants: "waze."-prefixed action type names, "waze.state."-prefixed state extra keys
 * and a duration sentinel.
 */
package com.sollevel.sdk;

public class WazeAudioSdkSettings extends WazeSdkSettings {

    /**
     * Sentinel duration of -1, named for live programs and distinct from any non-negative length.
     */
    public static final long AUDIO_DURATION_LIVE_PROGRAM = -1;

    public static final String ACTION_TYPE_FAVORITE = "waze.favorite";

    public static final String ACTION_TYPE_THUMB_DOWN = "waze.thumbDown";

    public static final String ACTION_TYPE_BOOKMARK = "waze.bookmark";

    public static final String ACTION_TYPE_SHUFFLE = "waze.shuffle";

    public static final String ACTION_TYPE_THUMB_UP = "waze.thumbUp";

    public static final String ACTION_TYPE_SAVE = "waze.save";

    public static final String STATE_EXTRA_IS_SHUFFLE_MODE = "waze.state.isShuffleMode";
    public static final String STATE_EXTRA_IS_THUMB_UP = "waze.state.isThumbUp";
    public static final String STATE_EXTRA_IS_THUMB_DOWN = "waze.state.isThumbDown";
    public static final String STATE_EXTRA_IS_BOOKMARKED = "waze.state.isBookmarked";
    public static final String STATE_EXTRA_IS_SAVED = "waze.state.isSaved";
    public static final String STATE_EXTRA_IS_FAVORITE = "waze.state.isFavorite";
    public static final String STATE_EXTRA_SEEK_SECS = "waze.state.seekSecs";

    /**
     * Private, so instances come only from Builder.build(); the settings are set by the parent's
     * builder-based constructor.
     */
    private WazeAudioSdkSettings(Builder builder) {
        super(builder);
    }

    /**
     * Passes itself as the type argument, so inherited builder methods typed on that parameter
     * return this Builder and can chain into build().
     */
    public static class Builder extends WazeSdkSettings.Builder<Builder> {
        public WazeAudioSdkSettings build() {
            return new WazeAudioSdkSettings(this);
        }
    }
}
