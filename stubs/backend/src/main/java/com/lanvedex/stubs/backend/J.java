/*
 * Backend replacement (stubs/backend): small helpers that build the Gson trees of the replies.
 */
package com.lanvedex.stubs.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.util.Collection;
import java.util.List;
import java.util.Map;

final class J {

    private J() {
    }

    /** An object from key, value pairs: o("a", 1, "b", "x"). */
    static JsonObject o(Object... kv) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < kv.length; i += 2) o.add((String) kv[i], v(kv[i + 1]));
        return o;
    }

    static JsonElement v(Object x) {
        if (x == null) return JsonNull.INSTANCE;
        if (x instanceof JsonElement) return (JsonElement) x;
        if (x instanceof String) return new JsonPrimitive((String) x);
        if (x instanceof Number) return new JsonPrimitive((Number) x);
        if (x instanceof Boolean) return new JsonPrimitive((Boolean) x);
        if (x instanceof Collection) return arr((Collection<?>) x);
        if (x instanceof Map) {
            JsonObject o = new JsonObject();
            for (Map.Entry<?, ?> e : ((Map<?, ?>) x).entrySet()) o.add(String.valueOf(e.getKey()), v(e.getValue()));
            return o;
        }
        return new JsonPrimitive(String.valueOf(x));
    }

    static JsonArray arr(Collection<?> items) {
        JsonArray a = new JsonArray();
        for (Object x : items) a.add(v(x));
        return a;
    }

    /** The app's ordered "lists": an object keyed "000", "001", ... so string and numeric order agree. */
    static JsonObject keyed(List<? extends JsonElement> items) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < items.size(); i++) o.add(String.format("%03d", i), items.get(i));
        return o;
    }

    /** items[offset, offset + count) of a list, clamped. */
    static <T> List<T> page(List<T> items, int offset, int count) {
        int from = Math.max(0, Math.min(offset, items.size()));
        int to = count <= 0 ? items.size() : Math.min(items.size(), from + count);
        return items.subList(from, to);
    }
}
