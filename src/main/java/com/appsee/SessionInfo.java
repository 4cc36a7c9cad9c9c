/*
 * Mutable key-value entry with required and sent flags that serializes to a four-entry JSON
 * object. The no-argument constructor leaves key and value null and both flags false.
 */
package com.appsee;

import org.json.JSONException;
import org.json.JSONObject;

class SessionInfo implements JsonSerializable {
	private String key;
	private String value;
	private boolean required;
	private boolean sent;

	public void setSent(boolean sent) {
		this.sent = sent;
	}

	@Override
	public JSONObject toJson() throws JSONException {
		JSONObject json = new JSONObject();

		json.put(ConfigEntry.unscramble(""), key);
		json.put(LogTagAlt.decodeString(""), value);
		json.put(ConfigEntry.unscramble(""), required);
		json.put(LogTagAlt.decodeString(""), sent);

		return json;
	}

	public boolean isSent() {
		return sent;
	}

	public SessionInfo(String key, String value, boolean required, boolean sent) {
		this.key = key;
		this.value = value;
		this.required = required;
		this.sent = sent;
	}

	public void setValue(String value) {
		this.value = value;
	}

	public void setRequired(boolean required) {
		this.required = required;
	}

	// Empty constructor
	public SessionInfo() {
	}

	// Getters
	public String getValue() {
		return this.value;
	}

	public String getKey() {
		return this.key;
	}

	public void setKey(String key) {
		this.key = key;
	}

	public boolean isRequired() {
		return required;
	}
}
