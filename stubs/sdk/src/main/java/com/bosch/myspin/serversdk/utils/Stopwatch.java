/*
 * A plain stand-in of Bosch's mySPIN server SDK (not served by any registry) that lets the project's code
 * run: times the calls between start and stop, logging the average every reportEvery calls.
 */
package com.bosch.myspin.serversdk.utils;

import android.os.SystemClock;
import android.util.Log;

public class Stopwatch {
    private final String name;
    private final int reportEvery;
    private long startedAt;
    private long total;
    private int count;

    public Stopwatch(String name, int reportEvery) {
        this.name = name;
        this.reportEvery = reportEvery;
    }

    public void start() {
        startedAt = SystemClock.elapsedRealtime();
    }

    public void stop() {
        total += SystemClock.elapsedRealtime() - startedAt;
        if (++count >= reportEvery) {
            Log.i("MySpin:Stopwatch", name + " average " + (total / count) + " ms");
            total = 0;
            count = 0;
        }
    }
}
