/*
 * Holds one custom event (name, timestamp, optional duration and an attribute map) and turns it
 * into a JSON object under decoded keys. The constructor leaves timestamp at 0 and duration unset
 * until the setters are called. toJson leaves out the duration entry while it is unset, and the
 * attributes entry when the map is null or empty.
 */
package com.appsee;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

class CustomEventData implements JsonSerializable {
    private String name;
    private long timestamp;
    private long duration;
    private Map<String, Object> attributes;
    /**
     * Sentinel meaning no duration; passing -1 to setDuration also makes toJson treat the duration
     * as absent.
     */
    private final long UNSET = -1;

    @Override
    public JSONObject toJson() throws JSONException {
        JSONObject json = new JSONObject();
        json.put(TextDecoder.xorDecode(""), getName());
        json.put(CanvasBuffer.unscramble(""), getTimestamp());
        if (this.duration != UNSET) {
            json.put(TextDecoder.xorDecode(""), duration);
        }
        // Attributes are copied key by key into a nested object; a null or empty map adds no entry
        // at all rather than an empty object.
        if (attributes != null && !attributes.isEmpty()) {
            JSONObject attrsObj = new JSONObject();
            for (Map.Entry<String, Object> attr : attributes.entrySet()) {
                attrsObj.put(attr.getKey(), attr.getValue());
            }
            json.put(CanvasBuffer.unscramble(""), attrsObj);
        }
        return json;
    }

    /**
     * The map is stored by reference, so later changes the caller makes to it show up in toJson.
     */
    public CustomEventData(String eventName, Map<String, Object> eventProperties) {
        this.duration = UNSET;
        this.name = eventName;
        this.attributes = eventProperties;
    }

    public String getName() {
        return name;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Map<String, Object> getAttributes() {
        return attributes;
    }

    public void setAttributes(Map<String, Object> attributes) {
        this.attributes = attributes;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }
}
