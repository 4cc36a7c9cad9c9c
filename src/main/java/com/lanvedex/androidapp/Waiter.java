/*
 * Callback for a finished task: either a JSON result under a tag, or an error message with an id.
 */
package com.lanvedex.androidapp;

import org.eclipse.jdt.annotation.NonNull;
import org.json.JSONObject;

public interface Waiter
{
	void executionCompleted(@NonNull String tag, @NonNull JSONObject result);
	void executionError(@NonNull String errorMessage, int id);
}
