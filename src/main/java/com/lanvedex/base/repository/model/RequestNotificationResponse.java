/*
 * The server's answer to a request to be told when a book comes out: the dialog's title and
 * message, and whether the app should mark the book as requested.
 */
package com.lanvedex.base.repository.model;

import org.json.JSONObject;

public class RequestNotificationResponse {

    private final String title;
    private final String message;
    private final boolean saveBookId;

    public RequestNotificationResponse(JSONObject data) {
        title = data.optString("title");
        message = data.optString("message");
        saveBookId = data.optBoolean("saveBookId", false);
    }

    public String getTitle() {
        return title;
    }

    public String getMessage() {
        return message;
    }

    public boolean shouldSaveBookId() {
        return saveBookId;
    }
}
