/*
 * Keeps one process-wide helper that connects the app's audiobook player to a Google Cast receiver
 * through the Cast framework's SessionManager, CastSession and RemoteMediaClient. Most static
 * methods first check the singleton, then read the current CastSession again from the
 * SessionManager before each remote call, and store that session and its RemoteMediaClient in
 * shared static fields. Session callbacks set the connected and casting flags, hand the locally
 * playing book over to the receiver, and attach progress and status listeners. Those listeners
 * turn receiver state into the int constants below and pass it on to CastReceiver, the player
 * fragment and registered listeners. setUpCastHelper or setUpCastHelperFromActivity must run
 * before anything else does work, and onResume and onDestroy register and unregister the session
 * listener along with the activity.
 */
package com.lanvedex.mediaplayer.utils;

import android.app.ProgressDialog;
import android.content.Context;
import android.net.Uri;
import android.view.KeyEvent;
import android.widget.Toast;

import com.lanvedex.base.ContextHolder;
import com.lanvedex.base.interfaces.CastInformationListener;
import com.lanvedex.base.interfaces.CastPlayerStateChangeListener;
import com.lanvedex.base.logging.L;
import com.lanvedex.base.model.Book;
import com.lanvedex.base.model.MediaPlayerTime;
import com.lanvedex.base.network.APIRequest;
import com.lanvedex.base.network.APIRequests;
import com.lanvedex.base.network.APIWaiter;
import com.lanvedex.base.network.EventTracker;
import com.lanvedex.base.utils.BookHelper;
import com.lanvedex.mediaplayer.fragments.MediaPlayerFragment;
import com.lanvedex.mediaplayer.listeners.CastReceiver;
import com.lanvedex.mediaplayer.listeners.MediaPlayerReceiver;
import com.lanvedex.mediaplayer.services.MediaPlayerService;
import com.google.android.gms.cast.ApplicationMetadata;
import com.google.android.gms.cast.Cast;
import com.google.android.gms.cast.MediaInfo;
import com.google.android.gms.cast.MediaLoadOptions;
import com.google.android.gms.cast.MediaMetadata;
import com.google.android.gms.cast.MediaQueueItem;
import com.google.android.gms.cast.MediaStatus;
import com.google.android.gms.cast.framework.CastContext;
import com.google.android.gms.cast.framework.CastSession;
import com.google.android.gms.cast.framework.Session;
import com.google.android.gms.cast.framework.SessionManager;
import com.google.android.gms.cast.framework.SessionManagerListener;
import com.google.android.gms.cast.framework.media.RemoteMediaClient;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.common.images.WebImage;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class CastHelper{

    /**
     * Context given at construction; used for the Play Services check and for getting the shared
     * CastContext.
     */
    Context context = null;
    /**
     * One listener object per instance, so the same reference that onCreate and onResume add can
     * later be removed by onDestroy.
     */
    private final SessionManagerListener mSessionManagerListener = new SessionManagerListenerImpl();
    /**
     * Static and shared by every method; read again from mSessionManager in most calls because the
     * current session can change between calls.
     */
    private static CastSession mCastSession;
    private static SessionManager mSessionManager;

    //singleton
    private static CastHelper instance;

    /**
     * Both flags are set true by onSessionStarted and onSessionResumed, and false by a start or
     * resume failure, a suspension or the end of the session.
     */
    boolean isCasting = false;
    boolean isConnected = false;

    /**
     * Each list is guarded by synchronizing on the list itself, both when adding or removing and
     * while the listeners below loop over it.
     */
    ArrayList<CastPlayerStateChangeListener> stateListeners = new ArrayList<CastPlayerStateChangeListener>();
    ArrayList<CastInformationListener> informationListeners = new ArrayList<CastInformationListener>();

    /**
     * -1 means no book is known; otherwise holds the "bookId" read back from the custom data of
     * the receiver's current media item.
     */
    int currentBookId = -1;

    /**
     * Int states stored in playbackStateOnCast; each has a CastState counterpart with the same
     * name, which is what CastReceiver is given.
     */
    public static final int PLAYING = 1;
    public static final int PAUSED = 2;
    public static final int LOADING = 3;
    public static final int PREPARING = 4;
    public static final int COMPLETED = 5;

    /**
     * Stays -1 until the first state is set; isInPlayableState treats -1 as the only non-playable
     * value.
     */
    int playbackStateOnCast = -1;

    static CastContext castContext;

    /**
     * Static flag that seekTo raises before sending a seek and clears when the seek result
     * arrives.
     */
    private static boolean isUpdating = false;

    static RemoteMediaClient remoteMediaClient;

    /**
     * Set in updateMetadata from the book's getDurationInSeconds, so it holds that value and not
     * the receiver's stream duration.
     */
    static long bookDuration = -1;
    static long currentPosition = -1;

    /**
     * Last position delivered by the progress listener, taken from its first callback argument, in
     * milliseconds.
     */
    int previousSavedPosition;

    /**
     * Enum form of the int states, passed to CastReceiver callbacks.
     */
    public enum CastState {
        PREPARING,
        PLAYING,
        PAUSED,
        LOADING,
        COMPLETED
    }

    /**
     * Private, so instances come only from the two set-up methods.
     */
    private CastHelper(Context c){
        context = c;
    }

    /**
     * Always replaces the singleton with a new instance and then registers it with the Cast
     * session manager through onCreate.
     */
    public static void setUpCastHelper(Context c){
        // The instance must be assigned before onCreate runs, because onCreate returns early while
        // instance is null.
        instance = new CastHelper(c);
        instance.onCreate();
    }

    /**
     * Handles three cases: already set up and connected, nothing to do; set up but not connected,
     * run onCreate again to pick up the current session; not set up yet, create the singleton.
     */
    public static void setUpCastHelperFromActivity(Context c){
        L.iT("TJCAST0", "setUpCastHelperFromActivity");
        if(instance != null && isGoogleCastConnected()){
            L.iT("TJCAST0", "setUpCastHelperFromActivity 1");
            return;
        }
        if(instance != null){
            instance.onCreate();
            L.iT("TJCAST0", "setUpCastHelperFromActivity 2");
            return;
        }
        instance = new CastHelper(c);
        instance.onCreate();
        L.iT("TJCAST0", "setUpCastHelperFromActivity 3");
    }

    /**
     * Each of these getters returns a fixed default (-1 or 0) when the helper was never set up,
     * instead of touching the instance.
     */
    public static int getCurrentBookId() {
        if(instance == null){
            return -1;
        }
        return instance.currentBookId;
    }

    public static int getPreviousSavedPosition() {
        if(instance == null){
            return 0;
        }
        return instance.previousSavedPosition;
    }

    /**
     * Sets the saved position to 0; the progress listener will write a new value on its next tick.
     */
    public static void resetCastSavedPosition(){
        if(instance != null){
            instance.previousSavedPosition = 0;
        }
    }
    public static int getPlayBackStatus() {
        if(instance == null){
            return -1;
        }
        return instance.playbackStateOnCast;
    }

    /**
     * Any known state counts as playable, including PREPARING, LOADING and COMPLETED; only the
     * initial -1 returns false.
     */
    public static boolean isInPlayableState() {

        int state = getPlaybackState();

        if(state == -1){
            return false;
        } else {
            return true;
        }
    }

    /**
     * Needs the instance flag and both cached Cast objects; since onDestroy sets mCastSession to
     * null, this returns false after onDestroy even while isConnected is still true.
     */
    public static boolean isGoogleCastConnected() {
        if(instance == null){
            return false;
        }
        boolean instanceConnected = instance.isConnected;
        if(mCastSession == null){
            return false;
        }
        if(mSessionManager == null){
            return false;
        }
        return instanceConnected;
    }

    /**
     * Reports only the flag kept by the session callbacks and does not check the session objects.
     */
    public static boolean isGoogeCastCasting() {
        if(instance == null){
            return false;
        }
        return instance.isCasting;
    }

    /**
     * The updating flag only counts while connected, so a flag still set after a disconnect reads
     * as false.
     */
    public static boolean isCastUpdating() {
        if(!isGoogleCastConnected()){
            return false;
        }
        return isUpdating;
    }
    public static void setCastUpdating(boolean b) {
        isUpdating = b;
    }

    /**
     * The ArrayList accepts duplicates, so a listener added twice is notified twice until removed
     * twice.
     */
    public static void addStateChangeListener(CastPlayerStateChangeListener changeListener) {
        if(instance == null){
            return;
        }
        L.iT("TJDEL", "addStateChangeListener");
        synchronized (instance.stateListeners){
            instance.stateListeners.add(changeListener);
        }
    }

    public static void removeStateChangeListener(CastPlayerStateChangeListener changeListener) {
        if(instance == null){
            return;
        }
        L.iT("TJDEL", "removeStateChangeListener");
        synchronized (instance.stateListeners){
            instance.stateListeners.remove(changeListener);
        }
    }

    /**
     * Reads the current session on every call and returns the receiver's approximate stream
     * position in milliseconds, or 0 when there is no instance, session or media client.
     */
    public static long getCurrentPosition() {
        if(instance == null){
            return 0;
        }
        mCastSession = mSessionManager.getCurrentCastSession();
        if(mCastSession != null){
            remoteMediaClient = mCastSession.getRemoteMediaClient();
            if(remoteMediaClient != null){
                return remoteMediaClient.getApproximateStreamPosition();
            }
        }
        return 0;
    }

    public static boolean isCastPlaying(){
        if(instance == null){
            return false;
        }
        return instance.playbackStateOnCast == PLAYING;
    }

    /**
     * Stops playback on the receiver of the current session; with no current session nothing is
     * sent.
     */
    public static void stop() {
        if(instance == null){
            return;
        }else {
            mCastSession = mSessionManager.getCurrentCastSession();
            if(mCastSession != null){
                remoteMediaClient = mCastSession.getRemoteMediaClient();
                remoteMediaClient.stop();
            }
        }
    }

    /**
     * Counts a paused receiver as buffering as well, so this returns true for either state.
     */
    public static boolean isBuffering() {
        if(instance == null){
            return false;
        }
        boolean isBuffering = false;
        if(remoteMediaClient.isBuffering() || remoteMediaClient.isPaused()){
            isBuffering = true;
        } else {
            isBuffering = false;
        }
        return isBuffering;
    }

    public static void addInformationUpdateListener(CastInformationListener informationListener) {
        if(instance == null){
            return;
        }
        L.iT("TJDEL", "addInformationUpdateListener");
        synchronized (instance.informationListeners){
            instance.informationListeners.add(informationListener);
        }
    }

    public static void removeInformationUpdateListener(CastInformationListener informationListener) {
        if(instance == null){
            return;
        }
        L.iT("TJDEL", "removeStateChangeListener");
        synchronized (instance.informationListeners){
            instance.informationListeners.remove(informationListener);
        }
    }

    /**
     * Seeks to a new position on the cast device.
     * @param i the new position
     */
    public static void seekTo(final int i) {
        // The order matters: the updating flag is set and the target position is posted to the
        // controller before the seek is sent, so the UI shows the new position at once; the result
        // callback then clears the flag and posts information update 3.
        L.iT("TJCAST0", "seekTo");
        if(instance == null){
            return;
        }
        if (null != mSessionManager) {
            mCastSession = mSessionManager.getCurrentCastSession();
            if(mCastSession != null){

                remoteMediaClient = mCastSession.getRemoteMediaClient();
                setCastUpdating(true);
                MediaPlayerController.getInstance().postNewPositionUpdate(i, 0);

                remoteMediaClient.seek(i)
                        .setResultCallback(new ResultCallback<RemoteMediaClient.MediaChannelResult>() {
                            @Override
                            public void onResult(RemoteMediaClient.MediaChannelResult mediaChannelResult) {
                                L.iT("TJCAST0", "TJCASTSEEKCH1", "seek position updated");
                                setCastUpdating(false);
                                MediaPlayerController.getInstance().
                                        postPlayInformationUpdate(3);
                            }

                        });
            }
        }else {
            L.iT("TJCAST0", "mSessionManager is null");
        }
    }

    /**
     * Seeks relative to the receiver's approximate position, and a negative value moves backward;
     * for example at 60000 ms with howMuch -30000 the receiver is asked to seek to 30000 ms. This
     * code does no clamping.
     */
    public static void seekBy(int howMuch) {
        L.iT("TJCAST0", "seekBy");
        if(instance == null){
            return;
        }
        if (null != mSessionManager) {
            mCastSession = mSessionManager.getCurrentCastSession();
            if(mCastSession != null){
                remoteMediaClient = mCastSession.getRemoteMediaClient();
                remoteMediaClient.seek(remoteMediaClient.
                        getApproximateStreamPosition() +
                        howMuch);
            }
        } else {
            L.iT("TJCAST0", "mSessionManager is null");
        }
    }

    /**
     * Returns the duration reported by the receiver's media client, not the bookDuration field.
     */
    public static long getBookDuration() {
        if(instance == null){
            return 0;
        }
        mCastSession = mSessionManager.getCurrentCastSession();
        if(mCastSession != null){
            remoteMediaClient = mCastSession.getRemoteMediaClient();
            if(remoteMediaClient != null){
                return remoteMediaClient.getStreamDuration();
            }
        }
        return 0;
    }

    /**
     * Fetches fresh media URLs and the last played position for the book, skipping the cache,
     * writes them into the book and the media service, and then loads the book on the receiver
     * from its bookmark. playOnCast calls this after it has set the PREPARING state.
     */
    static void getMediaUrl(final Book b) {
        L.iT("TJCAST0", "getMediaUrl");
        APIRequest.connect(APIRequests.V2_GET_MEDIAURLS_BOOKMARK)
                .addToUri("/" + b.getBookId())
                .setCacheBehaviour(APIRequest.CacheBehaviour.DONT_USE_CACHE)
                .fire(new APIWaiter() {
                    @Override
                    public void executionCompleted(String requestURI, JSONObject data, boolean isCached, String rawJSON) {
                        Boolean hasTracklist = false;
                        try {
                            String status = data.getString("status");
                            // The "data" object is read before the status is checked, so a
                            // response without it throws and goes to the catch, which loads the
                            // book from the media data it already had.
                            JSONObject info = data.getJSONObject("data");
                            if(status.equals("success")){
                                String mediaUrl = "";
                                String downloadUrl = "";

                                hasTracklist = (info.optInt("hasTracklist", 0) == 1);

                                //set urls
                                mediaUrl = info.getString("mediaUrl");
                                downloadUrl = info.getString("downloadUrl");
                                int lastPlayed = info.getInt("lastPlayed");
                                boolean isActiveUnlimited = b.getIsActiveUnlimited();
                                // The server value, where present, overrides the book's own
                                // unlimited flag; 1 means true and any other number means false.
                                if(info.has("isActiveUnlimited")){
                                    isActiveUnlimited = info.getInt("isActiveUnlimited") == 1;
                                }

                                MediaPlayerController.addNewStreamingdUrlEntry(b ,mediaUrl, isActiveUnlimited);

                                b.updateMediaInformation(mediaUrl, downloadUrl, lastPlayed, isActiveUnlimited);

                                MediaPlayerService.setUserBook(b);

                                // The bookmark is kept in seconds and updateMetadata expects
                                // milliseconds, so 125 s becomes 125000 ms.
                                int bookmark = BookHelper.getBookmarkSeconds(b);
                                bookmark = bookmark * 1000;
                                updateMetadata(b, bookmark);
                                // callStartingBook receives the bookmark in seconds, not the
                                // millisecond value above.
                                MediaPlayerReceiver.callStartingBook(BookHelper.getBookmarkSeconds(b));
                            } else {
                                // With a non-success status the book is still loaded from the
                                // media data it already had, at its stored bookmark.
                                int bookmark = BookHelper.getBookmarkSeconds(b);
                                bookmark = bookmark * 1000;
                                updateMetadata(b, bookmark);
                                MediaPlayerReceiver.callStartingBook(BookHelper.getBookmarkSeconds(b));
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            updateMetadata(b, BookHelper.getBookmarkSeconds(b) * 1000);
                            MediaPlayerReceiver.callStartingBook(BookHelper.getBookmarkSeconds(b));
                        }

                    }

                    @Override
                    public void executionError(String requestURI, int errorCode) {
                        updateMetadata(b, BookHelper.getBookmarkSeconds(b) * 1000);
                        MediaPlayerReceiver.callStartingBook(BookHelper.getBookmarkSeconds(b));
                    }
                });
    }

    /**
     * Loads the selected book unto the RemoteMediaClient.
     * @param b the book to load
     * @param seekTimeMilis the start position in milliseconds
     */
    public static void updateMetadata(Book b, int seekTimeMilis) {
        // Builds a music-track MediaInfo from the book (author, title, cover, duration and a
        // "bookId" custom field) and loads it on the receiver with autoplay. The "bookId" field is
        // what getCurrentBookIdPlayingOnCast, onMetadataUpdated and onSessionResumed read back
        // later to learn which book the receiver holds.
        if(instance == null){
            return;
        }
        if (b != null) {
            L.iT("TJCAST0", "updateMetadata");
            MediaMetadata movieMetadata =
                    new MediaMetadata(MediaMetadata.MEDIA_TYPE_MUSIC_TRACK);
            movieMetadata.putString(MediaMetadata.KEY_ARTIST, b.getAuthor());
            movieMetadata.putString(MediaMetadata.KEY_TITLE, b.getTitle());
            movieMetadata.addImage(new WebImage(Uri.parse(b.getCoverUrl())));
            JSONObject extraData = new JSONObject();
            L.iT("TJCAST0", "Book ID: " + b.getBookId());
            try {
                // If putting the id fails, the media still loads, but without custom data to
                // identify the book later.
                extraData.put("bookId", b.getBookId());
            } catch (JSONException e) {
                e.printStackTrace();
            }
            L.iT("TJCAST0", "mediaurl: " + b.getMediaUrl());
            // Makes the service's current book this one before the load, so other code that asks
            // the service sees the cast book.
            MediaPlayerService.setUserBook(b);
            MediaInfo mediaInfo = new MediaInfo.Builder(b.getMediaUrl(), "a")
                    .setStreamType(MediaInfo.STREAM_TYPE_BUFFERED)
                    .setContentType("audio/mp3")
                    .setMetadata(movieMetadata)
                    .setCustomData(extraData)
                    .setStreamDuration(b.getDurationInSeconds() * 1000L)
                    .build();

            //now set the duration
            bookDuration = b.getDurationInSeconds();

            // The session is read again here; if the manager is missing, the cached session from
            // an earlier call is used instead.
            if (null != mSessionManager) {
                mCastSession = mSessionManager.getCurrentCastSession();
           } else {
                L.iT("TJCAST0", "mSessionManager is null");
            }
            if (null != mCastSession) {
                 remoteMediaClient = mCastSession.getRemoteMediaClient();

                if (null != remoteMediaClient) {
                        // The start position is chosen in order: if the local service has the same
                        // book loaded and playable, cast continues from the local player's
                        // position; otherwise a positive value passed in is used; otherwise 0. For
                        // example, same book with the local player at 300000 gives 300000 whatever
                        // was passed, while a different book with 125000 passed gives 125000.
                        int playPos;
                        int serverSeekTimeSeconds = seekTimeMilis;
                        if(MediaPlayerService.getBook() != null && MediaPlayerService.getBook().getBookId() == b.getBookId() && MediaPlayerService.isInPlayableState()){
                            playPos = MediaPlayerService.getMediaPlayerPosition();
                        } else if(serverSeekTimeSeconds > 0){
                            playPos = serverSeekTimeSeconds;
                        } else {
                            playPos = 0;
                        }

                        L.iT("TJCAST0", "updateMetadata: " + playPos);
                        MediaLoadOptions mediaOptions = new MediaLoadOptions.Builder()
                                .setAutoplay(true)
                                .setPlayPosition(playPos)
                                .build();

                        L.iT("TJCAST0", "Loading to remoteMediaClient");
                        // When the load succeeds, the callback passes the receiver's stream
                        // duration to the controller in two forms, then sets PLAYING and reports
                        // it to CastReceiver.
                        remoteMediaClient.load(mediaInfo, mediaOptions).setResultCallback(new ResultCallback<RemoteMediaClient.MediaChannelResult>() {
                            @Override
                            public void onResult(RemoteMediaClient.MediaChannelResult mediaChannelResult) {
                                if(!mediaChannelResult.getStatus().isSuccess()){
                                    L.iT("TJCAST0", "load failed: " + mediaChannelResult.getStatus().getStatusCode());
                                    return;
                                }
                                if(remoteMediaClient != null){
                                    L.iT("TJCAST0", "RemoteMediaClient duration: " + remoteMediaClient.getStreamDuration());
                                    MediaPlayerController.setTotalDuration(new MediaPlayerTime((int)remoteMediaClient.getStreamDuration(), getCurrentBookId()));
                                    MediaPlayerController.getInstance();
                                    MediaPlayerController.setTotalDuration((int)remoteMediaClient.getStreamDuration());
                                }
                                instance.playbackStateOnCast = PLAYING;
                                CastReceiver.callOnCastStateUpdated(CastState.PLAYING);
                            }
                        });
                } else {
                    L.iT("TJCAST0", "remoteMediaClient is null");
                }
            } else {
                L.iT("TJCAST0", "mCastSession is null");
            }
        }
    }

    /**
     * Only PLAYING and PAUSED change the fragment's play/pause icon; every other state leaves the
     * icon as it is.
     */
    void setPlayerButtonFromCastStatus(int i){
        if(i ==  PLAYING){
            if(com.lanvedex.mediaplayer.fragments.MediaPlayerFragment.getInstance() != null){
                com.lanvedex.mediaplayer.fragments.MediaPlayerFragment.getInstance().showPauseIcon();
            }
        } else if (i == PAUSED) {
            if(com.lanvedex.mediaplayer.fragments.MediaPlayerFragment.getInstance() != null){
                com.lanvedex.mediaplayer.fragments.MediaPlayerFragment.getInstance().showPlayIcon();
            }
        }
    }
    void setPlayerTopButtonFromCastStatus(int i){
        CastReceiver.callShowGoogleCastButton(i);
    }

    /**
     * Returns the same value as getPlayBackStatus, but reads the instance directly.
     */
    public static int getPlaybackState() {
        return instance.playbackStateOnCast;
    }

    /**
     * Receives Cast session lifecycle callbacks; the instance is registered with the
     * SessionManager in onCreate and onResume and removed in onDestroy.
     */
    private class SessionManagerListenerImpl implements SessionManagerListener {

        /**
         * Progress dialog shown in onSessionStarting and dismissed in onSessionStarted or
         * onSessionStartFailed.
         */
        private ProgressDialog mLoading;

        @Override
        public void onSessionStarting(Session session) {
            L.iT("TJCAST0", "onSessionStarting");

            String title = "Casting...";
            String message = "Casting...";

            // The dialog names the book only when the local service is playable and a recent book
            // exists; otherwise it shows the general casting text.
            Book bookCasting = MediaPlayerController.getMostRecentBook();
            if(MediaPlayerService.isInPlayableState() && bookCasting != null){
                title = "Loading...";
                message = "Loading \"" + bookCasting.getTitle() + "\"";
            }

            mLoading = ProgressDialog.show(
                    ContextHolder.getActivity(), title,
                    message, true, true);

            // Local playback is paused, or just its notification hidden, so the phone does not
            // keep playing while the receiver takes over.
            if(MediaPlayerService.isInPlayableState()){
                L.iT("TJCAST0", "onSessionStarting 1");
                if(MediaPlayerService.isPlaying()){
                    L.iT("TJCAST0", "onSessionStarting 2");
                    MediaPlayerService.getInstance().pauseAndHideNotifications();
                } else {
                    L.iT("TJCAST0", "onSessionStarting 3");
                    MediaPlayerService.getInstance().hideNotification();
                }
            }
        }

        @Override
        public void onSessionStarted(Session session, String sessionId) {
            L.iT("TJCAST0", "onSessionStarted");
            EventTracker.getInstance(ContextHolder.getApplication()).sendCastStartedEvent();
            if (null != mLoading && mLoading.isShowing()) {
                mLoading.dismiss();
            }
            // Rebuilds the options menu so menu items can reflect the new connection.
            ContextHolder.getActivity().invalidateOptionsMenu();
            instance.isCasting = true;
            instance.isConnected = true;
            CastReceiver.callOnCastConnectionChanged(true);

            // If a book is playing locally, it is handed over at its bookmark in milliseconds;
            // updateMetadata also refreshes mCastSession. Otherwise the session is refreshed here
            // so the device name below comes from the current session.
            Book playingBook = MediaPlayerController.getPlayingBook();
            if(playingBook != null){
                int bookmark = BookHelper.getBookmarkSeconds(playingBook);
                bookmark = bookmark * 1000;
                CastHelper.updateMetadata(playingBook, bookmark);

            } else {
                mCastSession = mSessionManager.getCurrentCastSession();
            }

            if(mCastSession.getCastDevice() != null){
                Toast.makeText(ContextHolder.getApplication(),
                        "Casting to " + mCastSession.getCastDevice().getFriendlyName(),
                        Toast.LENGTH_LONG).show();
            } else {
                Toast.makeText(ContextHolder.getApplication(),
                        "Casting to device",
                        Toast.LENGTH_LONG).show();
            }

            // Listeners are attached after the load request; the method removes before adding, so
            // calling it on every start or resume does not stack duplicate listeners.
            CastHelper.this.addListenersToRemoteMediaClient();
        }

        @Override
        public void onSessionStartFailed(Session session, int i) {
            L.iT("TJCAST0", "onSessionStartFailed i = " + i);
            if (null != mLoading && mLoading.isShowing()) {
                mLoading.dismiss();
            }
            instance.isCasting = false;
            instance.isConnected = false;
        }

        @Override
        public void onSessionEnding(Session session) {
            L.iT("TJCAST0", "onSessionEnding");
        }

        /**
         * Called by the Cast framework and also directly by onCreate and onResume when a session
         * is already connected, so the flags, listeners and current book id are restored on a
         * session that was already open.
         */
        @Override
        public void onSessionResumed(Session session, boolean wasSuspended) {
            L.iT("TJCAST0", "onSessionResumed");
            instance.isCasting = true;
            instance.isConnected = true;
            CastReceiver.callOnCastConnectionChanged(true);

            //add all necessary listeners to the remote media client
            CastHelper.this.addListenersToRemoteMediaClient();

            // Uses the client field that addListenersToRemoteMediaClient has just refreshed from
            // the current session.
            MediaQueueItem currentItem = remoteMediaClient.getCurrentItem();
            if(currentItem == null){
                L.iT("TJCAST0", "currentItem = null");
            } else {
                L.iT("TJCAST0", "currentItem not null");
                JSONObject extraData = currentItem.getMedia().getCustomData();
                try {
                    // JSONObject.getString turns the numeric id stored by updateMetadata into a
                    // string, which Integer.valueOf then parses; without a "bookId" field the
                    // previous id is kept.
                    String bookIdString = extraData.getString("bookId");
                    if(bookIdString != null){
                        instance.currentBookId = Integer.valueOf(bookIdString);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                L.iT("TJCAST0", "currentBookId = " + instance.currentBookId);
            }
        }

        @Override
        public void onSessionResumeFailed(Session session, int i) {
            L.iT("TJCAST0", "onSessionResumeFailed");
            instance.isCasting = false;
            instance.isConnected = false;

        }

        /**
         * Treated as a disconnect for the flags, but unlike onSessionEnded it sends no connection
         * change to CastReceiver.
         */
        @Override
        public void onSessionSuspended(Session session, int i) {
            L.iT("TJCAST0", "onSessionSuspended : reason = " +  i);
            instance.isCasting = false;
            instance.isConnected = false;

        }

        /**
         * Clears the flags and reports the disconnect; if the receiver was last PLAYING and the
         * phone is not playing, playback resumes on the phone, by toggling the existing service or
         * by starting the service with the playing book.
         */
        @Override
        public void onSessionEnded(Session session, int i) {
            L.iT("TJCAST0", "onSessionEnded");
            instance.isCasting = false;
            instance.isConnected = false;
            CastReceiver.callOnCastConnectionChanged(false);
            //cast has ended

            L.iT("TJCAST0", "OnsessionEnded state: " + instance.playbackStateOnCast);
            if(instance.playbackStateOnCast == PLAYING && !MediaPlayerService.isPlaying()){
                if(MediaPlayerService.getInstance() != null) {
                    MediaPlayerController.togglePlay(true);
                } else {
                    MediaPlayerController.startMediaPlayer(MediaPlayerController.getPlayingBook());
                }
            }

        }

        @Override
        public void onSessionResuming(Session session, String s) {
            L.iT("TJCAST0", "onSessionResuming");
        }

    }

//singleton calls from activity
    public static void onResume() {
        if(instance == null){
            return;
        }
        L.iT("TJCAST0", "onResume");
        castContext = CastContext.getSharedInstance(instance.context);
        mSessionManager = castContext.getSessionManager();
        mCastSession = mSessionManager.getCurrentCastSession();
        mSessionManager.addSessionManagerListener(instance.mSessionManagerListener);
        if(mCastSession != null) {
            mCastSession.addCastListener(instance.castListener);
        }

        if(mSessionManager != null){
            Session session = mSessionManager.getCurrentSession();
            if(session != null){
                L.iT("TJCAST0", "session.isConnected() = " + session.isConnected());
                L.iT("TJCAST0", "session.isResuming() = " + session.isResuming());
                L.iT("TJCAST0", "session.isDisconnected() = " + session.isDisconnected());
                L.iT("TJCAST0", "session.isConnecting() = " + session.isConnecting());
                L.iT("TJCAST0", "session.isDisconnecting() = " + session.isDisconnecting());
                L.iT("TJCAST0", "session.isResuming() = " + session.isResuming());
                L.iT("TJCAST0", "session.isSuspended() = " + session.isSuspended());
                if(session.isConnected()){
                    L.iT("TJCAST0", "next call forced");
                    instance.mSessionManagerListener.onSessionResumed(session,false);
                }

            }
        }
    }

    /**
     * Does the same registration as onResume, but first returns when Play Services or the
     * CastContext is unavailable, and also when the singleton is not yet assigned. It reads the
     * context and listener through instance rather than this.
     */
    public void onCreate() {
        L.iT("TJCAST0", "onCreate");
        if(!isCastApiAvailable()){
            return;
        }
        if(instance == null){
            return;
        }
        L.iT("TJCAST0", "onCreate 1");
        castContext = CastContext.getSharedInstance(instance.context);
        mSessionManager = castContext.getSessionManager();
        mCastSession = mSessionManager.getCurrentCastSession();
        mSessionManager.addSessionManagerListener(instance.mSessionManagerListener);
        if(mCastSession != null) {
            mCastSession.addCastListener(instance.castListener);
        }

        if(mSessionManager != null){
            Session session = mSessionManager.getCurrentSession();
            if(session != null){
                L.iT("TJCAST0", "session.isConnected() = " + session.isConnected());
                L.iT("TJCAST0", "session.isResuming() = " + session.isResuming());
                L.iT("TJCAST0", "session.isDisconnected() = " + session.isDisconnected());
                L.iT("TJCAST0", "session.isConnecting() = " + session.isConnecting());
                L.iT("TJCAST0", "session.isDisconnecting() = " + session.isDisconnecting());
                L.iT("TJCAST0", "session.isResuming() = " + session.isResuming());
                L.iT("TJCAST0", "session.isSuspended() = " + session.isSuspended());
                if(session.isConnected()){
                    L.iT("TJCAST0", "next call forced");
                    instance.mSessionManagerListener.onSessionResumed(session,false);
                }

            }
        }
    }

    /**
     * Unregisters both listeners and drops the cached session, after which isGoogleCastConnected
     * returns false until onCreate or onResume runs again.
     */
    public static void onDestroy() {
        if(instance == null){
            return;
        }
        L.iT("TJCAST0", "onDestroy");
        if(mSessionManager != null){
            mSessionManager.removeSessionManagerListener(instance.mSessionManagerListener);
        }
        if(mCastSession != null){
            mCastSession.removeCastListener(instance.castListener);

            mCastSession = null;
        }
    }


    /**
     * Begins playing on the cast.  This is the singleton method.
     * @param b the book to play
     * @param seekTime the requested position
     */
    public static void playOnCast(Book b, int seekTime) {
        if(instance == null){
            return;
        }

        if(b != null){
            L.iT("TJCAST0", "playOnCast: " + b.getTitle() + " : " + seekTime);

            // This call also updates currentBookId as a side effect; it stays -1 when the receiver
            // has no current item.
            instance.currentBookId  = getCurrentBookIdPlayingOnCast();

            L.iT("TJCAST0", "current book id playing on cast: " + instance.currentBookId);
            if(instance.currentBookId == b.getBookId()){
                L.iT("TJCAST0", "playOnCast toggleOnCast");
               toggleOnCast();
            } else {
                L.iT("TJCAST0", "playOnCast getMediaUrl");
                instance.playbackStateOnCast = PREPARING;
                CastReceiver.callOnCastStateUpdated(CastState.PREPARING);

                getMediaUrl(b);
            }
        }
   }

    /**
     * Sets PREPARING and reports it without loading anything; the instance must exist when this is
     * called.
     */
    public static void setPreparingState() {
        instance.playbackStateOnCast = PREPARING;
        CastReceiver.callOnCastStateUpdated(CastState.PREPARING);
    }

    /**
     * Pauses through whichever RemoteMediaClient was stored last.
     */
    public void pauseOnCast() {
        remoteMediaClient.pause();
    }

    /**
     * Toggle playback on cast.  This is the singleton method.
     */
    public static void toggleOnCast() {
        // Flips play and pause on the last stored RemoteMediaClient rather than reading the
        // session again.
        L.iT("TJCAST0", "toggleOnCast");
        if(instance == null){
            return;
        }
        remoteMediaClient.togglePlayback();
    }

    /**
     * Sends volume key events to the shared CastContext, and returns false when the helper or its
     * CastContext was never set up, so the caller can handle the key itself.
     */
    public static boolean dispatchKeyEventBeforeJellyBean(KeyEvent event) {
        if(instance == null || castContext == null){
            return false;
        }
        return CastContext.getSharedInstance().onDispatchVolumeKeyEventBeforeJellyBean(event);
    }

    /**
     * Attaches the progress listener, with 1000 ms between updates, and the status listener to the
     * current session's media client. Each is removed before it is added again, so repeat calls
     * leave one registration of each.
     */
    private void addListenersToRemoteMediaClient(){
        L.iT("TJCAST0", "addListenersToRemoteMediaClient()");
        if(null != mSessionManager) {
            mCastSession = mSessionManager.getCurrentCastSession();
        } else {
            L.iT("TJCAST0", "mSessionManager is null");
        }

        if(null != mCastSession){
            remoteMediaClient = mCastSession.getRemoteMediaClient();
        } else {
            L.iT("TJCAST0", "mCastSession is null");
            return;
        }
        if(null != remoteMediaClient){
            remoteMediaClient.removeProgressListener(progressListener);
            remoteMediaClient.addProgressListener(progressListener, 1000);

            remoteMediaClient.removeListener(remoteMediaClientListener);
            remoteMediaClient.addListener(remoteMediaClientListener);
        }else {
            L.iT("TJCAST0", "remoteMediaClient is null");
        }
    }

    /**
     * Runs about once a second while casting: stores the receiver's position, posts an update to
     * the controller, keeps a paused local player at the same position, and passes the state and
     * position to every information listener.
     */
    RemoteMediaClient.ProgressListener progressListener = new RemoteMediaClient.ProgressListener() {
        @Override
        public void onProgressUpdated(long l, long l1) {
            // These reads refresh the cached session and client and are used only for the log line
            // below.
            int bookId = getCurrentBookIdPlayingOnCast();
            int current = (int) getCurrentPosition();
            int duration = (int) getBookDuration();
            L.iT("CASTTEST1", "onProgressUpdated: bookId: " +  bookId + " //Duration: " +
                    duration + "// position:  " + current);

            instance.previousSavedPosition = (int) l;

            MediaPlayerController.getInstance().postPlayInformationUpdate(0);


            // Only a loaded local player that is not playing is moved, so a later fall-back to the
            // phone resumes where the receiver was.
            if(MediaPlayerService.isInPlayableState() && !MediaPlayerService.isPlaying()){
                MediaPlayerService.seekTo((int)l);
            }
            synchronized (instance.informationListeners){
                for(int i = 0; i < instance.informationListeners.size(); i++){
                    instance.informationListeners.get(i).informationUpdate(instance.playbackStateOnCast, (int)l);
                }
            }

        }
    };

    /**
     * Receives status and metadata changes from the RemoteMediaClient that
     * addListenersToRemoteMediaClient attached it to.
     */
    RemoteMediaClient.Listener remoteMediaClientListener = new RemoteMediaClient.Listener() {
        @Override
        public void onStatusUpdated() {


            int bookId = getCurrentBookIdPlayingOnCast();
            int position = (int) getCurrentPosition();
            int duration = (int) getBookDuration();

            L.iT("TJCAST0", "onStatusUpdated : isPlaying = " + remoteMediaClient.isPlaying() + " : isBuffering = " + remoteMediaClient.isBuffering()
            + " : isLoadingNextItem = " + remoteMediaClient.isLoadingNextItem());

            L.iT("CASTTEST1", "onStatusUpdated: " +
                    remoteMediaClient.getPlayerState() + " // bookId: " +  bookId + " //Duration: " +
                    duration + "// position:  " + position);

            L.iT("TJCAST0", "getPlayerState = " + remoteMediaClient.getPlayerState());
            // Maps client state in priority order: buffering or loading the next item gives
            // LOADING, then playing gives PLAYING, then paused gives PAUSED; any other state
            // leaves the previous value.
            if(remoteMediaClient.isBuffering() || remoteMediaClient.isLoadingNextItem()){
                instance.playbackStateOnCast = LOADING;
                CastReceiver.callOnCastStateUpdated(CastState.LOADING);
            }else if(remoteMediaClient.isPlaying()){
                instance.playbackStateOnCast = PLAYING;
                CastReceiver.callOnCastStateUpdated(CastState.PLAYING);
                MediaPlayerController.getInstance().postPlayInformationUpdate(0);
            } else if (remoteMediaClient.isPaused()) {
                instance.playbackStateOnCast = PAUSED;
                CastReceiver.callOnCastStateUpdated(CastState.PAUSED);
                MediaPlayerController.getInstance().postPlayInformationUpdate(0);
            }

            // Idle with reason finished overrides whatever the chain above chose; for example an
            // idle, finished player matches none of the branches above and ends here as COMPLETED.
            if(remoteMediaClient.getMediaStatus() != null) {
                if (remoteMediaClient.getMediaStatus().getPlayerState() ==
                        MediaStatus.PLAYER_STATE_IDLE && remoteMediaClient.getMediaStatus().getIdleReason() ==
                        MediaStatus.IDLE_REASON_FINISHED) {
                    L.iT("TJCAST1", "complete");
                    instance.playbackStateOnCast = COMPLETED;
                    CastReceiver.callOnCastStateUpdated(CastState.COMPLETED);
                }
            }

            // The UI and the state listeners are updated after COMPLETED may have replaced the
            // state, so they see the final value.
            setPlayerButtonFromCastStatus(instance.playbackStateOnCast);
            setPlayerTopButtonFromCastStatus(instance.playbackStateOnCast);

            L.iT("TJCAST0", "getCurrentPosition() = " + getCurrentPosition());
            int currentPosition = (int) getCurrentPosition();
            synchronized (instance.stateListeners){
                for(int i = 0; i < instance.stateListeners.size(); i++){
                    instance.stateListeners.get(i).playerStateChanged(instance.playbackStateOnCast);
                }
            }
        }

        @Override
        public void onMetadataUpdated() {
            L.iT("TJCAST0", "onMetadataUpdated");
            MediaQueueItem currentItem = remoteMediaClient.getCurrentItem();
            if(currentItem == null){
                L.iT("TJCAST0", "currentItem = null");
            } else {
                L.iT("TJCAST0", "currentItem not null");
                JSONObject extraData = currentItem.getMedia().getCustomData();
                try {
                    String bookIdString = extraData.getString("bookId");
                    if(bookIdString != null){
                        instance.currentBookId = Integer.valueOf(bookIdString);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                if(MediaPlayerController.getMostRecentBook() != null && MediaPlayerController.getMostRecentBook().getBookId() == instance.currentBookId){
                    L.iT("TJCAST0", "setting current book for MPC");
                    MediaPlayerController.setCurrentBook(MediaPlayerController.getMostRecentBook());
                }
                L.iT("TJCAST0", "currentBookId = " + instance.currentBookId);
            }
        }

        @Override
        public void onQueueStatusUpdated() {
            L.iT("TJCAST1", "onQueueStatusUpdated");
            L.iT("TJCAST1", "getCurrentPosition = " + currentPosition);
            L.iT("TJCAST1", "bookDuration = " + bookDuration);
            if(remoteMediaClient.getMediaStatus() != null) {
                if (remoteMediaClient.getMediaStatus().getPlayerState() ==
                        MediaStatus.PLAYER_STATE_IDLE && remoteMediaClient.getMediaStatus().getIdleReason() ==
                        MediaStatus.IDLE_REASON_FINISHED) {
                    L.iT("TJCAST1", "complete");
                }
            }
            if(bookDuration < 1 ) { return; }
            if(currentPosition < 1 ) { return; }
            if(currentPosition == bookDuration){
                L.iT("TJCAST1", "book is complete");
                if(!remoteMediaClient.isPlaying() && !remoteMediaClient.isBuffering()){

                }

            }
        }

        @Override
        public void onPreloadStatusUpdated() {
            L.iT("TJCAST0", "onPreloadStatusUpdated");
        }

        @Override
        public void onSendingRemoteMediaRequest() {
            L.iT("TJCAST0", "onSendingRemoteMediaRequest");
        }

        @Override
        public void onAdBreakStatusUpdated() {
            L.iT("TJCAST0", "onAdBreakStatusUpdated");
        }
    };

    /**
     * Refreshes the cached session and client and returns the receiver's current book id, or -1
     * when there is no client or no current item. When the item has no readable "bookId", the id
     * stored earlier is returned. If no session is current, the client stored earlier is still
     * used.
     */
    public static int getCurrentBookIdPlayingOnCast() {
        if(null != mSessionManager) {
            mCastSession = mSessionManager.getCurrentCastSession();
        } else {
            L.iT("TJCAST0", "mSessionManager is null");
        }

        if(null != mCastSession){
            remoteMediaClient = mCastSession.getRemoteMediaClient();
        }
        if(remoteMediaClient == null){
            return -1;
        }
        MediaQueueItem currentItem = remoteMediaClient.getCurrentItem();
        if(currentItem == null){
            L.iT("TJCAST0", "currentItem = null");
            return -1;
        } else {
            L.iT("TJCAST0", "currentItem not null");
            JSONObject extraData = currentItem.getMedia().getCustomData();
            try {
                // getString turns the number stored by updateMetadata into a string, so
                // Integer.valueOf gets its decimal digits; a non-numeric value would throw
                // NumberFormatException, which this catch does not handle.
                String bookIdString = extraData.getString("bookId");
                if(bookIdString != null){
                    instance.currentBookId = Integer.valueOf(bookIdString);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            L.iT("TJCAST0", "currentBookId = " + instance.currentBookId);
        }
        return instance.currentBookId;
    }

    /**
     * Both checks must pass: Play Services must report SUCCESS, and getting the shared CastContext
     * must not throw; otherwise onCreate does no Cast set-up.
     */
    boolean isCastApiAvailable() {
        GoogleApiAvailability apiAvailability = GoogleApiAvailability.getInstance();
        int result = apiAvailability.isGooglePlayServicesAvailable(context);
        boolean available = result == ConnectionResult.SUCCESS;
        try {
            CastContext.getSharedInstance(context);
        } catch (Exception ex) {
            available = false;
        }
        return available;
    }

    /**
     * Added to the current CastSession in onCreate and onResume and removed in onDestroy; each
     * callback only logs.
     */
    Cast.Listener castListener =  new Cast.Listener() {
        @Override
        public void onApplicationMetadataChanged(ApplicationMetadata applicationMetadata) {
            L.iT("TJCAST0", "onApplicationMetadataChanged");
        }

        @Override
        public void onApplicationStatusChanged() {
            L.iT("TJCAST0", "onApplicationStatusChanged");
        }

        @Override
        public void onVolumeChanged() {
            L.iT("TJCAST0", "onVolumeChanged");
        }

        @Override
        public void onApplicationDisconnected(int i) {
            L.iT("TJCAST0", "onApplicationDisconnected : statusCode = " + i);
        }

        @Override
        public void onActiveInputStateChanged(int i) {
            L.iT("TJCAST0", "onActiveInputStateChanged");
        }

        @Override
        public void onStandbyStateChanged(int i) {
            L.iT("TJCAST0", "onStandbyStateChanged");
        }
    };
}
