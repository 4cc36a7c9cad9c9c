/*
 * Stand-in for TuneTracker of the TUNE attribution SDK (com.tune, discontinued; no registry serves
 * it), the receiver of the Play Store's install referrer: only the member the app calls. Plain: the
 * referrer is logged, not sent.
 */
package com.tune;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

public class TuneTracker {

    public void onReceive(Context context, Intent intent) {
        String referrer = intent == null ? null : intent.getStringExtra("referrer");
        Log.i("Tune", "install referrer " + referrer + " not sent (TUNE is not available here)");
    }
}
