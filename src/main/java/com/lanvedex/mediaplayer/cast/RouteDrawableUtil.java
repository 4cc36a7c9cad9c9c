/*
 * Picks a fallback icon for a media route by its kind: the phone icon for the device speaker, a TV
 * icon for TV routes, and the speaker icon for everything else.
 */
package com.lanvedex.mediaplayer.cast;

import android.content.Context;
import android.graphics.drawable.Drawable;

import androidx.mediarouter.media.MediaRouter;

import com.lanvedex.mediaplayer.R;

public class RouteDrawableUtil {
    public static Drawable getDefaultDrawableForRoute(Context context, MediaRouter.RouteInfo route) {
        Drawable drawable = null;

        int type = route.getDeviceType();

        // The device speaker is tested first, so it gets the phone icon whatever its device type;
        // speaker, Bluetooth, group and unknown routes all receive the same speaker drawable.
        if (route.isDeviceSpeaker()) {
            drawable = getDeviceDefaultDrawable(context);
        } else if (type == MediaRouter.RouteInfo.DEVICE_TYPE_TV) {
            drawable = context.getResources().getDrawable(R.drawable.ic_tv_outline_black);
        } else if (type == MediaRouter.RouteInfo.DEVICE_TYPE_SPEAKER
                || type == MediaRouter.RouteInfo.DEVICE_TYPE_BLUETOOTH_A2DP || route.isGroup()) {
            drawable = context.getResources().getDrawable(R.drawable.ic_speaker_outline_black);
        } else {
            drawable = context.getResources().getDrawable(R.drawable.ic_speaker_outline_black);
        }

        return drawable;
    }


    public static Drawable getDeviceDefaultDrawable(Context context){
        return context.getResources().getDrawable(R.drawable.ic_cast_phone);
    }
}
