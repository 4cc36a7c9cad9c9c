/*
 * Turns one library response into its header fields (name, type, type id, dismissable flag, active
 * flag, total count) and an ordered list of Book objects. Books are read in numeric key order and
 * duplicates are dropped.
 */
package com.lanvedex.base.model;

import com.lanvedex.base.utils.JsonUtils;
import com.lanvedex.log.Logger;

import java.util.ArrayList;
import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

public class Library {
    String libraryName, libraryType,libraryTypeId;
    boolean dismissable;
    int listActive;
    int totalBooks;
    ArrayList<Book> booksArray = new ArrayList<>();

    public Library(JSONObject jsonObject) {
        // A missing required key throws at that point and the exception is only logged. Fields set
        // before it keep their values, and later ones stay null, 0 or false, so the book list may
        // be partial or empty.
        try {
            JSONObject libraryDetails = jsonObject.getJSONObject("libraryDetails");
            JSONObject libraryBooks = jsonObject.getJSONObject("libraryBooks");
            JSONObject books = libraryBooks.getJSONObject("books");

            this.libraryName = libraryDetails.getString("libraryName");
            this.libraryType = libraryDetails.getString("libraryType");
            this.libraryTypeId = libraryDetails.getString("libraryTypeId");
            this.dismissable = libraryDetails.getBoolean("dismissable");
            this.listActive = libraryDetails.getInt("listActive");

            // totalBooks is optional and defaults to 0. It comes from the response, not from
            // booksArray.size(), so the two can differ.
            this.totalBooks = libraryBooks.optInt("totalBooks", 0);
            // Keys are sorted as numbers, so "2" comes before "10"; plain string order would put
            // "10" first. The list order therefore follows the numeric keys.
            Iterator<?> keys = JsonUtils.getNumericallySortedIterator(books.keys());
            while (keys.hasNext()) {
                String key = (String) keys.next();
                JSONObject jsonBook = books.getJSONObject(key);
                Book eachBook = new Book(jsonBook);
                // contains relies on Book's equals, so a book equal to one already added is
                // skipped.
                if(!booksArray.contains(eachBook)) {
                    booksArray.add(eachBook);
                }
            }
        } catch (JSONException e) {
            Logger.e(e);
        }
    }

    /**
     * This returns the internal list itself, so a caller that changes it changes this Library.
     */
    public ArrayList<Book> getBooksArray() {
        return booksArray;
    }

    public String getLibraryName() {
        return libraryName;
    }

    public String getLibraryType() {
        return libraryType;
    }

    public String getLibraryTypeId() {
        return libraryTypeId;
    }

    public int getListActive() {
        return listActive;
    }

    public int getTotalBooks() {
        return totalBooks;
    }

    public boolean isDismissable() {
        return dismissable;
    }
}
