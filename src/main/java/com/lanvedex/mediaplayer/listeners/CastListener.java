/*
 * No-op implementation of CastInterface. Subclasses override only the callbacks they need, then
 * register with CastReceiver.
 */
package com.lanvedex.mediaplayer.listeners;

public class CastListener implements CastInterface {

    @Override
    public void showGoogleCastButton(CastPlaybackState status) {

    }

    @Override
    public void onCastStateUpdated(CastPlaybackState status) {

    }

    @Override
    public void onCastConnectionChanged(boolean connected) {

    }
}
