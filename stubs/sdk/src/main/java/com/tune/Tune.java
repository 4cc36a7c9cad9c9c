/*
 * Stand-in for Tune of the TUNE attribution SDK (com.tune, discontinued; no registry serves it):
 * only the members the app calls. Plain: events are logged, not sent.
 */
package com.tune;

import android.util.Log;

public class Tune {
    private static final Tune instance = new Tune();

    private Tune() {
    }

    public static Tune getInstance() {
        return instance;
    }

    public void measureEvent(TuneEvent event) {
        Log.i("Tune", "event " + event.getEventName() + " not sent (TUNE is not available here)");
    }
}
