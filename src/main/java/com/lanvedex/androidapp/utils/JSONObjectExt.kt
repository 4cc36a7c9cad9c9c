/*
 * Turns JSONObject's throwing nested-object lookup into a nullable one.
 */
package com.lanvedex.androidapp.utils

import org.json.JSONObject

/**
 * Returns a nested JSON object by [key], or null if missing/invalid.
 */
fun JSONObject.getJSONObjectOrNull(key: String): JSONObject? = try {
    getJSONObject(key)
} catch (_: Exception) {
    null
}
