/*
 * Holds a rectangle and a timestamp. It serializes them to JSON with the time under one key and an
 * array of left, top, width and height under another.
 */
package com.appsee;

import android.graphics.Rect;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class TimedRect {
	 
	private Rect bounds;
	private long timestamp;

	// Decodes an obfuscated string by XOR-ing alternate characters, from the end, with two keys.
	public static String unscramble(String s) {
		int length = s.length();
		char[] chars = new char[length];
		int index = length - 1;
		while (index >= 0) {
			char last = s.charAt(index);
			int previous = index - 1;
			chars[index] = (char) (last ^ 0x37);
			if (previous < 0) {
				break;
			}
			// Steps back two positions per pass. Characters at an even distance from the end take
			// the first key and the others the second, and an empty string returns empty.
			index = previous - 1;
			chars[previous] = (char) (s.charAt(previous) ^ 0x3b);
		}
		return new String(chars);
	}

	public JSONObject toJson() throws JSONException {
		JSONObject json = new JSONObject();
		json.put(
			SessionManager2.unscramble(""), 
			timestamp);

		JSONArray data = new JSONArray();
		// Width and height come from the Rect, so a rect from 10,20 to 110,70 serializes as [10,
		// 20, 100, 50].
		data.put(this.bounds.left);
		data.put(this.bounds.top);
		data.put(this.bounds.width());
		data.put(this.bounds.height());

		json.put(
			AppLog.unscramble(""),
			data);
		return json;
	}

	public TimedRect(Rect bounds, long timestamp) {
		this.timestamp = timestamp;
		this.setBounds(bounds);
	}

	public long getTimestamp() {
		return timestamp;
	}

	public Rect getBounds() {
		return bounds;
	}

	public void setBounds(Rect bound) {
		// Copies the Rect so later changes to the caller's object don't alter the stored bounds;
		// null stays null.
		this.bounds = bound != null ? new Rect(bound) : null;
	}

	public void setTimestamp(long timestamp) {
		this.timestamp = timestamp;
	}
}
