/*
 * Supplies the Cast framework's configuration, building notification options, then media options,
 * then the overall CastOptions in that order, each wrapping the previous one.
 */
package com.lanvedex.androidapp.interfaces;

import android.content.Context;

import com.lanvedex.androidapp.core.MainActivity;
import com.lanvedex.base.logging.L;
import com.google.android.gms.cast.framework.CastOptions;
import com.google.android.gms.cast.framework.OptionsProvider;
import com.google.android.gms.cast.framework.SessionProvider;
import com.google.android.gms.cast.framework.media.CastMediaOptions;
import com.google.android.gms.cast.framework.media.MediaIntentReceiver;
import com.google.android.gms.cast.framework.media.NotificationOptions;

import java.util.ArrayList;
import java.util.List;

public class CastOptionsProvider implements OptionsProvider {
    @Override
    public CastOptions getCastOptions(Context context) {
        L.iT("TJCast","getCastOptions");
        // The order of this list matters because the index array passed to setActions refers to
        // these positions: 0 rewind, 1 play/pause toggle, 2 forward, 3 stop casting.
        List<String> buttonActions = new ArrayList<>();
        buttonActions.add(MediaIntentReceiver.ACTION_REWIND);
        buttonActions.add(MediaIntentReceiver.ACTION_TOGGLE_PLAYBACK);
        buttonActions.add(MediaIntentReceiver.ACTION_FORWARD);
        buttonActions.add(MediaIntentReceiver.ACTION_STOP_CASTING);

        // Indices 0 to 3 select all four actions for the compact notification view, the 30000 ms
        // skip step makes rewind and forward jump 30 seconds, and tapping the notification opens
        // MainActivity.
        NotificationOptions notificationOptions = new NotificationOptions.Builder()
                .setActions(buttonActions, new int[]{0, 1, 2, 3})
                .setSkipStepMs(30000)
                .setTargetActivityClassName(MainActivity.class.getName())
                .build();

        CastMediaOptions mediaOptions = new CastMediaOptions.Builder()
                .setNotificationOptions(notificationOptions)
                .build();

        // Combines the receiver application id with the media options so that casting sessions use
        // the notification configured above.
        return new CastOptions.Builder()
                .setReceiverApplicationId("YOUR_CAST_RECEIVER_APP_ID")
                .setCastMediaOptions(mediaOptions)
                .build();
    }

    /**
     * No additional session providers are supplied; only the configuration from getCastOptions is
     * provided.
     */
    @Override
    public List<SessionProvider> getAdditionalSessionProviders(Context context) {
        return null;
    }
}
