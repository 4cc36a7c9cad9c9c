/*
 * Keeps the user's saved podcast episodes as an in-memory list that is mirrored to a
 * comma-separated id string in preferences, and ties that list to downloads, playback, bookmarks
 * and broadcasts. A lazily created single instance is used. init builds the list by loading each
 * stored id from the database, then sorts it by per-episode interaction timestamps that are also
 * kept in preferences. Adding an episode bookmarks it, stores it in the database, marks and
 * possibly starts its download, and broadcasts ADDED_BOOK. Removing it stops playback and
 * downloads, clears its per-episode preferences and broadcasts REMOVED_BOOK. Completion dates in
 * preferences drive automatic deletion under the delete-on-completion and 30-day settings.
 */
package com.lanvedex.androidapp.helpers;

import android.content.Intent;
import android.view.View;

import com.lanvedex.androidapp.AudiobooksApp;
import com.lanvedex.androidapp.activities.ParentActivity;
import com.lanvedex.androidapp.app.R;
import com.lanvedex.androidapp.asynctasks.EpisodeDownloader;
import com.lanvedex.androidapp.model.DatabaseHandler;
import com.lanvedex.base.helpers.PodcastNetworkHelper;
import com.lanvedex.base.interfaces.MyEpisodesHelperInterface;
import com.lanvedex.base.logging.L;
import com.lanvedex.base.model.Episode;
import com.lanvedex.base.model.PodcastType;
import com.lanvedex.base.network.APIRequest;
import com.lanvedex.base.network.APIWaiter;
import com.lanvedex.base.preferences.PreferencesManager;
import com.lanvedex.base.utils.PodcastHelper;
import com.lanvedex.mediaplayer.services.MediaPlayerServicePodcast;
import com.lanvedex.mediaplayer.utils.MediaPlayerControllerPodcast;

import kotlin.Unit;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

/**
 * State lives in the singleton's fields and in preference keys, so every method reads and writes
 * the same stored id list and the same per-episode keys.
 */
public class MyEpisodeHelper implements MyEpisodesHelperInterface {

    /**
     * Set once readEpisodes has run, so later calls return early while myEpisodes exists;
     * forceRead clears it so the next read runs again. readMyEpisodesLocally also sets it when no
     * id list is stored.
     */
    private boolean hasRead = false;
    /**
     * In-memory list of the user's episodes, null until init or getMyEpisodes creates it. Being
     * copy-on-write, its iterators walk a snapshot, so loops here can call removeEpisode or
     * reorder the list without a ConcurrentModificationException.
     */
    public CopyOnWriteArrayList<Episode> myEpisodes = null;
    public CopyOnWriteArrayList<Integer> mostRecentInteractionBookIdsList = null;
    /**
     * Ids consulted by isInListenHistory; when this is null, that method falls back to
     * PodcastHelper.getHasListened instead.
     */
    public ArrayList<Integer> listenHistory = new ArrayList<>();

    static MyEpisodeHelper instance;
    /**
     * Creates the instance on the first call and returns that same object on every later call;
     * nothing else in this class assigns instance.
     */
    public static MyEpisodeHelper getInstance()
    {
        if(instance == null)
        {
            MyEpisodeHelper helper = new MyEpisodeHelper();
            instance = helper;
        }
        return instance;
    }

    /**
     * Order matters: the list is replaced with an empty one first, so readMyEpisodesLocally
     * reloads every stored id from the database instead of returning early on an already filled
     * list. forceRead then runs readEpisodes with hasRead cleared. The final call fetches custom
     * bookmarks with callbacks that only return Unit, so its result is not handled here.
     */
    public void init()
    {
        myEpisodes = new CopyOnWriteArrayList<>();
        readMyEpisodesLocally();
        forceRead();
        new BookmarksHelper(PreferencesManager.getInstance()).getCustomBookmarks(() -> Unit.INSTANCE, () -> Unit.INSTANCE);
    }

    /**
     * Writes the current in-memory order as the stored id list, e.g. episodes 3, 17, 42 become
     * "3,17,42", and an empty list writes an empty string. A null list writes nothing, which also
     * keeps getCommaSeperatedMyEpisodesList from running on null.
     */
    private void saveEpisodes() {

        if (myEpisodes == null)
            return;

        // Save episode list
        String episodeIdList = getCommaSeperatedMyEpisodesList();
        PreferencesManager.getInstance().setStringPreference("USER_EPISODE_LIST", episodeIdList);

    }

    public void forceRead() {
        hasRead = false;
        readEpisodes();
    }

    /**
     * Does work only when no read has happened yet or the list is missing.
     */
    private void readEpisodes() {

        if (hasRead && myEpisodes != null)
            return;
        hasRead = true;

        // Read episode list
        String episodeIdList = PreferencesManager.getInstance().getStringPreference("USER_EPISODE_LIST");
        // A non-empty stored list means the ids are already persisted, so it returns without
        // touching myEpisodes; loading those ids is done by readMyEpisodesLocally.
        if (null != episodeIdList && !episodeIdList.equals(""))
        {
            return;
        }
        else {
            if (myEpisodes == null)
                myEpisodes = new CopyOnWriteArrayList<Episode>();
        }

        // Reached only when nothing or an empty string is stored, so this writes the current
        // list's ids, which is an empty string when the list is empty.
        saveEpisodes();
    }

    /**
     * Returns true when the episode is or already was saved, and false only for null. The bookmark
     * request and database insert happen before the membership check, so they run even for an
     * episode that is already saved.
     */
    @Override
    public boolean addEpisode(Episode episode) {

        L.iT("TJMEH", "addEpisode");

        if (episode == null)
            return false;

        doBookmarkForEpisode(episode);

        if(!DatabaseHandler.getInstance().isEpisodeInDB(episode.getEpisodeId())) {
            // Add episode to db if it doesnt exist in db
            saveToDatabase(episode);
        }

        // This check reads the stored id string, not myEpisodes, so an id already saved in
        // preferences returns early before the download flag is set.
        if (isItInMyEpisodes(episode)) {
            L.iT("TJMEH", "its already in myEpisodes");
            return true;
        }

        // Mark episode for download
        PreferencesManager.getInstance().setBooleanPreference("startDownload_episode_" + episode.getEpisodeId(), true);

        // Already in list: just re-sort and save
        if(myEpisodes.contains(episode)){
            // contains uses Episode.equals, so this branch covers an equal episode that is in
            // memory but whose id was missing from the stored string; saving afterwards writes its
            // id back.
            sortMyEpisodesListWithInteractionTime();
            saveEpisodes();
            return true;
        }
        // New episodes are appended here and moved into place by the sort at the end.
        myEpisodes.add(episode);
        broadcastMyEpisode(episode, true);

        // Saved before the sort below, so the stored string keeps this insertion order until the
        // next save.
        saveEpisodes();
        // Start download if no downloader is active
        if(EpisodeDownloader.getActiveDownloader() == null) {

            L.iT("TJMEH", "addEpisode starting a downloader");
            // When a downloader is already active, no download is started here and only the
            // startDownload flag set above marks this episode.
            EpisodeDownloader.startDownload(episode, false);
        }

        //Sort list
        sortMyEpisodesListWithInteractionTime();

        return true;
    }

    /**
     * Sends ADDED_BOOK when the flag is true and REMOVED_BOOK otherwise, carrying the episode as
     * the "episode" extra, through the application object.
     */
    private void broadcastMyEpisode(Episode episode, boolean broadcastAddEpisodeEvent) {
        Intent episodeIntent = new Intent();
        if (broadcastAddEpisodeEvent) {
            episodeIntent.setAction("ADDED_BOOK");
        } else {
            episodeIntent.setAction("REMOVED_BOOK");
        }
        episodeIntent.putExtra("episode", episode);
        AudiobooksApp.getInstance().sendBroadcast(episodeIntent);
    }

    /**
     * Linear search by id; returns null when the list cannot be created or holds no episode with
     * that id.
     */
    public Episode getEpisode(int episodeId) {
        if(myEpisodes == null)
            readEpisodes();

        if(myEpisodes == null)
            return null;

        for(Episode episode : myEpisodes) {
            if(episode.getEpisodeId() == episodeId)
                return episode;
        }
        return null; //Episode not found
    }

    /**
     * Membership by id in the stored string rather than in memory. Wrapping both sides in commas
     * matches whole ids only: with a stored "155,7", id 55 tests ",155,7," for ",55," and gets
     * false. A null or empty stored string returns false.
     */
    public boolean isItInMyEpisodes(Episode episode) {
        L.iT("TJMEH", "isItInMyEpisodes");
        String episodeIdList = PreferencesManager.getInstance().getStringPreference("USER_EPISODE_LIST");
        boolean returning;
        if (null != episodeIdList && !"".equals(episodeIdList))
        {
            L.iT("TJMEH", "episodeIdList = " + episodeIdList);
            L.iT("TJMEH", "episode.getEpisodeId() = " +  episode.getEpisodeId());

            //Create temporary string with comma before and after episodeid so that we can check existence of particular episodeid.
            //This is done to handle 5 episodeid in 5,55 case.
            String tempIdString = "," + episodeIdList + ",";
            returning = tempIdString.contains("," + episode.getEpisodeId() + ",");
            L.iT("TJMEH", "returning = " + returning);
            return returning;
        }
        return false;
    }

    /**
     * When listenHistory is null the answer comes from PodcastHelper.getHasListened; otherwise
     * only the ids held in listenHistory count.
     */
    @Override
    public boolean isInListenHistory(Episode episode) {
        if(listenHistory == null) {
            if(PodcastHelper.getHasListened(episode))
                return true;
            else
                return false;
        }
        return listenHistory.contains(episode.getEpisodeId());
    }

    /**
     * Both setting flags are passed in so checkAndDeleteCompletedEpisode reads preferences once
     * for a whole sweep. An uncompleted episode is never removed, delete-on-completion wins over
     * the 30-day rule, and with neither flag set nothing is removed.
     */
    public boolean shouldRemoveEpisode(Episode episode, boolean storeCompletedEpForMoreThan30Days, boolean deleteOnCompletion) {

        L.iT("MMATEST", "storefor30: " + storeCompletedEpForMoreThan30Days);
        L.iT("MMATEST", "deleteOnCompletion: " + deleteOnCompletion);

        L.iT("MMATEST", "shouldRemoveEpisode");

        //Check if episode has been completed
        boolean isEpisodeCompleted = isEpisodeCompleted(episode);
        L.iT("MMATEST", "IsEPisdoeCompleted : " + isEpisodeCompleted(episode));
        if(!isEpisodeCompleted)
            return false;

        //Return is both store for 30 days and delete on completion not set.
        if(!storeCompletedEpForMoreThan30Days && !deleteOnCompletion)
            return false;

        //Delete on completion is set
        if (deleteOnCompletion)
            return isEpisodeCompleted;

        //Store for 30 days is set
        long currentCalendar = Calendar.getInstance().getTimeInMillis();
        long completedEpisodeCalendar = PreferencesManager.getInstance().getLongPreference("episode_completed_date_"+episode.getEpisodeId());
        // TimeUnit.DAYS.convert truncates, so only more than 30 whole days count: a completion 30
        // days and 23 hours ago gives 30 and returns false, while 31 days gives 31 and returns
        // true.
        if(completedEpisodeCalendar > -1) {
            long diff = currentCalendar - completedEpisodeCalendar;
            long diffInDays = TimeUnit.DAYS.convert(diff, TimeUnit.MILLISECONDS);

            if(diffInDays > 30) {
                return true;
            }
        }
        return false;
    }

    /**
     * Applies only the delete-on-completion setting and does not look at playlists, unlike the
     * sweep in checkAndDeleteCompletedEpisode.
     */
    public void checkAndDeleteEpisode(Episode episode) {
        boolean shouldDeleteOnCompleteion = PreferencesManager.getInstance().getBooleanPreference("podcastDeleteEpisodeOnCompletion");
        if(shouldDeleteOnCompleteion) {
            boolean isEpisodeCompleted = isEpisodeCompleted(episode);
            if(isEpisodeCompleted)
                removeEpisode(episode);
        }
    }

    /**
     * A null episode sweeps every saved episode; a non-null one is checked on its own without the
     * playlist test.
     */
    public void checkAndDeleteCompletedEpisode(Episode episode) {

        boolean storeCompleteEpFor30Days = PreferencesManager.getInstance().getBooleanPreference("podcastStoreCompletedEpisode30days");
        boolean deleteEpOnCompletion = PreferencesManager.getInstance().getBooleanPreference("podcastDeleteEpisodeOnCompletion");

        //Return is both store for 30 days and delete on completion not set.
        if (!storeCompleteEpFor30Days && !deleteEpOnCompletion)
            return;

        if (episode == null) {
            // Episodes still in the regular or sleep playlist are kept even when completed.
            // getMyEpisodes returns the live copy-on-write list, so removeEpisode can delete from
            // it while this loop walks its snapshot.
            for (Episode e : getMyEpisodes()) {
                if(!MyEpisodeHelper.getInstance().isInMyPlaylist(e, PodcastType.REGULAR) &&
                        !MyEpisodeHelper.getInstance().isInMyPlaylist(e, PodcastType.SLEEP)
                         && shouldRemoveEpisode(e, storeCompleteEpFor30Days, deleteEpOnCompletion)) {
                    removeEpisode(e);
                }
            }
        } else {
            if(shouldRemoveEpisode(episode, storeCompleteEpFor30Days, deleteEpOnCompletion))
                removeEpisode(episode);
        }

    }

    /**
     * Stores the current time in milliseconds; any stored value other than -1 makes
     * isEpisodeCompleted true, and shouldRemoveEpisode measures the 30-day age from it.
     */
    public void setEpisodeCompleted(Episode episode) {
        Calendar currentCalendar = Calendar.getInstance();
        PreferencesManager.getInstance().setLongPreference("episode_completed_date_"+episode.getEpisodeId(), currentCalendar.getTimeInMillis());
    }

    /**
     * Completion is only the presence of a stored date: -1 reads as not completed, any other value
     * as completed.
     */
    public boolean isEpisodeCompleted(Episode episode) {
        long episodeCompletedDate = PreferencesManager.getInstance().getLongPreference("episode_completed_date_"+episode.getEpisodeId());
        if(episodeCompletedDate != -1)
            return true;
        return false;
    }

    /**
     * The stored id list is read only for logging. Every in-memory episode whose podcast id
     * matches goes through removeEpisode, so its downloads and preferences are cleared too.
     */
    public void removeAllDownloadedEpisodes(int podcastId) {

        L.iT("TJMEH", "removeAllDownloadedEpisodes");

        String episodeIdList = PreferencesManager.getInstance().getStringPreference("USER_EPISODE_LIST");
        L.iT("TJMEH", "episodeIds = " + episodeIdList );
        for (Episode e : getMyEpisodes()) {

            L.iT("TJMEH", "episode name = " + e.getEpisodeTitle());

            if(e.getPodcastId() == podcastId)
                removeEpisode(e);
        }

    }

    /**
     * True as soon as any saved episode belongs to the podcast; this checks the saved list only,
     * not whether any file exists.
     */
    public boolean isAnyEpisodeDownloadedFromThePodcast (int podcastId) {
        L.iT("TJMEH", "isAnyEpisodeDownloadedFromThePodcast");
        for (Episode e : getMyEpisodes()) {
            L.iT("TJMEH", "episode name = " + e.getEpisodeTitle());
            if(e.getPodcastId() == podcastId)
                return true;
        }
        return false;
    }

    /**
     * Stops the player when the episode is the one loaded. If it is the previously played episode,
     * it also sets the service's user and current episode to null, hides the player and the
     * now-playing view, and removes the saved playing keys. It calls ParentActivity.getInstance()
     * without a null check and changes a view, so that activity must exist and, as Android
     * requires for views, this must run on the main thread.
     */
    public void stopEpisodeIfPlaying(Episode episode) {
        if(episode.equals(MediaPlayerServicePodcast.getEpisode())) {
            MediaPlayerServicePodcast.stopPlayer();
        }

        if(episode.equals(MediaPlayerServicePodcast.getPreviouslyPlayedEpisode())) {

            MediaPlayerServicePodcast.setUserEpisode(null, null);
            ParentActivity.getInstance().hidePlayer();
            MediaPlayerServicePodcast.setCurrentEpisode(null, null);

            ParentActivity.getInstance().findViewById(R.id.now_playing_include).setVisibility(View.GONE);
            PreferencesManager.getInstance().removePreference("playingEpisode");
            PreferencesManager.getInstance().removePreference("latest_episode");
        }
    }

    /**
     * Returns true only when the episode was in myEpisodes. With a null list it just triggers
     * readEpisodes and returns false.
     */
    public boolean removeEpisode(Episode episode) {

        if (episode == null)
            return false;

        boolean isEpisodeRemoved = false;

        if(null != myEpisodes)
        {
            // remove uses Episode.equals, and the list is saved at once so the stored string no
            // longer holds the id.
            isEpisodeRemoved = myEpisodes.remove(episode);
            saveEpisodes();

            /* if this is currently playing, stop episode */
            if (isEpisodeRemoved)
                if (episode.equals(MediaPlayerServicePodcast.getEpisode())) {
                    // Playback is stopped only when the episode was actually removed and is the
                    // one loaded in the player.
                    MediaPlayerServicePodcast.stopPlayAndClearPodcast();
                }

            /* cancel all the episode downloads */
            EpisodeDownloader.deleteEpisode(episode);

            // The saved playing state is cleared only when the removed episode is the previously
            // played one. Removing any other episode keeps it.
            if (episode.equals(MediaPlayerServicePodcast.getPreviouslyPlayedEpisode()))
            {
                PreferencesManager.getInstance().removePreference("playingEpisode");
                PreferencesManager.getInstance().removePreference("latest_episode");
            }

            //Cleanup episode related preferences:
            PreferencesManager.getInstance().removePreference("startDownload_episode_" + episode.getEpisodeId());
            // This cleanup, like the download deletion above, runs even when remove found nothing,
            // so it clears state for any episode passed in.
            PreferencesManager.getInstance().removePreference("pause_episode_" +episode.getEpisodeId());
            PreferencesManager.getInstance().removePreference("user_requested_episode_" + episode.getEpisodeId());
            PreferencesManager.getInstance().removePreference("episode_download_error_" + episode.getEpisodeId());
            //Reset episodeDownload percentage
            PreferencesManager.getInstance().setIntPreference("episodepercent_" + episode.getEpisodeId(), 0);

            // Compares by id, so a downloader holding a different Episode object with the same id
            // is still stopped.
            if(EpisodeDownloader.getActiveDownloader() != null) {
                if(EpisodeDownloader.getActiveDownloader().getEpisode().getEpisodeId() == episode.getEpisodeId())
                    EpisodeDownloader.getActiveDownloader().stopCurrentDownload();
            }
        }
        else
            readEpisodes();

        // Listeners hear only about a real removal, so passing an episode that is not in the list
        // broadcasts nothing.
        if (isEpisodeRemoved)
            broadcastMyEpisode(episode, false);

        return isEpisodeRemoved;
    }

    /**
     * Position by id in the given playlist, or -1 when it is absent.
     */
    public int getEpisodeIndex(Episode episode, PodcastType playlistType) {

        ArrayList<Episode> myPlaylist = PodcastNetworkHelper.getMyPlaylist(playlistType);

        for (int i = 0; i < myPlaylist.size(); i++) {
            if(myPlaylist.get(i).getEpisodeId() == episode.getEpisodeId())
                return i;
        }
        return -1;
    }

    public boolean isInMyPlaylist(Episode episode, PodcastType playlistType) {
        if(episode != null)
            return isInMyPlaylist(episode.getEpisodeId(), playlistType);
        return false;
    }

    /**
     * A null playlist counts as not containing the id.
     */
    public boolean isInMyPlaylist(int episodeId, PodcastType playlistType) {

        ArrayList<Episode> myPlaylist = PodcastNetworkHelper.getMyPlaylist(playlistType);

        if(myPlaylist != null) {
            for (Episode e : myPlaylist) {
                if(e.getEpisodeId() == episodeId)
                    return true;
            }
        }
        return false;
    }

    /**
     * True only when the playlist's first entry has the same id as the player's most recent
     * episode; an empty playlist or no recent episode gives false.
     */
    public boolean isFirstEpisodePlaying(PodcastType playlistType) {

        ArrayList<Episode> myPlaylist = PodcastNetworkHelper.getMyPlaylist(playlistType);

        if(myPlaylist.size() > 0) {
            Episode firstEpisode = myPlaylist.get(0);
            Episode currentlyPlayedEpisode = MediaPlayerServicePodcast.getMostRecentEpisode();
            if(currentlyPlayedEpisode != null && firstEpisode.getEpisodeId() == currentlyPlayedEpisode.getEpisodeId())
                return true;
            return false;
        } else {
            return false;
        }
    }

    /**
     * Any parse failure, including null, blank or "12a", gives 0 rather than an exception, so 0
     * also serves as the failure value.
     */
    public int parseEpisodeId(String episodeNumber) {
        try {
            int episodeId = Integer.parseInt(episodeNumber);
            return episodeId;
        } catch (Exception ex) {
            return 0;
        }
    }

    /**
     * Returns null, after starting a read, when the list was not yet created, so callers must
     * handle null. Otherwise it returns a new set: order is lost and equal episodes collapse into
     * one.
     */
    public HashSet<Episode> getMyEpisodeList()
    {
        // If this is null, read the episodes
        if (null == myEpisodes)
        {
            readEpisodes();
            return null;
        }
        else
        {
            return new HashSet<Episode>(myEpisodes);
        }
    }

    /**
     * Never returns null: it creates an empty list when needed and returns the live list, not a
     * copy.
     */
    public CopyOnWriteArrayList<Episode> getMyEpisodes()
    {
        if(myEpisodes == null) {
            myEpisodes = new CopyOnWriteArrayList<Episode>();
        }
        return myEpisodes;
    }

    /**
     * Writes the length only when the episode has a positive duration and no positive length is
     * cached, so the first known value sticks: with 0 cached, a duration of 1800 stores 1800, and
     * a later 1900 leaves 1800.
     */
    public void cacheEpisodeLength(Episode episode) {
        if(episode.getDurationInSeconds() > 0) {
            if (PreferencesManager.getInstance().getIntPreference("length_episode_" + episode.getEpisodeId()) < 1) {
                PreferencesManager.getInstance().setIntPreference("length_episode_" + episode.getEpisodeId(), episode.getDurationInSeconds());
            }
        }
    }

    public int getCachedEpisodeLength(int episodeId) {
        return PreferencesManager.getInstance().getIntPreference("length_episode_" + episodeId);
    }

    /**
     * Always 0, so addToTheBottomOfMyPlaylist passes -1 as the position argument.
     */
    public int getTheFarthestInteractionTime() {
        return 0;
    }

    /**
     * This generates a comma separated string of all the episode IDs in our current list. This is
     * most notablly called from saveEpisodes()
     * @return Comma delimited string of episode IDs, no trailing comma at end.
     */
    public String getCommaSeperatedMyEpisodesList() {
        // add up all the IDs
        StringBuilder sb = new StringBuilder();
        // Every id is followed by a comma, and the last comma is cut below: ids 3 and 17 build
        // "3,17," and end as "3,17", while an empty list gives "". myEpisodes must not be null
        // here.
        for (Episode episode : myEpisodes)
        {
            sb.append(episode.getEpisodeId());
            sb.append(',');
        }

        if (sb.length() > 0)
            sb.setLength(sb.length() - 1);

        return sb.toString();
    }

    /**
     * Reading locally saved episodes. This is from the SharedPreference. Called when first
     * initializing class.
     */
    private void readMyEpisodesLocally() {
        L.iT("TJMEH", "readYourBooksLocally");

        // Check if we've loaded already
        getMyEpisodes();
        // A list that already holds episodes is kept as is; init empties it first so that a fresh
        // load happens.
        if (myEpisodes != null && myEpisodes.size() > 0)
            return;

        // Initialize if needed
        if (null == myEpisodes)
            myEpisodes = new CopyOnWriteArrayList<Episode>();

        // Read them from storage
        String episodeIds = PreferencesManager.getInstance().getStringPreference("USER_EPISODE_LIST");
        L.iT("TJMEH", "episodeIds = " + episodeIds );
        // With no stored list there is nothing to load, so the read is marked done and the list
        // stays empty.
        if (null == episodeIds) {
            hasRead = true;
            return;
        }
        // Splitting keeps empty tokens between commas, as in "3,,5", and the loop skips them. A
        // non-numeric token makes Integer.valueOf throw NumberFormatException, which is not caught
        // here.
        List<String> episodeIdList = Arrays.asList(episodeIds.split(","));
        for (String id : episodeIdList)
        {
            // Skip invalid IDs
            if (id.isEmpty())
                continue;

            // Ids whose episode is missing from the database are left out of memory, and the next
            // save writes the list without them.
            Episode episode = DatabaseHandler.getInstance().getEpisode(Integer.valueOf(id));
            if (episode != null) {
                L.iT("TJMEH", "got episode from database");
                myEpisodes.add(episode);
                // Each loaded episode is also passed to DatabaseHandler.addEpisode together with
                // the customer id.
                DatabaseHandler.addEpisode(AudiobooksApp.getInstance().getCustomerId(), episode);
            } else {
                L.iT("TJMEH", "databases returned null for episode");
            }

        }

        // Sort out list
        sortMyEpisodesListWithInteractionTime();

        L.iT("TJMEH", "just called it!");
    }

    /**
     * Matches by id first, then falls back to Episode.equals; a null list means not saved. Unlike
     * isItInMyEpisodes, this reads memory, not preferences.
     */
    @Override
    public boolean isInMyEpisodes(Episode episode) {
        if (myEpisodes != null)
        {
            for (Episode e : myEpisodes)
            {
                if (e.getEpisodeId() ==
                        episode.getEpisodeId()) {
                    return true;
                }
            }
            return myEpisodes.contains(episode);
        }
        return false;
    }

    /**
     * Sorts a copy by stored interaction timestamp, rewrites myEpisodes in that order, then moves
     * the currently playing episode to index 0. Example: timestamps A=300, B=100 and C=200 with A
     * playing sort to B, C, A and end as A, B, C.
     */
    @Override
    public void sortMyEpisodesListWithInteractionTime() {

        L.iT("TJMEH", "sortYourBooksListWithInteractionTime");

        // Null or empty lists have nothing to order.
        if (null == myEpisodes)
            return;

        if (myEpisodes.size() < 1)
            return;

        // make an arraylist
        ArrayList<Episode> eps = new ArrayList<Episode>();
        for (Episode episode : myEpisodes)
        {
            eps.add(episode);
        }

        for (Episode episode : eps)
        {
            L.iT("TJMEH", "before: " + episode.getEpisodeTitle());
        }

        // sort by interaction time, oldest first
        Collections.sort(eps, new Comparator<Episode>() {

            @Override
            public int compare(Episode op1, Episode op2) {

                long op1Time = getEpisodesInteractionTimeStamp(op1.getEpisodeId());
                long op2Time = getEpisodesInteractionTimeStamp(op2.getEpisodeId());

                L.iT("TJMEH", op1Time + " : " + op2Time);

                // Compares explicitly instead of subtracting, so large timestamp gaps cannot
                // overflow an int result. Equal times return 0, and Collections.sort, being
                // stable, keeps their earlier order.
                if(op1Time < op2Time)
                    return -1;
                if(op1Time > op2Time)
                    return 1;
                return 0;
            }

        });

        // The list is cleared and refilled rather than replaced, so every holder of the myEpisodes
        // reference sees the new order.
        myEpisodes.clear();

        for (Episode episode : eps)
        {
            myEpisodes.add(episode);
        }


        // Move the currently playing episode to the top
        int cepi=-1;
        // cepi stays -1 when there is no episode to move; only a player in a playable state with a
        // current episode sets it.
        if (MediaPlayerServicePodcast.isInPlayableState()) {
            Episode currentlyPlayingEpisode = MediaPlayerServicePodcast.getCurrentlyPlayingEpisode();
            if (currentlyPlayingEpisode != null)
                cepi=currentlyPlayingEpisode.getEpisodeId();
        }

        if (cepi != -1) {
            for (Episode e : myEpisodes)
                if (e.getEpisodeId() == cepi) {
                    // Removing and then inserting at 0 works during iteration because the loop
                    // walks a snapshot; break stops after the first match.
                    myEpisodes.remove(myEpisodes.indexOf(e));
                    myEpisodes.add(0, e);
                    break;
                }
        }

        for (Episode episode : myEpisodes)
        {
            L.iT("TJMEH", "after: " + episode.getEpisodeId());
        }
    }

    /**
     * Records now as the episode's interaction time, which the sort uses, and appends "id," to the
     * stored interaction list: null becomes "7,", then "7,12,". The id is appended even when it is
     * already listed, so an id can appear more than once.
     */
    @Override
    public void addEpisodesInteractionTimeStamp(int episodeId) {
        PreferencesManager.getInstance().setLongPreference(
                "episode_interaction_timestamp_episodeid_" + episodeId,
                System.currentTimeMillis());

        String listOfIdsString = PreferencesManager.getInstance().getStringPreference(
                "episodes_timestamped_for_interaction");
        if(listOfIdsString == null) {
            listOfIdsString = "" + episodeId + ",";
        } else {
            listOfIdsString += "" + episodeId + ",";
        }

        PreferencesManager.getInstance().setStringPreference(
                "episodes_timestamped_for_interaction", listOfIdsString);
    }

    /**
     * Same steps as the one-argument overload: sets the timestamp to now and appends the id to the
     * stored interaction list.
     */
    public void addEpisodesInteractionTimeStamp(int episodeId, int positionOrder) {
        PreferencesManager.getInstance().setLongPreference(
                "episode_interaction_timestamp_episodeid_" + episodeId,
                System.currentTimeMillis());

        String listOfIdsString = PreferencesManager.getInstance().getStringPreference(
                "episodes_timestamped_for_interaction");
        if(listOfIdsString == null) {
            listOfIdsString = "" + episodeId + ",";
        } else {
            listOfIdsString += "" + episodeId + ",";
        }

        PreferencesManager.getInstance().setStringPreference(
                "episodes_timestamped_for_interaction", listOfIdsString);
    }

    /**
     * Reads the time stored by addEpisodesInteractionTimeStamp; for an id never stamped, the
     * result is PreferencesManager's value for a missing long.
     */
    @Override
    public long getEpisodesInteractionTimeStamp(int episodeId) {
        return PreferencesManager.getInstance().getLongPreference("episode_interaction_timestamp_episodeid_" + episodeId);
    }

    /**
     * With a stored "12,7," the prefixed ",12,7," holds ",7," but not ",2,", so id 7 is found and
     * id 2 is not.
     */
    public boolean doesEpisodeIdExistInTheInteractionList(int episodeId) {
        String listOfIdsString = PreferencesManager.getInstance().getStringPreference(
                "episodes_timestamped_for_interaction");
        // Each entry ends with a comma, so wrapping the list and the id in commas matches whole
        // ids only.
        if(listOfIdsString != null && ("," + listOfIdsString).contains("," + episodeId + ","))
            return true;
        return false;
    }

    /**
     * Inserts the episode through DatabaseHandler with the flag set to true; addEpisode calls this
     * only when the id is not yet in the database, while playOrPauseEpisode calls it every time.
     */
    public void saveToDatabase(Episode episode) {
        DatabaseHandler.getInstance().addEpisode(episode, true);
    }

    /**
     * Removes any existing entry first so the id is listed once, then stamps it with the current
     * time and appends it to the end of the interaction list.
     */
    public void addToTheBottomOfMyPlaylist(int episodeId) {
        if(doesEpisodeIdExistInTheInteractionList(episodeId)) {
            removeFromTheInteractedList(episodeId);
        }

        addEpisodesInteractionTimeStamp(episodeId, getTheFarthestInteractionTime() - 1);
    }

    /**
     * Removes the first whole-id entry together with its comma; a missing id or a null list leaves
     * the preference unchanged.
     */
    public void removeFromTheInteractedList(int episodeId) {
        String listOfIdsString = PreferencesManager.getInstance().getStringPreference(
                "episodes_timestamped_for_interaction");
        if(listOfIdsString != null && ("," + listOfIdsString).contains("," + episodeId + ",")) {

            // The id is searched wrapped in commas, so only a whole entry matches, and the index
            // of the leading comma in the prefixed string is the id's index in the stored string.
            int indexOfEpisodeId = ("," + listOfIdsString).indexOf("," + episodeId + ",");
            // Example: stored "12,7,30," and id 7 give index 3 in ",12,7,30,", so the first part
            // is "12,", the second "7," and the third "30,", and "12,30," is saved. Math.min keeps
            // each end inside the string.
            String fristPart = listOfIdsString.substring(0, indexOfEpisodeId);
            String secondPart = listOfIdsString.substring(indexOfEpisodeId, Math.min(listOfIdsString.length(), indexOfEpisodeId + (""+episodeId+",").length()));
            String thirdPart = listOfIdsString.substring(Math.min(listOfIdsString.length(), indexOfEpisodeId+(""+episodeId+",").length()), listOfIdsString.length());

            L.iT("TJMEH", "fristPart = " + fristPart);
            L.iT("TJMEH", "secondPart = " + secondPart);
            L.iT("TJMEH", "thirdPart = " + thirdPart);

            String realisedString = fristPart+thirdPart;
            PreferencesManager.getInstance().setStringPreference("episodes_timestamped_for_interaction", realisedString);
        }
    }

    /**
     * Sends a bookmark only when PodcastHelper.getBookmarkSeconds returns less than 1: a value of
     * 0 sends bookmarkSeconds=0, while 45 sends nothing. The request goes to the bookmark endpoint
     * for the episode's podcast type at high priority, and both waiter callbacks are empty, so no
     * result or error is acted on.
     */
    public static void doBookmarkForEpisode(Episode episode) {
        //Networking
        ArrayList<NameValuePair> postParameters = new ArrayList<>();
        int percentage = PodcastHelper.getBookmarkSeconds(episode);
        if (percentage < 1) {
            postParameters.add(new BasicNameValuePair("episodeId", "" + episode.getEpisodeId()));
            postParameters.add(new BasicNameValuePair("bookmarkSeconds", "" + percentage));
            APIRequest.connect(PodcastNetworkHelper.Request.BOOKMARK_EPISODE.get(episode.getPodcastTypeForEpisode()))
                    .setPriority(APIRequest.RequestPriority.HIGH)
                    .withPostParameters(postParameters)
                    .setWaiter(new APIWaiter() {
                        @Override
                        public void executionCompleted(String request, JSONObject response, boolean wasCached, String etag) {

                        }

                        @Override
                        public void executionError(String request, int error) {
                        }
                    })
                    .fire();
        }
    }

    /**
     * Plays/Pause the selected episode
     */
    public static void playOrPauseEpisode(Episode episode, PodcastType episodePlaylistType) {

        // The same episode counts as playing when its id matches the player's loaded episode; it
        // is only toggled when the app is also in podcast mode.
        boolean isSamePlaying =  MediaPlayerServicePodcast.getEpisode() != null && episode.getEpisodeId() == MediaPlayerServicePodcast.getEpisode().getEpisodeId();
        if (isSamePlaying && AudiobooksApp.isInPodcastMode()) {
            MediaPlayerServicePodcast.togglePlay();
        } else {
            // Without a ParentActivity instance, nothing is played or recorded.
            if (ParentActivity.getInstance() != null)
            {
                // Save in DB and Timestamp
                MyEpisodeHelper.getInstance().saveToDatabase(episode);
                // Stamping now gives this episode the newest time, so the ascending sort places it
                // last, before any move of the playing episode to the top.
                MyEpisodeHelper.getInstance().addEpisodesInteractionTimeStamp(episode.getEpisodeId());

                Episode.sendPlayStatusChange(episode.getEpisodeId(), episodePlaylistType, "Played");
                MediaPlayerControllerPodcast.getInstance().playEpisode(episode, episodePlaylistType);
            }
        }
    }

    /**
     * Walks the list counting positions; a negative or too-large position returns null, as does a
     * null list.
     */
    public Episode getEpisodeAtPosition(int position) {
        if(myEpisodes == null)
            return null;
        int index = 0;
        for (Episode episode : myEpisodes) {
            if(index == position)
                return episode;
            index++;
        }
        return null;
    }

    /**
     * 0 when the list was never created.
     */
    public int getEpisodeCount() {
        if(myEpisodes == null)
            return 0;
        return myEpisodes.size();
    }

    /*
     * Play next episode from main playlist after episode id is provided.
     * */
    public void playNextFromPlaylistAfter(int episodeId, PodcastType podcastType) {
        // id holds the previous episode's id, so when it equals episodeId the current e is the one
        // after it. Example: with playlist 10, 20, 30, episodeId 20 plays 30 and episodeId 30
        // plays nothing. episodeId 0 plays the first entry because id starts at 0.
        int id = 0;
        // The regular playlist is always walked; podcastType only goes to playOrPauseEpisode as
        // the playback type.
        ArrayList<Episode> myPlaylist  = PodcastNetworkHelper.getMyPlaylist(PodcastType.REGULAR);
        for (Episode e : myPlaylist) {

            L.iT("TJMEH", "episode name = " + e.getPositionOrder());

            if(id == episodeId) {
                playOrPauseEpisode(e, podcastType);
                return;
            }

            id = e.getEpisodeId();
        }
    }
}
