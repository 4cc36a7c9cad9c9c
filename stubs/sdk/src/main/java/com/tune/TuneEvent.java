/*
 * Stand-in for TuneEvent of the TUNE attribution SDK (com.tune, discontinued; no registry serves
 * it): only the members the app calls. Plain: it keeps the name and attributes it is given.
 */
package com.tune;

public class TuneEvent {
    private final String eventName;
    private String attribute1;
    private String attribute2;
    private String attribute3;

    public TuneEvent(String eventName) {
        this.eventName = eventName;
    }

    public String getEventName() {
        return eventName;
    }

    public TuneEvent withAttribute1(String value) {
        attribute1 = value;
        return this;
    }

    public TuneEvent withAttribute2(String value) {
        attribute2 = value;
        return this;
    }

    public TuneEvent withAttribute3(String value) {
        attribute3 = value;
        return this;
    }
}
