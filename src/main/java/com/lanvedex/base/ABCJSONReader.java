/*
 * Static hook taking a JSON response and two callbacks; its body runs neither.
 */
package com.lanvedex.base;

import org.json.JSONObject;

public class ABCJSONReader {

    public static void parseLibrary(JSONObject response, Runnable onSuccess, Runnable onFailure){

    }

}
