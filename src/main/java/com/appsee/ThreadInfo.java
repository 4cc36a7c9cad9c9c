/*
 * Holds one thread's id, name, crashed flag and stack frames for a crash report, and serializes
 * them to JSON.
 */
package com.appsee;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class ThreadInfo {
	private long threadId;
	private String threadName;
	private boolean crashed;
	private StackTraceElement[] stackTrace;
	/**
	 * Used only to format frames through the report's elementToJson, so thread and exception
	 * frames share one layout.
	 */
	final CrashReport owner;

	public ThreadInfo(CrashReport report, long id, String name, boolean isCrashed, StackTraceElement[] stackTrace) {
		owner = report;
		threadId = id;
		threadName = name;
		crashed = isCrashed;
		this.stackTrace = stackTrace;
	}

	public JSONObject toJson() throws JSONException {
		JSONObject result = new JSONObject();
		result.put(ScreenRecorderController.decodeString(""), threadId);
		result.put(TimedRect.xorDecode(""), threadName);
		result.put(ScreenRecorderController.decodeString(""), crashed);

		JSONArray stackTraceArray = new JSONArray();
		for (int i = 0; i < stackTrace.length; i++) {
			stackTraceArray.put(owner.elementToJson(stackTrace[i]));
		}
		result.put(TimedRect.xorDecode(""), stackTraceArray);
		return result;
	}
}
