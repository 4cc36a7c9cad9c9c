/*
 * Holds one configuration item: a key, a single value, and a list of strings copied from a JSON
 * array when the object is built. It also has a static helper that reverses a two-key XOR
 * scramble.
 */
package com.appsee;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

class ConfigEntry
{
    private String key;
    private List<String> values;
    private String value;
    
    public String getValue() {
        return this.value;
    }
    
    public ConfigEntry(final String key, final String value, final JSONArray jsonArray) {
        this.key = key;
        this.value = value;
        this.values = new ArrayList<String>();
        // A null or empty array leaves values as an empty list, never null. optString turns
        // non-string elements into their text form.
        if (jsonArray != null && jsonArray.length() > 0) {
            for (int i = 0; i < jsonArray.length(); ++i) {
                this.values.add(jsonArray.optString(i));
            }
        }
    }
    
    public String getKey() {
        return this.key;
    }
    
    public List<String> getValues() {
        return this.values;
    }
    
    // XORs characters from the end with two alternating keys
    public static String unscramble(final String s) {
        final int length = s.length();
        final char[] value = new char[length];
        // The last character always uses 0x38. For length 3, indices 2 and 0 use 0x38 and index 1
        // uses 0x53. XOR undoes itself, so applying this twice gives back the input.
        for (int i = length - 1; i >= 0; --i) {
            value[i] = (char)(s.charAt(i) ^ 0x38);
            if (--i < 0) {
                break;
            }
            value[i] = (char)(s.charAt(i) ^ 0x53);
        }
        return new String(value);
    }
}
