/*
 * A plain stand-in of the entry point of the Appsee session-recording SDK (com.appsee.Appsee; no registry
 * serves the SDK, and its internals bundled in src/main/java/com/appsee stay out of the build) that lets the
 * project's code run: nothing is recorded or uploaded. Only the member the app calls.
 */
package com.appsee;

import android.util.Log;

public final class Appsee {
    private Appsee() {
    }

    public static void start(String apiKey) {
        Log.i("Appsee", "session recording is not available here; not started");
    }
}
