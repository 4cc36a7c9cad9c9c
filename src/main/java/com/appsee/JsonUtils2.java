/*
 * Converts between org.json values and plain Java collections, and copies or merges JSON objects.
 * toMap and toList call each other, so nested objects and arrays become nested Map and List values
 * at every depth. copy and copyExcluding make one-level copies, and merge writes one object's
 * entries into another. serializeAll and toJsonArray build arrays from a collection while holding
 * that collection's monitor.
 */
package com.appsee;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class JsonUtils2 {
    /**
     * Null input returns null, and a null exclusion array copies every key. The copy is shallow:
     * nested objects and arrays are shared with the source, so a change to them shows in both.
     */
    static JSONObject copyExcluding(final JSONObject jsonObject, final String... array) throws JSONException {
        if (jsonObject == null) {
            return null;
        }
        final Set<String> set = new HashSet<String>();
        if (array != null) {
            Collections.addAll(set, array);
        }
        final JSONObject jsonObject2 = new JSONObject();
        final Iterator<String> keys = jsonObject.keys();
        while (keys.hasNext()) {
            final String next = keys.next();
            if (!set.contains(next)) {
                jsonObject2.put(next, jsonObject.get(next));
            }
        }
        return jsonObject2;
    }
    
    static Map<String, Object> toMap(final JSONObject jsonObject) throws JSONException {
        final HashMap<String, Object> hashMap = new HashMap<String, Object>();
        final Iterator<String> keys = jsonObject.keys();
        while (keys.hasNext()) {
            final String next = keys.next();
            // JSONObject.NULL is neither a JSONArray nor a JSONObject, so it is stored as that
            // sentinel rather than as Java null.
            Object o = jsonObject.get(next);
            if (o instanceof JSONArray) {
                o = toList((JSONArray)o);
            }
            else if (o instanceof JSONObject) {
                o = toMap((JSONObject)o);
            }
            hashMap.put(next, o);
        }
        return hashMap;
    }
    
    static <T extends JsonSerializable> JSONArray serializeAll(final Iterable<T> iterable) throws JSONException {
        final JSONArray jsonArray = new JSONArray();
        // Locking the iterable itself only protects against writers that synchronize on the same
        // object, as the wrappers from Collections.synchronizedList do.
        synchronized (iterable) {
            final Iterator<T> iterator = iterable.iterator();
            while (iterator.hasNext()) {
                // An exception from toJson ends the loop and discards the partly built array.
                jsonArray.put(iterator.next().toJson());
            }
        }
        return jsonArray;
    }
    
    public static <T extends JSONObject> JSONArray toJsonArray(final Iterable<T> iterable) throws JSONException {
        final JSONArray jsonArray = new JSONArray();
        synchronized (iterable) {
            final Iterator<T> iterator = iterable.iterator();
            while (iterator.hasNext()) {
                jsonArray.put(iterator.next());
            }
        }
        return jsonArray;
    }
    
    /**
     * Mutates and returns the first object, and on shared keys the second object's value wins. For
     * example, {a:1} merged with {a:2,b:3} becomes {a:2,b:3}. If either side is null, the first
     * object comes back untouched, which may itself be null.
     */
    static JSONObject merge(final JSONObject jsonObject, final JSONObject jsonObject2) throws JSONException {
        if (jsonObject == null || jsonObject2 == null) {
            return jsonObject;
        }
        final Iterator<String> keys = jsonObject2.keys();
        while (keys.hasNext()) {
            final String next = keys.next();
            jsonObject.put(next, jsonObject2.get(next));
        }
        return jsonObject;
    }
    
    static <T> List<T> toList(final JSONArray jsonArray) throws JSONException {
        if (jsonArray == null) {
            // Null gives a fresh empty list rather than null.
            return new ArrayList<T>();
        }
        final ArrayList list = new ArrayList<T>(jsonArray.length());
        for (int i = 0; i < jsonArray.length(); ++i) {
            Object o = jsonArray.get(i);
            if (o instanceof JSONArray) {
                o = toList((JSONArray)o);
            }
            else if (o instanceof JSONObject) {
                o = toMap((JSONObject)o);
            }
            list.add(o);
        }
        // The cast is unchecked: elements can be Map, List, JSONObject.NULL or raw JSON values,
        // whatever T claims.
        return (List<T>)list;
    }
    
    /**
     * Shallow copy, with the same sharing of nested values as copyExcluding.
     */
    static JSONObject copy(final JSONObject jsonObject) throws JSONException {
        return copyExcluding(jsonObject, (String[])null);
    }
    
    // XORs characters from the end with two alternating keys
    public static String unscramble(final String s) {
        // The last character always uses 0x6D. For length 3, indices 2 and 0 use 0x6D and index 1
        // uses 0x50; for an even length, index 0 uses 0x50.
        final int length = s.length();
        final char[] value = new char[length];
        for (int i = length - 1; i >= 0; --i) {
            value[i] = (char)(s.charAt(i) ^ 0x6D);
            if (--i < 0) {
                break;
            }
            value[i] = (char)(s.charAt(i) ^ 0x50);
        }
        return new String(value);
    }
}
