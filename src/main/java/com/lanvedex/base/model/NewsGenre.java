/*
 * Holds one genre record parsed from a JSON object and passed between Android components as a
 * Parcelable. The JSON constructor fills the fields once, and the Parcel constructor and
 * writeToParcel copy the same six fields in one fixed order. getBackgroundImage derives a
 * size-specific image address from the stored one on each call, using ContextHolder.isTablet() to
 * pick the variant.
 */
package com.lanvedex.base.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.lanvedex.base.ContextHolder;
import com.lanvedex.base.logging.L;

import org.json.JSONException;
import org.json.JSONObject;

public class NewsGenre implements Parcelable {

    private static final String TAG = NewsGenre.class.getSimpleName();

    private int genreId;
    private int parentGenreId;
    private int partnerGenreId;
    private int partnerParentGenreId;
    private String genreName;
    private String backgroundImage;

    /**
     * The id is read from the key "podcastGenreId", and the two parent ids default to -1 when
     * absent, while the other four keys are required. A missing required key throws JSONException,
     * which is only logged, so fields read before it keep their values and the rest stay 0 or
     * null.
     */
    public NewsGenre(JSONObject jsonNewsGenre) {
        try {
            genreId = jsonNewsGenre.getInt("podcastGenreId");
            parentGenreId = jsonNewsGenre.optInt("parentPodcastGenreId", -1);
            partnerGenreId = jsonNewsGenre.getInt("partnerGenreId");
            partnerParentGenreId = jsonNewsGenre.optInt("partnerParentGenreId", -1);
            genreName = jsonNewsGenre.getString("genreName");
            backgroundImage = jsonNewsGenre.getString("backgroundImage");
            L.iT(TAG, "backgroundImage = " + backgroundImage);
        } catch (JSONException e) {
            L.iT(TAG, "Error parsing data " + e.getMessage());
            e.printStackTrace();
        }
    }

    /**
     * Reads in exactly the order writeToParcel writes; changing one side without the other
     * misaligns every later field.
     */
    protected NewsGenre(Parcel in) {
        genreId = in.readInt();
        parentGenreId = in.readInt();
        partnerGenreId = in.readInt();
        partnerParentGenreId = in.readInt();
        genreName = in.readString();
        backgroundImage = in.readString();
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

    /**
     * Drops the last five characters and appends a suffix, so the stored value needs at least
     * five; for example "cover.jpeg" becomes "cover_low_604.jpg" on a tablet and "cover_low.jpg"
     * otherwise. A null value returns the fixed default address.
     */
    public String getBackgroundImage() {
        String genreImage = "https://covers.example/images/covers/full/SABCC97800058.jpg";
        if (backgroundImage != null) {
            genreImage = backgroundImage.substring(0, backgroundImage.length() - 5);
            if (ContextHolder.isTablet()) {
                genreImage = genreImage + "_low_604.jpg";
            } else {
                genreImage = genreImage + "_low.jpg";
            }
        }
        return genreImage;
    }

    public static final Creator<NewsGenre> CREATOR = new Creator<NewsGenre>() {
        @Override
        public NewsGenre createFromParcel(Parcel in) {
            return new NewsGenre(in);
        }

        @Override
        public NewsGenre[] newArray(int size) {
            return new NewsGenre[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(genreId);
        dest.writeInt(parentGenreId);
        dest.writeInt(partnerGenreId);
        dest.writeInt(partnerParentGenreId);
        dest.writeString(genreName);
        dest.writeString(backgroundImage);
    }
}
