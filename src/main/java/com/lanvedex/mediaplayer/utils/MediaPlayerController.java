/*
 * Coordinates audiobook playback from one process-wide object, sending every position, duration,
 * play, pause and seek call either to a connected cast device or to the local playback service.
 * Starting a book runs from playBook or togglePlay into startMediaPlayer, which asks the server
 * for a media location and bookmark (or redeems a credit), stores the stream URL in a shared map,
 * and then hands the location to the service starter or the cast helper. Progress ticks come in
 * through postPlayInformationUpdate, which applies the end-of-track sleep rule, logs listening
 * position and passes the state to registered listeners and a broadcast. Sleep-timer settings live
 * in preferences plus a Timer, and initializeProperties must run before any of this.
 */
package com.lanvedex.mediaplayer.utils;

import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.lanvedex.base.ContextHolder;
import com.lanvedex.base.helpers.BookmarkHelper;
import com.lanvedex.base.helpers.CoroutineCallback;
import com.lanvedex.base.helpers.RedeemListener;
import com.lanvedex.base.interfaces.ApplicationInterface;
import com.lanvedex.base.model.Book;
import com.lanvedex.base.model.DownloadUrlEntry;
import com.lanvedex.base.model.MediaItem;
import com.lanvedex.base.model.MediaPlayerTime;
import com.lanvedex.base.model.Track;
import com.lanvedex.base.network.APIRequest;
import com.lanvedex.base.network.APIRequests;
import com.lanvedex.base.network.APIWaiter;
import com.lanvedex.base.network.ConnectionHelper;
import com.lanvedex.base.network.ConnectionType;
import com.lanvedex.base.network.CrashlyticsLog;
import com.lanvedex.base.network.EventTracker;
import com.lanvedex.base.preferences.PreferenceConstants;
import com.lanvedex.base.preferences.PreferencesManager;
import com.lanvedex.base.ui.Alerts;
import com.lanvedex.base.utils.BookHelper;
import com.lanvedex.base.utils.CustomSeekUtil;
import com.lanvedex.base.utils.FilesManager;
import com.lanvedex.base.utils.PlaybackLogger;
import com.lanvedex.log.Logger;
import com.lanvedex.mediaplayer.R;
import com.lanvedex.mediaplayer.listeners.MediaPlayerReceiver;
import com.lanvedex.mediaplayer.model.MediaPlaybackState;
import com.lanvedex.mediaplayer.model.MediaPlayerState;
import com.lanvedex.mediaplayer.services.MediaPlayerService;
import com.lanvedex.mediaplayer.services.MediaPlayerServiceStarter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Singleton: the constructor is private and getInstance creates the object on first use. Several
 * fields are static, so the static helpers can answer before an instance exists or without one.
 */
public class MediaPlayerController {

    /**
     * Action of the intent sent by broadcastUpdatedInformation; the extras below are the keys for
     * the playback state and for a bundle holding position, duration and additional information.
     */
    public static final String MEDIA_BROADCAST_ACTION_INFORMATION = "com.lanvedex.androidapp.MediaPlayerService_ACTION_INFORMATION";

    public static final String EXTRA_STATE = "com.lanvedex.androidapp.extra_state";
    public static final String EXTRA_BUNDLE = "com.lanvedex.androidapp.extra_bundle";
    public static final String EXTRA_CURRENTPOSITION = "com.lanvedex.androidapp.extra_currentposition";
    public static final String EXTRA_TOTALDURATION = "com.lanvedex.androidapp.extra_totalduration";
    public static final String EXTRA_ADDITIONAL_INFORMATION = "com.lanvedex.androidapp.extra_additionalinformation";
    /**
     * Values for the additionalInformation argument of the update methods. Updates carrying either
     * skip value are not passed to the playback logger in postPlayInformationUpdate.
     */
    public static final int ADDITIONAL_INFO_SKIP_FORWARD = 1;
    public static final int ADDITIONAL_INFO_SKIP_BACKWARD = 2;

    private static MediaPlayerController instance = null;

    /**
     * Static, so every caller shares one set of listeners. Adding the same listener twice keeps
     * only one copy, and the update loops call listeners on whatever thread posts the update.
     */
    private static final HashSet<MediaPlayerController.OnPlaybackStateChangeListener> listeners = new HashSet<>();

    /**
     * Listeners that take the state as a MediaPlayerState, the enum of the same names, such as
     * MainActivity. They are told in the same places as the listeners above.
     */
    private static final HashSet<MediaPlayerController.OnPlayerStateChangeListener> playerStateListeners = new HashSet<>();

    /**
     * Per-book cache of stream URL and unlimited flag, filled by every media-URL response and by
     * getStartingLocation. isUnlimitedEnabledForBook and the fast start paths read it. A new entry
     * for an equal book replaces the earlier one.
     */
    public static HashMap<Book, DownloadUrlEntry> streamUrlEntries = new HashMap<>();

    private PreferencesManager preferencesManager;
    private BookmarkHelper bookmarkHelper;
    /**
     * Last second sent to bookmark(Book, int). It is static and is compared no matter which book
     * was bookmarked last, so it suppresses repeated saves of the same second.
     */
    private static int lastBookmarkPosition = 0;
    /**
     * Static so getPlayingBook and the static duration helpers can read it without an instance;
     * setCurrentBook is the only shown writer.
     */
    private static Book currentlyPlayingBook = null;
    private PlaybackLogger playbackLogger;
    private CustomSeekUtil customSeekUtil;
    private BookHelper bookHelper;
    private FilesManager filesManager;

    private EventTracker eventTracker;
    private ConnectionHelper connectionHelper;
    private CastHelper castHelper;

    /**
     * Wall-clock time in milliseconds at which the running countdown fires, or 0 when none is
     * running. pauseSleepTimer subtracts the current time from it to find how much delay is left.
     */
    private long mSleepTimerExpiry_SystemTime_ms = 0;

    /**
     * One Timer per countdown; it is null when no countdown exists, after pausing, and after the
     * alarm has fired.
     */
    private Timer sleepTimer = null;
    private boolean didAlarmGoOff = false;

    /**
     * Five minutes in milliseconds, the step used by longSkipForward and longSkipBackward.
     */
    private final static int LONG_SKIP_LENGTH = 300000;

    /**
     * Values of 1 or less are never stored by the setters, so 0 stays as "unknown" and getDuration
     * then falls back to the cached book length.
     */
    private int mTotalDuration = 0; //milliseconds
    /**
     * Cached total duration with its book id; getTotalDurationTime fills it from the cached book
     * length when it is still null.
     */
    private MediaPlayerTime mTotalDurationTime = null;
    private MediaPlayerTime mCurrentPositionTime = null;
    /**
     * Starts true and is overwritten by each startMediaPlayer call and by
     * startMediaPlayerInPausedState when an instance exists.
     */
    private boolean isSample = true;
    /**
     * Tracks of the current book, used for index lookups. setCurrentBook empties it whenever the
     * book id changes.
     */
    private ArrayList<Track> trackList = new ArrayList<>();

    /**
     * One-shot flag set by seekTo and seekBy. The next postPlayInformationUpdate clears it instead
     * of running verifyEndOfTrack, because the seek path already applies the end-of-track check to
     * the new position.
     */
    private boolean isSeekCalled = false;
    /**
     * Set at start from the "use_vector_animations" setting: whether the player's animations may use
     * vector graphics on this device.
     */
    private boolean shallUseVectorGraphics = false;

    /**
     * True while a countdown is suspended; resumeSleepTimer does nothing unless this is set.
     */
    boolean sleepTimerIsPaused = false;

    /**
     * Main-thread handler. setSleepTimerStatus can run on the Timer's background thread, so it
     * posts the cast toggle through this handler.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());

    /**
     * Result of getStartingLocation: a local file path or a URL, plus a bookmark and whether
     * playback should be treated as a sample stream.
     */
    public interface PlayLocationCallback {
        void onPlayLocationReceived(boolean hasTrackList, String location, int bookmarkLocation, boolean stream);
    }

    private MediaPlayerController(){

    }

    public interface OnPlaybackStateChangeListener {
        void playbackStateChanged(MediaPlaybackState playbackState, Book playingBook);//Send new state and playing book
        /**
         * isNewPosition is true when called from postNewPositionUpdate and false for the regular
         * ticks from postPlayInformationUpdate.
         */
        void onPlayInformationUpdate(final MediaPlaybackState playbackState, final int bookId,
                        final int seekLocation, final int duration, final int additionalInformation,
                        final boolean isNewPosition);
    }

    public interface OnPlayerStateChangeListener {
        void playerStateChanged(MediaPlayerState playerState, Book book);
        void onPlayInformationUpdate(MediaPlayerState playerState, int bookId, int currentPosition,
                        int totalDuration, int additionalInformation, boolean isNewPosition);
    }

    /**
     * Lazy creation without synchronization. Static helpers that read the instance field directly,
     * such as isSample, see null until this has been called.
     */
    public void setShallUseVectorGraphics(boolean shallUseVectorGraphics) {
        this.shallUseVectorGraphics = shallUseVectorGraphics;
    }

    public boolean shallUseVectorGraphics() {
        return shallUseVectorGraphics;
    }

    public static MediaPlayerController getInstance(){
        if(instance == null){
            instance = new MediaPlayerController();
        }

        return instance;
    }

    /**
     * Stores the collaborators that nearly every other instance method dereferences. Calling those
     * methods before this one fails with a null reference.
     */
    public void initializeProperties(PreferencesManager preferencesManager, BookmarkHelper bookmarkHelper,
                                     PlaybackLogger playbackLogger, CustomSeekUtil customSeekUtil,
                                     CastHelper castHelper, BookHelper bookHelper,
                                     EventTracker eventTracker, ConnectionHelper connectionHelper, FilesManager filesManager) {
        this.preferencesManager = preferencesManager;
        this.bookmarkHelper = bookmarkHelper;
        this.playbackLogger = playbackLogger;
        this.customSeekUtil = customSeekUtil;
        this.castHelper = castHelper;
        this.bookHelper = bookHelper;
        this.eventTracker = eventTracker;
        this.connectionHelper = connectionHelper;
        this.filesManager = filesManager;
    }

    /**
     * Fetches the media URL and last-played point for a book, refreshes the book and the stream
     * map on success, then always pushes cast metadata and a starting-book notice, also after a
     * request error or a parse failure.
     */
    void getMediaUrlAndLastPlayed(MediaItem mediaItem) {
        Book book = (Book)mediaItem;

        APIRequest.connect(APIRequests.V2_GET_MEDIAURLS_BOOKMARK)
                .addToUri("/" + book.getId())
                .setCacheBehaviour(APIRequest.CacheBehaviour.DONT_USE_CACHE)
                .fire(new APIWaiter() {
                    @Override
                    public void executionError(String requestUniqueID, int rc) {
                        castHelper.updateMetadata(book, book.getBookmarkSeconds() * 1000);
                        MediaPlayerReceiver.callStartingBook(book.getBookmarkSeconds());
                    }

                    @Override
                    public void executionCompleted(String requestUniqueID, JSONObject jsResponse, boolean isCachedResponse, String errorMessage) {
                        try {
                            String status = jsResponse.getString("status");
                            JSONObject data = jsResponse.getJSONObject("data");

                            // Any status other than success skips the update but still reaches the
                            // cast and receiver calls below.
                            if (status.equals("success")) {
                                String mediaUrl = data.getString("mediaUrl");
                                String downloadUrl = data.getString("downloadUrl");
                                int lastPlayed = data.getInt("lastPlayed");
                                boolean isActiveUnlimited = book.getIsActiveUnlimited();

                                if(data.has("isActiveUnlimited")) {
                                    // The server flag can only turn unlimited on: a book already
                                    // marked unlimited stays so even if the server sends 0, and
                                    // server value 1 turns a false flag true.
                                    isActiveUnlimited = data.getInt("isActiveUnlimited") == 1 || isActiveUnlimited == true;
                                }

                                addNewStreamingUrlEntry(book, mediaUrl, isActiveUnlimited);

                                book.updateMediaInformation(mediaUrl, downloadUrl, lastPlayed, isActiveUnlimited);

                                bookHelper.setUserBook(book);
                            }

                            // Bookmark seconds are turned into milliseconds for the cast helper. A
                            // JSONException, for example when "data" is missing, makes the same two
                            // calls in the catch.
                            castHelper.updateMetadata(book, book.getBookmarkSeconds() * 1000);
                            MediaPlayerReceiver.callStartingBook(book.getBookmarkSeconds());
                        } catch (JSONException e) {
                            Logger.e(e);
                            castHelper.updateMetadata(book, book.getBookmarkSeconds() * 1000);
                            MediaPlayerReceiver.callStartingBook(book.getBookmarkSeconds());
                        }
                    }
                });
    }

    /**
     * Resolution order: a positive cast duration, then 0 if no book is current, then a stored
     * non-zero total, then the cached book length.
     */
    public int getDuration(){

        if(castHelper.isGoogleCastConnected()) {
            int castDuration = (int)castHelper.getMediaDuration();
            if(castDuration > 0) {
                return castDuration;
            }
        }

        if(currentlyPlayingBook == null)
            return 0;

        if (mTotalDuration != 0)
            return mTotalDuration;

        // The cached length is in seconds, so it is turned into milliseconds. getTotalDurationTime
        // treats a cached -1 as "unknown"; this method applies no such check, so it gives -1000.
        return ((ApplicationInterface) ContextHolder.getApplication()).getCachedBookLength(currentlyPlayingBook.getId()) * 1000;
    }
    /**
     * Ignores null and any time of 1 or less, so a stored duration is never replaced by an empty
     * reading.
     */
    public void setTotalDuration(MediaPlayerTime totalDuration) {
        if (totalDuration == null)
            return;

        if (totalDuration.getTime() > 1) {
            this.mTotalDurationTime = totalDuration;
        }
    }

    /**
     * While casting in a playable or playing state, a fresh value is built from the cast duration
     * for the most recent book. Otherwise the stored value is used, then the cached length (only
     * when it is above -1), else null.
     */
    public MediaPlayerTime getTotalDurationTime() {
        if(castHelper.isGoogleCastConnected() && (castHelper.isInPlayableState() || castHelper.isCastPlaying())
                && getMostRecentBook() != null) {
            return new MediaPlayerTime((int)castHelper.getMediaDuration(), getMostRecentBook().getId());
        } else {

            if (mTotalDurationTime != null)
                return mTotalDurationTime;

            if (currentlyPlayingBook != null) {
                int duration = ((ApplicationInterface) ContextHolder.getApplication()).getCachedBookLength(currentlyPlayingBook.getId());
                if (duration > -1) {
                    mTotalDurationTime = new MediaPlayerTime(duration * 1000, currentlyPlayingBook.getId());
                    return mTotalDurationTime;
                }
            }

            return null;
        }
    }
    /**
     * Static setter for the raw millisecond total. It does nothing before an instance exists or
     * for values of 1 or less.
     */
    public static void setTotalDuration(int totalDuration) {

        MediaPlayerController instance = MediaPlayerController.instance;

        if(instance != null && totalDuration > 1) {
            instance.mTotalDuration = totalDuration;
        }
    }
    /**
     * When an instance exists, its field is returned even if it is still 0. The cached length is
     * consulted only when no instance exists.
     */
    public static int getTotalDuration(){

        MediaPlayerController instance = MediaPlayerController.instance;

        if(instance != null)
            return instance.mTotalDuration;

        if(currentlyPlayingBook != null) {
            int duration = ((ApplicationInterface) ContextHolder.getApplication()).getCachedBookLength(currentlyPlayingBook.getId());

            if(duration > -1) {
                return duration * 1000;
            }
        }

        return 0;
    }

    /**
     * Reports false, not the field's default of true, while no instance has been created.
     */
    public static boolean isSample() {
        MediaPlayerController instance = MediaPlayerController.instance;

        if(instance != null)
            return instance.isSample;

        return false;
    }
    /**
     * Integer division drops the remainder, for example 125999 ms gives 125 seconds.
     */
    public int getDurationSeconds() {
        return getDuration()/1000;
    }

    /**
     * The cast branch and the cached-position branch store a new value and fall through. The
     * service branch returns at once. If none applies, the previous value, possibly null, is
     * returned.
     */
    public MediaPlayerTime getCurrentPositionTime() {
        if(castHelper.isGoogleCastConnected()) {
            int currentPosition = (int)castHelper.getCurrentPosition();
            mCurrentPositionTime = new MediaPlayerTime(currentPosition, castHelper.getCurrentMediaId());
        } else {

            if (MediaPlayerService.getInstance() != null &&
                    MediaPlayerService.getBook() != null)
                return mCurrentPositionTime = new MediaPlayerTime(
                        MediaPlayerService.getMediaPlayerPosition(),
                        MediaPlayerService.getBook().getId());
            else if (currentlyPlayingBook != null) {
                // The cached position is kept in seconds, so it is scaled to milliseconds here,
                // for example 95 becomes 95000.
                int currentPosition = ((ApplicationInterface) ContextHolder.getApplication()).getCachedBookPosition(currentlyPlayingBook.getId()) * 1000;
                mCurrentPositionTime = new MediaPlayerTime(currentPosition, currentlyPlayingBook.getId());
            }
        }

        return mCurrentPositionTime;
    }
    /**
     * Same sources as getCurrentPositionTime, in milliseconds, but the service branch needs only a
     * running service and not a loaded book. With nothing available it returns 0.
     */
    public int getCurrentPosition(){
        if(castHelper.isGoogleCastConnected()) {
            return (int)castHelper.getCurrentPosition();
        } else {
            if (MediaPlayerService.getInstance() != null) {
                return MediaPlayerService.getMediaPlayerPosition();
            } else if (currentlyPlayingBook != null) {
                return ((ApplicationInterface) ContextHolder.getApplication()).getCachedBookPosition(currentlyPlayingBook.getId()) * 1000;
            }

            return 0;
        }
    }
    public int getCurrentPositionSeconds() {
        return getCurrentPosition()/1000;
    }

    /**
     * Synchronized with getMostRecentBook and getPlayingBook. A non-null book notifies the
     * receiver, drops an end-of-track sleep setting, and empties the track list when the id
     * changes. Passing null only clears the current book.
     */
    public synchronized void setCurrentBook(Book book){

        if(book != null) {
            MediaPlayerReceiver.callSettingCurrentBook(book);
            // cancelSleepTimer clears both the end-of-track setting and any countdown, not just
            // the end-of-track mode.
            if(getEndOfTrackTimerValue() > -1){
                cancelSleepTimer();
            }

            if(currentlyPlayingBook == null || book.getId() != currentlyPlayingBook.getId()){
                resetTrackList();
            }

            // The interaction timestamp is updated only for books already in the listen history.
            if(ContextHolder.getYourBooksHelperInterface().isInListenHistory(book)){
                ContextHolder.getYourBooksHelperInterface().addBookInteractionTimeStamp(book.getId());
            }
        }

        currentlyPlayingBook = book;
    }

    /**
     * Falls back to the previously played book from the helper when nothing is current, so callers
     * may get a book that is not loaded in any player.
     */
    public synchronized Book getMostRecentBook(){

        if(currentlyPlayingBook != null)
            return currentlyPlayingBook;
        else {
            return bookHelper.getPreviouslyPlayedBook();
        }
    }

    public static synchronized Book getPlayingBook() {
        return currentlyPlayingBook;
    }

    public void setOnPlaybackStateChangeListener(MediaPlayerController.OnPlaybackStateChangeListener listener) {
        listeners.add(listener);
    }

    public void removeOnPlaybackStateChangeListener(MediaPlayerController.OnPlaybackStateChangeListener listener) {
        listeners.remove(listener);
    }

    public void setOnPlayerStateChangeListener(MediaPlayerController.OnPlayerStateChangeListener listener) {
        playerStateListeners.add(listener);
    }

    public void removeOnPlayerStateChangeListener(MediaPlayerController.OnPlayerStateChangeListener listener) {
        playerStateListeners.remove(listener);
    }

    public void onPlaybackStateChanged(MediaPlaybackState playbackState) {
        for (MediaPlayerController.OnPlaybackStateChangeListener l : listeners) {
            // A HashSet can hold one null element, so the loops skip it rather than throw.
            if (l == null) {
                continue;
            }
            l.playbackStateChanged(playbackState, getPlayingBook());
        }
        for (MediaPlayerController.OnPlayerStateChangeListener l : playerStateListeners) {
            if (l != null) {
                l.playerStateChanged(MediaPlayerState.valueOf(playbackState.name()), getPlayingBook());
            }
        }
    }

    /**
     * Passes a position update on to the MediaPlayerState listeners.
     */
    private void notifyPlayerStateListeners(MediaPlaybackState playbackState, int bookId, int position,
                                            int totalDuration, int additionalInformation, boolean isNewPosition) {
        for (MediaPlayerController.OnPlayerStateChangeListener l : playerStateListeners) {
            try {
                if (l != null) {
                    l.onPlayInformationUpdate(MediaPlayerState.valueOf(playbackState.name()), bookId, position,
                            totalDuration, additionalInformation, isNewPosition);
                }
            } catch (Exception e) {
                Logger.e(e);
            }
        }
    }

    /**
     * Main progress tick. It reads the position once, applies the end-of-track rule unless a seek
     * just happened, logs the position for unlimited books, then notifies listeners and sends the
     * broadcast. Nothing happens without a current book.
     */
    public void postPlayInformationUpdate(final int additionalInformation) {
        if (currentlyPlayingBook == null)
            return;

        final int currentPosition = getCurrentPosition();

        if(!isSeekCalled) {
            verifyEndOfTrack();
        } else {
            isSeekCalled = false;
        }

        final boolean isPremium = isUnlimitedEnabledForBook(getMostRecentBook());

        int logging_book_id = playbackLogger.getLatestBookId();

        // Logging needs an unlimited book whose id matches the logger's latest book, or a logger
        // with no book yet (id 0), and an update that is not a skip.
        if (getMostRecentBook() != null &&
            isPremium &&
                (logging_book_id == 0 ||  getMostRecentBook().getId() == logging_book_id) &&
                    additionalInformation != ADDITIONAL_INFO_SKIP_BACKWARD &&
                    additionalInformation != ADDITIONAL_INFO_SKIP_FORWARD &&
                (getPlayingBook() != null
                )) {

            playbackLogger.checkAndLogPosition(getPlayingBook(),
                    currentPosition, MediaPlayerService.isPlaying() || castHelper.isCastPlaying());
        }

        int totalDuration = getDuration();
        
        // While the cast helper is updating, neither listeners nor the broadcast are told, so they
        // do not receive transient positions.
        if (castHelper.isCastUpdating()) {
            return;
        }
        
        // Each listener is wrapped on its own, so an exception from one is logged and the rest are
        // still called.
        for (MediaPlayerController.OnPlaybackStateChangeListener l: listeners) {
            try {
                if (l == null) {
                    continue;
                }

                if (!castHelper.isCastUpdating()) {
                    l.onPlayInformationUpdate(MediaPlayerService.getMediaPlaybackState(),
                            currentlyPlayingBook.getId(), currentPosition, totalDuration, additionalInformation, false);
                }

            } catch (Exception e) {
                Logger.e(e);
            }
        }

        notifyPlayerStateListeners(MediaPlayerService.getMediaPlaybackState(), currentlyPlayingBook.getId(),
                currentPosition, totalDuration, additionalInformation, false);
        broadcastUpdatedInformation(MediaPlayerService.getMediaPlaybackState(), currentPosition, totalDuration, additionalInformation);
    }

    /**
     * Pushes an explicit position, such as one chosen in the UI, to listeners with isNewPosition
     * true. It skips logging, the end-of-track check and the broadcast.
     */
    public void postNewPositionUpdate(int position, int additionalInformation){
        if (currentlyPlayingBook == null)
            return;

        int totalDuration = getDuration();

        for (MediaPlayerController.OnPlaybackStateChangeListener l: listeners) {
            try {
                if (l == null) {
                    continue;
                }

                l.onPlayInformationUpdate(MediaPlayerService.getMediaPlaybackState(),
                        currentlyPlayingBook.getId(), position, totalDuration, additionalInformation, true);

            } catch (Exception e) {
                Logger.e(e);
            }
        }
        notifyPlayerStateListeners(MediaPlayerService.getMediaPlaybackState(), currentlyPlayingBook.getId(),
                position, totalDuration, additionalInformation, true);
    }

    /**
     * Sleep at end of track: when the stored track index differs from the track now playing, the
     * alarm fires and the setting is cleared. For example, with index 2, crossing into track 3
     * pauses playback. A position outside every track gives -1, which also differs and fires.
     */
    private void verifyEndOfTrack() {
        List<Track> trackList = getTrackList();
        if(trackList != null && !trackList.isEmpty()) {
            int position = getEndOfTrackTimerValue();

            if(position > -1) {
                int currentTrack = getTrackPositionFromPosition(getCurrentPosition());
                if (currentTrack != position) {
                    // playback has left the track the end-of-track timer was set for
                    setSleepTimerStatus(true);
                    cancelEndOfTrackTimer();
                }
            }
        }
    }

    /**
     * Seek counterpart of verifyEndOfTrack. Moving to a different track cancels the end-of-track
     * setting with a toast instead of pausing playback.
     */
    private void turnoffEndOfTrackSleepTimerIfSeekedToOtherTracks(int newPosition) {

        if(trackList != null && trackList.size() > 0) {
            int endOfTrackPosition = getEndOfTrackTimerValue();
            if(endOfTrackPosition > -1) {
                int currentTrack = getTrackPositionFromPosition(newPosition);
                if (currentTrack != endOfTrackPosition) {
                    cancelEndOfTrackTimer();
                    if(ContextHolder.getActivity() != null){
                        Toast.makeText(ContextHolder.getActivity(),
                                ContextHolder.getActivity().getResources().getString(R.string.sleep_timer_cancelled), Toast.LENGTH_LONG).show();
                    }
                }
            }
        }
    }

    private void broadcastUpdatedInformation(MediaPlaybackState playbackState,
                                             int seekLocation,
                                             int duration,
                                             int additionalInformation) {
        // With no current book, the service is stopped and nothing is broadcast. If stopping
        // throws, the exception is logged and the broadcast is still sent.
        if(getPlayingBook() == null){
            // If no book set, stop media playback
            try {
                if (MediaPlayerService.getInstance() != null) {
                    MediaPlayerService.getInstance().stop(true);
                }
                return;
            } catch (Exception e){
                Logger.e(e);
            }
        }

        Intent intent = new Intent();

        intent.setAction(MEDIA_BROADCAST_ACTION_INFORMATION);
        intent.putExtra(EXTRA_STATE, playbackState);
        Bundle bundle = new Bundle();
        // All three values are stored as longs, so receivers must read them with the long getters.
        bundle.putLong(EXTRA_CURRENTPOSITION, seekLocation);
        bundle.putLong(EXTRA_TOTALDURATION, duration);
        bundle.putLong(EXTRA_ADDITIONAL_INFORMATION, additionalInformation);
        intent.putExtra(EXTRA_BUNDLE, bundle);

        try {
            ContextHolder.getApplication().sendBroadcast(intent);
        } catch (Exception e){
            Logger.e(e);
        }
    }

    /**
     * Loads the current book paused at its cached position, and only when the service is not
     * already playable, the same book is passed, and that position (in seconds) is above 0. A
     * cached stream URL is used directly; otherwise the location is fetched first.
     */
    public void resumePlayerToPausedState(final Book book){//Prepare book in paused state (without playing)

        if (book != null && currentlyPlayingBook != null) {

            int position = ((ApplicationInterface) ContextHolder.getApplication()).getCachedBookPosition(currentlyPlayingBook.getId());
            if (!MediaPlayerService.isInPlayableState() && book.getId() == currentlyPlayingBook.getId() && position > 0) {

                if (streamUrlEntries.get(book) != null) {

                    startMediaPlayerInPausedState(book, streamUrlEntries.get(book).getUrl(), position, isSample());
                } else {
                    getStartingLocation(book, true,
                            (hasTrackList, location, bookmarkLocation, stream) -> startMediaPlayerInPausedState(book, location, position, stream));
                }
            }
        }
    }

    /**
     * Returns true only when the requested book is already loaded, in which case it is resumed if
     * paused. Any other start goes through startMediaPlayer and returns false, as do the refusals.
     */
    public boolean playBook(Book book){

        preferencesManager.clearBookToLoadAfterLogin();

        if (book != null) {

            // Streaming over mobile data is refused unless the user's preference allows it. A book
            // with a local file is still allowed.
            if(!preferencesManager.getBooleanPreference("audiobooksStreamCellular") &&  connectionHelper.getConnectionType() == ConnectionType.Data && !filesManager.getLocalFileForBook(book).exists()) {
                if (ContextHolder.getActivity() != null) {
                    Alerts.displayError(ContextHolder.getActivity().getResources().getString(R.string.error_cannot_stream_disabled));
                }
                return false;
            }

            MediaPlayerReceiver.callOnAttachMediaPlayerFragment(book);

            // Same book as the most recent one: on cast it is resumed there; locally it is resumed
            // only if the service holds that same book in a playable state, otherwise it falls
            // through to a fresh start.
            if (getMostRecentBook() != null && getMostRecentBook().getId() == book.getId()) {

                if(castHelper.isGoogleCastConnected()) {

                    if (!castHelper.isCastPlaying()) {
                        togglePlay(true);
                    }
                    return true;
                } else {

                if (MediaPlayerService.getBook() != null &&
                        MediaPlayerService.isInPlayableState() &&
                            MediaPlayerService.getBook().getId() == getMostRecentBook().getId()) {

                    if (!MediaPlayerService.isPlaying()) {
                        togglePlay(true);
                    }
                    return true;
                }
            }

            }
            startMediaPlayer(book);
        }

        return false;
    }

    /**
     * On cast, loading and completed also count as playable, not only playing and paused.
     */
    public boolean isInPlayableState() {
        if(castHelper.isGoogleCastConnected()) {
            switch (castHelper.getPlayBackStatus()){
                case PLAYING:
                case PAUSED:
                case LOADING:
                case COMPLETED:
                    return true;
                default:
                    return false;
            }
        } else {
            return MediaPlayerService.isInPlayableState();
        }
    }

    /**
     * Logs the interruption with 0 and resets the logger, then stops whichever player is playable.
     * The service is stopped without a stop intent.
     */
    public void stopIfPlayable() {
        playbackLogger.playBackInterrupted(getPlayingBook(),
                getCurrentPosition(), 0L,
                isUnlimitedEnabledForBook(getPlayingBook()));

        playbackLogger.reset();

        if(castHelper.isGoogleCastConnected()) {
            if(castHelper.isInPlayableState()) {
                castHelper.stop();
            }
        }

        if(MediaPlayerService.getInstance() != null) {
            if (MediaPlayerService.isInPlayableState()) {
                MediaPlayerService.getInstance().stop(false);
            }
        }
    }

    /**
     * Unlike stopIfPlayable, this stops only a player that is actually playing, leaves the logger
     * state in place, and lets the caller choose whether the service sends its stop intent.
     */
    public void stopIfPlaying(boolean sendStopIntent) {
        playbackLogger.playBackInterrupted(getPlayingBook(),
                getCurrentPosition(), -1L,
                isUnlimitedEnabledForBook(getPlayingBook()));

        if(castHelper.isGoogleCastConnected()) {
            if(castHelper.isInPlayableState() && castHelper.isCastPlaying()) {
                castHelper.stop();
            }
        }

        if(MediaPlayerService.getInstance() != null) {
            if (MediaPlayerService.isInPlayableState() && MediaPlayerService.isPlaying()) {
                MediaPlayerService.getInstance().stop(sendStopIntent);
            }
        }
    }

    /**
     * Resumes only a paused, playable player, so a call while already playing leaves it playing.
     */
    public void playIfPaused() {
        if(castHelper.isGoogleCastConnected()) {
            if(castHelper.isInPlayableState() && !castHelper.isCastPlaying()) {
                togglePlay(true);
            }
        } else {
            if (MediaPlayerService.getInstance() != null) {
                if (MediaPlayerService.isInPlayableState() && !MediaPlayerService.isPlaying()) {
                    togglePlay(true);
                }
            }
        }
    }

    public boolean isPlaying() {
        if(castHelper.isGoogleCastConnected()) {
            return castHelper.isCastPlaying();
        } else {
            return MediaPlayerService.isPlaying();
        }
    }

    /**
     * Applies the same mobile-data rule as playBook, using the current book. It logs an
     * interruption before acting.
     */
    public void togglePlay(boolean forcePlay){

        if(!preferencesManager.getBooleanPreference("audiobooksStreamCellular") &&  connectionHelper.getConnectionType() == ConnectionType.Data && getPlayingBook() != null && !filesManager.getLocalFileForBook(getPlayingBook()).exists()) {
            if(ContextHolder.getActivity() != null){
                Alerts.displayError(ContextHolder.getActivity().getResources().getString(R.string.error_cannot_stream_disabled));
            }
            return;
        }

        playbackLogger.playBackInterrupted(getPlayingBook(),
                getCurrentPosition(), isUnlimitedEnabledForBook(getPlayingBook()));

        // On cast, the book is always sent to playOnCast, whatever forcePlay says, with the
        // previously played book used when none is current.
        if(castHelper.isGoogleCastConnected()) {
            Book book = getPlayingBook();
            if (book == null) {
                book = bookHelper.getPreviouslyPlayedBook();
            }

            castHelper.playOnCast(book);

        } else {
            // Locally, the service is toggled when forcePlay is set or it is not playing; with
            // forcePlay false while playing, nothing changes. Without a running service, the most
            // recent book is started instead.
            if (forcePlay || !MediaPlayerService.isPlaying()) {

                if (MediaPlayerService.getInstance() != null) {
                    MediaPlayerService.getInstance().togglePlay();
                } else if (getMostRecentBook() != null) {
                    startMediaPlayer(getMostRecentBook());
                }
            }
        }
    }
    /**
     * Seeks in milliseconds on whichever player is active. It first records the seek for the
     * logger and sets the flag that makes the next tick skip verifyEndOfTrack.
     */
    public void seekTo(int seekLocation) {

        // The direction is judged against the local service position even while casting; it only
        // feeds the analytics event.
        boolean scrubberPositionForward = seekLocation > MediaPlayerService.getMediaPlayerPosition();
        eventTracker.logCrashlytics(new CrashlyticsLog.MovedPlayerScrubber(scrubberPositionForward));

        isSeekCalled = true;

        // While paused, the logger just moves its position; while playing, the seek is logged as
        // an interruption from the current position to the target.
        if (!castHelper.isCastPlaying() && !MediaPlayerService.isPlaying()) {
            playbackLogger.updatePositionWhilePaused(seekLocation);
        } else {
            playbackLogger.playBackInterrupted(getPlayingBook(),
                    getCurrentPosition(), seekLocation,
                    isUnlimitedEnabledForBook(getPlayingBook()));
        }

        turnoffEndOfTrackSleepTimerIfSeekedToOtherTracks(seekLocation);
        if(castHelper.isGoogleCastConnected()) {
            castHelper.seekTo(seekLocation);
        } else {
            MediaPlayerService.seekTo(seekLocation);
        }
    }

    /**
     * Relative seek: at 120000 ms a long forward skip targets 120000 + 300000 = 420000 ms. The
     * end-of-track check is applied to that target before seekTo runs.
     */
    public void seekBy(int seekIncrement){
        isSeekCalled = true;
        int newPosition = getCurrentPosition() + seekIncrement;

        turnoffEndOfTrackSleepTimerIfSeekedToOtherTracks(newPosition);
        seekTo(newPosition);
    }

    public static void addNewStreamingUrlEntry(Book book, String url, boolean isActiveUnlimited) {
        streamUrlEntries.put(book, new DownloadUrlEntry(url, isActiveUnlimited));
    }

    /**
     * The stream map entry wins over the book's own flag; a null book is never unlimited.
     */
    /** Whether the playing book plays under the member's unlimited (VIP) plan, so no credit is needed for it. */
    public boolean isVipBook() {
        return isUnlimitedEnabledForBook(getPlayingBook());
    }

    public static boolean isUnlimitedEnabledForBook(Book book) {
        if(book != null) {
            if(streamUrlEntries.get(book) != null){
                return streamUrlEntries.get(book).isActiveUnlimited();
            }else {
                return book.getIsActiveUnlimited();
            }
        }else {
            return false;
        }
    }

    /**
     * Starts a book from scratch. It settles which player is used and the start position, marks
     * the book current, then either plays a cached stream at once or asks getStartingLocation for
     * the location.
     */
    public void startMediaPlayer(final Book book){

        // When a cast device is connected, local playback of a previous book is stopped so the two
        // do not play at once.
        if(getPlayingBook() != null && castHelper.isGoogleCastConnected() && MediaPlayerService.isPlaying()) {
            MediaPlayerService.stopPlayer();
        }

        if(castHelper.isGoogleCastConnected()) {
            // only reset saved cast position if book is changing
            if (currentlyPlayingBook == null || book.getId() != currentlyPlayingBook.getId()) {
                castHelper.resetCastSavedPosition();
            }
        }

        // A saved cast position is used only when no cast device is connected; the division by
        // 1000 turns its milliseconds into seconds.
        int position = 0;
        if(!castHelper.isGoogleCastConnected()) {
            position = castHelper.getPreviousSavedPosition() / 1000;
        }

        setCurrentBook(book);
        MediaPlayerReceiver.callOnLoadingBook();

        if(castHelper.isGoogleCastConnected()) {
            castHelper.setPreparingState();
        }

        // Fast path: no service running, the cast device already holds this book, and a stream URL
        // is cached. The server is not asked again.
        if(MediaPlayerService.getInstance() == null && castHelper.getCurrentMediaId() == book.getId() && streamUrlEntries.get(book) != null) {

            startMediaPlayer(book, streamUrlEntries.get(book).getUrl(), position, isSample());
        } else {

            final int savedStartPosition = position;
            getStartingLocation(book, false,
                    (hasTrackList, location, bookmarkLocation, stream) -> {

                        // Non-stream results and free books are added to the library; other
                        // streamed books only have their length cached.
                        if(!stream) {
                            ((ApplicationInterface) ContextHolder.getApplication()).addToLibrary(book);
                        } else{
                            if(book.getIsFree()) {
                                ((ApplicationInterface) ContextHolder.getApplication()).addToLibrary(book);
                            } else {
                                ((ApplicationInterface) ContextHolder.getApplication()).cacheBookLength(book);
                            }
                        }

                        // A saved cast position overrides the server bookmark and is cleared once
                        // used, so it applies to one start only.
                        if (savedStartPosition > 0) {
                            bookmarkLocation = savedStartPosition;
                            castHelper.resetCastSavedPosition();
                        }

                        //When a book is played, save the bookmark locally
                        ((ApplicationInterface) ContextHolder.getApplication()).cacheCurrentBookPosition(book, bookmarkLocation);

                        startMediaPlayer(book, location, bookmarkLocation, stream);
                    });
        }
    }

    /**
     * Works out where and how to play a book and answers through the callback. Some paths (credit
     * redemption, getBookmarkForBook, the too-many-books dialog, failures) start playback
     * themselves or stop without calling it.
     */
    public void getStartingLocation(final Book book, boolean isInPausedState, final PlayLocationCallback callback){

        if (((ApplicationInterface) ContextHolder.getApplication()).isLoggedIn()) {
            APIRequest.connect(APIRequests.V2_GET_MEDIAURLS_BOOKMARK)
                    .addToUri("/" + book.getId())
                    .setCacheBehaviour(APIRequest.CacheBehaviour.DONT_USE_CACHE)
                    .fire(new APIWaiter() {
                        @Override
                        public void executionError(String requestUniqueID, int rc) {

                            // Offline fallback: a downloaded file plays from the book's bookmark
                            // seconds; without one, loading is reported as failed and the
                            // user is told to check the network.
                            int bookmarkPosition = book.getBookmarkSeconds();
                            if(filesManager.getLocalFileForBook(book).exists()) {
                                callback.onPlayLocationReceived(false,
                                        filesManager.getLocalFileForBook(book).getAbsolutePath(),
                                        bookmarkPosition, false);
                            } else {
                                MediaPlayerReceiver.callOnLoadingBookFailed();
                                if(ContextHolder.getActivity() != null){
                                    Toast.makeText(ContextHolder.getActivity(),
                                            ContextHolder.getActivity().getResources().getString(R.string.error_problem_playing_check_network), Toast.LENGTH_LONG).show();
                                }
                            }
                        }
                        @Override
                        public void executionCompleted(String requestUniqueID, JSONObject jsResponse, boolean isCachedResponse, String errorMessage) {
                            try {
                                String status = jsResponse.getString("status");
                                JSONObject data = jsResponse.getJSONObject("data");

                                if (status.equals("success")) {

                                    // The track list is fetched in parallel and is not awaited
                                    // before the callback.
                                    boolean hasTrackList = data.optInt("hasTracklist", 0)==1;
                                    if(hasTrackList){
                                        getTrackListForBook(book.getId());
                                    }

                                    String mediaUrl = data.getString("mediaUrl");
                                    String downloadUrl = data.getString("downloadUrl");
                                    int lastPlayed = data.getInt("lastPlayed");

                                    addNewStreamingUrlEntry(book, mediaUrl, book.getIsActiveUnlimited());

                                    book.updateMediaInformation(mediaUrl, downloadUrl, lastPlayed);

                                    //Already in library
                                    if (book.getHasListened()) {

                                        // For a book the user has listened to, play needs a
                                        // successful library add; otherwise the too-many-books
                                        // dialog is shown and the callback is never called.
                                        if (((ApplicationInterface) ContextHolder.getApplication()).addToLibrary(book)) {

                                            if(filesManager.getLocalFileForBook(book).exists()) {
                                                callback.onPlayLocationReceived(hasTrackList, filesManager.getLocalFileForBook(book).getAbsolutePath(), book.getBookmarkSeconds(), false);
                                            } else {
                                                // The entry read here was stored just above, so it
                                                // is present.
                                                callback.onPlayLocationReceived(hasTrackList, streamUrlEntries.get(book).getUrl(), book.getBookmarkSeconds(), false);
                                            }

                                        } else {
                                            Alerts.displayTooManyBooksDialog(book);
                                            return;
                                        }
                                    } else if (!isInPausedState && book.getIsFree()) {
                                        // Free books not yet listened to are redeemed, and
                                        // redeemCredit starts playback itself; the callback is not
                                        // called. A paused-state request skips redemption and gets
                                        // the sample stream.
                                        redeemCredit(book, null);
                                    } else {
                                        callback.onPlayLocationReceived(hasTrackList, book.getMediaUrl(), 0, true);
                                    }
                                } else {
                                    // A non-success status still allows a purchased, downloaded
                                    // book to play from its local file.
                                    if (filesManager.getLocalFileForBook(book).exists()) {

                                        if (book.getIsPurchased()) {
                                            int bookmarkSeconds = book.getBookmarkSeconds();

                                            callback.onPlayLocationReceived(false, filesManager.getLocalFileForBook(book).getAbsolutePath(), bookmarkSeconds, false);
                                            return;
                                        }
                                    }

                                    if (!isInPausedState && book.getIsFree()) {
                                        redeemCredit(book, null);
                                    } else {
                                        addNewStreamingUrlEntry(book, book.getMediaUrl(), book.getIsActiveUnlimited());

                                        callback.onPlayLocationReceived(false, book.getMediaUrl(), 0, true);
                                    }
                                }
                            } catch (Exception e) {
                                // Parse failures, including missing "mediaUrl" or "lastPlayed"
                                // fields, are only logged, so the caller gets no callback.
                                Logger.e(e);
                            }
                        }
                    });
        } else if (isInPausedState) {
            // User is not logged in
            addNewStreamingUrlEntry(book, book.getMediaUrl(), book.getIsActiveUnlimited());
            callback.onPlayLocationReceived(false, book.getMediaUrl(), 0, true);
        } else if (((ApplicationInterface) ContextHolder.getApplication()).getCachedBookLength(book.getId()) > 0){
            getBookmarkForBook(book);
        } else if (book.getIsFree()) {
            redeemCredit(book, null);
        } else {
            addNewStreamingUrlEntry(book, book.getMediaUrl(), book.getIsActiveUnlimited());
            callback.onPlayLocationReceived(false, book.getMediaUrl(), 0, true);
        }

    }

    /**
     * Fetches a book's track list and stores the raw JSON array in preferences under "tracklist_"
     * plus the id. The receiver is notified; the in-memory trackList is not set here.
     */
    public void getTrackListForBook(final int bookId) {

        APIRequest.connect(APIRequests.V2_TRACKLIST)
                .addToUri("/"+ bookId)
                .setCacheBehaviour(APIRequest.CacheBehaviour.DONT_USE_CACHE)
                .fire(new APIWaiter() {
                    @Override
                    public void executionError(String requestUniqueID, int rc) {
                    }

                    @Override
                    public void executionCompleted(String requestUniqueID, JSONObject jsResponse, boolean isCachedResponse, String errorMessage) {
                        try {
                            String status = jsResponse.getString("status");
                            if (status.equals("success")) {
                                JSONArray trackList = jsResponse.getJSONArray("data");

                                preferencesManager.setStringPreference("tracklist_" + bookId, trackList.toString());
                                MediaPlayerReceiver.callTrackListDownloaded(bookId);
                            }
                        } catch (JSONException e) {
                            Logger.e(e);
                        }
                    }
                });
    }
    
    /**
     * Posts the book id to redeem a credit. On success it stores the new stream URL and bookmark,
     * makes the book current and in the library, then either hands it to the listener or starts
     * full playback at its bookmark.
     */
    public void redeemCredit(Book bookToRedeem, final RedeemListener redeemListener) {

        ArrayList<NameValuePair> parameters = new ArrayList<NameValuePair>();
        parameters.add(new BasicNameValuePair("bookId", "" + bookToRedeem.getId()));

        APIRequest.connect(APIRequests.V2_REDEEM_CREDIT)
                .withPostParameters(parameters)
                .setCacheBehaviour(APIRequest.CacheBehaviour.DONT_USE_CACHE)
                .fire(new APIWaiter() {

                    @Override
                    public void executionError(String requestUniqueID, int rc) {

                        if(ContextHolder.getActivity() != null){
                            Alerts.displayError(ContextHolder.getActivity().getResources().getString(R.string.error_cannot_connect_server_to_play_try));
                        }
                    }

                    @Override
                    public void executionCompleted(String requestUniqueID, JSONObject jsResponse, boolean isCachedResponse, String errorMessage) {
                        try {

                            String status = jsResponse.getString("status");
                            JSONObject data = jsResponse.getJSONObject("data");
                            String message = data.optString("message", "");

                            // On refusal, any playback is stopped. When the server sets
                            // promptInstaCredit to 1, the not-enough-credits flow runs; otherwise
                            // the server message is shown.
                            if (!status.equals("success")) {

                                if(castHelper.isGoogleCastConnected()) {
                                    castHelper.stop();
                                } else {
                                    MediaPlayerService.stopPlayer();
                                }

                                if (data.optInt("promptInstaCredit", -1) == 1) {

                                    MediaPlayerReceiver.callNotEnoughCredits(bookToRedeem, redeemListener);

                                } else {
                                    Alerts.displayError(message);
                                }

                                return;
                            }

                            MediaPlayerReceiver.callOnCreditRedeemed(bookToRedeem, false, "play");

                            boolean hasTrackList = data.optInt("hasTracklist", 0)==1;
                            if(hasTrackList){
                                getTrackListForBook(bookToRedeem.getId());
                            }

                            String mediaUrl = data.getString("mediaUrl");
                            String downloadUrl = data.getString("downloadUrl");
                            int lastPlayed = data.getInt("lastPlayed");
                            // Uses the server flag when present, otherwise keeps the book's own
                            // value.
                            boolean isActiveUnlimited = data.optBoolean("isActiveUnlimited", bookToRedeem.getIsActiveUnlimited());
                            addNewStreamingUrlEntry(bookToRedeem, mediaUrl, isActiveUnlimited);

                            // The bookmark is saved from the server's lastPlayed before the book's
                            // media information is refreshed with the same value.
                            bookmark(bookToRedeem, lastPlayed);

                            bookToRedeem.updateMediaInformation(mediaUrl, downloadUrl, lastPlayed);

                            MediaPlayerReceiver.callBookLoadedAfterRedeem(bookToRedeem);

                            setCurrentBook(bookToRedeem);
                            ((ApplicationInterface) ContextHolder.getApplication()).addToLibrary(bookToRedeem);

                            if(redeemListener != null){

                                redeemListener.onBookRedeemed(bookToRedeem);
                            }
                            else {

                                // Without a listener, playback starts at once from the URL just
                                // cached, as a full book rather than a sample.
                                startMediaPlayer(bookToRedeem, streamUrlEntries.get(bookToRedeem).getUrl(), bookToRedeem.getBookmarkSeconds(), false);

                            }
                        } catch (Exception e) {
                            Logger.e(e);
                        }
                    }
                });
    }

    /**
     * Bookmarks the current book at the given second; a null current book is ignored by the main
     * overload.
     */
    public void bookmark(int position) {
        bookmark(getPlayingBook(), position);
    }

    /*
        Save bookmark using the current playing position of the service
     */
    public void bookmark() {
        bookmark(getPlayingBook(), getCurrentPositionSeconds());
    }

    /**
     * Saves a position in seconds locally, tells the receiver, then, when logged in, sends it to
     * the server. Positions below 1 are never saved.
     */
    public void bookmark(final Book book, int locationInSeconds){

        if(book == null) {
            return;
        }

        if (locationInSeconds < 1 || locationInSeconds == lastBookmarkPosition)//Don't save if the book hasn't moved!
            return;

        // Updated before any save succeeds, so a second call with the same value is skipped even
        // if the first remote save failed; for example, 120 then 120 saves once, and 121 saves
        // again.
        lastBookmarkPosition = locationInSeconds;

        ((ApplicationInterface) ContextHolder.getApplication()).cacheCurrentBookPosition(book, locationInSeconds);

        MediaPlayerReceiver.callSavingBookmark(book, locationInSeconds);

        if (!((ApplicationInterface) ContextHolder.getApplication()).isLoggedIn()) {
            return;
        }

        final int bookmarkToSet = locationInSeconds;
        // When the remote save reports false, the receiver is told again with the same position. A
        // null result, as on error, does nothing further.
        bookmarkHelper.setBookmark(book.getId(), bookmarkToSet, CoroutineCallback.Companion.call((success, error) -> {
            if (success != null && !success) {
                MediaPlayerReceiver.callSavingBookmark(book, bookmarkToSet);
            }
        }));
    }

    /**
     * Logged-out start for a book with a cached length. A listened book must fit in the library
     * and plays its local file if present, else a fetched stream. An unlistened book streams as a
     * sample from 0.
     */
    public void getBookmarkForBook(final Book book){

        if (book.getHasListened()) {

            if (((ApplicationInterface) ContextHolder.getApplication()).addToLibrary(book)) {

                if(!book.isMediaUrlNull()) {
                    addNewStreamingUrlEntry(book, book.getMediaUrl(), book.getIsActiveUnlimited());
                }

                if(filesManager.getLocalFileForBook(book).exists()) {
                    startMediaPlayer(book, filesManager.getLocalFileForBook(book).getAbsolutePath(), book.getBookmarkSeconds(), false);
                } else {
                    getStreamingUrl(book);
                }

            } else
                Alerts.displayTooManyBooksDialog(book);
        } else {
            startMediaPlayer(book, book.getMediaUrl(), 0, true);
        }
    }

    /**
     * Requests the media URL for a book and starts playback. The local file is preferred; on
     * success the server URL plays in full, and on a non-success status the book's own URL plays
     * as a sample. Request errors are ignored.
     */
    private void getStreamingUrl(Book book) {
        APIRequest.connect(APIRequests.V2_GET_MEDIAURLS_BOOKMARK)
                .addToUri("/" + book.getId())
                .setCacheBehaviour(APIRequest.CacheBehaviour.DONT_USE_CACHE)
                .fire(new APIWaiter() {
                    @Override
                    public void executionError(String requestUniqueID, int rc) {

                    }

                    @Override
                    public void executionCompleted(String requestUniqueID, JSONObject jsResponse, boolean isCachedResponse, String errorMessage) {
                        try {
                            String status = jsResponse.getString("status");
                            JSONObject data = jsResponse.getJSONObject("data");

                            if (status.equals("success")) {

                                boolean hasTrackList = data.optInt("hasTracklist", 0)==1;
                                if(hasTrackList){
                                    getTrackListForBook(book.getId());
                                }

                                String mediaUrl = data.getString("mediaUrl");
                                String downloadUrl = data.getString("downloadUrl");
                                int lastPlayed = data.getInt("lastPlayed");
                                boolean isActiveUnlimited = data.optBoolean("isActiveUnlimited", book.getIsActiveUnlimited());
                                addNewStreamingUrlEntry(book, mediaUrl, isActiveUnlimited);

                                book.updateMediaInformation(mediaUrl, downloadUrl, lastPlayed);

                                if(filesManager.getLocalFileForBook(book).exists()) {
                                    startMediaPlayer(book, filesManager.getLocalFileForBook(book).getAbsolutePath(), book.getBookmarkSeconds(), false);
                                } else {
                                    startMediaPlayer(book, mediaUrl, book.getBookmarkSeconds(), false);
                                }
                            } else {

                                if (filesManager.getLocalFileForBook(book).exists()) {

                                    startMediaPlayer(book, filesManager.getLocalFileForBook(book).getAbsolutePath(), book.getBookmarkSeconds(), false);
                                } else {
                                    startMediaPlayer(book, book.getMediaUrl(), book.getBookmarkSeconds(), true);
                                }
                            }
                        } catch (JSONException e) {
                            Logger.e(e);
                        }
                    }
                });
    }

    /**
     * Static start that prepares the service paused at the given bookmark. isSample is set only if
     * an instance already exists, while getInstance below creates one when needed.
     */
    public static void startMediaPlayerInPausedState(Book book, String url, int bookmarkPosition, boolean isSample){

        if (book == null) {
            return;
        }

        MediaPlayerController mp_controller = MediaPlayerController.instance;

        if(mp_controller != null) {
            mp_controller.isSample = isSample;
        }

        MediaPlayerController.getInstance().setCurrentBook(book);

        MediaPlayerReceiver.callStartingBook(bookmarkPosition);

        MediaPlayerServiceStarter mediaPlayerServiceStarter = new MediaPlayerServiceStarter(ContextHolder.getApplication());
        mediaPlayerServiceStarter.startPlayerService(book, url, bookmarkPosition, true);
    }

    /**
     * Final step of every start path. It first resumes a paused sleep timer, then marks the book
     * current and dispatches the URL and bookmark seconds to the cast helper or the service
     * starter.
     */
    public void startMediaPlayer(Book book, String url, int bookmarkSeconds, boolean isSample){

        resumeSleepTimer(true);//If the timer was paused, it will now be resumed a few seconds late.

        if(book == null) {
            return;
        }

        this.isSample = isSample;
        setCurrentBook(book);
        final ApplicationInterface app = (ApplicationInterface) ContextHolder.getApplication();

        // A full (non-sample) start needs the book in the library; if adding fails, the user sees
        // a toast and nothing plays.
        if(!isSample && !app.addToLibrary(book)) {
            if(ContextHolder.getActivity() != null){
                Toast.makeText(ContextHolder.getActivity(),
                        ContextHolder.getActivity().getResources().getString(R.string.error_adding_book_try_again), Toast.LENGTH_LONG).show();
            }
            return;
        }

        final IntentFilter mIntentFilter = new IntentFilter();

        mIntentFilter.addAction("com.lanvedex.androidapp.MediaPlayerService_ACTION");

        // The interruption is logged with -1 for the old position and the new start in
        // milliseconds, for example 90 seconds becomes 90000.
        playbackLogger.playBackInterrupted(currentlyPlayingBook, -1L,
                bookmarkSeconds * 1000L, isUnlimitedEnabledForBook(currentlyPlayingBook));

        if(castHelper.isGoogleCastConnected()) {
            castHelper.playOnCast(book);
        } else {
            MediaPlayerReceiver.callStartingBook(bookmarkSeconds);

            MediaPlayerServiceStarter mediaPlayerServiceStarter = new MediaPlayerServiceStarter(ContextHolder.getApplication());
            mediaPlayerServiceStarter.startPlayerService(book, url, bookmarkSeconds);
        }

        //For demo that should be added to library.
        if(!isSample || book.getIsFree())
            app.addToLibrary(book);
    }

    /**
     * Returns the wall-clock millisecond time at which the running countdown expires, or 0 when
     * none is running.
     */
    public long getSleepTimerStartSystemTime() {
        return mSleepTimerExpiry_SystemTime_ms;
    }

    public boolean isSleepTimerIsPaused() {
        return sleepTimerIsPaused;}

    /**
     * @return negative if no timer is set
     */
    public int setSleepTimer(boolean skipAutomaticPause) {

        //User's preference for sleep timer delay
        int delay = preferencesManager.getIntPreference(PreferenceConstants.PREFERENCE_SLEEP_TIMER_DELAY_MILLISECONDS);

        //If there's an existing timer, cancel it
        if (sleepTimer != null) {
            sleepTimer.cancel();
            sleepTimer.purge();
        }
        // Starts or restarts the sleep countdown from the delay preference and returns that delay,
        // with -1 meaning none. In end-of-track mode no Timer is created; only the paused state is
        // set.
        if (getEndOfTrackTimerValue() != -1){//option "sleep at end of track is selected"
            // Paused when nothing is playing and the automatic pause is not skipped; for example,
            // not playing with skipAutomaticPause false gives true.
            sleepTimerIsPaused = isPlaying() || skipAutomaticPause ? false : true;
        } else {
            if (delay == -1) {
                return -1;
            }

            //IT IS POSSIBLE FOR SUCCESSIVE CALLS TO THIS METHOD TO CREATE ANOTHER TIMER IF THE
            //THE TIMER TASK IS RUNNING WHEN A NEW TIMER IS CREATED.
            sleepTimer = new Timer();
            // Runs on the Timer's own thread. It clears the delay preference so the countdown is
            // not restarted, then fires the alarm.
            TimerTask stopPlaybackTimerTask = new TimerTask() {

                @Override
                public void run() {
                    preferencesManager.setIntPreference(PreferenceConstants.PREFERENCE_SLEEP_TIMER_DELAY_MILLISECONDS, -1);
                    setSleepTimerStatus(true);
                }
            };

            //SET THE DELAY.
            sleepTimer.schedule(stopPlaybackTimerTask, delay);

            //Remember the system time when this timer will go off.
            mSleepTimerExpiry_SystemTime_ms = System.currentTimeMillis() + delay;

            //If a new timer was created, but the book isn't playing, pause it!
            if (!isPlaying() && !skipAutomaticPause) {
                // The Timer just scheduled is cancelled at once by pauseSleepTimer, which saves
                // the remaining delay for resumeSleepTimer.
                pauseSleepTimer();
            }
        }

        return delay;
    }
    /**
     * Stores the index of the track after which playback should stop; -1 means the mode is off.
     */
    public void setEndOfTrackTimer(int position) {
        preferencesManager.setIntPreference(PreferenceConstants.PREFERENCE_SLEEP_TIMER_END_OF_TRACK, position);
    }

    public void cancelEndOfTrackTimer() {
        preferencesManager.setIntPreference(PreferenceConstants.PREFERENCE_SLEEP_TIMER_END_OF_TRACK, -1);
    }

    /**
     * Saves the remaining delay and stops the Timer. With an expiry 900000 ms after start and a
     * pause at 300000 ms, 600000 is stored and a later resume schedules that amount.
     */
    public void pauseSleepTimer(){

        //Remember how long the sleep timer has left.
        if (getSleepTimerStartSystemTime() > 0) {
            int delay = (int) (getSleepTimerStartSystemTime() - System.currentTimeMillis());
            if (delay < 0) {
                //Save the absolute value -- the setSleepTimer method treats anything less
                //than zero as if there's no timer set at all.
                delay = Math.abs(delay);
            }
            preferencesManager.setIntPreference(PreferenceConstants.PREFERENCE_SLEEP_TIMER_DELAY_MILLISECONDS, delay);
        }

        // Stops the Timer only while the alarm flag is unset; the Timer is dropped so a new one is
        // made on resume.
        if (!didAlarmGoOff(false) && sleepTimer != null) {
            //If a sleep timer exists, stop it.
            sleepTimerIsPaused = true;
            sleepTimer.cancel();
            sleepTimer.purge();
            sleepTimer = null;
        }
    }

    /**
     * Restarts the countdown from the delay saved at pause time, and only if it was paused.
     */
    public void resumeSleepTimer(boolean skipAutomaticPause) {
        if (!sleepTimerIsPaused) {
            //Only resume the timer if it was actually paused.
            return;
        }

        sleepTimerIsPaused = false;
        setSleepTimer(skipAutomaticPause);
    }

    /**
     * Clears both sleep modes and the paused state. Returns true only when a Timer object existed
     * to cancel.
     */
    public boolean cancelSleepTimer() {
        cancelEndOfTrackTimer();
        preferencesManager.setIntPreference(PreferenceConstants.PREFERENCE_SLEEP_TIMER_DELAY_MILLISECONDS, -1);
        sleepTimerIsPaused = false;
        mSleepTimerExpiry_SystemTime_ms = 0L;
        boolean rvalue = false;

        Timer timer = sleepTimer;
        if (timer != null) {
            timer.cancel();
            timer.purge();
            sleepTimer = null;
            rvalue = true;
        }

        return rvalue;
    }

    /**
     * On when either a countdown delay or an end-of-track index is stored; both use -1 for off.
     */
    public boolean isSleepTimerOn() {
        return (preferencesManager.getIntPreference(PreferenceConstants.PREFERENCE_SLEEP_TIMER_DELAY_MILLISECONDS) > -1 || getEndOfTrackTimerValue() > -1);
    }

    public int getEndOfTrackTimerValue() {
        return preferencesManager.getIntPreference(PreferenceConstants.PREFERENCE_SLEEP_TIMER_END_OF_TRACK);
    }

    /**
     * Reads the alarm flag and, when asked, clears it after reading, so the caller still sees the
     * old value.
     */
    public boolean didAlarmGoOff(boolean resetToNo) {
        boolean alarmGotOff = didAlarmGoOff;

        if (resetToNo) {
            didAlarmGoOff = false;
        }

        return alarmGotOff;
    }

    /**
     * Fires the sleep alarm. It always clears the expiry time; when the alarm goes off it marks
     * the timer paused and drops the Timer, and if something is playing it sends playback to
     * sleep.
     */
    public void setSleepTimerStatus(boolean alarmGoingOff) {
        mSleepTimerExpiry_SystemTime_ms = 0;

        if(alarmGoingOff) {
            // Sleeps the service directly, toggles cast playback on the main thread, then repeats
            // the sleep on the UI thread along with the sleep dialog and a pause timer. Without an
            // activity, only the service sleep runs.
            if (MediaPlayerService.isPlaying() || castHelper.isCastPlaying()) {
                didAlarmGoOff = false;
                sleepTimerIsPaused = true;
                try {

                    MediaPlayerService.goToSleep();
                    if(castHelper.isGoogleCastConnected()) {
                        if(castHelper.isCastPlaying()) {
                            handler.post(castHelper::toggleOnCast);
                        }
                    }
                    if (ContextHolder.getActivity() != null) {
                        ContextHolder.getActivity().runOnUiThread(new Runnable() {
                            public void run() {

                                MediaPlayerService.goToSleep();
                                MediaPlayerReceiver.callDisplaySleepDialog();
                                MediaPlayerService.setPauseTimer(300); //5 minutes
                            }
                        });
                    }else{
                        MediaPlayerService.goToSleep();
                    }

                } catch (Exception e) {

                    Logger.e(e);
                }

            }else{
                // With nothing playing, the alarm only marks the timer paused.
                didAlarmGoOff = false;
                sleepTimerIsPaused = true;
            }

            //The timer is only set to null when the alarm is going off.
            //If it's paused, we want to retain the timer object.
            sleepTimer = null;
        }
    }

    /**
     * Each skip seeks first, then posts a tick tagged with the skip direction, which keeps that
     * tick out of position logging.
     */
    public void longSkipForward() {
        seekBy(LONG_SKIP_LENGTH);
        postPlayInformationUpdate(ADDITIONAL_INFO_SKIP_FORWARD);
    }

    public void longSkipBackward() {
        seekBy(-LONG_SKIP_LENGTH);
        postPlayInformationUpdate(ADDITIONAL_INFO_SKIP_BACKWARD);
    }

    /**
     * Skip lengths come from the user's custom settings instead of the fixed five minutes.
     */
    public void skipForward() {
        seekBy(customSeekUtil.getForwardSkipLength());
        postPlayInformationUpdate(ADDITIONAL_INFO_SKIP_FORWARD);
    }

    public void skipBackward() {
        seekBy(-customSeekUtil.getBackwardSkipLength());
        postPlayInformationUpdate(ADDITIONAL_INFO_SKIP_BACKWARD);
    }

    /**
     * Keeps the given list itself as the current book's tracks.
     */
    public void setTrackList(ArrayList<Track> trackList) {
        this.trackList = trackList;
    }
    private void resetTrackList() {
        this.trackList = new ArrayList<>();
    }
    public List<Track> getTrackList() {
        return this.trackList;
    }
    /**
     * Returns the index of the track whose half-open range [position, position + duration) holds
     * the time. With tracks at 0 and 60000 ms, each 60000 ms long, 60000 gives 1 and 150000 gives
     * -1.
     */
    public int getTrackPositionFromPosition(int position) {
        int index = -1;
        for(int i=0; i<trackList.size(); i++){
            Track track = trackList.get(i);

            if(position >= track.getPosition() && position < track.getPosition()+track.getDuration()) {
                return i;
            }
        }

        return index;
    }
}
