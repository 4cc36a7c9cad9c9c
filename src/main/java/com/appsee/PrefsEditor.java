/*
 * Implements SharedPreferences.Editor over the map held by a PrefsStore, writing each change
 * straight into that shared map rather than staging it until commit. Both commit and apply
 * serialize the whole map to JSON, encode the text with TextUtils2.encode and write it to the
 * store's file. This makes apply exactly as synchronous as commit.
 */
package com.appsee;

import android.content.SharedPreferences;

import java.io.IOException;
import java.util.Set;

import org.json.JSONObject;

class PrefsEditor implements SharedPreferences.Editor
{
    @Override
    public SharedPreferences.Editor putInt(String key, int val)
    {
        this.store.values.put(key, Integer.valueOf(val));

        return this;
    }

    @Override
    public SharedPreferences.Editor remove(String key)
    {
        this.store.values.remove(key);

        return this;
    }

    @Override
    public SharedPreferences.Editor putStringSet(String key, Set<String> set)
    {
        // A null set, like a null string in putString, removes the key, following the
        // SharedPreferences rule that null is the same as remove.
        if (set == null) {
            return remove(key);
        }
        this.store.values.put(key, set);

        return this;
    }

    @Override
    public SharedPreferences.Editor putString(String key, String value)
    {
        if (value == null) {
            return remove(key);
        }
        this.store.values.put(key, value);

        return this;
    }

    @Override
    public SharedPreferences.Editor clear()
    {
        this.store.values.clear();

        return this;
    }

    @Override
    public SharedPreferences.Editor putBoolean(String key, boolean val)
    {
        this.store.values.put(key, Boolean.valueOf(val));

        return this;
    }

    @Override
    public SharedPreferences.Editor putLong(String key, long val)
    {
        this.store.values.put(key, Long.valueOf(val));

        return this;
    }

    @Override
    public SharedPreferences.Editor putFloat(String key, float val)
    {
        this.store.values.put(key, Float.valueOf(val));

        return this;
    }

    @Override
    public boolean commit()
    {
        return persist();
    }

    @Override
    public void apply()
    {
        persist();
    }

    private boolean persist() {
        try {
            // Holding the map's lock while JSONObject reads it keeps other code that locks this
            // map from changing it mid-serialization.
            synchronized (this.store.values) {
                JSONObject obj = new JSONObject(this.store.values);
                FileStore.write(PrefsStore.fileName, TextUtils2.encode(obj.toString()));

                return true;
            }
        } catch (IOException e) {
            AppLog.logError(e, ElapsedTimer.decodeText(""));
        }
        return false;
    }

    PrefsEditor(PrefsStore store)
    {
        this.store = store;
    }

    final PrefsStore store;
}
