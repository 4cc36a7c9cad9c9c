/*
 * Receives APIRequest outcomes. Subclasses implement the four-argument executionCompleted, and the
 * inherited two-argument form only logs an error.
 */
package com.lanvedex.androidapp;

import org.eclipse.jdt.annotation.NonNull;
import org.json.JSONObject;

public abstract class APIWaiter implements Waiter {

	@Override
	public void executionCompleted(String requestType, JSONObject result) {
		L.e("execution completed called");
	}

	public abstract void executionCompleted(@NonNull String requestType, @NonNull JSONObject result,
			boolean responseCachedLocally, String tag);
}
