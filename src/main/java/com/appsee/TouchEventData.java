/*
 * Describes one recorded user event and turns it into JSON. Every event writes its type,
 * timestamp, value and name. Only TOUCH events add more: the screen name and the flag as 1 or 0
 * when the screen name is non-empty, and always a bounds object. The bounds are copied on
 * construction, so the caller's Rect can change freely afterwards.
 */
package com.appsee;

import android.graphics.Rect;

import org.json.JSONException;
import org.json.JSONObject;

class TouchEventData implements JsonSerializable {
	 
	private String screenName;
	private String name;
	private String value;
	private long timestamp;
	private Rect bounds;
	private TouchType type;
	private boolean flagged;

	@Override
	public JSONObject toJson() throws JSONException {
		JSONObject json = new JSONObject();
		json.put(
			ConfigEntry.unscramble(""), 
			this.type.ordinal());
		json.put(
			CanvasBuffer.unscramble(""), 
			this.timestamp);
		json.put(
			ConfigEntry.unscramble(""), 
			value);

		json.put(CanvasBuffer.unscramble(""), 
			name);

		if (this.type == TouchType.TOUCH) {
			if (!TextUtils2.isEmpty(this.screenName)) {
				json.put(
					ConfigEntry.unscramble(""), 
					this.screenName);

				json.put(	
					CanvasBuffer.unscramble(""), 
					(this.flagged) ? 1 : 0);
			}

			// boundsToJson gives null for missing or empty bounds. With org.json, putting a null
			// value removes the key instead of storing null.
			json.put(
				ConfigEntry.unscramble(""), 
				boundsToJson());
		}
		return json;
	}

	public void setValue(String value) {
		this.value = value;
	}

	private JSONObject boundsToJson() throws JSONException {
		// A rect with zero width or height, such as 5,5 to 5,40, yields no bounds object. Width
		// and height are computed from the edges, as right minus left and bottom minus top.
		if (bounds == null || bounds.width() == 0 || bounds.height() == 0) {
			return null;
		}

		JSONObject json = new JSONObject();

		json.put(
			ConfigEntry.unscramble(""), 
			bounds.left);

		json.put(
			CanvasBuffer.unscramble(""), 
			bounds.top);

		json.put(
			ConfigEntry.unscramble(""), 
			bounds.right - bounds.left);

		json.put(
			CanvasBuffer.unscramble(""), 
			bounds.bottom - bounds.top);
		return json;
	}

	public void setFlagged(Boolean sensitive) {
		// Auto-unboxes the Boolean, so passing null throws a NullPointerException.
		this.flagged = sensitive;
	}

	public void setType(TouchType type) {
		this.type = type;
	}

	public TouchEventData(TouchType type, String name, String value, 
							long timestamp, Rect bounds) {
		
		this.type = type;
		this.name = name;
		this.value = value;
		this.timestamp = timestamp;
		this.bounds = bounds != null ? new Rect(bounds) : null;
	}

	public void setScreenName(String screen) {
		screenName = screen;
	}

	public TouchType getType() {
		return type;
	}

	public void setTimestamp(long timestamp) {
		this.timestamp = timestamp;
	}

	public String getName() {
		return name;
	}

	public long getTimestamp() {
		return timestamp;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getValue() {
		return value;
	}
}
