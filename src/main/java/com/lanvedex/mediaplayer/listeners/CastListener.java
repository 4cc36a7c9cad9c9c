/*
 * No-op implementation of CastInterface. Subclasses override only the callbacks they need, then
 * register with CastReceiver.
 */
package com.lanvedex.mediaplayer.listeners;

import com.lanvedex.mediaplayer.utils.CastHelper;

public class CastListener implements CastInterface {

    @Override
    public void showGoogleCastButton(int visibility) {

    }

    @Override
    public void onCastStateUpdated(CastHelper.CastState status) {

    }

    @Override
    public void onCastConnectionChanged(boolean connected) {

    }
}
