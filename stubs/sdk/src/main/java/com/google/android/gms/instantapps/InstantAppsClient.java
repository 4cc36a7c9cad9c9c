/*
 * Stand-in for the instant-apps client (play-services-instantapps is not served): without the
 * instant-apps service there is no instant app data on the device, so the request fails.
 */
package com.google.android.gms.instantapps;

import android.content.Context;
import android.os.ParcelFileDescriptor;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public class InstantAppsClient {
    private final Context context;

    InstantAppsClient(Context context) {
        this.context = context;
    }

    public Task<ParcelFileDescriptor> getInstantAppData() {
        return Tasks.forException(new IllegalStateException(
                "No instant app data for " + context.getPackageName() + ": the instant apps service is not available"));
    }
}
