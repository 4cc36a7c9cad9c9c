/*
 * Owns the app's single MediaSessionCompat. initMediaSession builds it once, routing media buttons
 * to RemoteControlReceiver through a broadcast PendingIntent, attaches the callback and activates
 * it; releaseMediaSession tears it down so that a later init can build a fresh one.
 * getMediaSession never builds the session itself but asks the application to run its init path,
 * then returns the field.
 */
package com.lanvedex.mediaplayer.utils;

import android.app.Application;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Build;
import android.support.v4.media.session.MediaSessionCompat;

import com.lanvedex.base.ContextHolder;
import com.lanvedex.base.interfaces.ApplicationInterface;
import com.lanvedex.base.logging.L;
import com.lanvedex.mediaplayer.receivers.RemoteControlReceiver;

public class MediaSessionManager {

    private static MediaSessionManager instance;

    private Application application;
    private MediaSessionCompat mSession;
    private MediaSessionManager() {
        // Captures the application on the first getInstance call, so ContextHolder must already
        // hold it by then.
        this.application = ContextHolder.getApplication();
    }

    public static MediaSessionManager getInstance() {
        if(instance == null) {
            instance = new MediaSessionManager();
        }
        return instance;
    }

    public MediaSessionCompat getMediaSession() {

        if(mSession == null) {
            ((ApplicationInterface)ContextHolder.getApplication()).initMediaSession();
            L.iT("TJMSESSION", "mSession = null");
        } else {
            L.iT("TJMSESSION", "mSession not null");
        }

        // Returns whatever mSession holds after the application's initMediaSession returns, which
        // is null unless that path has set it.
        return mSession;
    }

    /**
     * Creates the {@link MediaSessionCompat}, routing media buttons to {@link RemoteControlReceiver},
     * sets the given callback and activates the session.
     * @return - true if a session already existed, false if a new one was created
     */
    public boolean initMediaSession(MediaSessionCompat.Callback callback) {

        L.iT("TJMEDIASESSION", "initMediaSession");
        // A repeated call keeps the existing session and its callback; the callback passed in is
        // ignored and true is returned.
        if (mSession != null) {

            return true;
        }

        ComponentName myEventReceiver = new ComponentName(application, RemoteControlReceiver.class);
        Intent intent = new Intent(Intent.ACTION_MEDIA_BUTTON);
        intent.setComponent(myEventReceiver);
        // Request code 0 with FLAG_UPDATE_CURRENT reuses one PendingIntent for this receiver,
        // updating its extras if it already exists.
        PendingIntent mediaPendingIntent = PendingIntent.getBroadcast(application, /*REQUEST_CODE*/ 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);

        mSession = new MediaSessionCompat(application.getApplicationContext(), "abMediaSession", myEventReceiver, mediaPendingIntent);

        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            mSession.setFlags(MediaSessionCompat.FLAG_HANDLES_MEDIA_BUTTONS | MediaSessionCompat.FLAG_HANDLES_TRANSPORT_CONTROLS);
        } else {
            mSession.setFlags(MediaSessionCompat.FLAG_HANDLES_MEDIA_BUTTONS | MediaSessionCompat.FLAG_HANDLES_TRANSPORT_CONTROLS);
        }

        if(callback != null) {
            mSession.setCallback(callback);
        }

        activateMediaSession();
        return false;
    }

    public void activateMediaSession() {
        if(mSession == null) {
            return;
        }
        mSession.setActive(true);
    }

    public void releaseMediaSession() {

        if(mSession == null) {
            return;
        }

        mSession.release();
        // Nulling the field is what lets initMediaSession create a new session afterwards.
        mSession = null;

    }


}
