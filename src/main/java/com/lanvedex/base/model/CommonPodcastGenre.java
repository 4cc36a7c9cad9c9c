/*
 * A podcast genre parsed from JSON and passed between Android components as a Parcelable. The JSON
 * constructor and the Parcel constructor fill the same six fields. writeToParcel writes them in
 * exactly the order the Parcel constructor reads them back. getBackgroundImage derives a
 * low-resolution image URL sized for a phone or a tablet.
 */
package com.lanvedex.base.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.lanvedex.base.ContextHolder;
import com.lanvedex.base.logging.L;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Common code for the Podcast genres
 */

public class CommonPodcastGenre implements Parcelable {

    private static final String TAG = CommonPodcastGenre.class.getSimpleName();

    private int genreId;
    private int parentGenreId;
    private int partnerGenreId;
    private int partnerParentGenreId;
    private String genreName;
    private String backgroundImage;

    public CommonPodcastGenre(JSONObject json) {
        try {
            genreId = json.getInt("podcastGenreId");
            // The two parent ids default to -1 when their keys are absent. The other keys are
            // required: a missing one throws and leaves the fields after it at 0 or null.
            parentGenreId = json.optInt("parentPodcastGenreId", -1);
            partnerGenreId = json.getInt("partnerGenreId");
            partnerParentGenreId = json.optInt("partnerParentGenreId", -1);
            genreName = json.getString("genreName");
            backgroundImage = json.getString("backgroundImage");

            L.iT(TAG, "backgroundImage = " + backgroundImage);
        } catch (JSONException e) {
            L.iT(TAG, "Error parsing data " + e.getMessage());
            e.printStackTrace();
        }
    }

    public int getGenreId() {
        return genreId;
    }

    public int getParentGenreId() {
        return parentGenreId;
    }

    public String getGenreName() {
        return genreName;
    }


    public String getBackgroundImage() {
        String imageUrl;
        if (backgroundImage != null) {
            // Drops the last five characters and appends a device-specific suffix, so "abc.jpeg"
            // becomes "abc_low.jpg" on phones and "abc_low_604.jpg" on tablets. This assumes the
            // stored value has at least five characters.
            imageUrl = backgroundImage.substring(0, backgroundImage.length()-5);
            if (ContextHolder.isTablet()) {
                imageUrl = imageUrl + "_low_604.jpg";
            } else {
                imageUrl = imageUrl + "_low.jpg";
            }
        } else {
            // When no image was stored, a fixed fallback cover URL is returned.
            imageUrl = "https://covers.bookstore.example/images/covers/full/SABCC97800058.jpg";
        }
        return imageUrl;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order must match the read order in the Parcel constructor. Reordering or
        // adding a field on only one side would misread every value after it.
        dest.writeInt(this.genreId);
        dest.writeInt(this.parentGenreId);
        dest.writeInt(this.partnerGenreId);
        dest.writeInt(this.partnerParentGenreId);
        dest.writeString(this.genreName);
        dest.writeString(this.backgroundImage);
    }

    protected CommonPodcastGenre(Parcel in) {
        this.genreId = in.readInt();
        this.parentGenreId = in.readInt();
        this.partnerGenreId = in.readInt();
        this.partnerParentGenreId = in.readInt();
        this.genreName = in.readString();
        this.backgroundImage = in.readString();
    }

    /**
     * The Android Parcelable framework looks up this static CREATOR field to rebuild instances
     * from a Parcel.
     */
    public static final Creator<CommonPodcastGenre> CREATOR = new Creator<CommonPodcastGenre>() {
        @Override
        public CommonPodcastGenre createFromParcel(Parcel source) {
            return new CommonPodcastGenre(source);
        }

        @Override
        public CommonPodcastGenre[] newArray(int size) {
            return new CommonPodcastGenre[size];
        }
    };
}
