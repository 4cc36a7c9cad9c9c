/*
 * Named event with a timestamp, sticky flag, EventType and optional duration, serialized to JSON.
 * Name, sticky, type and timestamp are always written; duration only sometimes.
 */
package com.appsee;

import org.json.JSONException;
import org.json.JSONObject;

class TimedEvent implements JsonSerializable
{
    private final long maxDuration;
    private long duration;
    private String name;
    private boolean sticky;
    private long timestamp;
    private EventType type;
    
    public TimedEvent(final String s, final long timestamp, final boolean sticky, final EventType type) {
        this.maxDuration = -1L;
        // Starts at -1, so a new event is written without a duration until setDuration gives it
        // another value. Setting -1 again drops it from the output.
        this.duration = -1L;
        this.name = s;
        this.timestamp = timestamp;
        this.sticky = sticky;
        this.type = type;
    }
    
    @Override
    public JSONObject toJson() throws JSONException {
        final JSONObject jsonObject = new JSONObject();
        jsonObject.put(FrameTimer.decode(""), this.name);
        jsonObject.put(ViewMonitor.xorDecode(""), this.sticky);
        // The type is stored by ordinal, so reordering or inserting EventType constants changes
        // the numbers written for existing types.
        jsonObject.put(FrameTimer.decode(""), this.type.ordinal());
        jsonObject.put(ViewMonitor.xorDecode(""), this.timestamp);
        // A duration of -1 means none was set
        if (this.duration != -1L) {
            jsonObject.put(FrameTimer.decode(""), this.duration);
        }
        return jsonObject;
    }
    
    public String getName() {
        return this.name;
    }
    
    public void setName(final String name) {
        this.name = name;
    }
    
    public EventType getType() {
        return this.type;
    }
    
    public long getTimestamp() {
        return this.timestamp;
    }
    
    public void setTimestamp(final long timestamp) {
        this.timestamp = timestamp;
    }
    
    public void setType(final EventType type) {
        this.type = type;
    }
    
    public void setDuration(final long duration) {
        this.duration = duration;
    }
}
