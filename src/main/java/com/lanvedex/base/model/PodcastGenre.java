/*
 * Holds one podcast genre read from a JSON object (its id, parent id, partner ids, name and
 * background image base) and carries it between Android components as a Parcelable. The JSON
 * constructor reads the keys in order and stops at the first one that is missing or has the wrong
 * type, so later fields keep their defaults of 0 or null. The parcel constructor and writeToParcel
 * must keep the same field order. getBackgroundImage turns the stored base into a size-specific
 * image name, depending on whether the device is a tablet.
 */
package com.lanvedex.base.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.lanvedex.base.ContextHolder;
import com.lanvedex.base.logging.L;

import org.json.JSONException;
import org.json.JSONObject;

public class PodcastGenre implements Parcelable{

    private static final String TAG = PodcastGenre.class.getSimpleName();

    private int genreId;
    private int parentGenreId;
    private int partnerGenreId;
    private int partnerParentGenreId;
    private String genreName;
    private String backgroundImage;

    /**
     * Every key is read with getInt or getString, so each one is required. A failure is only
     * logged, which leaves a partly filled object instead of throwing.
     */
    public PodcastGenre(JSONObject object) {
        try {
            genreId = object.getInt("podcastGenreId");
            parentGenreId = object.getInt("parentPodcastGenreId");
            partnerGenreId = object.getInt("partnerGenreId");
            partnerParentGenreId = object.getInt("partnerParentGenreId");
            genreName = object.getString("genreName");
            backgroundImage = object.getString("backgroundImage");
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

    /**
     * Example: a base of "x" gives "x_large.png" on a tablet and "x_small.png" otherwise. A null
     * base, as after a parse that failed early, returns the fixed default cover URL instead.
     */
    public String getBackgroundImage() {
        if (backgroundImage != null) {
            if (ContextHolder.isTablet()) {
                return backgroundImage + "_large.png";
            } else {
                return backgroundImage + "_small.png";
            }
        } else
            return "https://covers.example/images/covers/full/SABCC97800058.jpg";
    }


    //Parceling part
    protected PodcastGenre(Parcel in) {
        // Reads in exactly the order writeToParcel writes, four ints then two strings; reordering
        // either side scrambles the rebuilt object.
        this.genreId = in.readInt();
        this.parentGenreId = in.readInt();
        this.partnerGenreId = in.readInt();
        this.partnerParentGenreId = in.readInt();
        this.genreName = in.readString();
        this.backgroundImage = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeInt(genreId);
        parcel.writeInt(parentGenreId);
        parcel.writeInt(partnerGenreId);
        parcel.writeInt(partnerParentGenreId);
        parcel.writeString(genreName);
        parcel.writeString(backgroundImage);
    }

    /**
     * Required by the Parcelable contract so Android can rebuild single instances and arrays from
     * a Parcel.
     */
    public static final Parcelable.Creator<PodcastGenre> CREATOR
            = new Parcelable.Creator<PodcastGenre>() {
        public PodcastGenre createFromParcel(Parcel in) {
            return new PodcastGenre(in);
        }

        public PodcastGenre[] newArray(int size) {
            return new PodcastGenre[size];
        }
    };
}
