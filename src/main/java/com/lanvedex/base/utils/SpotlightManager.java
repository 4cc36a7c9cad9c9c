/*
 * Builds spotlight items from a JSON object stored in the global preference "spotLightImages". It
 * keeps each item's fields in six parallel lists on one shared instance. getSpotLightImagesURLList
 * is the only method that fills these lists: it clears them, then appends exactly one entry to
 * each list per JSON key. So index i of every list, and of the returned image list, describes the
 * same item. The getters hand out the live lists, so callers should read them after
 * getSpotLightImagesURLList has run, and they will see later refills in place.
 */
package com.lanvedex.base.utils;

import android.content.res.Resources;

import com.lanvedex.base.ContextHolder;
import com.lanvedex.base.logging.L;
import com.lanvedex.base.preferences.PreferencesManager;

import java.util.ArrayList;
import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

public class SpotlightManager {

    /**
     * Created lazily by getInstance; every caller shares this one set of lists.
     */
    private static SpotlightManager instance;

    /**
     * Holds the bookData JSON as a string for "book" items, and the text "null" for all other
     * items or when bookData is absent.
     */
    private ArrayList<String> spotLightBookStringsList;
    private ArrayList<String> spotLightCategoryIdStringsList;
    private ArrayList<String> spotLightActionUrlStringsList;
    private ArrayList<String> spotLightheadingStringsList;
    /**
     * Item types; a missing or literal "null" type is stored as "book".
     */
    private ArrayList<String> spotLightTypeList;
    private ArrayList<String> spotLightURLList;

    private SpotlightManager () {

        spotLightBookStringsList = new ArrayList<String>();
        spotLightCategoryIdStringsList = new ArrayList<String>();
        spotLightActionUrlStringsList = new ArrayList<String>();
        spotLightheadingStringsList = new ArrayList<String>();
        spotLightTypeList = new ArrayList<String>();
        spotLightURLList = new ArrayList<String>();
    }

    public static SpotlightManager getInstance() {
        if (instance == null) {
            instance = new SpotlightManager();
        }
        return instance;
    }

    public ArrayList<String> getSpotLightBookStringsList () {

        return spotLightBookStringsList;
    }

    public ArrayList<String> getSpotLightCategoryIdStringsList () {

        return spotLightCategoryIdStringsList;
    }

    public ArrayList<String> getSpotLightActionUrlStringsList () {

        return spotLightActionUrlStringsList;
    }

    public ArrayList<String> getSpotLightheadingStringsList () {

        return spotLightheadingStringsList;
    }

    public ArrayList<String> getSpotLightTypeList () {

        return spotLightTypeList;
    }

    public ArrayList<String> getSpotLightURLList () {

        return spotLightURLList;
    }

    /**
     * Returns one image URL per item: the large variant on tablets and the small one otherwise.
     * Returns null when the preference is missing or its JSON cannot be read. When the preference
     * is null, the lists are left untouched.
     */
    public ArrayList<String> getSpotLightImagesURLList () {

        ArrayList<String> spotlightImagesURLList = new ArrayList<String>();
        String spotLightImagesJSON;
        boolean isTablet = false;

        try {
            // If the tablet check throws Resources.NotFoundException, the small images are used.
            isTablet = ContextHolder.isTablet();
        } catch (Resources.NotFoundException rnfe) {
            isTablet = false;
        }

        spotLightImagesJSON = PreferencesManager.getInstance().getGlobalStringPreference("spotLightImages");

        if (spotLightImagesJSON != null) {
            try {
                JSONObject spotLightImagesJSONObject = new JSONObject(spotLightImagesJSON);

                // Keys are visited in the order JsonUtils.getSortedIterator returns, which fixes
                // the index order shared by all the lists.
                final Iterator<?> keys = JsonUtils.getSortedIterator(spotLightImagesJSONObject.keys());

                // Runs only after the JSON has parsed, so malformed text leaves the earlier lists
                // intact. A JSONException thrown later in the loop leaves the lists holding only
                // the items appended before the failing key.
                clearLists();

                while (keys.hasNext()) {

                    String currentKeyName = (String)keys.next();

                    JSONObject spotLightItem = spotLightImagesJSONObject.getJSONObject(currentKeyName);
                    L.iT("TJSTARTUP","spotLightItem = " + spotLightItem.toString());



                    // The "null" fallback stores that text for a missing url, so every list still
                    // gains an entry and the indexes stay aligned.
                    String urlString = spotLightItem.optString("url", "null");
                    spotLightURLList.add(urlString);

                    String typeString = spotLightItem.optString("type", "null");
                    // Example: {"url":"x"} with no type gets type "book", so it takes the book
                    // branch below.
                    if (typeString.equals("null")) {
                        typeString = "book";
                    }

                    spotLightTypeList.add(typeString);

                    if (isTablet) {
                        // getString throws JSONException when the key is missing; that ends the
                        // loop and the method returns null.
                        spotlightImagesURLList.add(spotLightItem.getString("imageUrlLarge"));
                    } else {
                        spotlightImagesURLList.add(spotLightItem.getString("imageUrlSmall"));
                    }

                    // Book items carry their data in bookData, so the category id and action URL
                    // lists get "null". Other types read categoryId from the item and add "null"
                    // to the book list.
                    if (typeString.equals("book")) {
                        JSONObject bookData = spotLightItem.optJSONObject("bookData");
                        if (bookData == null) {
                            getSpotLightBookStringsList().add("null");
                        } else {
                            getSpotLightBookStringsList().add(bookData.toString());
                        }
                        spotLightCategoryIdStringsList.add("null");
                        spotLightActionUrlStringsList.add("null");
                        spotLightheadingStringsList.add(spotLightItem.optString("heading", "null"));
                    } else {
                        spotLightCategoryIdStringsList.add(spotLightItem.optString("categoryId", "null"));
                        spotLightActionUrlStringsList.add(spotLightItem.optString("categoryId", "null"));
                        spotLightBookStringsList.add("null");
                        spotLightheadingStringsList.add(spotLightItem.optString("heading", "null"));
                    }
                }
                return spotlightImagesURLList;
            } catch (JSONException e) {
                L.iT("TJSTARTUP","error in getSpotLightImagesURLList e = " + e.toString());
                e.printStackTrace();
                return null;
            }
        } else {
            L.iT("TJSTARTUP","spotLightImagesJSON is null!");
            return null;
        }
    }

    /**
     * Empties all six lists together so they never fall out of step; also runs at the start of
     * every successful parse.
     */
    public void clearLists () {

        spotLightBookStringsList.clear();
        spotLightCategoryIdStringsList.clear();
        spotLightActionUrlStringsList.clear();
        spotLightheadingStringsList.clear();
        spotLightTypeList.clear();
        spotLightURLList.clear();
    }
}
