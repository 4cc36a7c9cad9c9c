/*
 * Serializes a position and size into a four-entry JSON object. x and y are doubles; width and
 * height are floats, which put widens to double.
 */
package com.appsee;

import org.json.JSONException;
import org.json.JSONObject;

class PositionJson implements JsonSerializable
{
    private float height;
    private double xPosition;
    private float width;
    private double yPosition;
    
    @Override
    public JSONObject toJson() throws JSONException {
        final JSONObject jsonObject = new JSONObject();
        // JSONObject.put throws JSONException for NaN or infinite numbers, so one such field fails
        // the whole toJson call.
        jsonObject.put(LogTagAlt.decode(""), this.xPosition);
        jsonObject.put(FrameTimer.decode(""), this.yPosition);
        jsonObject.put(LogTagAlt.decode(""), this.width);
        jsonObject.put(FrameTimer.decode(""), this.height);
        return jsonObject;
    }
    
    PositionJson(final double xPosition, final double yPosition, final float width, final float height) {
        this.xPosition = xPosition;
        this.yPosition = yPosition;
        this.width = width;
        this.height = height;
    }
}
