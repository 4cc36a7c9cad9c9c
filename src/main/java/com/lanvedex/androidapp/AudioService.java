/*
 * Abstract Android service base for audio playback: subclasses set a source, play, stop and report
 * position, while the static pausePlayer and isPlaying are stubs that do nothing and return false.
 */
package com.lanvedex.androidapp;

import android.app.Service;

public abstract class AudioService extends Service {
    protected boolean isLocalFile = false;

    public abstract void setSource(String url);

    public abstract void stop();

    public abstract boolean play();

    public static void pausePlayer() {
    }

    public static boolean isPlaying() {
        return false;
    }

    public abstract int getCurrentPosition();
}
