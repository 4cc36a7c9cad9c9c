/*
 * One search suggestion of the auto-complete list (AutoCompleteSearchAdapter, SearchTextView): its
 * title, its type ("book", "author", "narrator" ...), the link to open and, for books, the book JSON.
 */
package com.lanvedex.androidapp.model;

import org.json.JSONObject;

public class AutoCompleteItem {

    public String title;
    public String type;
    public String link;
    public JSONObject bookData;

    public AutoCompleteItem(String title, String type, String link, JSONObject bookData) {
        this.title = title;
        this.type = type;
        this.link = link;
        this.bookData = bookData;
    }

    @Override
    public String toString() {
        return title;
    }
}
