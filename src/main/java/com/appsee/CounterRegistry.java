/*
 * Process-wide singleton that maps names to ElapsedTimer objects, creating a timer the first time
 * a name is requested. drainCounters can hand off the current map and start a fresh one. toJson
 * turns a handed-off map into name-to-average JSON.
 */
package com.appsee;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

class CounterRegistry
{
    private HashMap<String, ElapsedTimer> counters;
    private static CounterRegistry instance;
    
    /**
     * With true, the live map is swapped for an empty one and the old map is returned, so later
     * getCounter calls start new timers. With false, the live map itself is returned, not a copy.
     */
    public HashMap<String, ElapsedTimer> drainCounters(final boolean b) {
        final HashMap<String, ElapsedTimer> counters = this.counters;
        if (b) {
            synchronized (counters) {
                this.counters = new HashMap<String, ElapsedTimer>();
                return counters;
            }
        }
        return counters;
    }
    
    public static JSONObject toJson(final HashMap<String, ElapsedTimer> hashMap) throws JSONException {
        final JSONObject jsonObject = new JSONObject();
        for (final Map.Entry<String, ElapsedTimer> entry : hashMap.entrySet()) {
            final int average = entry.getValue().getAverage();
            // Negative averages are skipped, so a map holding only such timers yields an empty
            // object.
            if (average < 0) {
                continue;
            }
            jsonObject.put(entry.getKey(), average);
        }
        return jsonObject;
    }
    
    public ElapsedTimer getCounter(final String key) {
        synchronized (this.counters) {
            ElapsedTimer elapsedTimer = this.counters.get(key);
            if (elapsedTimer == null) {
                elapsedTimer = new ElapsedTimer(key);
                this.counters.put(key, elapsedTimer);
            }
            return elapsedTimer;
        }
    }
    
    private CounterRegistry() {
        this.counters = new HashMap<String, ElapsedTimer>();
    }
    
    public static synchronized CounterRegistry getInstance() {
        if (CounterRegistry.instance == null) {
            CounterRegistry.instance = new CounterRegistry();
        }
        return CounterRegistry.instance;
    }
    
    public synchronized void reset() {
        synchronized (this.counters) {
            this.counters.clear();
        }
    }
}
