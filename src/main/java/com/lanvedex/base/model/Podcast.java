/*
 * Holds one podcast's metadata, built from a JSON object, from a Parcel, or through setters after
 * the no-argument constructor. The subscribed flag and the episode list are never read from JSON;
 * callers set them, and both travel through writeToParcel and the Parcel constructor, which share
 * one fixed field order. Most getters return fields as stored, while getWebsite and getEpisodes
 * normalise missing values.
 */
package com.lanvedex.base.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.lanvedex.base.logging.L;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class Podcast implements Parcelable {
    private static final String TAG = Podcast.class.getSimpleName();

    private int podcastId;
    private String podcastTitle;
    private String description;
    private String website;
    private String email;
    private String publisher;
    private String earliestEpisodeDate;
    private String nextEpisodeDate;
    private String lastEpisodeDate;
    private boolean explicitContent;
    private boolean subscribed;
    private String image;
    private String thumbnail;
    private String language;
    private long itunesId;
    private int episodeCount;
    /**
     * Null until setEpisodes is called; the Parcel form keeps null distinct from an empty list.
     */
    private List<Episode> episodes;


    /**
     * Leaves every field at its default (0, false or null) so callers can fill it through the
     * setters.
     */
    public Podcast() {
    }

    /**
     * Keys read with optString yield an empty string when absent, and the others are required. The
     * first missing required key throws JSONException, which is logged, so earlier fields keep
     * their parsed values and later ones stay at defaults. subscribed and episodes are not read
     * here.
     */
    public Podcast(JSONObject jsonPodcast) {
        L.iT(TAG, "Podcast object: " + jsonPodcast);
        try {
            podcastId =jsonPodcast.getInt("podcastId");
            podcastTitle = jsonPodcast.getString("podcastTitle");
            description = jsonPodcast.optString("description");
            website = jsonPodcast.optString("website");
            email = jsonPodcast.getString("email");
            publisher = jsonPodcast.getString("publisher");
            earliestEpisodeDate = jsonPodcast.getString("earliestEpisodeDate");
            nextEpisodeDate = jsonPodcast.optString("nextEpisodeDate");
            lastEpisodeDate = jsonPodcast.getString("lastEpisodeDate");
            explicitContent = jsonPodcast.getBoolean("explicitContent");
            image = jsonPodcast.getString("image");
            thumbnail = jsonPodcast.getString("thumbnail");
            language = jsonPodcast.getString("language");
            itunesId = jsonPodcast.getLong("itunesId");
            episodeCount = jsonPodcast.getInt("episodeCount");
        } catch (JSONException e) {
            L.iT(TAG, "podcast creation exception e = " + e.getStackTrace());
            e.printStackTrace();
        }
    }

    public void setPodcastId(int podcastId) {
        this.podcastId = podcastId;
    }

    public int getPodcastId() {
        return podcastId;
    }

    public void setPodcastTitle(String podcastTitle) {
        this.podcastTitle = podcastTitle;
    }

    public String getPodcastTitle() {
        return podcastTitle;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getDescription() {
        return description;
    }

    public void setWebsite(String website) {
        this.website = website;
    }

    /**
     * optString turns a JSON null into the text "null", so that text is mapped back to null here;
     * an empty string from a missing key is returned unchanged.
     */
    public String getWebsite() {
        return (website != null && website.equals("null")) ? null : website;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getEmail() {
        return email;
    }

    public void setPublisher(String publisher) {
        this.publisher = publisher;
    }

    public String getPublisher() {
        return publisher;
    }

    public void setNextEpisodeDate(String nextEpisodeDate) {
        this.nextEpisodeDate = nextEpisodeDate;
    }

    public String getNextEpisodeDate() {
        return nextEpisodeDate;
    }

    public void setLastEpisodeDate(String lastEpisodeDate) {
        this.lastEpisodeDate = lastEpisodeDate;
    }

    public String getLastEpisodeDate() {
        return lastEpisodeDate;
    }

    public void setExplicitContent(boolean explicitContent) {
        this.explicitContent = explicitContent;
    }

    public boolean isExplicitContent() {
        return explicitContent;
    }

    public void setSubscribed(boolean subscribed) {
        this.subscribed = subscribed;
    }

    public boolean isSubscribed() {
        return subscribed;
    }

    public void setImageUrl(String image) {
        this.image = image;
    }

    public String getImageUrl() {
        return image;
    }

    public void setThumbnailUrl(String thumbnail) {
        this.thumbnail = thumbnail;
    }

    public String getThumbnailUrl() {
        return thumbnail;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    public String getLanguage() {
        return language;
    }

    public void setItunesId(long itunesId) {
        this.itunesId = itunesId;
    }

    public long getItunesId() {
        return itunesId;
    }

    public void setEpisodeCount(int episodeCount) {
        this.episodeCount = episodeCount;
    }

    public int getEpisodeCount() {
        return episodeCount;
    }

    public void setEpisodes(List<Episode> episodes) {
        this.episodes = episodes;
    }

    /**
     * When no list was set, this returns a new empty list on every call, so items added to it are
     * not kept in the podcast.
     */
    public List<Episode> getEpisodes() {
        return (episodes != null) ? episodes : new ArrayList<Episode>();
    }


    /**
     * Must read in exactly the order writeToParcel writes. Booleans come back from single bytes
     * where nonzero means true, and a byte of 0x01 before the episode list means a list follows;
     * any other byte leaves episodes null.
     */
    protected Podcast(Parcel in) {
        podcastId = in.readInt();
        podcastTitle = in.readString();
        description = in.readString();
        website = in.readString();
        email = in.readString();
        publisher = in.readString();
        earliestEpisodeDate = in.readString();
        nextEpisodeDate = in.readString();
        lastEpisodeDate = in.readString();
        explicitContent = in.readByte() != 0;
        subscribed = in.readByte() != 0;
        image = in.readString();
        thumbnail = in.readString();
        language = in.readString();
        itunesId = in.readLong();
        episodeCount = in.readInt();
        if (in.readByte() == 0x01) {
            episodes = new ArrayList<Episode>();
            // The Episode class loader is passed so readList can rebuild the list items.
            in.readList(episodes, Episode.class.getClassLoader());
        } else {
            episodes = null;
        }
    }

    /**
     * Writes each boolean as one byte (1 or 0) and puts a presence byte before the episode list:
     * 0x00 for null, or 0x01 followed by the list. This way a round trip keeps null and empty
     * lists apart.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(podcastId);
        dest.writeString(podcastTitle);
        dest.writeString(description);
        dest.writeString(website);
        dest.writeString(email);
        dest.writeString(publisher);
        dest.writeString(earliestEpisodeDate);
        dest.writeString(nextEpisodeDate);
        dest.writeString(lastEpisodeDate);
        dest.writeByte((byte) (explicitContent ? 1 : 0));
        dest.writeByte((byte) (subscribed ? 1 : 0));
        dest.writeString(image);
        dest.writeString(thumbnail);
        dest.writeString(language);
        dest.writeLong(itunesId);
        dest.writeInt(episodeCount);
        if (episodes == null) {
            dest.writeByte((byte) (0x00));
        } else {
            dest.writeByte((byte) (0x01));
            dest.writeList(episodes);
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Rebuilds instances through the Parcel constructor; newArray only allocates a null-filled
     * array of the requested size.
     */
    public static final Creator<Podcast> CREATOR = new Creator<Podcast>() {
        @Override
        public Podcast createFromParcel(Parcel in) {
            return new Podcast(in);
        }

        @Override
        public Podcast[] newArray(int size) {
            return new Podcast[size];
        }
    };
}
