/*
 * Stand-in for the instant-apps PackageManagerCompat (play-services-instantapps is not served): the
 * running app is the installed one, so it is not an instant app.
 */
package com.google.android.gms.instantapps;

import android.content.Context;

public class PackageManagerCompat {
    private final Context context;

    PackageManagerCompat(Context context) {
        this.context = context;
    }

    public boolean isInstantApp() {
        return context.getPackageManager().isInstantApp();
    }
}
