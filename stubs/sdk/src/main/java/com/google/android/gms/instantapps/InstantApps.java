/*
 * Stand-in for com.google.android.gms:play-services-instantapps, which no registry serves: only the
 * members the app calls. This app runs installed, never as an instant app, and there is no instant
 * app whose data could be handed over.
 */
package com.google.android.gms.instantapps;

import android.content.Context;

public final class InstantApps {
    private InstantApps() {
    }

    public static PackageManagerCompat getPackageManagerCompat(Context context) {
        return new PackageManagerCompat(context);
    }

    public static InstantAppsClient getInstantAppsClient(Context context) {
        return new InstantAppsClient(context);
    }
}
