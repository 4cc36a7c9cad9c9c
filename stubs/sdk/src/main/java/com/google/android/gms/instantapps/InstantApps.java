/*
 * Stand-in for com.google.android.gms:play-services-instantapps, which no registry serves: only the
 * members the app calls. This app runs installed, never as an instant app, and there is no instant
 * app whose data could be handed over.
 */
package com.google.android.gms.instantapps;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

public final class InstantApps {
    private InstantApps() {
    }

    public static PackageManagerCompat getPackageManagerCompat(Context context) {
        return new PackageManagerCompat(context);
    }

    public static InstantAppsClient getInstantAppsClient(Context context) {
        return new InstantAppsClient(context);
    }

    /**
     * The SDK opens the Play Store's install page of the full app and, once installed, starts
     * postInstallIntent. This app is the installed one already, so the intent is started at once.
     */
    public static boolean showInstallPrompt(Activity activity, Intent postInstallIntent, int requestCode, String referrer) {
        if (activity == null || postInstallIntent == null) return false;
        activity.startActivityForResult(postInstallIntent, requestCode);
        return true;
    }
}
