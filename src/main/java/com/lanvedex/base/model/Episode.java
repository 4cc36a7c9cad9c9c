/*
 * Models one podcast episode parsed from a server JSON object and keeps that object as the source
 * for parceling. It also mirrors per-episode playback state into PreferencesManager under keys
 * built from the episode id. The JSON constructor fills the fields, picks the podcast type and
 * records any status it carries. Status and bookmark lookups afterwards read preferences rather
 * than fields, so every Episode instance with the same id sees the same values. Duration strings
 * arrive as plain seconds or colon-separated times, and the duration helpers turn them into
 * seconds or display text. sendPlayStatusChange pushes a status to the server and caches the
 * returned playlist per podcast type.
 */
package com.lanvedex.base.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.lanvedex.androidapp.R;
import com.lanvedex.base.ContextHolder;
import com.lanvedex.base.helpers.PodcastNetworkHelper;
import com.lanvedex.base.logging.L;
import com.lanvedex.base.network.APIRequest;
import com.lanvedex.base.network.APIWaiter;
import com.lanvedex.base.preferences.PreferencesManager;
import com.lanvedex.base.ui.Alerts;
import com.lanvedex.base.utils.InfoDataUtil;
import com.lanvedex.base.utils.PodcastHelper;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class Episode implements Parcelable {

    /**
     * JSON key that setPodcastTypeForEpisode writes and getPodcastTypeForEpisode reads; its value
     * is one of the three JSON_ type strings below.
     */
    public static final String PODCAST_TYPE = "podcastType";

    public static final String JSON_REGULAR = "regular";
    public static final String JSON_NEWS = "news";
    public static final String JSON_SLEEP = "sleep";

    /**
     * Status values compared against the stored preference; isStatusPlayed is true only for an
     * exact match with PLAYED.
     */
    public static final String PLAYED = "Played";
    public static final String UNPLAYED = "Unplayed";

    /**
     * The object the episode was built from. writeToParcel serializes only this, so a field change
     * survives parceling only if it is also written here, as updateMediaInformation and
     * setPodcastTypeForEpisode do. It is null after the no-argument constructor.
     */
    JSONObject json;

    private static final String TAG = Episode.class.getSimpleName();

    private int podcastId;
    private int episodeId;
    private String podcastTitle;
    private String episodeTitle;
    private String description;
    private String duration;
    private String releaseDate;
    private boolean explicitContent;
    private String image;
    private String thumbnail;
    private String audioUrl;
    /**
     * status and positionOrder hold the literal text "null" when the JSON lacks them, and readers
     * test for that text rather than for a Java null.
     */
    public String status;
    private String positionOrder;
    private PodcastType podcastType;

    /**
     * Posts episodeId and episodeState to the state-change endpoint chosen for podcastType. A
     * transport error shows the generic cannot-connect alert. A "success" reply that carries a
     * playlist object stores its text under that type's playlist key. A "failure" reply, which is
     * also what a missing status reads as, shows the server's data.message and falls back to the
     * generic text.
     */
    public static void sendPlayStatusChange(final int episodeId, final PodcastType podcastType,
                                            String episodeState) {
        ArrayList params = new ArrayList<>();
        params.add(new BasicNameValuePair("episodeId", "" + episodeId));
        params.add(new BasicNameValuePair("episodeState", "" + episodeState));

        APIRequest.connect(PodcastNetworkHelper.Request.CHANGE_EPISODE_STATE.get(podcastType))
                .withPostParameters(params)
                .fire(new APIWaiter() {
                    @Override
                    public void executionError(String errorResponse, int errorCode) {
                        Alerts.displayError(ContextHolder.getApplication().getResources()
                                .getString(R.string.error_cannot_connect_server));
                    }

                    @Override
                    public void executionCompleted(String apiName, JSONObject response, boolean isCached,
                                                   String cacheKey) {
                        String responseStatus = response.optString("status", "failure");
                        JSONObject data = null;
                        // A missing data object is only logged and leaves data null; the failure
                        // branch then shows the generic message.
                        try {
                            data = response.getJSONObject("data");
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        switch (responseStatus) {
                            case "success": {
                                JSONObject playlistJSON = data != null ? data.optJSONObject("playlist") : null;
                                if (playlistJSON != null) {
                                    String playlistData = playlistJSON.toString();
                                    L.iT("TJLOCALLIST", "here");
                                    PreferencesManager.getInstance().setStringPreference(PodcastNetworkHelper.getPlaylistDataKey(podcastType), playlistData);
                                }
                            } break;
                            case "failure": {
                                String errorMessage = ContextHolder.getApplication().getResources()
                                        .getString(R.string.error_cannot_connect_server);
                                if (data != null) {
                                    errorMessage = data.optString("message", errorMessage);
                                }
                                Alerts.displayError(errorMessage);
                            } break;
                        }
                    }
                });
    }

    public String getPodcastTitle(){
        return this.podcastTitle;
    }
    /**
     * Returns 0 when no order was given, whether null or the "null" text; otherwise it parses the
     * stored string, so "3" gives 3.
     */
    public int getPositionOrder(){
        if(positionOrder!=null && !positionOrder.equals("null")) {
            return Integer.valueOf(positionOrder);
        }
        return 0;
    }

    public Episode(){

    }

    /**
     * Required keys are read with getX, so a missing or mistyped one throws JSONException. The
     * catch only logs it, and the episode keeps the fields set before that key, with the rest at
     * Java defaults. description, status and positionOrder are optional and read with fallbacks.
     */
    public Episode(JSONObject json) {
        this.json = json;
        JSONObject episode = json;
        L.iT("TJEPISODE","Episode object: " + json);
        try
        {
            episodeId = episode.getInt("episodeId");
            podcastId = episode.getInt("podcastId");
            episodeTitle = episode.getString("episodeTitle");
            podcastTitle = episode.getString("podcastTitle");
            description = episode.optString("description");
            duration = episode.getString("duration");
            releaseDate = episode.getString("releaseDate");
            explicitContent = episode.getBoolean("explicitContent");
            image = episode.getString("image");
            thumbnail = episode.getString("thumbnail");
            audioUrl = episode.getString("audioURL");
            status = episode.optString("status", "null");
            positionOrder = episode.optString("positionOrder","null");

            // An explicit isSleep flag wins and can only yield SLEEP or REGULAR. Otherwise the
            // type comes from the podcastType key, where an absent key means REGULAR.
            if(episode.has("isSleep")){
                podcastType = isRegularOrSleep(episode.optBoolean("isSleep",false));
            }
            else{
                podcastType = getPodcastTypeForEpisode();
            }

            // Writes the server status to preferences so lookups by id see it. This runs on every
            // construction, including when an episode is rebuilt from a Parcel.
            if(status!=null && !status.equals("null"))
            {
                storeStatusesForEpisode(episodeId, status, null);
            }
        }
        catch (JSONException e)
        {
            L.iT(TAG,"episode creation exception e = "+e.getStackTrace());
            e.printStackTrace();
        }
    }

    private PodcastType isRegularOrSleep(boolean isSleep){

        return isSleep ? PodcastType.SLEEP : PodcastType.REGULAR;
    }

    public void setPodcastId(int id) {
        podcastId = id;
    }

    public int getPodcastId() {
        return podcastId;
    }

    public void setEpisodeTitle(String title) {
        episodeTitle = title;
    }

    public String getEpisodeTitle() {
        return episodeTitle;
    }

    public void setReleaseDate(String date) {
        releaseDate = date;
    }

    public String getReleaseDate() {
        return releaseDate;
    }

    public String getReleaseDateForPlayer(){
        return getReleaseDateMonthFormat();
    }

    /**
     * Parses releaseDate with InfoDataUtil and formats it in the default locale as month name, day
     * of month and year, in the shape "Month D, YYYY". It returns a single space when releaseDate
     * is null or does not parse.
     */
    public String getReleaseDateInFull() {
        String date = " ";
        if(releaseDate!=null) {
            Date d = InfoDataUtil.getDateFromString(releaseDate);
            if(d!=null){
                Calendar cal = Calendar.getInstance();
                cal.setTime(d);
                date = cal.getDisplayName(Calendar.MONTH, Calendar.LONG, Locale.getDefault()) + " " + cal.get(Calendar.DATE) + ", " + cal.get(Calendar.YEAR);
            }
        }
        return date;
    }

    /**
     * Same as getReleaseDateInFull without the year; getReleaseDateForPlayer returns this text.
     */
    public String getReleaseDateMonthFormat() {
        String date =  " ";
        if(releaseDate!=null) {
            Date d = InfoDataUtil.getDateFromString(releaseDate);
            if(d!=null){
                Calendar cal = Calendar.getInstance();
                cal.setTime(d);
                date = cal.getDisplayName(Calendar.MONTH, Calendar.LONG, Locale.getDefault()) + " " + cal.get(Calendar.DATE) ;
            }
        }
        return date;
    }

    public void setDescription(String descr) {
        description = descr;
    }

    public String getDescription() {
        // Removes every run from an opening to a closing angle bracket, so HTML tags disappear but
        // entities stay as written.
        return description.replaceAll("<[^>]+>", "");
    }

    public void setDuration(String dur) {
        duration = dur;
    }

    /**
     * Turns "h:m:s", "m:s" or a plain second count into display text, and returns a single space
     * when no branch applies or a part is not a number. For example, "1:05:30" gives "1 hr 5 min",
     * "12:40" gives "12 min" and "45" gives "45 sec". The seconds in the colon forms are parsed
     * but never shown.
     */
    public String getReadableTimeFrom(String timeStr){
        String totalDuration = " ";
        if(timeStr != null){
            String[] time = timeStr.split(":");
            try{
                if(time.length == 3){
                    L.iT("items in EpisodeAdapter Time length is ", "3");
                    Integer hours = Integer.parseInt(time[0]);
                    Integer mins = Integer.parseInt(time[1]);
                    Integer secs = Integer.parseInt(time[2]);
                    if(hours > 0){
                        totalDuration = hours + " hr " + mins + " min";
                    }
                    else if(mins > 0){
                        totalDuration = mins + " min";
                    }
                }
                else if(time.length == 2){
                    L.iT("items in EpisodeAdapter Time length is ", "2");
                    Integer mins = Integer.parseInt(time[0]);
                    Integer secs = Integer.parseInt(time[1]);
                    if(mins > 0){
                        totalDuration = mins + " min";
                    }
                }
                else if(time.length == 1){
                    L.iT("items in EpisodeAdapter Time length is ", "1");
                    Integer seconds = Integer.parseInt(time[0]);
                    // Integer division: "3725" gives h=1 and m=(3725-3600)/60=2, so "1 hr 2 min";
                    // leftover seconds appear only when the total is under a minute.
                    Integer h = seconds/3600;
                    Integer m = (seconds-(3600*h))/60;
                    if(h > 0){
                        totalDuration = h + " hr " + m + " min";
                    }
                    else if(m > 0){
                        totalDuration = m + " min";
                    }
                    else{
                        totalDuration = seconds + " sec";
                    }
                }
            }
            catch(NumberFormatException nfe){

            }
        }
        return totalDuration;
    }

    public String getReadableDuration() {
        return getReadableTimeFrom(duration);
    }

    /**
     * Returns seconds. A plain number is used as is; otherwise the colon parts are folded in base
     * 60, so "1:02:03" gives (1*60+2)*60+3 = 3723 and "4:05" gives 245. Null, empty or non-numeric
     * text gives 0.
     */
    public int getDuration() {

        if(duration == null)
        {
            return 0;
        }
        if (!duration.isEmpty()) {
            try {
                return Integer.valueOf(duration);
            } catch (NumberFormatException e) {

                // colon-separated time such as "h:m:s" or "m:s"
                String[] timeComponents = duration.split(":");
                int totalSeconds = 0;
                try {
                    for (int i = 0; i < timeComponents.length; i++) {
                        totalSeconds = totalSeconds * 60 + Integer.parseInt(timeComponents[i]);
                    }
                    return totalSeconds;
                } catch (NumberFormatException n) {
                }
            }
        }
        return 0;
    }


    public String getThumbnailUrl() {
        return thumbnail;
    }

    public String getImageUrl() {
        return image;
    }

    public String getAudioUrl() {
        return audioUrl;
    }

    public int getEpisodeId() {
        return episodeId;
    }

    public JSONObject getJSON() {
        return json;
    }

    int lastPlayedPosition = 0;
    /**
     * Reads the bookmark from preferences by id, so it is 0 when none was stored or the stored
     * value is below 1.
     */
    public int getLastPlayed() {
        return getBookmarkSecondsForEpisode(getEpisodeId());
    }
    public int getDurationInSeconds(){
        return this.getDuration();
    }

    /**
     * Sets the in-memory status and stores it in preferences unless it is the "null" text.
     * positionOrder changes only for a real value, yet both raw arguments are written into json
     * either way so they survive parceling. Neither argument may be null, since both are compared
     * with equals.
     */
    public void updateMediaInformation(String playerStatus, String episodeOrder){

        this.status = playerStatus;
        if( !status.equals("null"))
        {
            storeStatusesForEpisode( this.getEpisodeId(), status,null);
        }

        if(!episodeOrder.equals("null")){
            this.positionOrder = episodeOrder;
        }

        try {
            json.put("status", playerStatus);
            json.put("positionOrder", episodeOrder);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Maps the enum to its JSON string and stores it in json, where getPodcastTypeForEpisode and
     * any parceled copy read it; the podcastType field is left unchanged.
     */
    public void setPodcastTypeForEpisode(PodcastType podcastType) {
        String currentType = JSON_REGULAR;
        switch (podcastType)
        {
            case REGULAR:
                currentType = JSON_REGULAR;
                break;
            case SLEEP:
                currentType = JSON_SLEEP;
                break;
            case NEWS:
                currentType = JSON_NEWS;
                break;
        }
        try {
            json.put(PODCAST_TYPE, currentType);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Any value other than "regular" or "sleep" maps to NEWS, while a missing key, caught as
     * JSONException, keeps the REGULAR default.
     */
    public PodcastType getPodcastTypeForEpisode(){

        String podType = JSON_REGULAR;

        try{
            podType = json.getString(PODCAST_TYPE);
        } catch (JSONException jE){
        }

        if( podType.equals(JSON_REGULAR)){
            return PodcastType.REGULAR;
        }
        else if(podType.equals(JSON_SLEEP)){
            return PodcastType.SLEEP;
        }
        else {
            return PodcastType.NEWS;
        }
    }

    /**
     * Episodes are equal when their ids match, whatever their other fields hold. A non-Episode
     * argument throws ClassCastException inside the try and ends as false.
     */
    @Override
    public boolean equals(Object obj) {

        if(obj == null)
        {
            return false;
        }
        try
        {
            Episode secondEpisodeObject = (Episode) obj;
            if (this.getEpisodeId() == secondEpisodeObject.getEpisodeId()) {
                return true;
            }
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Uses the id alone, matching what equals compares.
     */
    @Override
    public int hashCode(){
        return this.getEpisodeId();
    }

    @Override
    public String toString(){
        return this.getEpisodeTitle();
    }

    /**
     * Reads back the JSON text written by writeToParcel and reruns the JSON constructor; text that
     * does not parse yields null instead of an Episode.
     */
    public static final Parcelable.Creator<Episode> CREATOR = new Parcelable.Creator<Episode>() {
        @Override
        public Episode createFromParcel(Parcel in) {

            String jsonString = in.readString();
            try {
                return new Episode(new JSONObject(jsonString));
            } catch (JSONException e) {
                return null;
            }
        }

        @Override
        public Episode[] newArray(int size) {
            return new Episode[size];
        }
    };

    @Override
    public int describeContents(){
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int arg1) {
        out.writeString(this.json.toString());
    }

    /**
     * Returns the full duration when PodcastHelper reports no bookmark, otherwise the duration
     * minus the bookmark, e.g. 3600 - 600 = 3000 seconds.
     */
    public int gePlayTimeRemaining(){
        int bookmark = PodcastHelper.getBookmarkSeconds(this);
        if(bookmark == 0) {
            return this.getDurationInSeconds();
        }else{
            return this.getDurationInSeconds() - bookmark;
        }
    }

    /**
     * Passes the remaining seconds as one number, so getReadableTimeFrom takes its single-value
     * branch: 3000 gives "50 min".
     */
    public String getReadableRemainingTime()
    {
        return getReadableTimeFrom(gePlayTimeRemaining() + "");
    }

    /**
     * Bookmark as a share of the duration, truncated to an int: 900 of 3600 seconds gives 25. No
     * bookmark gives 0.
     */
    public int getEpisodeProgressPercentage()
    {
        int bookmark = PodcastHelper.getBookmarkSeconds(this);
        float percent = 0;
        if(bookmark == 0 || this.getDurationInSeconds() == 0) {
            percent =  0 ;
        }else
        {
            percent = ((float)bookmark / this.getDurationInSeconds()) * 100;
        }
        return (int) percent;
    }

    /**
     * The status goes under "status_episodeId_<id>". The bookmark goes under
     * "bookmark_episode_<id>" only when bookmarkSeconds is non-null. These are the same keys the
     * getters read.
     */
    public static void storeStatusesForEpisode(int episodeId,String status, Integer bookmarkSeconds)
    {
        PreferencesManager.getInstance().setStringPreference("status_episodeId_"+episodeId, status);
        if(bookmarkSeconds!=null) {
            PreferencesManager.getInstance().setIntPreference("bookmark_episode_"+ episodeId, bookmarkSeconds);
        }
    }

    public static String getStatusForEpisode(int episodeId)
    {
        String status = PreferencesManager.getInstance().getStringPreference("status_episodeId_" + episodeId);
        return status;
    }

    public boolean isStatusPlayed()
    {
        String status = getStatusForEpisode(this.getEpisodeId());
        if(status != null && status.equals(PLAYED))
            return true;
        return false;
    }
    /**
     * Does nothing for an episode without json, such as one from the no-argument constructor. It
     * also ignores non-positive positions or ids, so a stored bookmark is never overwritten with 0
     * here.
     */
    public void storeEpisodePlaybackPositionToPreferences(int episodePosition)
    {
        if(json==null){
            return;
        }

        if(episodePosition > 0 && getEpisodeId() > 0)
        PreferencesManager.getInstance().setIntPreference("bookmark_episode_" + getEpisodeId(), episodePosition);
    }
    /**
     * Any stored value below 1 comes back as 0, so callers can treat 0 as no bookmark.
     */
    public static int getBookmarkSecondsForEpisode(int episodeId)
    {
        int returnPosition = PreferencesManager.getInstance().getIntPreference("bookmark_episode_" + episodeId);

        if(returnPosition<1)
        {
            return 0;
        }
        return  returnPosition;
    }

    /**
     * True only when a bookmark of at least one second exists and is still short of the parsed
     * duration; a bookmark at or past the end counts as not in progress.
     */
    public boolean isInProgress() {
        int bookmarkSeconds = getBookmarkSecondsForEpisode(getEpisodeId());

        if(bookmarkSeconds < 1) // if it has bookmarkseconds, then it is in progress, hence return false if bookmark is not there.
        {
            return false;
        }
        else if( bookmarkSeconds < this.getDuration())
        {
            return true;
        }
        return false;
    }

    /**
     * Splits the duration into whole hours and remaining whole minutes, dropping seconds, and
     * joins them with localized unit strings and "and". For example, 3723 seconds gives hours 1,
     * remainder 123 and minutes 2. Durations under one second give an empty string, and a zero
     * part is left out along with the joiner.
     */
    public String getTextDuration(){
        int duration = this.getDuration();

        if(duration <1 )
        {
            return "";
        }

        int seconds =  this.getDuration();

        long hours = (long) seconds / 3600;
        seconds = seconds - (int) (hours * 3600);

        long minutes = (long) seconds / 60;

        String withAnd = "";

        if( hours>0 && minutes>0){
            withAnd = " "+ContextHolder.getApplication().getResources().getString(R.string.and)+" ";
        }

        String h = hours > 0 ? (hours + " " +ContextHolder.getApplication().getResources().getString(R.string.hours)) : "";
        String m = minutes> 0 ? (minutes + " " +ContextHolder.getApplication().getResources().getString(R.string.minutes)) : "";

        return (h + withAnd + m);
    }
}
