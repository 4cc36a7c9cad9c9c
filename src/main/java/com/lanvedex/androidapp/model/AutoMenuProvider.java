/*
 * Builds the browse tree that the in-car media clients (the Waze and AUTO paths of ExternalDevice)
 * show through MediaBrowserCompat items. A startup request for each device type stores the server
 * preferences and the splash category JSON. That JSON is parsed into rootItemsList, and
 * getRootItems combines it with the fixed "books on device" and "purchased books" nodes.
 * getChildItems then routes a parent media id to one of three sources: the on-device list
 * (yourBooks, filled by readYourBooks), the library request, or a category books request, each
 * answering through the Callback. startUpCallMade gates the startup request, numPurchasedBooks and
 * yourBooks decide which nodes appear on Waze, and rootItemsList is what every id lookup searches,
 * so categories must be loaded before children are asked for.
 */
package com.lanvedex.androidapp.model;

import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.support.v4.media.MediaBrowserCompat;
import android.support.v4.media.MediaDescriptionCompat;

import com.lanvedex.androidapp.app.R;
import com.lanvedex.androidapp.asynctasks.AudiobookDownloader;
import com.lanvedex.androidapp.helpers.YourBookHelper;
import com.lanvedex.androidapp.services.AudiobooksBrowserService.Callback;
import com.lanvedex.androidapp.services.AudiobooksBrowserService.ExternalDevice;
import com.lanvedex.base.AppConstants;
import com.lanvedex.base.ContextHolder;
import com.lanvedex.base.interfaces.ApplicationInterface;
import com.lanvedex.base.model.Book;
import com.lanvedex.base.network.APIRequest;
import com.lanvedex.base.network.APIRequests;
import com.lanvedex.base.network.APIWaiter;
import com.lanvedex.base.preferences.PreferencesManager;
import com.lanvedex.base.utils.CoilHelper;
import com.lanvedex.base.utils.JsonUtils;
import com.lanvedex.log.Logger;

import java.util.ArrayList;
import java.util.Iterator;

import javax.inject.Inject;

import kotlin.Pair;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class AutoMenuProvider {
    public static final String BOOK = "BOOK";
    public static final String ROOT_NODE = "ROOT";
    /**
     * These media ids are what getRootItems publishes for the two fixed nodes. getChildItems
     * compares parent ids against the same text written as literals, so changing a constant here
     * means changing those literals too.
     */
    public static final String MYLIBRARY_NODE = "CAT_MyLibrary";
    public static final String MYBOOKS_NODE = "CAT_MyBooks";
    public static final String MYBOOKS_NODE_WAZE = "CAT_Waze_MyBooks";

    /**
     * Top-level category items. Each load method clears and refills this list. The Waze lookup
     * searches only this level, while the AUTO lookup also descends into subItemsList, where
     * getBooksForCategory stores the book items it fetches.
     */
    ArrayList<AutoMenuItem> rootItemsList = new ArrayList<AutoMenuItem>();
    /**
     * Stays null until readYourBooks runs. getRootItems treats null as empty, but the CAT_MyBooks
     * branch of getChildItems iterates it directly, so readYourBooks must come first.
     */
    ArrayList<Book> yourBooks = null;

    //The root function initially will make a startup call to the server
    //This will get the root categories that will populate the top of the menu
    //The response has sub category data included
    //This is then saved locally
    boolean startUpCallMade = false;

    /**
     * Set from "totalBooks" by getLibraryBooks and reset to 0 by loadCategoriesForWaze.
     * getRootItems reads it only to decide which nodes Waze gets.
     */
    int numPurchasedBooks = 0;

    private final YourBookHelper yourBooksHelper;
    private final PreferencesManager preferencesManager;

    /**
     * The helper supplies the on-device book list. The preferences manager holds the startup data
     * and the category JSON between the network response and the parsing step.
     */
    @Inject
    public AutoMenuProvider(YourBookHelper yourBooksHelper, PreferencesManager preferencesManager) {
        this.yourBooksHelper = yourBooksHelper;
        this.preferencesManager = preferencesManager;
    }

    //TO CALL THE SERVER FOR WAZE
    public void getSettingsFromServerWAZE(final Callback callback) {
        //if we've already made the call to the server, then just return the library items
        if (startUpCallMade) {
            // Once startup has succeeded, the request is skipped, but the purchased-book count is
            // still refreshed by getLibraryBooks, with serverDataWorked passed as true.
            if (callback != null) {
                getLibraryBooks(callback, true);
            }
            return;
        }
        ArrayList<BasicNameValuePair> nvps = new ArrayList<BasicNameValuePair>();
        // The request identifies the device. deviceType joins Build.MANUFACTURER and Build.MODEL
        // with a slash, and OSVersion is the SDK level as text, so level 33 is sent as "33".
        nvps.add(new BasicNameValuePair("deviceId", ((ApplicationInterface) ContextHolder.getApplication()).getDeviceId_2()));
        nvps.add(new BasicNameValuePair("deviceType", Build.MANUFACTURER + "/" + Build.MODEL));
        nvps.add(new BasicNameValuePair("version", ((ApplicationInterface) ContextHolder.getApplication()).getAppVersion()));
        nvps.add(new BasicNameValuePair("OSVersion", "" + Build.VERSION.SDK_INT));

        // A TTL of 0 together with DONT_USE_CACHE forces a fresh network answer, so stale
        // preferences are never applied from a cached startup response.
        APIRequest.connect(APIRequests.V2_STARTUP).withPostParameters(nvps).setTTL(0)
                .setCacheBehaviour(APIRequest.CacheBehaviour.DONT_USE_CACHE).setIsSecure(true).fire(new APIWaiter() {
            @Override
            public void executionCompleted(String response, JSONObject data, boolean receivedFromCache, String url) {
                // The flag is set only on a completed response. A failed request leaves it false,
                // so the next call tries again.
                startUpCallMade = true;

                //We want to save the preferences returned by the startup call
                preferencesManager.updatePreferencesFromStartupCall(data);

                // This must run after the preference update: it parses the category JSON stored
                // under "STRING_splashCategories" in preferences, not the response object itself.
                boolean categoriesLoaded = loadCategoriesForWaze();

                //now we get the library books
                getLibraryBooks(callback, categoriesLoaded);
            }

            @Override
            public void executionError(String error, int errorCode) {
                // On failure, serverDataWorked is false, so getRootItems leaves out the
                // purchased-books node and does not call the library endpoint.
                if (callback != null) {
                    callback.onReturn(true, getRootItems(false, true));
                }
            }
        });
    }

    //TO GET LIBRARY BOOKS
    public void getLibraryBooks(final Callback callback, final boolean serverDataWorked) {
        ArrayList<BasicNameValuePair> nvps = new ArrayList<BasicNameValuePair>();
        // Only the "totalBooks" count is read from this response. The book entries are ignored
        // here; getBooksForMyLibrary fetches them when the node is opened.
        nvps.add(new BasicNameValuePair("numberOfBooks", "" + AppConstants.HMI_RESULTS_PER_PAGE));
        // SOFT_CACHE allows a cached library response, so the count may lag behind a new purchase.
        APIRequest.connect(APIRequests.V2_GET_LIBRARY_BOOKS).setCacheBehaviour(APIRequest.CacheBehaviour.SOFT_CACHE)
                .setTag("MBS_CATEGORY_BOOKS").withPostParameters(nvps).fire(new APIWaiter() {
            @Override
            public void executionCompleted(String response, JSONObject data, boolean receivedFromCache, String url) {
                try {
                    String status = data.getString("status");
                    JSONObject jsonData = data.getJSONObject("data");
                    if (status.equals("success")) {
                        // A missing "totalBooks" counts as 0. On Waze, that hides the purchased
                        // node and lets the categories through in getRootItems.
                        numPurchasedBooks = jsonData.optInt("totalBooks", 0);
                        if (callback != null) {
                            callback.onReturn(true, getRootItems(serverDataWorked, true));
                        }
                    } else {
                        callback.onReturn(false, new ArrayList<MediaBrowserCompat.MediaItem>());
                    }
                }catch (JSONException ex){
                    // A malformed response still produces the root menu, built from whatever
                    // numPurchasedBooks held before; loadCategoriesForWaze leaves it at 0 on the
                    // startup path.
                    if (callback != null) {
                        callback.onReturn(true, getRootItems(serverDataWorked, true));
                    }
                }
            }

            @Override
            public void executionError(String error, int errorCode) {
                // Network errors are reported as success with the root menu, so the client always
                // gets at least the fixed nodes it qualifies for.
                if (callback != null) {
                    callback.onReturn(true, getRootItems(serverDataWorked, true));
                }
            }
        });
    }

    //TO CALL THE SERVER FOR AUTO
    public void getSettingsFromServerAUTO(final Callback callback) {
        //if we've already made the call to the server, then just return the root items
        if (startUpCallMade) {
            if (callback != null) {
                // serverDataWorked is passed as true here even if the earlier parse failed. The
                // categories come from whatever rootItemsList currently holds.
                callback.onReturn(true, getRootItems(true, false));
            }
            return;
        }
        ArrayList<BasicNameValuePair> nvps = new ArrayList<BasicNameValuePair>();
        nvps.add(new BasicNameValuePair("deviceId", ((ApplicationInterface) ContextHolder.getApplication()).getDeviceId_2()));
        nvps.add(new BasicNameValuePair("deviceType", Build.MANUFACTURER + "/" + Build.MODEL));
        nvps.add(new BasicNameValuePair("version", ((ApplicationInterface) ContextHolder.getApplication()).getAppVersion()));
        nvps.add(new BasicNameValuePair("OSVersion", "" + Build.VERSION.SDK_INT));

        // The AUTO path uses a separate startup endpoint flagged with setIsForAUTO. Its response
        // is stored by updateSharedPrefsAUTO instead of the general preference update.
        APIRequest.connect(APIRequests.V2_STARTUP_EXTERNAL_DEVICE).setIsForAUTO(true)
                .withPostParameters(nvps).setTTL(0)
                .setCacheBehaviour(APIRequest.CacheBehaviour.DONT_USE_CACHE).setIsSecure(true).fire(new APIWaiter() {
            @Override
            public void executionCompleted(String response, JSONObject data, boolean receivedFromCache, String url) {
                startUpCallMade = true;

                //Update the shared prefs with the latest info from the server
                updateSharedPrefsAUTO(data);

                boolean categoriesSuccessfullyParsed = loadCategoriesFromServerData();
                if (callback != null) {
                    callback.onReturn(true, getRootItems(categoriesSuccessfullyParsed, false));
                }
            }

            @Override
            public void executionError(String error, int errorCode) {
                if (callback != null) {
                    // The AUTO root menu on failure is the books-on-device node plus any
                    // categories still held in rootItemsList from an earlier load.
                    callback.onReturn(true, getRootItems(false, false));
                }
            }
        });
    }

    /**
     * Copies three values from the "data" object into preferences. A missing required object stops
     * the method early through the JSONException catch, leaving the remaining preferences
     * unchanged.
     */
    private void updateSharedPrefsAUTO(JSONObject data){
        if(data == null){
            return;
        }
        try{
            JSONObject splashData = data.getJSONObject("data");

            //check if they are a credit customer or not
            int creditCustomer = splashData.optInt("creditCustomer", 1);
            // When the field is missing, it is stored as 1.
            preferencesManager.setIntPreference("creditCustomer", creditCustomer);


            // If "tokenInformation" is absent, getJSONObject throws, so neither the token nor the
            // categories are written and the previously stored categories stay in use.
            JSONObject tokenInfoJSON = splashData.getJSONObject("tokenInformation");
            // optString falls back to the text "null", so both a missing token and one that reads
            // as null keep the previously stored token.
            String token = tokenInfoJSON.optString("token", "null");
            if (!token.equals("null")) {
                preferencesManager.setStringPreference("token", token);
            }

            //We want to save the categories so that we can use it later
            JSONObject bookData = splashData.getJSONObject("splashCategories");
            // The categories are stored as a JSON string, to be parsed again by
            // loadCategoriesFromServerData.
            preferencesManager.setStringPreference("STRING_splashCategoriesAUTO", bookData.toString());

        }catch(JSONException e){
            Logger.e(e);
        }
    }

    //This parses Splash Categories and updates the categories in case they have been changed
    public boolean loadCategoriesForWaze(){
        // success is never changed below, so this method always returns true to its caller.
        boolean success = true;
        // Clearing first keeps repeated startup calls from stacking duplicate categories.
        rootItemsList.clear();
        // Resetting here means a stale count cannot hide the categories. getLibraryBooks sets the
        // real count right after this in the startup flow.
        this.numPurchasedBooks = 0;
        String JSONString = preferencesManager.getStringPreference("STRING_splashCategories");
        if(JSONString == null){
            return success;
        }
        JSONObject cats = null;
        try {
            cats = new JSONObject(JSONString);
        }catch (JSONException e){
            Logger.e(e);
            return success;
        }

        //Iterate over splashCategories and save each category
        Iterator<?> keys = JsonUtils.getNumericallySortedIterator(cats.keys());
        int numCats = 0;

        //Print only first 2 cats on waze
        while (keys.hasNext()) {
            // Keys are visited in the order JsonUtils.getNumericallySortedIterator yields, so "the
            // first two" means the first two valid categories in that order.
            String key = (String) keys.next();
            try {
                JSONObject category = cats.getJSONObject(key);
                int categoryId = category.getInt("categoryId");
                // Skipped categories do not count toward the limit of two.
                if (categoryId < 0) //skip negative ids
                    continue;

                if (categoryId == 900118) //skip this category on waze
                    continue;

                AutoMenuItem catMenuItem = new AutoMenuItem();
                catMenuItem.type = AutoMenuItem.TYPE_BROWSABLE;
                catMenuItem.setActualID(categoryId);
                // A category without "categoryName" throws, so it is logged below, not added, and
                // not counted.
                catMenuItem.name = category.getString("categoryName");
                rootItemsList.add(catMenuItem);

                numCats++;
                // For example, if the iterator yields ids -1, 5, 900118, 7, 9, the list ends as 5
                // and 7, and the loop returns before it reaches 9.
                if (numCats >= 2) //we only want 2 categories
                    return success;
            } catch (JSONException e) {
                // A malformed category is only logged, and the loop moves on to the next key.
                Logger.e(e);
            }
        }
        return success;
    }

    //This parses splashCategories from the categories that were
    //pulled during the auto startup call in getSettingsFromServerAUTO
    public boolean loadCategoriesFromServerData(){
        // success is never set to false after this point, so only the null-preference case below
        // returns false.
        boolean success = true;
        rootItemsList.clear();

        String JSONString = preferencesManager.getStringPreference("STRING_splashCategoriesAUTO");
        if(JSONString == null){
            // rootItemsList has already been cleared, so a false return also leaves the menu with
            // no categories.
            return false;
        }
        JSONObject cats = null;
        try {
            cats = new JSONObject(JSONString);
        }catch (JSONException e){

        }

        //Iterate over splashCategories and save each category and its sub categories
        Iterator<?> keys = JsonUtils.getNumericallySortedIterator(cats.keys());
        while (keys.hasNext()) {

            String key = (String) keys.next();
            try {
                JSONObject category = cats.getJSONObject(key);
                int categoryId = category.getInt("categoryId");
                if (categoryId < 0) //skip negative ids
                    continue;

                AutoMenuItem catMenuItem = new AutoMenuItem();
                catMenuItem.type = AutoMenuItem.TYPE_BROWSABLE;
                catMenuItem.setActualID(categoryId);
                catMenuItem.name = category.getString("categoryName");

                // Subcategories are optional; a category without them still becomes a browsable
                // root item.
                JSONObject subCats = category.optJSONObject("subCategories");
                ArrayList<AutoMenuItem> subCatMenuItems = new ArrayList<AutoMenuItem>();
                if(subCats != null){

                    // The raw subcategory JSON is kept on the item.
                    catMenuItem.setSubCategoryJSON(subCats);
                    Iterator<?> subCatKeys = JsonUtils.getNumericallySortedIterator(subCats.keys());

                    //Load all sub cats
                    while (subCatKeys.hasNext()) {
                        String subCatKey = (String) subCatKeys.next();
                        // An exception anywhere in the subcategory loop jumps to the outer catch,
                        // which drops the whole parent category.
                        JSONObject subCat = subCats.getJSONObject(subCatKey);
                        int subCategoryId = subCat.getInt("categoryId");
                        if (subCategoryId < 0) //skip negative ids
                            continue;
                        AutoMenuItem subCatMenuItem = new AutoMenuItem();
                        subCatMenuItem.type = AutoMenuItem.TYPE_BROWSABLE;
                        subCatMenuItem.setActualID(subCategoryId);
                        subCatMenuItem.name = subCat.getString("categoryName");
                        // Subcategories must carry "iconUrl". If one lacks it, the exception drops
                        // its parent category as well.
                        subCatMenuItem.iconURL = subCat.getString("iconUrl");

                        subCatMenuItems.add(subCatMenuItem);
                    }
                }

                // The category is added only after all of its subcategories have parsed without an
                // exception.
                rootItemsList.add(catMenuItem);

            } catch (JSONException e) {
                Logger.e(e);

            }
        }

        return success;
    }

    /**
     * Fetches up to RESULTS_PER_LIST books for a category and answers the Callback with playable
     * items. It also caches each book in DatabaseHandler and stores the book items under the
     * category for later id lookups.
     */
    public void getBooksForCategory(ExternalDevice externalDevice, final String parentID, Callback callBack) {

        final Callback callback = callBack;

        //send a server call to get a list of books
        AutoMenuItem categoryItem = null;
        // Waze ids are matched only among the top-level items, while AUTO ids are searched
        // recursively through subItemsList.
        if(externalDevice == ExternalDevice.WAZE){
            categoryItem = findAutoMenuItemForWazeID(parentID);
        }else{
            categoryItem = findAutoMenuItemForAutoID(parentID);
        }
        // The category must be found. getChildItems checks for null before calling this method.
        int catId = categoryItem.actualID;

        ArrayList<BasicNameValuePair> nvps = new ArrayList<BasicNameValuePair>();
        nvps.add(new BasicNameValuePair("numberOfBooks", "" + AppConstants.RESULTS_PER_LIST));
        final ExternalDevice device = externalDevice;
        // The category id becomes a path segment; for example, actualID 42 appends "/42" to the
        // endpoint. The waiter is attached with setWaiter and then fire() is called without
        // arguments.
        APIRequest.connect(APIRequests.V2_BOOKS_IN_CATEGORY).addToUri("/" + catId).setTag("MBS_CATEGORY_BOOKS")
                .setCacheBehaviour(APIRequest.CacheBehaviour.SOFT_CACHE).withPostParameters(nvps)
                .setWaiter(new APIWaiter() {
                    @Override
                    public void executionCompleted(String response, JSONObject responseData, boolean receivedFromCache, String url) {
                        try {
                            String status = responseData.getString("status"); // "status" : "success"
                            JSONObject data = responseData.getJSONObject("data");
                            if (status.equals("success")) {
                                JSONObject books = data.getJSONObject("books");

                                Iterator<?> iter = JsonUtils.getNumericallySortedIterator(books.keys());
                                final ArrayList<AutoMenuItem> bookList = new ArrayList<AutoMenuItem>();
                                final ArrayList<MediaBrowserCompat.MediaItem> mediaItems = new ArrayList<MediaBrowserCompat.MediaItem>();
                                while (iter.hasNext()) {
                                    String index = (String) iter.next();
                                    JSONObject bookJSON = books.getJSONObject(index);
                                    // Storing each book lets getBookFromMediaID later rebuild it
                                    // from nothing but the numeric id in a media id.
                                    Book book = new Book(bookJSON);

                                    //Adding book to database
                                    DatabaseHandler.getInstance().addBook(book);

                                    //Make a menu item for each book
                                    AutoMenuItem item = new AutoMenuItem();
                                    // Book items are playable and carry the Book, so the bitmap
                                    // callbacks can read its author and cover.
                                    item.type = AutoMenuItem.TYPE_PLAYABLE;
                                    item.setActualID(book.getId());
                                    item.book = book;
                                    item.name = book.getTitle();
                                    item.iconURL = book.getCoverUrl();
                                    bookList.add(item);
                                }
                                // Hanging the list on the category lets findAutoIDForAutoMenuItem
                                // resolve these book items by autoID in later requests.
                                findAutoMenuItemForAutoID(parentID).subItemsList = bookList;
                                //prepare media items from books list
                                for (int i = 0; i < bookList.size(); i++) {
                                    final AutoMenuItem item = bookList.get(i);
                                    // The non-Waze path asks CoilHelper for a bitmap at the
                                    // platform's notification large-icon size, while Waze passes
                                    // no size.
                                    if (device != ExternalDevice.WAZE) {
                                        CoilHelper.INSTANCE.loadBitmap(ContextHolder.getApplication(),item.book.getCoverUrl(), null,
                                                new Pair<>((int)ContextHolder.getApplication().getResources().getDimension(android.R.dimen.notification_large_icon_width), (int)ContextHolder.getApplication().getResources().getDimension(android.R.dimen.notification_large_icon_height)),parentID, bitmap -> {
                                            // The item's autoID becomes the media id the client
                                            // sends back on selection, and the cover URL is given
                                            // as both an icon Uri and a bitmap.
                                            MediaDescriptionCompat.Builder builder = new MediaDescriptionCompat.Builder()
                                                    .setMediaId(item.autoID)
                                                    .setTitle(item.name)
                                                    .setIconUri(item.iconURL != null ? Uri.parse(item.iconURL) : null)
                                                    .setSubtitle(item.book.getAuthor())
                                                    .setIconBitmap(bitmap);
                                            mediaItems.add(new MediaBrowserCompat.MediaItem(builder.build(), MediaBrowserCompat.MediaItem.FLAG_PLAYABLE));
                                            return null;
                                        });
                                    } else {
                                        CoilHelper.INSTANCE.loadBitmap(ContextHolder.getApplication(),item.book.getCoverUrl(),null, null,parentID, bitmap -> {
                                            MediaDescriptionCompat.Builder builder = new MediaDescriptionCompat.Builder()
                                                    .setMediaId(item.autoID)
                                                    .setTitle(item.name)
                                                    .setIconUri(item.iconURL != null ? Uri.parse(item.iconURL) : null)
                                                    .setSubtitle(item.book.getAuthor())
                                                    .setIconBitmap(bitmap);
                                            mediaItems.add(new MediaBrowserCompat.MediaItem(builder.build(), MediaBrowserCompat.MediaItem.FLAG_PLAYABLE));
                                            return null;
                                        });
                                    }
                                }
                                callback.onReturn(true, mediaItems);
                            } else {
                                // A non-success status yields the single "EMPTY" placeholder from
                                // getEmptyItem rather than an empty list.
                                callback.onReturn(false, getEmptyItem());
                            }
                        } catch (JSONException e) {
                            callback.onReturn(false, getEmptyItem());
                        }
                    }

                    @Override
                    public void executionError(String error, int errorCode) {
                        callback.onReturn(false, getEmptyItem());
                    }
                }).fire();
    }

    //get book id from MediaId
    public Book getBookFromMediaID(String mediaId){
        // Relies on the book having been stored earlier by one of the list requests, which add
        // every fetched book to DatabaseHandler.
        int bookId = getBookIDfromMediaID(mediaId);
        //get book from database
        return DatabaseHandler.getInstance().getBook(bookId);
    }

    /**
     * Takes the text after the first underscore, so "BOOK_123" gives 123 and "BOOK_12_3" gives 12.
     * An id without an underscore throws ArrayIndexOutOfBoundsException, and non-digits throw
     * NumberFormatException.
     */
    public int getBookIDfromMediaID(String mediaId){
        //get book id
        String s = mediaId;
        String[] mediaIdPieces = s.split("_");
        String bookIdString = mediaIdPieces[1];
        int bookId = Integer.parseInt(bookIdString);
        return bookId;
    }

    /**
     * Produces a one-item list whose media id is "EMPTY" and whose title is the
     * could_not_load_list string, so the client shows a message instead of a blank list.
     */
    public ArrayList<MediaBrowserCompat.MediaItem> getEmptyItem() {
        ArrayList<MediaBrowserCompat.MediaItem> eItem = new ArrayList<>();
        MediaDescriptionCompat.Builder builder = new MediaDescriptionCompat.Builder()
                .setMediaId("EMPTY")
                .setTitle(ContextHolder.getApplication().getResources().getString(R.string.could_not_load_list))
                .setIconBitmap(BitmapFactory.decodeResource(ContextHolder.getApplication().getResources(), R.drawable.placeholder_loading));

        eItem.add(new MediaBrowserCompat.MediaItem(builder.build(), MediaBrowserCompat.MediaItem.FLAG_PLAYABLE));

        return eItem;
    }

    /**
     * Items are added in a fixed order: books on device, then purchased books, then categories.
     * isWaze decides which of them appear.
     */
    public ArrayList<MediaBrowserCompat.MediaItem> getRootItems(boolean serverDataWorked, boolean isWaze) {
        ArrayList<MediaBrowserCompat.MediaItem> rootItems = new ArrayList<>();
        boolean isLoggedIn = ((ApplicationInterface) ContextHolder.getApplication()).isLoggedIn();


        MediaDescriptionCompat.Builder builder = new MediaDescriptionCompat.Builder()
                .setMediaId(MYBOOKS_NODE)
                .setTitle(ContextHolder.getApplication().getResources().getString(R.string.books_on_device))
                .setIconBitmap(BitmapFactory.decodeResource(ContextHolder.getApplication().getResources(), R.drawable.icon_auto_library));

        //Books on device are always shown on Auto, on Waze only when there are any
        if(!isWaze || (yourBooks != null && yourBooks.size() > 0)) {
            // AUTO always gets this node, even when yourBooks is empty or still null.
            rootItems.add(new MediaBrowserCompat.MediaItem(builder.build(), MediaBrowserCompat.MediaItem.FLAG_BROWSABLE));
        }

        //If the server data worked and the user is logged in then display my library category
        //(on Waze only when there are purchased books)
        if(serverDataWorked && isLoggedIn && ((!isWaze) || numPurchasedBooks > 0)){
            MediaDescriptionCompat.Builder builder1 = new MediaDescriptionCompat.Builder()
                    .setMediaId(MYLIBRARY_NODE)
                    .setTitle(ContextHolder.getApplication().getResources().getString(R.string.purchased_books))
                    .setIconBitmap(BitmapFactory.decodeResource(ContextHolder.getApplication().getResources(), R.drawable.icon_auto_purchased));

            rootItems.add(new MediaBrowserCompat.MediaItem(builder1.build(), MediaBrowserCompat.MediaItem.FLAG_BROWSABLE));
        }

        // Waze stops at the fixed nodes whenever any on-device or purchased books exist. For
        // example, with yourBooks empty and numPurchasedBooks at 3, Waze gets only the purchased
        // node (or nothing if not logged in). With both at zero, it gets the categories instead.
        if(isWaze && ((yourBooks != null && yourBooks.size() != 0) || numPurchasedBooks != 0)){
            return rootItems;
        }

        //Add the remaining categories
        for (int i = 0; i < rootItemsList.size(); i++) {
            MediaDescriptionCompat.Builder builder1 = new MediaDescriptionCompat.Builder()
                    .setMediaId(rootItemsList.get(i).autoID)
                    .setTitle(rootItemsList.get(i).name);
            // The load methods never set iconURL on top-level categories, so this check keeps
            // Uri.parse from being given a null.
            if (rootItemsList.get(i).iconURL != null) {
                builder1.setIconUri(Uri.parse(rootItemsList.get(i).iconURL));
            }
            rootItems.add(new MediaBrowserCompat.MediaItem(builder1.build(), MediaBrowserCompat.MediaItem.FLAG_BROWSABLE));
        }

        return rootItems;
    }

    /**
     * Dispatches on the parent media id. The on-device list answers synchronously, while the
     * library and category branches answer from their network callbacks.
     */
    public void getChildItems(final ExternalDevice externalDevice, final String parentID, Callback callBack) {
        ArrayList<MediaBrowserCompat.MediaItem> childItems = new ArrayList<MediaBrowserCompat.MediaItem>();
        final ArrayList<MediaBrowserCompat.MediaItem> mediaItems = childItems;
        // This literal equals MYBOOKS_NODE; the CAT_MyLibrary check below equals MYLIBRARY_NODE.
        if (parentID.equals("CAT_MyBooks")) { //get yours books
            // yourBooks must already be filled by readYourBooks, because a null list is not
            // checked here.
            for (int i = 0; i < yourBooks.size(); ++i) {
                Book book = yourBooks.get(i);

                if(externalDevice != ExternalDevice.WAZE){
                    CoilHelper.INSTANCE.loadBitmap(ContextHolder.getApplication(),book.getCoverUrl(),bitmap -> {
                        MediaDescriptionCompat.Builder builder = new MediaDescriptionCompat.Builder()
                                .setMediaId("BOOK_" + book.getId())
                                .setTitle(book.getTitle())
                                .setSubtitle(book.getAuthor())
                                .setIconBitmap(bitmap);

                        mediaItems.add(new MediaBrowserCompat.MediaItem(builder.build(), MediaBrowserCompat.MediaItem.FLAG_PLAYABLE));
                        return null;
                    });
                }else{
                    // On Waze, the bitmap request uses the longer overload with no size, tagged
                    // with parentID.
                    CoilHelper.INSTANCE.loadBitmap(ContextHolder.getApplication(),book.getCoverUrl(),null, null,parentID, bitmap -> {
                        MediaDescriptionCompat.Builder builder = new MediaDescriptionCompat.Builder()
                                .setMediaId("BOOK_" + book.getId())
                                .setTitle(book.getTitle())
                                .setSubtitle(book.getAuthor())
                                .setIconBitmap(bitmap);

                        mediaItems.add(new MediaBrowserCompat.MediaItem(builder.build(), MediaBrowserCompat.MediaItem.FLAG_PLAYABLE));
                        return null;
                    });
                }
            }
            callBack.onReturn(true, mediaItems);
        } else if (parentID.equals("CAT_MyLibrary")) { //get books purchased

            getBooksForMyLibrary(parentID, externalDevice, callBack);
        } else { //get books in category
            AutoMenuItem itemForID = null;
            if(externalDevice == ExternalDevice.WAZE){
                itemForID = findAutoMenuItemForWazeID(parentID);
            }else{
                itemForID = findAutoMenuItemForAutoID(parentID);
            }
            // If the id matches nothing, or matches a playable book item, no request is made and
            // the callback gets an empty list.
            if(itemForID != null && itemForID.type.equals(AutoMenuItem.TYPE_BROWSABLE)){
                getBooksForCategory(externalDevice, parentID, callBack);
            } else {
                callBack.onReturn(false, new ArrayList<MediaBrowserCompat.MediaItem>());
            }
        }

    }

    //TO GET BOOKS FROM MY LIBRARY
    public void getBooksForMyLibrary(final String parentID, ExternalDevice externalDevice, Callback callBack) {
        // Same flow as getBooksForCategory, but it uses the library endpoint and does not store
        // the book items under any menu node.
        final Callback callback = callBack;
        ArrayList<BasicNameValuePair> nvps = new ArrayList<BasicNameValuePair>();
        // Asks for up to HMI_RESULTS_PER_PAGE books, the same page size getLibraryBooks uses for
        // its count request.
        nvps.add(new BasicNameValuePair("numberOfBooks", "" + AppConstants.HMI_RESULTS_PER_PAGE));
        final ExternalDevice device = externalDevice;
        APIRequest.connect(APIRequests.V2_GET_LIBRARY_BOOKS).setCacheBehaviour(APIRequest.CacheBehaviour.SOFT_CACHE)
                .setTag("MBS_CATEGORY_BOOKS").withPostParameters(nvps).fire(new APIWaiter() {
            @Override
            public void executionCompleted(String response, JSONObject responseData, boolean receivedFromCache, String url) {
                try {
                    String status = responseData.getString("status"); // "status" : "success"
                    JSONObject data = responseData.getJSONObject("data");
                    if (status.equals("success")) {
                        JSONObject books = data.getJSONObject("books");

                        Iterator<?> iter = JsonUtils.getNumericallySortedIterator(books.keys());
                        final ArrayList<AutoMenuItem> bookList = new ArrayList<AutoMenuItem>();
                        final ArrayList<MediaBrowserCompat.MediaItem> mediaItems = new ArrayList<MediaBrowserCompat.MediaItem>();
                        while (iter.hasNext()) {
                            String index = (String) iter.next();
                            JSONObject bookJSON = books.getJSONObject(index);
                            Book book = new Book(bookJSON);

                            //Adding book to database
                            DatabaseHandler.getInstance().addBook(book);

                            //Make a menu item for each book
                            AutoMenuItem item = new AutoMenuItem();
                            item.type = AutoMenuItem.TYPE_PLAYABLE;
                            item.setActualID(book.getId());
                            item.book = book;
                            item.name = book.getTitle();
                            item.iconURL = book.getCoverUrl();
                            bookList.add(item);
                        }
                        //prepare media items from books list
                        for (int i = 0; i < bookList.size(); i++) {
                            final AutoMenuItem item = bookList.get(i);
                            // The bitmap sizing matches the category path: Waze gets no size, and
                            // other clients get the notification large-icon size.
                            if (device == ExternalDevice.WAZE) {
                                CoilHelper.INSTANCE.loadBitmap(ContextHolder.getApplication(),item.book.getCoverUrl(), null, null,parentID, bitmap -> {
                                    MediaDescriptionCompat.Builder builder = new MediaDescriptionCompat.Builder()
                                            .setMediaId(item.autoID)
                                            .setTitle(item.name)
                                            .setIconUri(item.iconURL != null ? Uri.parse(item.iconURL) : null)
                                            .setSubtitle(item.book.getAuthor())
                                            .setIconBitmap(bitmap);
                                    mediaItems.add(new MediaBrowserCompat.MediaItem(builder.build(), MediaBrowserCompat.MediaItem.FLAG_PLAYABLE));
                                    return null;
                                });
                            } else {
                                CoilHelper.INSTANCE.loadBitmap(ContextHolder.getApplication(),item.book.getCoverUrl(),null, new Pair<>((int)ContextHolder.getApplication().getResources().getDimension(android.R.dimen.notification_large_icon_width), (int)ContextHolder.getApplication().getResources().getDimension(android.R.dimen.notification_large_icon_height)),parentID, bitmap -> {
                                    MediaDescriptionCompat.Builder builder = new MediaDescriptionCompat.Builder()
                                            .setMediaId(item.autoID)
                                            .setTitle(item.name)
                                            .setIconUri(item.iconURL != null ? Uri.parse(item.iconURL) : null)
                                            .setSubtitle(item.book.getAuthor())
                                            .setIconBitmap(bitmap);
                                    mediaItems.add(new MediaBrowserCompat.MediaItem(builder.build(), MediaBrowserCompat.MediaItem.FLAG_PLAYABLE));
                                    return null;
                                });
                            }
                        }
                        callback.onReturn(true, mediaItems);
                    } else {
                        // Failures on this path return an empty list rather than the "EMPTY"
                        // placeholder the category path uses.
                        callback.onReturn(false, new ArrayList<MediaBrowserCompat.MediaItem>());
                    }
                } catch (JSONException ex) {
                    callback.onReturn(false, new ArrayList<MediaBrowserCompat.MediaItem>());
                }
            }

            @Override
            public void executionError(String error, int errorCode) {
                callback.onReturn(false, new ArrayList<MediaBrowserCompat.MediaItem>());
            }
        });
    }

    public void readYourBooks() {
        yourBooksHelper.getYourBookList();
        // The new ArrayList holds its own element list, so getRootItems and getChildItems work
        // from this snapshot until readYourBooks is called again.
        yourBooks = new ArrayList<Book>(yourBooksHelper.getYourBookList());
        for (int i = 0; i < yourBooks.size(); ++i) {
            // Every on-device book is passed, together with preferencesManager, to
            // AudiobookDownloader.getBookStatus before the menu is built from the list.
            AudiobookDownloader.getBookStatus(yourBooks.get(i), preferencesManager);
        }
    }

    /**
     * A linear match on top-level items only, returning null when nothing matches. Book items
     * stored under a category are not reachable through this lookup.
     */
    AutoMenuItem findAutoMenuItemForWazeID(String autoID){
        for(int i = 0; i < rootItemsList.size();i++){
            AutoMenuItem item = rootItemsList.get(i);
            if(item.autoID.equals(autoID)) {
                return item;
            }
        }
        return null;
    }

    /**
     * Tries each root item in order and returns the first depth-first match found in that item's
     * tree.
     */
    AutoMenuItem findAutoMenuItemForAutoID(String autoID){
        for(int i = 0; i < rootItemsList.size();i++){
            AutoMenuItem item = findAutoIDForAutoMenuItem(rootItemsList.get(i), autoID);
            if(item != null){
                return item;
            }
        }
        return null;
    }

    /**
     * Recursion enters only browsable items that have a subItemsList. In practice that means
     * categories whose books were fetched by getBooksForCategory, and the books themselves are
     * matched as leaves.
     */
    AutoMenuItem findAutoIDForAutoMenuItem(AutoMenuItem rootItem, String autoID){
        if(rootItem.autoID.equals(autoID)){
            return rootItem;
        }
        if(rootItem.type.equals(AutoMenuItem.TYPE_BROWSABLE) && rootItem.subItemsList != null){
            ArrayList<AutoMenuItem> subItemsList = rootItem.subItemsList;
            for(int i = 0; i < subItemsList.size();i++){
                AutoMenuItem item = findAutoIDForAutoMenuItem(subItemsList.get(i), autoID);
                if(item != null){
                    return item;
                }

            }
        }
        return null;
    }

    public boolean getStartUpCallMade(){
        return startUpCallMade;
    }
    /**
     * Setting this to false makes the next getSettingsFromServer call send the startup request
     * again instead of reusing the stored categories.
     */
    public void setStartUpCallMade(boolean value){
        startUpCallMade = value;
    }
}
