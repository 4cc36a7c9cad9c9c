/*
 * Parses one series JSON object into display fields and keeps the raw JSON. Parceling writes only
 * that raw JSON as a string, and CREATOR rebuilds the series by running it back through the
 * constructor. As a MixedListItem it reports list type 2.
 */
package com.lanvedex.base.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.lanvedex.log.Logger;

import org.json.JSONException;
import org.json.JSONObject;

public class Series implements Parcelable, MixedListItem {
    /**
     * These initial values ("null" as text, and a grey colour) remain when parsing stops before
     * their keys are read.
     */
    String categoryAuthor, categoryName, actionUrl = "null";
    String iconBackgroundColor = "#777777";
    String iconUrl;
    int categoryNumBooks, numPrimaryBooks;
    int categoryId;
    float rating;

    private JSONObject jsonSeries = new JSONObject();

    @Override
    public int getListTypeItem() {
        // The constant 2 tells a mixed list that this item is a series.
        return 2;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // No field is written individually. Every value is recomputed from this JSON on the
        // receiving side, so a field changed after construction does not survive parceling.
        dest.writeString(jsonSeries.toString());
    }

    public static final Creator<Series> CREATOR = new Creator<Series>() {
        @Override
        public Series createFromParcel(Parcel source) {

            try {
                // Text that is not valid JSON yields null instead of a Series.
                return new Series(new JSONObject(source.readString()));
            } catch (JSONException e) {
                return null;
            }

        }

        @Override
        public Series[] newArray(int i) {
            return new Series[i];
        }
    };

    public Series(JSONObject jsonSeries) {
        // Kept so the series can be rebuilt after parceling
        if (jsonSeries != null) {
            this.jsonSeries = jsonSeries;
        }
        // Keys are read in order and the first missing one stops the rest. For example, a missing
        // "iconUrl" leaves iconUrl null, numPrimaryBooks 0 and rating 0, while the earlier fields
        // stay set.
        try {
            this.categoryId = jsonSeries.getInt("categoryId");
            this.categoryName = jsonSeries.getString("categoryName");
            this.categoryAuthor = jsonSeries.getString("categoryAuthor");
            // getString turns a numeric JSON value into text, so both "12" and 12 end up as 12
            // after parseInt.
            this.categoryNumBooks = Integer.parseInt(jsonSeries.getString("categoryNumBooks"));
            this.actionUrl = jsonSeries.getString("actionUrl");
            this.iconBackgroundColor = jsonSeries.getString("iconBackgroundColor");
            this.iconUrl = jsonSeries.getString("iconUrl");
            this.numPrimaryBooks = Integer.parseInt(jsonSeries.getString("numPrimaryBooks"));
            // Rating is optional: it is 0 when absent and is narrowed from double to float.
            this.rating = (float) jsonSeries.optDouble("rating", 0);
        } catch (JSONException e) {
            Logger.e(e);
        }
    }

    public String getActionUrl() {
        return actionUrl;
    }

    public String getCategoryAuthor() {
        return categoryAuthor;
    }

    public int getCategoryId() {
        return categoryId;
    }

    public String getCategoryName() {
        return categoryName;
    }

    public int getCategoryNumBooks() {
        return categoryNumBooks;
    }

    public String getIconBackgroundColor() {
        return iconBackgroundColor;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    /**
     * This returns the stored object itself, so changing it alters what later parcels carry.
     */
    public JSONObject getJsonSeries() {
        return jsonSeries;
    }

    public int getNumPrimaryBooks() {
        return numPrimaryBooks;
    }

    public float getRating() {
        return rating;
    }
}
