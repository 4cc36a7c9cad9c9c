/*
 * Keeps the user's custom bookmarks in step with the server through static fire-and-forget API
 * calls. Creating, editing and deleting a bookmark each post to their own endpoint and, on
 * completion, call getCustomBookmarks(), which downloads the whole list again. That refresh stores
 * each entry's JSON in preferences under custombookmarks_<bookId> and the comma-separated book ids
 * under custombookmarks_booklist. It also fetches into the local database any book the database
 * lacks. Screens are refreshed through ParentActivity.getInstance(), which can be null, so every
 * use checks it first.
 */
package com.lanvedex.androidapp.helpers;

import com.lanvedex.androidapp.AudiobooksApp;
import com.lanvedex.androidapp.activities.ParentActivity;
import com.lanvedex.androidapp.model.DatabaseHandler;
import com.lanvedex.base.logging.L;
import com.lanvedex.base.model.Book;
import com.lanvedex.base.network.APIRequest;
import com.lanvedex.base.network.APIRequests;
import com.lanvedex.base.network.APIWaiter;
import com.lanvedex.base.preferences.PreferencesManager;
import com.lanvedex.base.utils.JsonUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class CustomBookmarksHelper {

    /**
     * Adds a bookmark at a playback offset in seconds for bookid, with the id in the path and the
     * rest as form fields. The isPublic and anon fields are sent only when isPublic is true, so a
     * private bookmark carries just bookmarkSeconds and comment.
     */
    public static void setCustomBookmark(int bookid, int seconds, String comment, boolean isPublic, boolean anon) {
        L.iT("TJCB", "setCustomBookmark with seconds = " + seconds);
        final List<NameValuePair> postParameters = new ArrayList<>();
        postParameters.add(new BasicNameValuePair("bookmarkSeconds", seconds + ""));
        postParameters.add(new BasicNameValuePair("comment", comment));
        if(isPublic) {
            postParameters.add(new BasicNameValuePair("isPublic", isPublic ? "1" : "0"));
            postParameters.add(new BasicNameValuePair("anon", anon ? "1" : "0"));
        }
        // Sent with the cache bypassed and the secure flag set; an error is only logged.
        APIRequest.connect(APIRequests.V2_SETCUSTOMBOOKMARK)
                .addToUri("/" + bookid)
                .withPostParameters(postParameters)
                .setCacheBehaviour(APIRequest.CacheBehaviour.DONT_USE_CACHE)
                .setIsSecure(true)
                .fire(new APIWaiter() {
                    @Override
                    public void executionError(String s, int i) {
                        L.iT("TJCB", "executionError");
                    }

                    @Override
                    public void executionCompleted(String type, JSONObject result, boolean encrypted, String resultMessage) {
                        L.iT("TJCB", "executionCompleted result = " + result.toString());
                        // Reloads the full list rather than inserting locally, so the preferences
                        // hold what the server stored before the bookmark screen is refreshed.
                        getCustomBookmarks();
                        ParentActivity parentActivity = ParentActivity.getInstance();
                        if(parentActivity != null)
                            parentActivity.updateViewCustomBookmarkFragment();
                    }
                });
    }

    /**
     * Replaces the locally stored bookmark data with the server's copy. Nothing is returned:
     * results go to preferences and the database, and the notes and bookmark screens are told to
     * refresh.
     */
    public static void getCustomBookmarks()
    {
        L.iT("TJCB", "getCustomBookmarks()");
        APIRequest.connect(APIRequests.V2_GETCUSTOMBOOKMARKS)
                .setCacheBehaviour(APIRequest.CacheBehaviour.DONT_USE_CACHE)
                .fire(new APIWaiter() {
                    @Override
                    public void executionError(String s, int i) {
                        L.iT("TJCB", "executionError ");
                    }

                    @Override
                    public void executionCompleted(String s, JSONObject result, boolean b, String s2) {
                        L.iT("TJCB", "getCustomBookmarks results = " + result.toString());
                        try {
                            // A status other than success leaves every stored preference unchanged
                            // and refreshes no screen.
                            if (result.getString("status").equals("success")) {
                                JSONObject data = result.getJSONObject("data");

                                // Built as the keys are walked: for entries with bookIds 12 then
                                // 40 it becomes "12", then "12,40".
                                String idlist = "";
                                Iterator<String> keys = JsonUtils.getSortedIterator(data.keys());
                                while (keys.hasNext()) {
                                    String keyName = keys.next();
                                    // Each key of data holds one bookmark object; only its bookId
                                    // is read here, and the object is stored whole below.
                                    JSONObject mArray = data.getJSONObject(keyName);

                                    final int bookId = mArray.getInt("bookId");
                                    L.iT("TJCB", "saving a book cb data to database - " + bookId);

                                    // A bookmark can point at a book the database lacks. That book
                                    // is fetched in the background and the loop does not wait, so
                                    // the preferences below are written before the book arrives.
                                    if (!DatabaseHandler.getInstance().isBookInDB(bookId)) {
                                        L.iT("TJCB", "bookid " + bookId + " not found downloading it");
                                        // Fired once per missing book, and each response is
                                        // handled on its own, in whatever order they come back.
                                        APIRequest.connect(APIRequests.V2_GET_BOOK).setDisableMessages(true).addToUri("book/data/" + bookId).useUriOnly().fire(new APIWaiter() {
                                            @Override
                                            public void executionError(String errorMessage, int errorCode) {
                                                L.iT("TJGETBOOK", "error = " + errorCode);
                                            }

                                            @Override
                                            public void executionCompleted(String type, JSONObject result, boolean success, String message) {
                                                L.iT("TJGETBOOK", "result = " + result);

                                                try {
                                                    if (result.getString("status").equals("success")) {
                                                        result = result.getJSONObject("data");
                                                        Book b = new Book(result, success);
                                                        // The parsed book is saved only while AudiobooksApp
                                                        // reports a customer id; otherwise it is discarded.
                                                        if (AudiobooksApp.getAppInstance().getCustomerId() != null) {
                                                            L.iT("TJCB", "saving book object to database - ");
                                                            DatabaseHandler.getInstance().addBook(b, true);

                                                            // The notes screen is refreshed again after each
                                                            // saved book so it can show that book's details.
                                                            ParentActivity parentActivity = ParentActivity.getInstance();
                                                            if(parentActivity != null)
                                                                parentActivity.updateMyNotesFragment();
                                                        }
                                                    }
                                                } catch (JSONException e) {
                                                    e.printStackTrace();
                                                }
                                            }
                                        });

                                    }

                                    if(idlist.isEmpty())
                                        idlist += bookId;
                                    else if(!("," + idlist + ",").contains("," + bookId + ","))
                                        idlist += ("," + bookId);
                                    // Each entry overwrites its own key. Keys for books absent
                                    // from this response are left in place, and the booklist
                                    // written below names the current set.
                                    PreferencesManager.getInstance().setStringPreference("custombookmarks_" + bookId, mArray.toString());
                                }
                                L.iT("TJCB", "done saving books");
                                // Written after the loop, so it lists exactly the books whose
                                // entries were just stored; an empty data object writes an empty
                                // string.
                                PreferencesManager.getInstance().setStringPreference("custombookmarks_booklist", idlist);
                                ParentActivity parentActivity = ParentActivity.getInstance();
                                if(parentActivity != null) {
                                    parentActivity.updateMyNotesFragment();
                                    parentActivity.updateViewCustomBookmarkFragment();
                                }
                            }
                        } catch (JSONException e) {
                            // Any parse failure, including a missing status or bookId, empties the
                            // booklist. The per-book keys written before the failure stay as they
                            // are.
                            PreferencesManager.getInstance().setStringPreference("custombookmarks_booklist", "");
                            L.iT("TJCB", "get bookmarks error e = " + e.getMessage());
                            e.printStackTrace();
                        }
                    }
                });
    }

    /**
     * Changes the comment of an existing bookmark, addressed by its own id rather than a book id,
     * and sends the sharing flags only when isPublic is true. Errors are ignored, and success
     * reloads the whole list.
     */
    public static void editCustomBookmark(int bookmarkid, String comment, boolean isPublic, boolean anon)
    {
        final List<NameValuePair> postParameters = new ArrayList<>();
        postParameters.add(new BasicNameValuePair("comment", comment));
        if(isPublic) {
            postParameters.add(new BasicNameValuePair("isPublic", isPublic ? "1" : "0"));
            postParameters.add(new BasicNameValuePair("anon", anon ? "1" : "0"));
        }
        APIRequest.connect(APIRequests.V2_EDITCUSTOMBOOKMARK)
                .addToUri("/" + bookmarkid)
                .withPostParameters(postParameters)
                .setCacheBehaviour(APIRequest.CacheBehaviour.DONT_USE_CACHE)
                .setIsSecure(true)
                .fire(new APIWaiter() {
                    @Override
                    public void executionError(String s, int i) {

                    }

                    @Override
                    public void executionCompleted(String type, JSONObject result, boolean encrypted, String resultMessage) {
                        getCustomBookmarks();
                    }
                });
    }

    /**
     * Deletes by bookmark id, sent as a form field instead of in the path. Success reloads the
     * list, and that reload's completion refreshes the screens.
     */
    public static void deleteCustomBookmark(int bookmarkid)
    {
        final List<NameValuePair> postParameters = new ArrayList<>();
        postParameters.add(new BasicNameValuePair("customBookmarkId", bookmarkid+""));
        APIRequest.connect(APIRequests.V2_DELETECUSTOMBOOKMARK)
                .withPostParameters(postParameters)
                .setCacheBehaviour(APIRequest.CacheBehaviour.DONT_USE_CACHE)
                .fire(new APIWaiter() {
                    @Override
                    public void executionError(String s, int i) {

                    }

                    @Override
                    public void executionCompleted(String type, JSONObject result, boolean encrypted, String resultMessage) {
                        getCustomBookmarks();
                        ParentActivity parentActivity = ParentActivity.getInstance();
                    }
                });
    }


}
