/*
 * Value object for a named, labeled list of strings that serializes to JSON. Its hash is computed
 * once, at construction, from the item count, name, label and items.
 */
package com.appsee;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class EventBatch implements JsonSerializable {
	private String hash;
	private String name;
	private String label;
	private List<String> items;

	/**
	 * A null name or label becomes an empty string before hashing; items may stay null.
	 */
	public EventBatch(String name, String label, List<String> items) throws Exception {
		this.name = name;
		this.label = label;
		this.items = items;

		if (name == null)
			this.name = "";
		if (this.label == null)
			this.label = "";

		computeHash();
	}

	private void computeHash() throws Exception {
		int count = 0;
		if (items != null)
			count = items.size();

		StringBuilder sb = new StringBuilder();
		// The count goes first, so name "n", an empty label and items ["a","b"] give the hash
		// input "2nab".
		sb.append(count);

		if (name != null)
			sb.append(name);
		if (label != null)
			sb.append(label);
		if (items != null)
			for (String st : items)
				sb.append(st);

		hash = String.format(ViewMonitor.xorDecode(""), TextUtils2.computeHash(sb.toString()));
	}

	@Override
	public JSONObject toJson() throws JSONException {
		JSONObject jso = new JSONObject();
		JSONArray array = new JSONArray();
		// Null items serialize as an empty array.
		if (items != null)
			for (String item : items)
				array.put(item);
		jso.put(ViewMonitor.xorDecode(""), hash);
		jso.put(ConfigEntry.unscramble(""), name);
		jso.put(ViewMonitor.xorDecode(""), label);
		jso.put(ConfigEntry.unscramble(""), array);
		return jso;
	}

	public String getHash() {
		return hash;
	}

	public List<String> getItems() {
		return items;
	}

	public String getLabel() {
		return label;
	}

	public void setHash(String hash) {
		this.hash = hash;
	}

	public String getName() {
		return name;
	}

	/**
	 * Setters do not recompute the hash. It keeps its constructor-time value unless setHash
	 * replaces it.
	 */
	public void setItems(List<String> items) {
		this.items = items;
	}

	public void setLabel(String label) {
		this.label = label;
	}

	public void setName(String name) {
		this.name = name;
	}
}
