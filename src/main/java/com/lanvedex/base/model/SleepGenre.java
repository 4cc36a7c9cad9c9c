/*
 * Holds one sleep genre read from JSON, with the same six fields and Parcelable layout as a
 * podcast genre. It differs in three ways: the two parent ids are optional, the image base is
 * logged while parsing, and image URLs are built differently. The JSON constructor stops at the
 * first required key that is missing or has the wrong type, leaving later fields at 0 or null. The
 * parcel constructor and writeToParcel must read and write the fields in the same order.
 * getBackgroundImage cuts a fixed-length tail off the stored value and adds a low-resolution
 * suffix chosen by device type.
 */
package com.lanvedex.base.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.lanvedex.base.ContextHolder;
import com.lanvedex.base.logging.L;

import org.json.JSONException;
import org.json.JSONObject;

public class SleepGenre implements Parcelable {

    private static final String TAG = SleepGenre.class.getSimpleName();

    private int genreId;
    private int parentGenreId;
    private int partnerGenreId;
    private int partnerParentGenreId;
    private String genreName;
    private String backgroundImage;

    public SleepGenre(JSONObject object) {
        try {
            genreId = object.getInt("podcastGenreId");
            // Parent ids use optInt, so a missing or non-numeric value becomes -1 instead of
            // ending the parse; the other four keys are still required.
            parentGenreId = object.optInt("parentPodcastGenreId", -1);
            partnerGenreId = object.getInt("partnerGenreId");
            partnerParentGenreId = object.optInt("partnerParentGenreId", -1);
            genreName = object.getString("genreName");
            backgroundImage = object.getString("backgroundImage");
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

    /**
     * The stored value must be at least five characters long, or substring throws. Example:
     * "cover12345" becomes "cover_low.jpg" on a phone and "cover_low_604.jpg" on a tablet. A null
     * value, as after a failed parse, returns the default cover URL.
     */
    public String getBackgroundImage() {
        String bitmapUrl = null;
        if (backgroundImage != null) {
            // Replace the last five characters with the low-resolution suffix
            bitmapUrl = backgroundImage.substring(0, backgroundImage.length() - 5);
            if (ContextHolder.isTablet()) {
                bitmapUrl += "_low_604.jpg";
            } else {
                bitmapUrl += "_low.jpg";
            }
        } else
            bitmapUrl = "https://covers.example/images/covers/full/SABCC97800058.jpg";

        return bitmapUrl;
    }


    //Parceling part
    protected SleepGenre(Parcel in) {
        // Mirrors writeToParcel's order exactly, four ints then two strings.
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
    public static final Parcelable.Creator<SleepGenre> CREATOR
            = new Parcelable.Creator<SleepGenre>() {
        public SleepGenre createFromParcel(Parcel in) {
            return new SleepGenre(in);
        }

        public SleepGenre[] newArray(int size) {
            return new SleepGenre[size];
        }
    };
}
