/*
 * Parses a filter JSON, made of a "label" string and a "params" object, into a label and a list of
 * key/value pairs. One pair is created for each entry of params, in the order the JSONObject key
 * iterator returns them.
 */
package com.lanvedex.base.model;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class BookGroupFilter {

    private String label;
    private List<Param> paramList = new ArrayList<>();

    /**
     * A non-static inner class, so each Param keeps a reference to its enclosing filter.
     */
    public class Param {
        private String key;
        private String value;

        public Param(String key, String value) {
            this.key = key;
            this.value = value;
        }

        public String getKey() {
            return key;
        }

        public String getValue() {
            return value;
        }
    }

    public BookGroupFilter(JSONObject filterJson) {

        // If label or params is missing, the exception is swallowed. label stays null and the list
        // keeps any pairs already added, which may be none.
        try {
            label = filterJson.getString("label");
            JSONObject paramsJson = filterJson.getJSONObject("params");
            Iterator keys = paramsJson.keys();
            while (keys.hasNext()) {
                String key = (String)keys.next();
                // getString turns non-string values into text, so a number 5 becomes "5".
                String value = paramsJson.getString(key);
                paramList.add(new Param(key, value));
            }
        } catch (JSONException e) {

        }
    }

    public String getLabel() {
        return label;
    }

    public List<Param> getParamList() {
        return paramList;
    }
}
