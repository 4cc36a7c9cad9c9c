/*
 * A plain stand-in of Bosch's mySPIN server SDK (not served by any registry) that lets the project's code
 * run: holds the stopwatches the SDK's parts register.
 */
package com.bosch.myspin.serversdk.utils;

import java.util.ArrayList;
import java.util.List;

public final class TimerRegistry {
    private static final TimerRegistry INSTANCE = new TimerRegistry();
    private final List<Stopwatch> timers = new ArrayList<>();

    public static TimerRegistry getInstance() {
        return INSTANCE;
    }

    public void register(Stopwatch timer) {
        timers.add(timer);
    }
}
