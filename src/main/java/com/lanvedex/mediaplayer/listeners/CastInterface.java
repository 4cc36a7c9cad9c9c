/*
 * Callback contract for Google Cast UI updates. CastReceiver passes each call on to every
 * registered implementation, and CastListener gives empty defaults.
 */
package com.lanvedex.mediaplayer.listeners;

import com.lanvedex.mediaplayer.utils.CastHelper;

public interface CastInterface {
    /**
     * Shows or hides the Cast button.
     *
     * @param visibility visibility of the button
     */
    void showGoogleCastButton(int visibility);

    /**
     * Updates Google cast status information.
     * @param status CastState.
     */
    void onCastStateUpdated(CastHelper.CastState status);

    /**
     * Updates Google cast connection information.
     * @param connected Is GoogleCast connected.
     */
    void onCastConnectionChanged(boolean connected);
}
