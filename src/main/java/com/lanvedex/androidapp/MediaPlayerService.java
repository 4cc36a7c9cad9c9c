/*
 * Plays audiobooks from a downloaded file or a stream through one MediaPlayer held by an Android
 * Service, and gives the rest of the app static entry points instead of binding. A start request
 * usually goes through startMediaPlayerService or getBookmarkForBook, which fetch book info and
 * choose a local path or stream URL, then send an intent whose extras onStartCommand reads before
 * setSource builds the player with prepareAsync. onPrepared then reports the claim, takes wake and
 * Wi-Fi locks, calls play and starts a repeating timer that posts position updates and automatic
 * bookmarks. The running instance, the current book, the MediaPlayerState and the listener set are
 * static, so every static helper acts on whichever service instance was constructed last. Each
 * state change passes through changeMediaPlayerState, which refreshes the notification, the lock
 * screen controls and the listeners, then sends a broadcast.
 */
package com.lanvedex.androidapp;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.media.AudioManager;
import android.media.AudioManager.OnAudioFocusChangeListener;
import android.media.MediaMetadataEditor;
import android.media.MediaMetadataRetriever;
import android.media.MediaPlayer;
import android.media.MediaPlayer.OnBufferingUpdateListener;
import android.media.MediaPlayer.OnCompletionListener;
import android.media.MediaPlayer.OnErrorListener;
import android.media.MediaPlayer.OnInfoListener;
import android.media.MediaPlayer.OnPreparedListener;
import android.media.MediaPlayer.OnSeekCompleteListener;
import android.media.RemoteControlClient;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.os.AsyncTask;
import android.os.Binder;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.PowerManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bosch.myspin.serversdk.MySpinServerSDK;
import com.jakewharton.notificationcompat2.NotificationCompat2;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Timer;
import java.util.TimerTask;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.eclipse.jdt.annotation.NonNull;
import org.json.JSONObject;

/**
 * The service implements the six MediaPlayer callback interfaces itself, so
 * setMediaPlayerListeners can register this one object for preparation, buffering, errors,
 * completion, info and seek events on whatever player is current.
 */
public class MediaPlayerService extends android.app.Service implements OnPreparedListener, OnBufferingUpdateListener, OnCompletionListener, OnInfoListener, OnSeekCompleteListener, OnErrorListener {

    /**
     * Replaced by a fresh client each time the state becomes PREPARED; changeMediaPlayerState
     * updates its playback state on every change once it exists.
     */
    RemoteControlClient      mRemoteControlClient;

    /**
     * The one player reused across sources: getNewMediaPlayer resets it for a new URL and builds a
     * replacement only when reset throws or none exists yet.
     */
    protected MediaPlayer mediaPlayer = null;
    /**
     * Set false while a new source loads or after an error, and true at the end of onPrepared once
     * the PREPARED state is published.
     */
    protected boolean mIsPrepared = false;

    public static final String ACTION_SWITCH_NOTIFICATIONS = "com.lanvedex.androidapp.media";
    public static final String SWITCH_NOTIFICATION_ARG_ID = "NOTIF_ID";
    public static final String SWITCH_NOTIFICATION_ARG_NOTIFICATION = "NOTIF_NOTIFICATION";

    // additional info passed with play information updates
    public static final int ADDITIONAL_INFO_NONE = 0;
    /**
     * Passed as updateType to onPlayInformationUpdate: the skip methods pass 1 forward and 2
     * backward, while the periodic time update passes ADDITIONAL_INFO_NONE.
     */
    public static final int ADDITIONAL_INFO_SKIP_FORWARD = 1;
    public static final int ADDITIONAL_INFO_SKIP_BACKWARD = 2;

    /**
     * Codes for internalError; only INTERNAL_IO_ERROR raises an alert for the user, the others are
     * only logged.
     */
    public static final int INTERNAL_IO_ERROR = 1;
    public static final int INTERNAL_STATE_ERROR = 2;
    public static final int INTERNAL_ERROR = 4;

    public static boolean carMode = false;

    /**
     * In milliseconds: 180000 ms is 3 minutes, the sample length that getSampleLength falls back
     * to when no book is set.
     */
    static final int SAMPLE_LENGTH = 180000;
    /**
     * Added to or subtracted from the current position by skipForward and skipBackward; 30000 ms
     * is a 30 second jump. The long skips use 300000 ms, which is 5 minutes.
     */
    public static final int SKIP_LENGTH = 30000;
    private static final int LONG_SKIP_LENGTH = 300000;
    /**
     * The set comes from AudiobooksApp, so add and remove calls here change that shared set;
     * changeMediaPlayerState and postPlayInformationUpdate walk it on every update.
     */
    private static HashSet<OnPlayerStateChangeListener> listeners = initiateListeners();

    /**
     * A MEDIA_BROADCAST_ACTION broadcast carries the MediaPlayerState under EXTRA_STATE and a
     * bundle under EXTRA_BUNDLE holding bufferingPercent, a concise book and, for errors and info,
     * the player's what and extra codes.
     */
    public static final String EXTRA_STATE = "com.lanvedex.androidapp.extra_state";
    public static final String EXTRA_BUNDLE = "com.lanvedex.androidapp.extra_bundle";
    public static final String MEDIA_BROADCAST_ACTION = "com.lanvedex.androidapp.MediaPlayerService_ACTION";

    /**
     * Actions for the PendingIntents built by getPendingIntent; onStartCommand turns toggle, skip
     * back, skip forward and continue into calls on this service.
     */
    public static final String TOGGLE_PLAY_ACTION = "com.lanvedex.androidapp.MediaPlayerService_PLAY";
    public static final String SKIP_FORWARD_ACTION = "com.lanvedex.androidapp.MediaPlayerService_SKIP_FORWARD";
    public static final String SKIP_BACK_ACTION = "com.lanvedex.androidapp0.MediaPlayerService_SKIP_BACK";
    public static final String PLAY_FULL_BOOK_ACTION = "com.lanvedex.androidapp.MediaPlayerService_PLAY_FULL_BOOK";
    public static final String CONTINUE_ACTION = "com.lanvedex.androidapp.MediaPlayerService_CONTINUE";
    MediaPlayerState mps;
    /**
     * Assigned in the constructor, so static methods always reach the most recently constructed
     * service; while it is null, getters such as getState, isSample and hasAudioFocus return their
     * defaults.
     */
    private static MediaPlayerService currentInstance = null;
    public MediaPlayerService() {
        // A Handler made with no arguments binds to the looper of the constructing thread, which
        // for a service is the main thread.
        handler = new Handler();
        L.i("Initializing MediaPlayerService");
        currentInstance = this;
    }

    private static HashSet<OnPlayerStateChangeListener> initiateListeners() {
        return AudiobooksApp.getMediaListeners();
    }

    /**
     * Returning null means clients cannot bind; all control goes through start intents and the
     * static methods.
     */
    @Override
    public IBinder onBind(Intent intent) { return null;  }

    /**
     * A file path or a URL; isLocalFile is derived from whether it contains "http", and
     * getStreamUrl exposes it to settingsChanged.
     */
    String sourceUrl = "";
    public AudioManager audioManager = null;
    private OnAudioFocus audioFocusListener = null;

    /**
     * The last nonzero position seen in onBufferingUpdate, in milliseconds; onCompletion seeks
     * back to it when playback ends too early.
     */
    int lastKnownPosition = 0;
    boolean hasAudioFocus = false;
    int bufferingPercent = 0;

    boolean isLocalFile = false;
    /**
     * Starts true, so a start intent without an isSample extra is treated as a sample, which skips
     * bookmarks, claim reports and saving the book as the one being played.
     */
    private boolean isSample = true;
    private int mLastUpdate = -1;
    private static Book currentlyPlayingBook = null;
    private Handler handler;
    /**
     * Whole seconds of the last automatic bookmark; bookmark compares against it to drop repeated
     * calls for the same second.
     */
    private int lastBookmarkPosition = 0;
    /**
     * Duration in milliseconds taken from the prepared player; getDuration returns it for full
     * books.
     */
    private int mTotalDuration = 0;
    private WifiManager.WifiLock mWifiLock = null;
    /**
     * Read by the focus listener on regaining focus and by onInfo; pausePlayer sets it before
     * pausing so the reason is in place when the state change is published.
     */
    private PauseReason pauseReason = PauseReason.USER;

    /**
     * Registers lock screen controls and metadata for the book. A null book registers nothing. The
     * duration is given in milliseconds.
     */
    private void displayLockScreen(AudioManager audioManager, Book p){
        // For a null book nothing is registered and mRemoteControlClient keeps its previous value.
        if(p!=null){
            ComponentName eventReceiver = new ComponentName(this, RemoteControlReceiver.class);
            Intent mediaButtonIntent = new Intent(Intent.ACTION_MEDIA_BUTTON);
            mediaButtonIntent.setComponent(eventReceiver);
            // The PendingIntent targets RemoteControlReceiver explicitly, so presses on the lock
            // screen controls arrive there as media button broadcasts.
            PendingIntent mediaPendingIntent = PendingIntent.getBroadcast(getApplicationContext(), 0, mediaButtonIntent, 0);
            mRemoteControlClient = new RemoteControlClient(mediaPendingIntent);
            // Duration comes from getDuration, so a sample shows its sample length rather than the
            // full book length.
            mRemoteControlClient.editMetadata(true)
                    .putString(MediaMetadataRetriever.METADATA_KEY_TITLE, p.getMainTitle())
                    .putString(MediaMetadataRetriever.METADATA_KEY_AUTHOR,p.getAuthorsString())
                    .putString(MediaMetadataRetriever.METADATA_KEY_ALBUMARTIST, p.getNarratorsString())
                    .putString(MediaMetadataRetriever.METADATA_KEY_GENRE, p.getSubtitle())
                    .putBitmap(MediaMetadataEditor.BITMAP_KEY_ARTWORK, ImageHelper.getBitmapForBook(p))
                    .putLong(MediaMetadataRetriever.METADATA_KEY_DURATION, getDuration())
                    .apply();
            // isPlaying is true only in STARTED, so PREPARED, PAUSED and every other state show as
            // paused.
            mRemoteControlClient.setPlaybackState(isPlaying() ? RemoteControlClient.PLAYSTATE_PLAYING : RemoteControlClient.PLAYSTATE_PAUSED);

            //The flags tell what will be shown: play and stop, forward and rewind, next and previous.
            mRemoteControlClient.setTransportControlFlags(RemoteControlClient.FLAG_KEY_MEDIA_PLAY
                    | RemoteControlClient.FLAG_KEY_MEDIA_FAST_FORWARD | RemoteControlClient.FLAG_KEY_MEDIA_PREVIOUS
                    | RemoteControlClient.FLAG_KEY_MEDIA_STOP
                    | RemoteControlClient.FLAG_KEY_MEDIA_REWIND | RemoteControlClient.FLAG_KEY_MEDIA_NEXT);
            // A new client is built and registered on every PREPARED state, one per prepared
            // source.
            audioManager.registerRemoteControlClient(mRemoteControlClient);
        }
    }

    /**
     * Copies the source onto a new ARGB_8888 bitmap and paints the brand icon in the bottom right
     * corner, scaled to a tenth of the image height; the source bitmap is left to the caller.
     */
    public static Bitmap addWatermark(Resources res, Bitmap source) {
        int w = source.getWidth();
        int h = source.getHeight();

        Bitmap bmp = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG | Paint.DITHER_FLAG);

        Canvas c = new Canvas(bmp);

        c.drawBitmap(source, 0, 0, paint);

        Bitmap watermark = BitmapFactory.decodeResource(res, AudiobooksApp.CURRENT_BRAND.icon);

        // Example: a 500 by 500 source with a 96 pixel high icon gives scale 50 / 96, about 0.52,
        // so the icon is drawn about 50 pixels high.
        float scale = (float) (((float) h * 0.1) / (float) watermark.getHeight());

        Matrix matrix = new Matrix();
        matrix.postScale(scale, scale);

        RectF r = new RectF(0, 0, watermark.getWidth(), watermark.getHeight());
        // mapRect applies the scale to the icon bounds, giving its size on the output so the
        // offset below can be worked out.
        matrix.mapRect(r);

        // Translation is applied after scaling, so it is in output pixels: for the 50 pixel icon
        // on a 500 by 500 image the icon starts at 450, 450.
        matrix.postTranslate(w - r.width(), h - r.height());

        c.drawBitmap(watermark, matrix, paint);

        // The icon was decoded only for this drawing, so it is recycled here; the returned bitmap
        // already holds the painted result.
        watermark.recycle();

        return bmp;
    }

    private BroadcastReceiver mNoisyBroadcastReceiver;
    /**
     * Runs for every start intent, including the restart after the system kills a sticky service,
     * and registers receivers before the intent is examined.
     */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {

        // onDestroy unregisters this receiver together with the noisy receiver.
        registerReceiver(connectionTypeReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
        audioManager = (AudioManager)getSystemService(Context.AUDIO_SERVICE);
        // The previous noisy receiver is unregistered before a new one is made, so repeated start
        // intents do not stack receivers that would each call pause.
        if (mNoisyBroadcastReceiver != null) unregisterReceiver(mNoisyBroadcastReceiver);
        mNoisyBroadcastReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // Audio becoming noisy, such as headphones being unplugged, pauses only while the
                // state is STARTED.
                if (intent.getAction().equals(AudioManager.ACTION_AUDIO_BECOMING_NOISY) && isPlaying())
                    pause();
            }
        };

        IntentFilter filter = new IntentFilter(AudioManager.ACTION_AUDIO_BECOMING_NOISY);
        MediaPlayerService.this.registerReceiver(mNoisyBroadcastReceiver, filter);

        IntentFilter mediaFilter = new IntentFilter(Intent.ACTION_MEDIA_BUTTON);
        mediaFilter.setPriority(100001);

        ComponentName eventReceiver = new ComponentName(this, RemoteControlReceiver.class); //remote control stuff
        Intent mediaButtonIntent = new Intent(Intent.ACTION_MEDIA_BUTTON);
        mediaButtonIntent.setComponent(eventReceiver);
        // Routes hardware media buttons to RemoteControlReceiver.
        audioManager.registerMediaButtonEventReceiver(eventReceiver);

        // A null intent means the system restarted the service; it returns here with receivers
        // registered but without touching the player or the current book.
        if(intent == null) {
            return START_STICKY_COMPATIBILITY;
        }
        super.onStartCommand(intent, flags, startId);

        String action = intent.getAction();

        // Without a sourceUrl extra the intent is a command from a notification button rather than
        // a request to load a source.
        if(intent.getStringExtra("sourceUrl") == null) {
            if(action != null)  {
                // With no current book any action, whatever it is, restores the book saved in
                // preferences by setUserBook and starts it from its bookmark.
                if(currentlyPlayingBook == null) {
                    Book newBook = getPreviouslyPlayedBook();
                    if (newBook != null) {
                        startMediaPlayerService(newBook);
                        L.toast("Playing " + newBook.getTitle());
                    }
                } else if (action.equals(TOGGLE_PLAY_ACTION)) {
                    togglePlay();
                } else if (action.equals(SKIP_BACK_ACTION)) {
                    skipBackward();
                } else if (action.equals(SKIP_FORWARD_ACTION)) {
                    skipForward();
                } else if (action.equals(CONTINUE_ACTION)) {
                    // CONTINUE_ACTION shows the sample dialog for the current book.
                    ParentActivity.displayNewSampleDialog(currentlyPlayingBook);
                }
            }
        } else {
            this.sourceUrl = intent.getStringExtra("sourceUrl");
            int startingPoint = intent.getIntExtra("startingPoint", 0);
            this.isLocalFile = intent.getBooleanExtra("isLocalFile", false);
            this.isLocalFile = !this.sourceUrl.contains("http");
            // Defaults to true when the extra is missing.
            this.isSample = intent.getBooleanExtra("isSample", true);
            Book book = intent.getParcelableExtra("book");
            // Replaces the static current book with the parcelled copy before setSource, which
            // stores it in the database for full books.
            setCurrentBook(book);

            try {
                // An IOException leads to internalError with INTERNAL_IO_ERROR, which shows the
                // contact-support alert.
                this.setSource(sourceUrl, startingPoint);
            } catch (IOException ioe) {
                L.i("media player getting reset due to an io exception");
                internalError(INTERNAL_IO_ERROR);
                L.printStackTrace(ioe);
            }
        }

        // START_STICKY asks the system to recreate the service after it is killed, which produces
        // the null-intent call handled above.
        return START_STICKY;
    }

    /*******

     MediaPlayer methods

     ********/
    public void setSource(String sourceUrl) throws IOException {
        // Starts from the beginning.
        setSource(sourceUrl, 0);
    }

    public static Book getBook() {
        return currentlyPlayingBook;
    }

    public void setSource(String sourceUrl, int startingPoint) throws IOException {
        // startingPoint is in seconds; MediaPlayerStarter multiplies it by 1000 before seeking.
        L.stacktrace("Setting source");

        // Only full books are recorded as the customer's current book.
        if(!isSample) {
            DatabaseHandler.setCurrentBook(AudiobooksApp.getInstance().getCustomerId(), currentlyPlayingBook);
        }
        // no streaming over mobile data (connection type 2) unless the user allowed it
        if(!isLocalFile && !AudiobooksApp.getInstance().getBooleanPreference("streamCellular") && AudiobooksApp.getInstance().getConnectionType() == 2) {
            Alerts.displayError(AudiobooksApp.getStringFromIdentifier("data_streaming"));
            // When streaming is refused the method leaves the busy flag set and the state STOPPED,
            // and no player is built.
            setBusyStatus(true);
            changeMediaPlayerState(MediaPlayerState.STOPPED);
            return;
        }

        Intent mediaButtonIntent = new Intent(Intent.ACTION_MEDIA_BUTTON);
        PendingIntent pendingIntent = PendingIntent.getBroadcast(getApplicationContext(), 0, mediaButtonIntent, 0);


        // Kept for MediaPlayerStarter, which seeks here after start and then clears it.
        mStartingPoint = startingPoint;
        // PREPARING drives the "Starting" notification through displayNotification.
        changeMediaPlayerState(MediaPlayerState.PREPARING);
        L.i("Creating mp3: " + startingPoint);

        long startTime = System.currentTimeMillis();

        // getNewMediaPlayer only begins an asynchronous prepare; the rest of the start sequence
        // continues in onPrepared.
        MediaPlayer mp = getNewMediaPlayer(sourceUrl);

        long stopTime = System.currentTimeMillis();
        long time = stopTime - startTime;
    }

    /**
     * Called before prepareAsync so that onPrepared fires, and again inside onPrepared.
     */
    private void setMediaPlayerListeners() {
        mediaPlayer.setOnPreparedListener(this);
        mediaPlayer.setOnBufferingUpdateListener(this);
        mediaPlayer.setOnErrorListener(this);
        mediaPlayer.setOnCompletionListener(this);
        mediaPlayer.setOnInfoListener(this);
        mediaPlayer.setOnSeekCompleteListener(this);
    }

    /**
     * Seconds into the book at which playback should resume; informDownloadComplete also sets it
     * when switching from stream to file.
     */
    protected int mStartingPoint = 0;

    public int getStartingPoint() {
        return mStartingPoint;
    }

    /**
     * Runs once the asynchronous prepare finishes and performs the start sequence: claim report,
     * locks, PREPARED state, saving the book, play and the update timer.
     */
    @Override
    public void onPrepared(MediaPlayer mp) {

        L.i("MediaPlayer: prepared:" + mStartingPoint);
        // For full books with any connection (type 0 means none), reports a successful claim with
        // responseCode 0; both waiter callbacks ignore the outcome.
        if(!isSample()) {
            AudiobooksApp app = AudiobooksApp.getInstance();
            // 0: no connection
            if(app.getConnectionType() != 0) {
                ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
                params.add(new BasicNameValuePair("customerId", app.getStringPreference("customerId")));
                params.add(new BasicNameValuePair("claimUrl",  "" + sourceUrl));
                params.add(new BasicNameValuePair("responseCode",  "0"));
                params.add(new BasicNameValuePair("deviceId",  app.getDeviceId_2()));
                params.add(new BasicNameValuePair("appId", "com.lanvedex.android"));
                params.add(new BasicNameValuePair("deviceType", Build.MANUFACTURER + "/" + Build.MODEL));
                params.add(new BasicNameValuePair("appVersion", app.getAppVersion()));
                params.add(new BasicNameValuePair("OSVersion", "" + Build.VERSION.SDK_INT));

                APIRequest.connect(APIRequests.ACTION_FULL_MP_STATUS).withPostParameters(params).setWaiter(new APIWaiter() {
                    @Override
                    public void executionError(@NonNull String requestType, int errorCode) {

                    }

                    @Override
                    public void executionCompleted(@NonNull String requestType, @NonNull JSONObject result, boolean isCached, String tag) {

                    }
                }).fire();
            }
        }

        // Stored in milliseconds; getDuration returns it for full books.
        mTotalDuration = mp.getDuration();
        // A partial wake lock keeps the CPU running so playback continues with the screen off.
        mediaPlayer.setWakeMode(AudiobooksApp.getInstance(), PowerManager.PARTIAL_WAKE_LOCK); // keep the player awake if screen is off
        // The wifi lock is not reference counted. A lock from an earlier prepare is released before
        // a new one is created, so the single release in stopPlayer or onDestroy covers the rest.
        if (mWifiLock != null) mWifiLock.release();
        mWifiLock = ((WifiManager) getSystemService(Context.WIFI_SERVICE)).createWifiLock(WifiManager.WIFI_MODE_FULL, "MediaPlayerService");
        mWifiLock.setReferenceCounted(false);
        mWifiLock.acquire();
        setMediaPlayerListeners();


        // PREPARED makes changeMediaPlayerState register the lock screen controls; mIsPrepared is
        // set only after listeners have seen the state.
        changeMediaPlayerState(MediaPlayerState.PREPARED);
        mIsPrepared = true;

        // Full books are saved as the playing book so getPreviouslyPlayedBook can restore them,
        // and added to the user's books.
        if(!isSample) {
            setUserBook(currentlyPlayingBook);
            YourBookHelper.addBook(currentlyPlayingBook, true);
        }
        // play requests audio focus first; if the request is denied nothing starts and the state
        // stays PREPARED.
        play();
        
        if(handler == null) handler = new Handler();
        // startPlayback also calls startPlayTimer; each call cancels the previous timer, so one
        // timer runs at a time.
        startPlayTimer();

        if (mStartingPoint > 0) {
            // the seeker is never executed; MediaPlayerStarter seeks to the starting point
            MediaPlayerSeeker seeker = new MediaPlayerSeeker(mStartingPoint, mediaPlayer);
        }
    }

    /**
     * A null book removes both stored preferences; otherwise the trimmed book JSON and its id are
     * stored for getPreviouslyPlayedBook and other readers.
     */
    public static void setUserBook(Book book) {
        if(book == null) {
            AudiobooksApp.getInstance().removePreference("playingBook");
            AudiobooksApp.getInstance().removePreference("latest_book");
        } else {
            AudiobooksApp.getInstance().setStringPreference("playingBook", book.getTrimmedJSON().toString());
            AudiobooksApp.getInstance().setIntPreference("latest_book", book.getId());
        }
    }

    public static void setCurrentBook(Book book) {
        L.stacktrace("Setting current book: " + book);
        // Only the static field changes; a running player is not affected.
        currentlyPlayingBook = book;
    }

    public static Book getMostRecentBook() {
        // Falls back to the stored book, so this can return null when nothing has been played or
        // the stored JSON fails to parse.
        return currentlyPlayingBook != null ? currentlyPlayingBook : getPreviouslyPlayedBook();
    }

    /**
     * Each call parses the stored JSON into a new Book; a parse failure is logged and null is
     * returned.
     */
    public static Book getPreviouslyPlayedBook() {

        Book previousBook = null;

        if(AudiobooksApp.getInstance().getStringPreference("playingBook") != null) {
            try {
                previousBook =  new Book(new JSONObject(AudiobooksApp.getInstance().getStringPreference("playingBook")), AudiobooksApp.getInstance().getImageBaseUrl());
            } catch (Exception e) {
                L.printStackTrace(e);
            }
        }

        return previousBook;
    }

    /**
     * Reports the failure with the player's what code for full books, then publishes ERROR with
     * what and extra in the broadcast bundle.
     */
    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        L.e("MediaPlayer:  error:" + what + ":" + extra);

        if(!isSample()) {
            AudiobooksApp app = AudiobooksApp.getInstance();
            // 0: no connection
            if(app.getConnectionType() != 0) {
                ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
                params.add(new BasicNameValuePair("customerId", app.getStringPreference("customerId")));
                params.add(new BasicNameValuePair("claimUrl",  "" + sourceUrl));
                params.add(new BasicNameValuePair("responseCode",  "" + Integer.toString(what)));
                params.add(new BasicNameValuePair("deviceId",  app.getDeviceId_2()));
                params.add(new BasicNameValuePair("appId", "com.lanvedex.android"));
                params.add(new BasicNameValuePair("deviceType", Build.MANUFACTURER + "/" + Build.MODEL));
                params.add(new BasicNameValuePair("appVersion", app.getAppVersion()));
                params.add(new BasicNameValuePair("OSVersion", "" + Build.VERSION.SDK_INT));

                APIRequest.connect(APIRequests.ACTION_FULL_MP_STATUS).withPostParameters(params).setWaiter(new APIWaiter() {
                    @Override
                    public void executionError(@NonNull String requestType, int errorCode) {

                    }

                    @Override
                    public void executionCompleted(@NonNull String requestType, @NonNull JSONObject result, boolean isCached, String tag) {

                    }
                }).fire();

            }
        }

        Bundle extras = new Bundle();
        extras.putInt("what", what);
        extras.putInt("extra", extra);
        changeMediaPlayerState(MediaPlayerState.ERROR, extras);

        mIsPrepared = false;
        // Returning true tells MediaPlayer the error was handled, so onCompletion is not called
        // after it.
        return true;
    }

    @Override
    public void onSeekComplete(MediaPlayer mp) {
        L.i("MediaPlayer: Seeking Complete");
        // Clears the busy flag that seek and startPlayback set.
        setBusyStatus(false);
    }

    /**
     * Shows buffering feedback in whichever UI is alive when buffering starts and hides it for any
     * other info code.
     */
    @Override
    public boolean onInfo(MediaPlayer mp, int what, int extra) {

        if(what == MediaPlayer.MEDIA_INFO_BUFFERING_START) {
            if (ParentActivity.getCurrentInstance() != null && ParentActivity.getCurrentInstance().findViewById(R.id.text_buffering) != null) {
                ParentActivity.getCurrentInstance().findViewById(R.id.text_buffering).setVisibility(View.VISIBLE);
            }
            if (HMIParentActivity.getCurrentInstance() != null && HMIPlayerFragment.getCurrentInstance() != null) {
                HMIPlayerFragment.getCurrentInstance().showLoadingAnimations();
            }
        } else {
            if (ParentActivity.getCurrentInstance() != null && ParentActivity.getCurrentInstance().findViewById(R.id.text_buffering) != null) {
                ParentActivity.getCurrentInstance().findViewById(R.id.text_buffering).setVisibility(View.GONE);
            }
            if (HMIParentActivity.getCurrentInstance() != null && HMIPlayerFragment.getCurrentInstance() != null) {
                HMIPlayerFragment.getCurrentInstance().stopLoadingAnimations();
            }
        }
        Bundle extras = new Bundle();
        extras.putInt("what", what);
        extras.putInt("extra", extra);

        // A buffering end while the pause reason is NETWORK is left alone.
        if(what == MediaPlayer.MEDIA_INFO_BUFFERING_END && (pauseReason == PauseReason.NETWORK)) {
            // not going to do anything for now
        } else if(what == MediaPlayer.MEDIA_INFO_BUFFERING_START) {
            // When a stream starts buffering while playing and a downloaded file already exists,
            // playback is switched to that file.
            if(isPlaying() && !isLocalFile && AudiobookDownloader.getLocalFileForBook(currentlyPlayingBook).exists()) {
                informDownloadComplete(currentlyPlayingBook, AudiobookDownloader.getLocalFileForBook(currentlyPlayingBook));
            }
        }
        return false;
    }

    /**
     * Same effect as removeOnPlayerStateChangeListener, without logging.
     */
    public static void removePlayerStateChangeListener(OnPlayerStateChangeListener msc) {
        listeners.remove(msc);
    }

    public static void downloadComplete(Book book, File audiobookFile) {
    }

    /**
     * Moves the current stream onto the local file at the current position. Example: at 125400 ms
     * mStartingPoint becomes 125, the reset player prepares the file, onPrepared plays it and
     * MediaPlayerStarter seeks to 125000 ms.
     */
    private void informDownloadComplete(Book book, File file) {
        // Acts only when the file belongs to the book now playing and playback is still streaming.
        if (currentlyPlayingBook != null && currentlyPlayingBook.equals(book) && !(isLocalFile)) {
            try {
                mStartingPoint = getCurrentPositionSeconds();
                isLocalFile = true;
                sourceUrl = file.getAbsolutePath();
                MediaPlayer mp = getNewMediaPlayer(file.getAbsolutePath());

            } catch (Exception ex) {
                L.printStackTrace(ex);
            }
        }
    }

    public boolean getIsPrepared() {
        return mIsPrepared;
    }

    public static boolean hasAudioFocus() {
        // False when no service instance exists.
        return currentInstance != null ? currentInstance.hasAudioFocus : false;
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        // Seconds left; getCurrentPosition is clamped to the duration and returns 0 when the state
        // is not playable.
        int timeDifference = getDurationSeconds() - getCurrentPositionSeconds();
        int lastPosition = getCurrentPosition();
        
        L.v("MediaPlayer: Completed MediaPlayer: " + lastPosition + ":" + timeDifference + ":" + bufferingPercent + ":" + lastBookmarkPosition);
        cancelNotifications();
        if (timeDifference > 120 && lastPosition > 0) {
            // ended well before the real end: pause at the last known position instead
            try {
                mediaPlayer.pause();

                // Seeks to the furthest position known, either from buffering updates or from the
                // player, then publishes PAUSED and returns without the completion steps. If any
                // step throws, the normal completion below runs instead.
                seek(Math.max(lastKnownPosition, lastPosition));
                changeMediaPlayerState(MediaPlayerState.PAUSED);
                return;
            } catch (Exception ex) {
                L.printStackTrace(ex);
            }
        }
        
        if(isSample()) {
            NotificationManager mNotificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
            displaySampleNotification(currentlyPlayingBook, mNotificationManager);
        }
        // Completion publishes PLAYBACK_COMPLETED, which stays playable, then releases audio focus
        // and stops both the time updates and the play timer.
        changeMediaPlayerState(MediaPlayerState.PLAYBACK_COMPLETED);
        abandonAudioFocus();
        cancelTimeUpdateRunnable();
        if (mPlayTimer != null) mPlayTimer.cancel();
    } // end onCompletion


    public void onBufferingUpdate(MediaPlayer mediaPlayer, int percent) {
        // Keeps the last nonzero position, so a later 0 from an unplayable state does not erase
        // it.
        lastKnownPosition = getCurrentPosition() > 0 ? getCurrentPosition() : lastKnownPosition;
        bufferingPercent = percent;
    }

    /**
     * Sets the busy flag, restores full volume after ducking, and starts the player on a
     * background task; a null player is ignored.
     */
    private void startPlayback() {
        if (mediaPlayer == null) {
        } else {
            setBusyStatus(true);
            try {
                if (mediaPlayer != null)
                {
                    mediaPlayer.setVolume(1.0f, 1.0f);
                }
                bufferingPercent = 0;
                // start and any resume seek run on MediaPlayerStarter in the background, so the
                // player may not be playing yet when STARTED is published next.
                MediaPlayerStarter mediaPlayerStarter = new MediaPlayerStarter(mediaPlayer);
                mediaPlayerStarter.execute();
                changeMediaPlayerState(MediaPlayerState.STARTED);
                startPlayTimer();
            } catch (IllegalStateException ise) {
                L.i("but couldn't");
                changeMediaPlayerState(MediaPlayerState.ERROR);
                L.printStackTrace(ise);
            }
        }
    }

    private void duckAudio() {
        L.i("Ducking audio due to an interruption");
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            // Lowers volume to 20% only while playing; startPlayback and regaining focus restore
            // 1.0.
            mediaPlayer.setVolume(0.2f, 0.2f);
        }
    }

    /**
     * Starts true; set while a start or seek is in flight and when streaming is refused, and
     * cleared by onSeekComplete or by MediaPlayerStarter when no seek follows start.
     */
    private static boolean isBusy = true;

    public static boolean isBusy() {
        return isBusy;
    }

    /**
     * Public functions.
     **/

    public boolean play() {
        // Requests focus only when it is not already held. A granted request starts playback and
        // returns true; a denied one shows a toast and returns false. With focus already held,
        // playback starts and the method falls through to return false.
        try {
            // Created once per instance, so abandonAudioFocus passes the same listener that
            // requested focus.
            if(audioFocusListener == null) audioFocusListener = new OnAudioFocus(this);
            if (!hasAudioFocus) {
                int result = audioManager.requestAudioFocus(audioFocusListener, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);

                if (result == AudioManager.AUDIOFOCUS_REQUEST_GRANTED) {
                    hasAudioFocus = true;
                    startPlayback();
                    pauseReason = PauseReason.USER;
                    return true;
                } else {
                    L.toast(getString(R.string.player_cannot_play_another_app));
                    return false;
                }
            } else {
                pauseReason = PauseReason.USER;
                startPlayback();
                changeMediaPlayerState(MediaPlayerState.STARTED);
            }
        } catch (IllegalStateException ise) {
           L.printStackTrace(ise);
        }

        return false;
    }

    /**
     * Reads position and duration once so every listener gets the same snapshot; an exception from
     * one listener is logged and the others are still called.
     */
    private void postPlayInformationUpdate(int updateType) {
        int currentPosition = getCurrentPosition();
        int length = getDuration();

        for (OnPlayerStateChangeListener msc : listeners) {
            if (msc == null) {
                removeOnPlayerStateChangeListener(msc);
            } else {
                try {
                    msc.onPlayInformationUpdate(currentMediaPlayerState, currentPosition, length, updateType);
                } catch (Exception ex) {
                    L.printStackTrace(ex);
                }
            }
        }
    }

    /**
     * Removes only queued copies of timeUpdateRunnable from this service's handler.
     */
    private void cancelTimeUpdateRunnable() {
        if (handler != null) {
            handler.removeCallbacks(timeUpdateRunnable);
        }
    }

    /**
     * Run on the UI thread by the play timer every 500 ms; it makes automatic bookmarks and pushes
     * position updates to listeners.
     */
    private final Runnable timeUpdateRunnable = new Runnable() {

        public void run() {

            // Without a current book there is nothing to show, so the notifications are cleared.
            if(currentlyPlayingBook == null) {
                cancelNotifications();
            } else {
                // Bookmarks when the whole-second position is a multiple of 30. Ticks are 500 ms
                // apart, so 60000 and 60499 ms both give 60; bookmark drops the second call
                // because it matches lastBookmarkPosition, and position 0 is dropped because it is
                // below 1.
                if (getCurrentPositionSeconds() % 30 == 0 && !isSample) {
                    bookmark(currentlyPlayingBook, getCurrentPositionSeconds());
                }
                mLastUpdate = getCurrentPosition();

                MediaPlayerService.this.postPlayInformationUpdate(ADDITIONAL_INFO_NONE);
            }
        }
    };

    /**
     * Publishes PAUSED, bookmarks full books and schedules stopPlayer in 60 seconds; any
     * exception, including a missing player, returns false.
     */
    public boolean pause() {
        try {
            mediaPlayer.pause();
            changeMediaPlayerState(MediaPlayerState.PAUSED);
            if (!isSample) {
                bookmark(currentlyPlayingBook, getCurrentPositionSeconds());
            }
            // Scheduled after the state change, since a change to any state other than PAUSED
            // cancels the pause timer.
            setPauseTimer(60);
            return true;
        } catch (IllegalStateException ise) {
            L.printStackTrace(ise);
        } catch (Exception e) {
            L.printStackTrace(e);
        }

        return false;
    }

    /**
     * Marks the reason AUDIO_FOCUS so regaining focus resumes. No bookmark or stop timer is set,
     * so a short interruption does not end playback after a minute.
     */
    public boolean pauseBriefly() {
        try {
            if (isPlaying()) {
                pauseReason = PauseReason.AUDIO_FOCUS;
                mediaPlayer.pause();
                changeMediaPlayerState(MediaPlayerState.PAUSED);
                L.quickToast(getString(R.string.player_pausing_playback_another_app));
                L.i("Pausing due to audiofocus loss");

                return true;
            }
        } catch (IllegalStateException ise) {
            L.printStackTrace(ise);
        }

        return false;
    }

    public boolean abandonAudioFocus() {
        // Skipped in car mode and before play has created the listener; the return value tells
        // whether focus was released.
        if(HMIParentActivity.carMode || audioManager == null || audioFocusListener == null) {
            return false;
        }
        audioManager.abandonAudioFocus(audioFocusListener);
        hasAudioFocus = false;
        return true;
    }

    /**
     * Stops and releases the player only in playable states, releasing it on a background task,
     * then drops focus when asked. The return value is false on every path.
     */
    public boolean stop(boolean abandonAudioFocus) {
        try {
            if (currentMediaPlayerState.isPlayable) {
                mediaPlayer.stop();

                MediaPlayerReleaser mediaPlayerReleaser = new MediaPlayerReleaser(mediaPlayer);
                mediaPlayerReleaser.execute();
                changeMediaPlayerState(MediaPlayerState.STOPPED);
            }

            if (abandonAudioFocus) abandonAudioFocus();
        } catch (IllegalStateException ise) {
            L.printStackTrace(ise);
        }

        return false;
    }

    /**
     * When the state is not playable, asks ParentActivity to play the current book and returns
     * false. Otherwise pauses or plays and returns the player's isPlaying; because start runs in
     * the background, that value can still be false right after play.
     */
    public static boolean togglePlay() {
        boolean newPlayState = false;

        if (!currentMediaPlayerState.isPlayable) {
            // cannot toggle playing
            if (currentlyPlayingBook != null && ParentActivity.getCurrentInstance() != null) {
                // if a player activity exists, we can at least start from there
                ParentActivity.getCurrentInstance().playBook(currentlyPlayingBook);
            }
        } else if (currentInstance != null) {
            try {
                if (currentMediaPlayerState.isPlayable) {
                    if (currentInstance.mediaPlayer != null)
                    {
                        if (currentInstance.mediaPlayer.isPlaying()) {
                            currentInstance.pauseReason = PauseReason.USER;
                            currentInstance.pause();
                        } else {
                            currentInstance.play();
                        }

                        newPlayState = currentInstance.mediaPlayer.isPlaying();
                    }
                }
            } catch (IllegalStateException ise) {
                L.printStackTrace(ise);
            }
        }

        return newPlayState;
    }

    /**
     * Same as togglePlay, but falls back to HMIParentActivity when the state is not playable.
     */
    public static boolean HMItogglePlay() {
        boolean newPlayState = false;

        if (!currentMediaPlayerState.isPlayable) {
            // cannot toggle playing
            if (currentlyPlayingBook != null && HMIParentActivity.getCurrentInstance() != null) {
                // if a player activity exists, we can at least start from there
                HMIParentActivity.getCurrentInstance().playBook(currentlyPlayingBook);
            }
        } else if (currentInstance != null) {
            try {
                if (currentMediaPlayerState.isPlayable) {
                    if (currentInstance.mediaPlayer != null)
                    {
                        if (currentInstance.mediaPlayer.isPlaying()) {
                            currentInstance.pauseReason = PauseReason.USER;
                            currentInstance.pause();
                        } else {
                            currentInstance.play();
                        }

                        newPlayState = currentInstance.mediaPlayer.isPlaying();
                    }
                }
            } catch (IllegalStateException ise) {
                L.printStackTrace(ise);
            }
        }

        return newPlayState;
    }

    /**
     * Unlike seek(int), this overload checks no state and leaves the busy flag alone.
     */
    private void seek(int toLocation, MediaPlayer mediaPlayer) {
        MediaPlayerSeeker mediaPlayerSeeker = new MediaPlayerSeeker(toLocation, mediaPlayer);
        mediaPlayerSeeker.execute();
    }

    /**
     * The busy flag stays set until onSeekComplete; in a state that is not playable the request is
     * dropped with a debug toast.
     */
    private void seek(int toLocation) {
        if (currentMediaPlayerState.isPlayable) {
            setBusyStatus(true);
            MediaPlayerSeeker mediaPlayerSeeker = new MediaPlayerSeeker(toLocation, mediaPlayer);
            mediaPlayerSeeker.execute();
        } else {
            L.debugToast("Cannot seek at this time");
        }
    }

    private void setBusyStatus(boolean busied) {
        isBusy = busied;
    }

    /**
     * For samples a forward skip is capped at the sample duration minus one second, then seekTo
     * clamps the target again. Example: sample 180000 ms, position 100000 and a 300000 skip: the
     * skip becomes 179000, the target 279000 and seekTo makes it 179000. Returns true whenever an
     * instance and a book exist, even if no seek ran.
     */
    public static boolean seekBy(int msec) {
        boolean success = false;

        if (currentInstance != null && currentlyPlayingBook != null) {

            if (isSample() && (msec > 0)) {
                msec = Math.min(msec, currentlyPlayingBook.getSampleDuration() - 1000);
            }

            if (isInPlayableState()) {
                MediaPlayerService.seekTo(currentInstance.mediaPlayer.getCurrentPosition() + msec);
            }

            success = true;
        }

        return success;
    }

    /**
     * Negative targets become 0 and sample targets past the sample end become duration minus 1000
     * ms; MediaPlayerSeeker then clamps to the player duration minus 5000. Any exception returns
     * false.
     */
    public static boolean seekTo(int msec) {
        boolean success = false;

        try {
            if (currentInstance != null && currentlyPlayingBook != null) {

                if (msec < 0) {
                    msec = 0;
                }

                if (isSample() && (msec > currentlyPlayingBook.getSampleDuration())) {
                    msec = currentlyPlayingBook.getSampleDuration() - 1000;
                }

                currentInstance.seek(msec);
                success = true;
            }
        } catch (Exception ex) {

        }

        return success;
    }

    /**
     * Releases the player in the background, frees the Wi-Fi lock, cancels the play timer,
     * unregisters both receivers and clears notifications; every failure is swallowed so
     * super.onDestroy still runs.
     */
    public void onDestroy() {
        try {
            if (mediaPlayer != null) {

                MediaPlayerReleaser mediaPlayerReleaser = new MediaPlayerReleaser(mediaPlayer);
                mediaPlayerReleaser.execute();
            }

            if (mWifiLock != null) mWifiLock.release();

            if (mPlayTimer != null) mPlayTimer.cancel();
            unregisterReceiver(connectionTypeReceiver);
            unregisterReceiver(mNoisyBroadcastReceiver);
            cancelNotifications();
        } catch (Exception ex) {

        }

        super.onDestroy();
    }

    /******

     Public methods

     *******/
    public static MediaPlayerState getState() {
        // IDLE is reported when no instance exists, whatever the static state holds.
        return (currentInstance == null ? MediaPlayerState.IDLE : currentMediaPlayerState);
    }

    /**
     * Sample length is used for samples, the prepared duration for full books, and the cached length (kept
     * in seconds) when no service instance exists. All values returned are in milliseconds.
     */
    public static int getDuration() {
        // Example: with no instance and a cached length of 3600 seconds the result is 3600000 ms.
        if(currentlyPlayingBook == null) {
            return 0;
        } else if (currentInstance != null) {
            if (isSample() && currentlyPlayingBook != null) {

                return currentlyPlayingBook.getSampleDuration();
            }
            return currentInstance.mTotalDuration;
        } else {
            return YourBookHelper.getCachedBookLength(currentlyPlayingBook.getId()) * 1000;
        }
    }

    public static int getDurationSeconds() {
        // Integer division truncates: 179999 ms gives 179.
        return getDuration()/1000;
    }

    public static int getCurrentPosition() {
        int pos = 0;

        MediaPlayerService.getMediaPlayerState();
        MediaPlayerState currentState = MediaPlayerState.STARTED;

        // Position is read only from an existing instance in a playable state; otherwise, or on
        // any exception, 0 is returned.
        if (currentInstance != null && currentMediaPlayerState.isPlayable) {
            if (currentInstance.mediaPlayer != null)
            {
                try {
                    // Clamped to getDuration, so a sample never reports past its length: with a
                    // 180000 ms sample and the player at 200000, the result is 180000.
                    pos = Math.min(currentInstance.mediaPlayer.getCurrentPosition(), getDuration());
                } catch (IllegalStateException ise) {
                    L.printStackTrace(ise);

                } catch (Exception ex) {
                    L.printStackTrace(ex);
                }
            }
        }

        return pos;
    }

    public static int getCurrentPositionSeconds() {
        return getCurrentPosition()/1000;
    }

    public static MediaPlayerState getMediaPlayerState() {
        MediaPlayerState mediaPlayerState;
        try {
            // Same result as getState.
            mediaPlayerState = (currentInstance != null ? currentMediaPlayerState : MediaPlayerState.IDLE);
        } catch (Exception ex) {
            L.printStackTrace(ex);
            mediaPlayerState = MediaPlayerState.IDLE;
        }

        return mediaPlayerState;
    }

    /**
     * Every state change passes through here, in this order: store the state, manage the pause
     * timer, notification, lock screen, remote client, listeners, broadcast.
     */
    private void changeMediaPlayerState(MediaPlayerState mediaPlayerState, Bundle extras) {
        try
        {
            // The static field is set first so that isPlaying and the notification code below see
            // the new state.
            currentMediaPlayerState = mediaPlayerState;

            // Any state other than PAUSED cancels the pending 60 second stop, so resuming or
            // stopping removes it.
            if (mediaPlayerState != MediaPlayerState.PAUSED) {
                MediaPlayerService.cancelPauseTimer();
            } else if (mediaPlayerState != MediaPlayerState.PREPARING) {
                ;
            }

            displayNotification(false, currentlyPlayingBook, mediaPlayerState);

            if(MediaPlayerState.PREPARED == mediaPlayerState) {
                L.debugToast("displaying Lock screen");
                displayLockScreen(audioManager, currentlyPlayingBook);
            }

            // Syncs the lock screen play or pause indicator once a client exists.
            if(mRemoteControlClient!=null) mRemoteControlClient.setPlaybackState(isPlaying() ? RemoteControlClient.PLAYSTATE_PLAYING : RemoteControlClient.PLAYSTATE_PAUSED);

            for (OnPlayerStateChangeListener msc : listeners) {
                if(msc == null) {
                    removeOnPlayerStateChangeListener(msc);
                } else {
                    msc.playerStateChanged(currentMediaPlayerState, currentlyPlayingBook);
                }
            }

            broadcastUpdatedState(extras);
        } catch (Exception ex) {
            L.printStackTrace(ex);
        }
    }

    private void changeMediaPlayerState(MediaPlayerState mediaPlayerState) {
        changeMediaPlayerState(mediaPlayerState, null);
    }

    private void broadcastUpdatedState(Bundle extras) {
        // Without a book there is nothing to report; stop(true) may publish STOPPED and come back
        // here, but STOPPED is not playable, so the nested stop does nothing more and the chain
        // ends.
        if(currentlyPlayingBook == null) {
            try {
                stop(true);
                return;
            } catch(Exception e) {
                L.printStackTrace(e);
            }
        }
        Intent mediaPlayerIntent = new Intent();
        mediaPlayerIntent.setAction(MEDIA_BROADCAST_ACTION);
        mediaPlayerIntent.putExtra(MediaPlayerService.EXTRA_STATE, currentMediaPlayerState);
        if (extras == null) extras = new Bundle();
        // bufferingPercent is added to every broadcast, alongside any what and extra codes the
        // caller supplied.
        extras.putInt("bufferingPercent", bufferingPercent);
        extras.putParcelable("book", currentlyPlayingBook.getConciseBook());
        mediaPlayerIntent.putExtra(MediaPlayerService.EXTRA_BUNDLE, extras);
        sendBroadcast(mediaPlayerIntent);
    }

    /**
     * The set ignores duplicates, so adding the same listener twice still delivers each update
     * once.
     */
    public static void setOnPlayerStateChangeListener(OnPlayerStateChangeListener onPlayerStateChangeListener) {
        L.d("Adding listener: " + onPlayerStateChangeListener + ":" + listeners.size());
        listeners.add(onPlayerStateChangeListener);
    }

    public static void removeOnPlayerStateChangeListener(OnPlayerStateChangeListener onPlayerStateChangeListener) {
        L.d("Removing listener: " + onPlayerStateChangeListener);
        listeners.remove(onPlayerStateChangeListener);
    }

    public static void displayNowPlaying(ParentActivity parentActivity, AudiobooksApp ctx) {
        // The context argument is ignored.
        displayNowPlaying(parentActivity);
    }

    /**
     * Places the player fragment in fragment_container and fills the now-playing bar with the
     * current or stored book; returns null when the layout lacks either container or there is
     * nothing to show.
     */
    public static MediaPlayerFragment displayNowPlaying(final ParentActivity parentActivity) {
        if(parentActivity == null) {
            return null;
        }

        RelativeLayout mLayoutNowPlaying_ = ((RelativeLayout) parentActivity.findViewById(R.id.now_playing_include));
        LinearLayout fragmentContainer = ((LinearLayout) parentActivity.findViewById(R.id.fragment_container));
        MediaPlayerFragment mediaPlayerFragment = null;

        if(mLayoutNowPlaying_ == null || fragmentContainer == null) {
            // can't place control bar, sorry!
            return null;
        } else {
            mediaPlayerFragment = parentActivity.getMediaPlayerFragment();
            // A new fragment is made when none exists or the old one is no longer added, replacing
            // whatever fragment_container holds.
            if (mediaPlayerFragment == null) {
                mediaPlayerFragment = MediaPlayerFragment.newInstance(getMostRecentBook());
                parentActivity.getFragmentManager().beginTransaction().replace(R.id.fragment_container, mediaPlayerFragment).commit();
                parentActivity.setMediaPlayerFragment(mediaPlayerFragment);
            } else if (!parentActivity.getMediaPlayerFragment().isAdded()) {
                mediaPlayerFragment = MediaPlayerFragment.newInstance(getMostRecentBook());
                parentActivity.getFragmentManager().beginTransaction().replace(R.id.fragment_container, mediaPlayerFragment).commit();
                parentActivity.setMediaPlayerFragment(mediaPlayerFragment);
            }
        }

        // The bar is hidden when there is no service and no stored book.
        if (currentInstance == null && getMostRecentBook() == null) {
                mLayoutNowPlaying_.setVisibility(View.GONE);
                return null;
            }

        Book currentBook = getMostRecentBook();

            try {
                if (currentBook != null) {
                    TextView authorView = (TextView) parentActivity.findViewById(R.id.now_playing_author);

                    authorView.setLayerType(View.LAYER_TYPE_HARDWARE, null);
                    TextView titleView = (TextView) parentActivity.findViewById(R.id.now_playing_title);
                    titleView.setLayerType(View.LAYER_TYPE_HARDWARE, null);
                    ImageView playingImageView = (ImageView) parentActivity.findViewById(R.id.now_playing_button);

                    // The play button is shown when the book is only remembered from preferences
                    // rather than loaded in the service.
                    if(currentlyPlayingBook == null) {
                        playingImageView.setVisibility(View.VISIBLE);
                    }

                    authorView.setText(currentBook.getAuthorsString());
                    titleView.setText(currentBook.getTitle());

                    currentBook.dropFullCoverIntoImageView(parentActivity, R.id.now_playing_cover);

                    mLayoutNowPlaying_.setVisibility(View.VISIBLE);

                } else {
                    mLayoutNowPlaying_.setVisibility(View.GONE);
                }
            } catch (Exception ex) {
                // A missing view is logged; the fragment is still returned.
                L.printStackTrace(ex);
            }
        return mediaPlayerFragment;
    }

    // wrappers around MediaPlayer
    public static void pausePlayer(PauseReason pauseReason) {
        // The reason is set before pause so the notification and the audio focus listener see it;
        // pause itself does not change the reason.
        if (currentInstance != null) {
            currentInstance.pauseReason = pauseReason;
            currentInstance.pause();
        }
    }

    public static PauseReason getPauseReason() {
        // USER is reported when no instance exists.
        return (currentInstance != null) ? currentInstance.pauseReason : PauseReason.USER;
    }

    public static void stopPlayer() {
        // Keeps the current book and gives up audio focus.
        stopPlayer(false, true);
    }

    /**
     * Tears down in order: cancel the stop timer, drop focus, free the Wi-Fi lock, stop the
     * player, optionally forget the book, clear notifications, release the player and publish
     * STOPPED. With removeBook true, publishing STOPPED finds no book and calls stop(true), which
     * does nothing in STOPPED.
     */
    public static void stopPlayer(boolean removeBook, boolean abandonAudioFocus) {
        try {
            MediaPlayerService.cancelPauseTimer();
            if (currentInstance != null) {
                if (abandonAudioFocus) currentInstance.abandonAudioFocus();
                if (currentInstance.mWifiLock != null) currentInstance.mWifiLock.release();
                currentInstance.stop(abandonAudioFocus);
                if (removeBook) {
                    currentlyPlayingBook = null;
                }

                currentInstance.cancelNotifications();
                if(currentInstance.mediaPlayer!=null) currentInstance.mediaPlayer.release();
                currentInstance.changeMediaPlayerState(MediaPlayerState.STOPPED);
            }
        } catch (Exception ex) {
            L.printStackTrace(ex);
        }
    }

    public static String getStreamUrl() {
        // An empty string without an instance, so settingsChanged's contains("http") check is
        // false.
        return (currentInstance != null) ? currentInstance.sourceUrl : "";
    }

    public static boolean isPlaying() {
        // Based on the published state, not the player: true only for STARTED, even while
        // MediaPlayerStarter has not started the player yet.
        return (currentMediaPlayerState == MediaPlayerState.STARTED);
    }

    /**
     * Positions below 1 second and repeats of the last bookmarked second are skipped. The bookmark
     * is cached with flag true before the request and cached again with false if the request
     * fails; the server is called only when the user is logged in.
     */
    private void bookmark(Book book, int timeInSeconds) {
        if(book != null) {
            if(timeInSeconds < 1 || timeInSeconds == lastBookmarkPosition) {
                //already bookmarked here
                return;
            }
            lastBookmarkPosition = timeInSeconds;

            final ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();

            params.add(new BasicNameValuePair("offset", "" + timeInSeconds));
            params.add(new BasicNameValuePair("bookmarkType", "automatic"));

            YourBookHelper.cacheBookmark(book, timeInSeconds, true);

            if(AudiobooksApp.getInstance().isLoggedIn()) {
                APIRequest.connect("/mobile/bookmark/second/" + book.getId()).setPriority(APIRequest.RequestPriority.HIGH).withPostParameters(params).setWaiter(new APIWaiter() {
                    @Override
                    public void executionCompleted(String requestType, JSONObject result, boolean isCached, String tag) {
                    }

                    @Override
                    public void executionError(String requestType, int errorCode) {
                        YourBookHelper.cacheBookmark(book, timeInSeconds, false);
                    }
                }).fire();
            }
        }
    }

    /**
     * Sets the current book before starting the service so static getters see it at once. A full
     * book that cannot be added to the user's books stops here with a toast. startingPoint is in
     * seconds and reaches onStartCommand as an extra.
     */
    static void startMediaPlayerService(Book book, String sourceUrl, int startingPoint, boolean isSample) {
        if(book != null) {
            setCurrentBook(book);
            Intent intent = new Intent(AudiobooksApp.getInstance(), MediaPlayerService.class);
            if (!isSample && !YourBookHelper.addBook(book)) {
                // error trying to associate a new book with this user, fail!
                L.toast(AudiobooksApp.getStringFromIdentifier("error_adding_book_try_again"));
            } else {

                intent.putExtra("sourceUrl", sourceUrl);
                intent.putExtra("book", book);
                intent.putExtra("startingPoint", startingPoint);
                intent.putExtra("isSample", isSample);

                IntentFilter filter = new IntentFilter();
                filter.addAction(MEDIA_BROADCAST_ACTION);
                AudiobooksApp.getInstance().startService(intent);
            }
        }
    }

    /**
     * Shows a preparing status in the phone or HMI UI, depending on whether the SDK reports a
     * connection, with any view failure swallowed. A logged-in user gets the book info from the
     * server; a logged-out user goes to getBookmarkForBook when a cached length exists and to the
     * sample otherwise.
     */
    @NonNull
    public static void startMediaPlayerService(@NonNull Book book, int startingPoint) {
        final Book book_ = book;
        final int startingPoint_ = startingPoint;
        if (null != book_) {
            if (!MySpinServerSDK.sharedInstance().isConnected()) {
                try {
                    TextView txtStatus = (TextView) ParentActivity.getCurrentInstance().findViewById(R.id.txt_loading_status);
                    LinearLayout seekbar_layout_actual = (LinearLayout) ParentActivity.getCurrentInstance().findViewById(R.id.seekbar_layout_actual);
                    if ((null != txtStatus) && (null != seekbar_layout_actual)) {
                        txtStatus.setText(AudiobooksApp.getInstance().getString(R.string.preparing));
                        seekbar_layout_actual.animate().alpha(0.f);
                        txtStatus.animate().alpha(1.f);
                    }
                } catch (Exception e) {
                }
            } else {
                try {
                    TextView txtStatus = (TextView) HMIParentActivity.getCurrentInstance().findViewById(R.id.hmi_txt_loading_status);
                    txtStatus.setVisibility(View.VISIBLE);
                    RelativeLayout seekbar_layout = (RelativeLayout) HMIParentActivity.getCurrentInstance().findViewById(R.id.seekbar_layout);
                    seekbar_layout.setVisibility(View.INVISIBLE);
                } catch (Exception e) {
                }
            }
            setCurrentBook(book_);
            if (AudiobooksApp.getInstance().isLoggedIn()) {
                NetworkBridge nb = new NetworkBridge();

                nb.doJSONObjectRequest("/mobile/info/" + book_.getId(), true, new Waiter() {
                    public void executionCompleted(String requestType, JSONObject jsonResult) {
                        JSONObject bookData;

                        try {
                            bookData = jsonResult.getJSONObject("data");
                        } catch (Exception ex) {
                            L.printStackTrace(ex);
                            return;
                        }


                        Book book = new Book(bookData, AudiobooksApp.getInstance().getImageBaseUrl());

                        // A book already listened to plays its downloaded file from the server
                        // bookmark or goes on to the stream lookup with startingPoint_; other
                        // books play their sample from 0.
                        if (book.getHasListened()) {
                            // downloaded file exists for this, do local
                            if(AudiobooksApp.getInstance().addToMyBooks(book)) {
                                if(AudiobookDownloader.getLocalFileForBook(book).exists()) {
                                    startMediaPlayerService(book, AudiobookDownloader.getLocalFileForBook(book).getAbsolutePath(), book.getBookmarkSeconds(), false);
                                } else {
                                    getStreamingUrl(book, startingPoint_);
                                }
                            } else {
                                Alerts.displayTooManyBooksDialog(book);
                            }
                        } else {
                            startMediaPlayerService(book, book.getAction("sample"), 0, true);
                        }
                    }

                    // Without the server, a downloaded file plays from the locally cached
                    // bookmark; otherwise the preparing status is hidden and a network error is
                    // shown in whichever UI is active.
                    public void executionError(String requestType, int responseCode) {
                        int bookmark = YourBookHelper.getBookmark(book_);
                        L.i("Could not connect to get bookmark");
                        if(AudiobookDownloader.getLocalFileForBook(book_).exists()) {
                            startMediaPlayerService(book_, AudiobookDownloader.getLocalFileForBook(book_).getAbsolutePath(), bookmark, false);
                        } else {
                            if (!MySpinServerSDK.sharedInstance().isConnected()) {
                                if (null != ParentActivity.getCurrentInstance()) {
                                    ParentActivity.getCurrentInstance().findViewById(R.id.txt_loading_status).animate().alpha(0.f);
                                }
                            } else {
                                if ((null != HMIParentActivity.getCurrentInstance()) && ((null != HMIPlayerFragment.getCurrentInstance()))) {
                                    TextView txtStatus = (TextView) HMIParentActivity.getCurrentInstance().findViewById(R.id.hmi_txt_loading_status);
                                    txtStatus.setVisibility(View.INVISIBLE);
                                }
                            }
                            if (!MySpinServerSDK.sharedInstance().isConnected()) {
                                L.toast(AudiobooksApp.getStringFromIdentifier("error_problem_playing_check_network"));
                            } else {
                                if (null != HMIParentActivity.getCurrentInstance()) {
                                    HMIParentActivity.getCurrentInstance().showError("", AudiobooksApp.getStringFromIdentifier("error_problem_playing_check_network"));
                                }
                            }
                        }
                    }
                });
            } else {
                // not logged in
                if (YourBookHelper.getCachedBookLength(book_.getId()) > 0) {
                    getBookmarkForBook(book_);
                } else {
                    startMediaPlayerService(book_, book_.getSample(), 0, true);
                }
            }
        }

    }

    /**
     * clearIsSample goes straight to the stream lookup without the info request; the add-credits
     * retry in getStreamingUrl uses this path.
     */
    public static void startMediaPlayerService(Book book, int startingPoint, boolean clearIsSample) {
        if(clearIsSample) {
            getStreamingUrl(book, startingPoint);
        } else {
            startMediaPlayerService(book, startingPoint);
        }
    }

    public static void startMediaPlayerService(Book book) {
        // Current playback is stopped first; a starting point of 0 lets getStreamingUrl fall back
        // to the server bookmark.
        if (currentlyPlayingBook != null && isPlaying()) {
            stopPlayer();
        }

        startMediaPlayerService(book, 0);
    }

    /**
     * Loads the book when no service exists or the book differs. For the book already loaded it
     * reloads only a sample or a stream whose download now exists; otherwise the call does
     * nothing.
     */
    public static void playBook(Book book) {
        if(book == null) {
            return;
        }

        if (currentInstance == null) {
            getBookmarkForBook(book);
        } else if (book.equals(currentlyPlayingBook)) {
            // could be trying to play the sample, or the MP could be prepared but not started yet
            if (isSample()) {
                getBookmarkForBook(book);
            } else if (!currentInstance.isLocalFile && AudiobookDownloader.getLocalFileForBook(book).exists()) {
                getBookmarkForBook(book);
            }
        } else {
            // playing a different book, load up bookmark for new book
            getBookmarkForBook(book);
        }
    }

    /**
     * Fetches book info over a secure request and picks the source. Full books must be added to
     * the user's books, then play the downloaded file from the server bookmark or go to the stream
     * lookup; other books play their sample from 0.
     */
    public static void getBookmarkForBook(final Book book) {
        APIRequest.connect("/mobile/info/" + book.getId()).setIsSecure(true).fire(new APIWaiter() {
            @Override
            public void executionError(@NonNull String requestType, int errorCode) {
                // On failure the locally cached bookmark is used, but only when a downloaded file
                // exists; otherwise an error toast is shown.
                int bookmark = YourBookHelper.getBookmark(book);
                L.i("Could not connect to get bookmark");
                if(AudiobookDownloader.getLocalFileForBook(book).exists()) {
                    startMediaPlayerService(book, AudiobookDownloader.getLocalFileForBook(book).getAbsolutePath(), bookmark, false);
                } else {
                    if (!MySpinServerSDK.sharedInstance().isConnected()) {
                        // This runs only when no local file exists, and only while the matching
                        // activity is alive.
                        if (ParentActivity.getCurrentInstance() != null) ParentActivity.getCurrentInstance().findViewById(R.id.txt_loading_status).animate().alpha(0.f);
                    } else {
                        TextView txtStatus = (TextView) HMIParentActivity.getCurrentInstance().findViewById(R.id.hmi_txt_loading_status);
                        txtStatus.setVisibility(View.INVISIBLE);
                    }
                    L.toast(AudiobooksApp.getStringFromIdentifier("error_problem_playing_check_network"));
                }
            }

            @Override
            public void executionCompleted(@NonNull String requestType, @NonNull JSONObject jsonResult, boolean isCached, String tag) {
                JSONObject bookData;

                try {
                    bookData = jsonResult.getJSONObject("data");
                } catch (Exception ex) {
                    L.printStackTrace(ex);
                    return;
                }

                Book book = new Book(bookData, AudiobooksApp.getInstance().getImageBaseUrl());
                int startingPoint = book.getBookmarkSeconds();

                if (book.getHasListened()) {
                    // downloaded file exists for this, do local
                    if(AudiobooksApp.getInstance().addToMyBooks(book)) {
                        if(AudiobookDownloader.getLocalFileForBook(book).exists()) {
                            startMediaPlayerService(book, AudiobookDownloader.getLocalFileForBook(book).getAbsolutePath(), book.getBookmarkSeconds(), false);
                        } else {
                            getStreamingUrl(book, startingPoint);
                        }
                    } else {
                        Alerts.displayTooManyBooksDialog(book);
                    }
                } else {
                    startMediaPlayerService(book, book.getAction("sample"), 0, true);
                }
            }
        });
    }

    /**
     * Uses a downloaded file only when the book is also in the listen history. Otherwise it reuses
     * a cached stream URL younger than one minute or requests a new one.
     */
    private static void getStreamingUrl(final Book book, int startingPoint) {
        if(AudiobookDownloader.getLocalFileForBook(book).exists() && YourBookHelper.isInListenHistory(book)) {
            startMediaPlayerService(book, AudiobookDownloader.getLocalFileForBook(book).getAbsolutePath(), startingPoint, false);
        } else {
            DownloadUrlEntry dataBundle = streamUrlEntries.get(book); // might hold a recently-cached data url
            // A starting point below 1 means use the server bookmark: a starting point of 0 with a
            // bookmark of 845 gives 845 seconds.
            final int finalStartingPoint = startingPoint < 1 ? book.getBookmarkSeconds() : startingPoint;

            L.debugToast("Starting Point: " + startingPoint + ":" + finalStartingPoint + ":" + book.getBookmarkSeconds());

            if (dataBundle != null) {
                if (System.currentTimeMillis() - dataBundle.getTime() < 60000) {
                    // only use a cached url for one minute
                    startMediaPlayerService(book, dataBundle.getUrl(), finalStartingPoint, false);
                    return;
                } else {
                    // An entry older than a minute is dropped so a fresh URL is requested.
                    streamUrlEntries.remove(book);
                }
            }

            NetworkBridge nb = new NetworkBridge();

            nb.doJSONObjectRequest("/mobile/stream/" + book.getId(), true, new Waiter() {
                @Override
                public void executionCompleted(String requestType, JSONObject streamJSON) {
                    try {
                        String status = streamJSON.getString("status");
                        String message = streamJSON.getString("message");

                        // On failure the player is stopped and hidden; a credits issue offers to
                        // add credits and retries through the clearIsSample path, and any other
                        // issue removes the book and shows the server message.
                        if (!status.equals("success")) {
                            // see if something went wrong with their account
                            stopPlayer();
                            if (ParentActivity.getCurrentInstance() != null) {
                                ParentActivity.getCurrentInstance().hidePlayer();
                            }
                            if (streamJSON.optString("issue", "").equals("credits")) {
                                // offer to add credits, then try again
                                YourBookHelper.displayAddCreditsDialog(book, new Runnable() {
                                    @Override
                                    public void run() {
                                        startMediaPlayerService(book, finalStartingPoint, true);
                                    }
                                });

                            } else {
                                YourBookHelper.removeBook(book);
                                Alerts.displayError(message);
                            }

                            return;
                        }

                        JSONObject data = streamJSON.getJSONObject("data");

                        JSONObject allUrls = data.getJSONObject("allUrls");
                        String streamUrl = allUrls.getString("mp3");

                        // The later of the two positions wins: starting point 300 with bookmark
                        // 845 starts at 845 seconds.
                        MediaPlayerService.startMediaPlayerService(book, streamUrl, Math.max(finalStartingPoint, book.getBookmarkSeconds()), false);

                        // Cached after the service start so a replay within a minute skips the
                        // request.
                        MediaPlayerService.addNewStreamingdUrlEntry(book, streamUrl); // that way, if they play again in a minute, stream won't be re-requested

                    } catch (Exception e) {
                        L.printStackTrace(e);
                    }
                }

                @Override
                public void executionError(String requestType, int errorCode) {
                    // A request failure shows an alert only; the player state is left unchanged.
                    Alerts.displayError(AudiobooksApp.getStringFromIdentifier("error_cannot_connect_server_to_play_try"));
                }
            });
        }
    }

    public static boolean isInPlayableState() {
        // Reads the static state directly, so it can be true with no instance.
        return currentMediaPlayerState.isPlayable;
    }

    public void killPlayer() {

    }

    public static boolean isSample() {
        // False without an instance, even if the last loaded book was a sample.
        return currentInstance != null ? currentInstance.isSample : false;
    }

    /**
     * Only turning streamCellular off while on mobile data (type 2) and streaming from an http URL
     * pauses, with reason SETTINGS, and returns true; every other change returns false.
     */
    public static boolean settingsChanged(String prefName, boolean newValue) {
        AudiobooksApp app = AudiobooksApp.getInstance();

        if("streamCellular".equals(prefName)) {
            // 2: mobile data
            if(!newValue && (app.getConnectionType() == 2)) {
                try {
                    if(getStreamUrl().contains("http")) {
                        MediaPlayerService.pausePlayer(PauseReason.SETTINGS);
                        return true;
                    }
                } catch(Exception ex) {
                    L.printStackTrace(ex);
                }
            }
        }
        return false;
    }

    public static void goToSleep() {
        // pausePlayer records SLEEP before pausing. The sleep dialog appears only if the state is
        // still STARTED after that pause attempt.
        MediaPlayerService.pausePlayer(PauseReason.SLEEP);
        if (currentInstance != null) {
            currentInstance.pauseReason = PauseReason.SLEEP;
        }
        if (ParentActivity.getCurrentInstance() != null && MediaPlayerService.isPlaying()) {
            ParentActivity.getCurrentInstance().displaySleepDialog();
        }
    }

    /**
     * The update goes out right after the seek task is queued, so the position it carries can
     * still be the one before the jump.
     */
    public static void longSkipForward() {
        if(currentInstance != null) {
            MediaPlayerService.seekBy(LONG_SKIP_LENGTH);
            currentInstance.postPlayInformationUpdate(ADDITIONAL_INFO_SKIP_FORWARD);
        }
    }
    public static void longSkipBackward() {
        if(currentInstance != null) {
            MediaPlayerService.seekBy(-1 * LONG_SKIP_LENGTH);
            currentInstance.postPlayInformationUpdate(ADDITIONAL_INFO_SKIP_BACKWARD);
        }
    }
    public static void skipForward() {
        if(currentInstance != null) {
            MediaPlayerService.seekBy(SKIP_LENGTH);
            currentInstance.postPlayInformationUpdate(ADDITIONAL_INFO_SKIP_FORWARD);
        }
    }

    public static void skipBackward() {
        if(currentInstance != null) {
            MediaPlayerService.seekBy(-1 * SKIP_LENGTH);
            currentInstance.postPlayInformationUpdate(ADDITIONAL_INFO_SKIP_BACKWARD);
        }
    }

    /**
     * Replaces any earlier entry for the same book; getStreamingUrl compares the entry's getTime
     * with the clock to enforce the one-minute reuse. The map is keyed by Book, so it relies on
     * Book's equals and hashCode.
     */
    public static void addNewStreamingdUrlEntry(Book key, String value) {
        streamUrlEntries.put(key, new DownloadUrlEntry(key, value, true));
    }

    /**
     * Each action gets a service PendingIntent with request code 0; since intents with different
     * actions are not equal, the five actions do not replace each other. An unknown source returns
     * null.
     */
    public static PendingIntent getPendingIntent(String source) {
        Context context = AudiobooksApp.getInstance();
        PendingIntent pending = null;
        if(TOGGLE_PLAY_ACTION.equals(source)) {
            Intent intent = new Intent(context, MediaPlayerService.class);
            intent.setAction(TOGGLE_PLAY_ACTION);

            pending = PendingIntent.getService(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        } else if(SKIP_FORWARD_ACTION.equals(source)) {
            Intent intent = new Intent(context, MediaPlayerService.class);
            intent.setAction(SKIP_FORWARD_ACTION);
            pending = PendingIntent.getService(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        } else if(SKIP_BACK_ACTION.equals(source)) {
            Intent intent = new Intent(context, MediaPlayerService.class);
            intent.setAction(SKIP_BACK_ACTION);
            pending = PendingIntent.getService(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        } else if(PLAY_FULL_BOOK_ACTION.equals(source)) {
            Intent intent = new Intent(context, MediaPlayerService.class);
            intent.setAction(PLAY_FULL_BOOK_ACTION);
            pending = PendingIntent.getService(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        } else if(CONTINUE_ACTION.equals(source)) {
            Intent intent = new Intent(context, MediaPlayerService.class);
            intent.setAction(CONTINUE_ACTION);
            pending = PendingIntent.getService(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        }

        return pending;
    }

    /**
     * STARTED and PAUSED both show the player notification, PREPARING a message; PREPARED changes
     * the notification only for samples. Other states leave the current notification as it is.
     */
    void displayNotification(boolean noisy, Book book, MediaPlayerState currentState) {
        if(book!=null) {
            L.debugToast("The state: " + currentState);
            NotificationManager mNotificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);

            switch (currentState) {
                case STARTED:
                    displayPlayNotification(book, mNotificationManager);
                    break;
                case PREPARING:
                    displayPreparingNotification(book, mNotificationManager);
                    break;
                case PAUSED:
                    displayPauseNotification(book, pauseReason, mNotificationManager);
                    break;
                case PLAYBACK_COMPLETED:
                    if(isSample()) {
                        displaySampleNotification(book, mNotificationManager);
                    }
                    break;
                case PREPARED:
                    if(isSample) {
                        if(YourBookHelper.canQuickStream(book)) {
                            displaySampleNotification(book, mNotificationManager);
                        } else {
                            displayPlayNotification(book, mNotificationManager);
                        }
                    }
                    break;
            }
        }
    }

    private void displaySampleNotification(Book book, NotificationManager mNotificationManager) {
    }

    private void cancelNotifications() {
        NotificationManager mNotificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        // cancelAll removes every notification this app posted, not only the player's;
        // stopForeground(true) also removes the foreground notification.
        mNotificationManager.cancelAll();
        stopForeground(true);
    }

    /**
     * The notification is ongoing only while playing, so a paused one can be swiped away; the
     * middle action reads Pause or Resume from the same state.
     */
    private void displayPlayNotification(Book book, NotificationManager mNotificationManager) {
        int iconToUse = isPlaying() ? R.drawable.pause_small : R.drawable.play_small;

        boolean ongoing = isPlaying() ? true : false;
        String actionName = isPlaying() ? "Pause" : getString(R.string.resume);

        // Every player notification uses the same id, R.id.icon, so each one replaces the
        // previous.
        mNotificationManager.notify(R.id.icon, buildPlayerNotification(book, ongoing)
                .addAction(R.drawable.back_30_small, "Rewind", getPendingIntent(SKIP_BACK_ACTION))
                .addAction(iconToUse, actionName, getPendingIntent(TOGGLE_PLAY_ACTION))
                .addAction(R.drawable.forward_30_small, "Forward", getPendingIntent(SKIP_FORWARD_ACTION))
                .build()
        );
    }

    private void displayPreparingNotification(Book book, NotificationManager mNotificationManager) {
        // The message text uses the Book's string form.
        mNotificationManager.notify(R.id.icon, buildMessageNotification(book, "Starting " + book)
                .build());
    }

    private void displaySleepNotification(Book book, NotificationManager mNotificationManager) {
        int iconToUse = R.drawable.play_small;
        String actionName = "Play";

        // The middle button offers Play, since sleep leaves playback paused.
        mNotificationManager.notify(R.id.icon, buildPlayerNotification(book, false)
                .addAction(R.drawable.back_30_small, "Rewind", getPendingIntent(SKIP_BACK_ACTION))
                .addAction(iconToUse, actionName, getPendingIntent(TOGGLE_PLAY_ACTION))
                .addAction(R.drawable.forward_30_small, "Forward", getPendingIntent(SKIP_FORWARD_ACTION))
                .build()
        );
    }

    private void displayPauseNotification(Book book, PauseReason pauseReason, NotificationManager mNotificationManager) {
        displayPlayNotification(book, mNotificationManager);
    }

    private NotificationCompat2.Builder buildPlayerNotification(Book book, boolean onGoing) {
        // Tapping the body opens ParentActivity with the toggle action and the book, through the
        // activity PendingIntent overload below.
        return new NotificationCompat2.Builder(this)
                .setSmallIcon(AudiobooksApp.CURRENT_BRAND.icon)
                .setTicker(book.getTitle())
                .setContentTitle(book.getMainTitle())
                .setContentText(book.getSubtitle())
                .setSubText(book.getAuthorsString())
                .setLargeIcon(ImageHelper.getBitmapForBook(book))
                .setContentIntent(getPendingIntent(TOGGLE_PLAY_ACTION, book))

                .setOngoing(onGoing);
    }

    private NotificationCompat2.Builder buildMessageNotification(Book book, String message) {
        return new NotificationCompat2.Builder(this)
                .setSmallIcon(AudiobooksApp.CURRENT_BRAND.icon)
                .setTicker(book.getTitle())
                .setContentTitle(book.getMainTitle())
                .setContentText(message)
                .setLargeIcon(ImageHelper.getBitmapForBook(book))
                .setContentIntent(getPendingIntent(TOGGLE_PLAY_ACTION, book))
                .setOngoing(true);
    }

    private PendingIntent getPendingIntent(String source, Book book) {
        // The activity is started from a service, which needs FLAG_ACTIVITY_NEW_TASK. Request code
        // 0 with FLAG_UPDATE_CURRENT means the newest book extra replaces the one in the earlier
        // PendingIntent.
        Intent i = new Intent(this, ParentActivity.class);
        Intent previous = new Intent();

        i.putExtra("action", source);
        i.setAction(source);
        i.putExtra("book", book);
        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return PendingIntent.getActivity(this, 0, i, PendingIntent.FLAG_UPDATE_CURRENT);
    }

    public static boolean start() {
        // Copied to a local first so the null check and the call use the same instance; returns
        // play's result, or false with no instance.
        MediaPlayerService instance = currentInstance;

        if (instance != null) {
            try {
                return instance.play();
            } catch (IllegalStateException ex) {
                L.printStackTrace(ex);
            }
        }

        return false;
    }

    private static void updateNotification(MediaPlayerState ms) {
    }

    static Timer pauseTimer = null;

    /**
     * waitTime is in seconds: pause passes 60, so stopPlayer runs after 60000 ms. The timer thread
     * clears notifications and posts stopPlayer to the UI thread, and only when a ParentActivity
     * exists.
     */
    public static void setPauseTimer(int waitTime) {
        MediaPlayerService.cancelPauseTimer();
        pauseTimer = new Timer();
        pauseTimer.schedule(new TimerTask() {

            @Override
            public void run() {
                NotificationManager mNotificationManager = (NotificationManager) AudiobooksApp.getInstance().getSystemService(NOTIFICATION_SERVICE);
                mNotificationManager.cancelAll();
                if (ParentActivity.getCurrentInstance() != null) ParentActivity.getCurrentInstance().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        MediaPlayerService.stopPlayer();
                    }
                });
            }

        }, waitTime * 1000);
    }

    private Timer mPlayTimer = null;

    /**
     * The first tick comes after 100 ms and then one every 500 ms. Each tick runs
     * timeUpdateRunnable on ParentActivity when it exists, else on HMIParentActivity; with neither
     * alive the tick does nothing.
     */
    public void startPlayTimer() {
        if(handler == null) handler = new Handler();

        if(mPlayTimer!=null) mPlayTimer.cancel();
        mPlayTimer = new Timer();
        mPlayTimer.scheduleAtFixedRate(new TimerTask() {

            @Override
            public void run() {
                try {
                    if (ParentActivity.getCurrentInstance() != null) { //on Normal mode
                        ParentActivity.getCurrentInstance().runOnUiThread(timeUpdateRunnable);
                    } else if (HMIParentActivity.getCurrentInstance() != null) { //on HMI mode
                        HMIParentActivity.getCurrentInstance().runOnUiThread(timeUpdateRunnable);
                    }
                } catch (Exception e) {
                    L.printStackTrace(e);
                }
            }
        }, 100, 500);
    }

    public static void cancelPauseTimer() {
        // purge drops cancelled tasks from the timer queue; the field is cleared so setPauseTimer
        // starts from nothing.
        if (pauseTimer != null) {
            pauseTimer.cancel();
            pauseTimer.purge();
        }

        pauseTimer = null;
    }

    public static int getSampleLength() {
        // Falls back to SAMPLE_LENGTH, 180000 ms, when no book is set.
        return currentlyPlayingBook == null ? SAMPLE_LENGTH : currentlyPlayingBook.getSampleDuration();
    }

    public static void stopSample() {
        // Goes back to the full book stored in preferences; that start call stops current playback
        // first.
        if (currentInstance != null && isSample()) {
            Book previousBook = getPreviouslyPlayedBook();
            if (previousBook != null) {
                startMediaPlayerService(previousBook);
            }
        }
    }

    public static int getBufferingPercent() {
        return currentInstance != null ? currentInstance.bufferingPercent : 0;
    }

    private void internalError(int errorCode) {
        L.v("An internal error occurred while trying to play media:" + errorCode);
        // Only IO errors alert the user; the other codes are logged.
        if (errorCode == INTERNAL_IO_ERROR) {
            Alerts.displayError(getString(R.string.error_playing_book_contact));
        }
    }

    public static void doBookmark(Book book, int timestamp) {
        if (currentInstance != null) {
            currentInstance.bookmark(book, timestamp);
        }
    }

    /**
     * reset returns the existing player to its idle state so a new data source can be set; if
     * reset throws, the player is released and replaced. Returns null after a source or prepare
     * failure and otherwise the preparing player, whose result arrives through onPrepared.
     */
    private MediaPlayer getNewMediaPlayer(String url) {
        MediaPlayer player = null;
        mIsPrepared = false;
        if (mediaPlayer != null) {
            try {
                mediaPlayer.reset();
            } catch (Exception e) {
                L.printStackTrace(e);
                try {
                    mediaPlayer.release();
                } catch (Exception releaseException) {
                    L.printStackTrace(e);
                }
                mediaPlayer = new MediaPlayer();
            }
        } else {
            mediaPlayer = new MediaPlayer();
        }

        try {
            // A plain string accepts both a file path and an http URL.
            mediaPlayer.setDataSource(url);
        } catch (Exception e) {
            L.w("Unable to set source!");
            changeMediaPlayerState(MediaPlayerState.ERROR);
            L.printStackTrace(e);
            return player;
        }

        setMediaPlayerListeners();

        try {
            mediaPlayer.prepareAsync();
        } catch (IllegalStateException e) {
            L.printStackTrace(e);
            internalError(INTERNAL_ERROR);
            return player;
        } catch (Exception e) {
            L.printStackTrace(e);
            internalError(INTERNAL_ERROR);
            return player;
        }

        player = mediaPlayer;
        return player;
    }

    @Override
    public void onCreate() {
        super.onCreate();
    }

    public static boolean isLocalFile() {
        return currentInstance != null ? currentInstance.isLocalFile : false;
    }

    /*******

     Subclasses

     *******/

    class MediaPlayerLoader extends AsyncTask<Void, Void, Void> {
        private MediaPlayer mediaPlayer;

        public MediaPlayerLoader(MediaPlayer mediaPlayer) {
            this.mediaPlayer = mediaPlayer;
        }

        /**
         * Sets the stream type and source from the outer sourceUrl, then calls prepareAsync off
         * the main thread. mIsPrepared here means prepareAsync was accepted, and onPostExecute
         * then calls onPrepared directly.
         */
        @Override
        protected Void doInBackground(Void... gap) {
            mIsPrepared = false;

            mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);

            try {
                mediaPlayer.setDataSource(sourceUrl);
            } catch (Exception ss) {
                changeMediaPlayerState(MediaPlayerState.ERROR);
                L.printStackTrace(ss);
                return null;
            }
            try {
                mediaPlayer.prepareAsync();
                mIsPrepared = true;
            } catch (IllegalStateException ise) {
                L.printStackTrace(ise);
                internalError(INTERNAL_ERROR);
            } catch (Exception ise) {
                L.printStackTrace(ise);
                internalError(INTERNAL_ERROR);
            }
            return null;
        }

        @Override
        public void onPostExecute(Void garbage) {
            if(mIsPrepared) {
                MediaPlayerService.this.onPrepared(mediaPlayer);
            }
        }
    }

    /**
     * MediaPlayer.create prepares the player synchronously in the constructor, on the thread that
     * builds this task, and returns null on failure; onPostExecute hands the result to onPrepared
     * or reports INTERNAL_ERROR.
     */
    class MediaPlayerPreparer extends AsyncTask<Void, Void, Void> {
        final int mStartingPoint;
        private final String mUrl;
        private final MediaPlayer mMediaPlayer;

        public MediaPlayerPreparer(String url, int startingPoint) {
            mUrl = url;
            mStartingPoint = startingPoint;
            mMediaPlayer = MediaPlayer.create(AudiobooksApp.getInstance(), Uri.parse(mUrl));
        }

        @Override
        protected Void doInBackground(Void... gap) {
            return null;
        }

        @Override
        public void onPostExecute(Void garbage) {
            if (mMediaPlayer != null) {
                MediaPlayerService.this.onPrepared(mMediaPlayer);
            } else {
                internalError(INTERNAL_ERROR);
            }
        }
    }

    /**
     * Seeks on a background thread; the actual jump finishes later and onSeekComplete clears the
     * busy flag.
     */
    class MediaPlayerSeeker extends AsyncTask<Void, Void, Void> {
        int mSeekToLocation;
        private MediaPlayer mediaPlayer;

        public MediaPlayerSeeker(int seekTo, MediaPlayer mediaPlayer) {
            this.mSeekToLocation = seekTo;
            this.mediaPlayer = mediaPlayer;
        }

        @Override
        protected Void doInBackground(Void... gap) {
            try {
                // Keeps at least 5 seconds before the end and never below 0: with duration 60000 a
                // target of 58000 becomes 55000, and with duration 3000 any target becomes 0.
                mSeekToLocation = Math.min(mSeekToLocation, mediaPlayer.getDuration() - 5000);
                if (mSeekToLocation < 0) {
                    mSeekToLocation = 0;
                }

                L.i("Seeking:" + mSeekToLocation);
                mediaPlayer.seekTo(mSeekToLocation);
            } catch (Exception ex) {
                L.printStackTrace(ex);
            }
            return null;
        }
        @Override
        public void onPostExecute(Void someVoodooMagic) {
        }

    }

    /**
     * Starts the MediaPlayer in the background, then seeks to the starting point if one is set
     */
    class MediaPlayerStarter extends AsyncTask<Void, Void, Void> {
        /**
         * mStartingPoint below is the outer service field, in seconds.
         */
        private MediaPlayer mediaPlayer;

        public MediaPlayerStarter(MediaPlayer mediaPlayer) {
            this.mediaPlayer = mediaPlayer;
        }

        @Override
        protected Void doInBackground(Void... dummy) {
            try {
                mediaPlayer.start();
                if (mStartingPoint > 0) {
                    // Seconds become milliseconds: 845 becomes 845000. The field is cleared so a
                    // later resume does not jump back to it.
                    MediaPlayerService.this.seek(mStartingPoint * 1000);
                    mStartingPoint = 0;
                } else {
                    // With no seek to follow, nothing would trigger onSeekComplete, so the busy
                    // flag is cleared here.
                    setBusyStatus(false);
                }
            } catch (Exception ex) {
                L.printStackTrace(ex);
            }
            return null;
        }
    }

    /**
     * Releases the MediaPlayer in the background
     */
    class MediaPlayerReleaser extends AsyncTask<Void, Void, Void> {
        /**
         * Release runs in the background; the outer mediaPlayer field keeps its reference, so
         * getNewMediaPlayer deals with it through reset or replacement.
         */
        private MediaPlayer mediaPlayer;

        public MediaPlayerReleaser(MediaPlayer mediaPlayer) {
            this.mediaPlayer = mediaPlayer;
        }

        @Override
        protected Void doInBackground(Void... dummy) {
            try {
                mediaPlayer.release();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            return null;
        }
    }

    /**
     * Turns audio focus changes into pauses and resumes, using pauseReason to decide whether
     * regaining focus should restart playback.
     */
    class OnAudioFocus implements OnAudioFocusChangeListener {
        MediaPlayerService mps;

        public OnAudioFocus(MediaPlayerService mediaplayerService) {
            super();
            mps = mediaplayerService;
        }

        @Override
        public void onAudioFocusChange(int focusChange) {
            // Regaining focus resumes only a pause caused by focus loss. A permanent loss goes
            // through pausePlayer, which also bookmarks and schedules a stop after 60 seconds.
            // Both transient kinds pause without a stop timer; the duck case pauses rather than
            // lowering volume and leaves hasAudioFocus true.
            switch (focusChange) {
                case AudioManager.AUDIOFOCUS_GAIN:
                    L.i("Gained audio focus: " + pauseReason);
                    if (pauseReason == PauseReason.AUDIO_FOCUS) {
                        MediaPlayerService.this.play();
                    }
                    hasAudioFocus = true;
                    if (mediaPlayer != null && isInPlayableState()) {
                        mediaPlayer.setVolume(1.0f, 1.0f);
                    }
                    break;

                case AudioManager.AUDIOFOCUS_LOSS:
                    if (isPlaying() || currentMediaPlayerState == MediaPlayerState.STARTED) {
                        L.debugToast("Audiofocus lost");
                        MediaPlayerService.pausePlayer(PauseReason.AUDIO_FOCUS);
                    }
                    hasAudioFocus = false;
                    break;

                case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT:
                    L.debugToast("Audiofocus lost transiently");
                    mps.pauseBriefly();
                    hasAudioFocus = false;
                    break;

                case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK:
                    L.debugToast("Audiofocus duckable loss");
                    mps.pauseBriefly();
                    break;
            }
        }
    } // end OnAudioFocus

    // static cache for our mp3 stream urls
    public static HashMap<Book, DownloadUrlEntry> streamUrlEntries = new HashMap<>();

    /**
     * Static, so it outlives any single instance; getState hides it behind IDLE when no instance
     * exists.
     */
    private static MediaPlayerState currentMediaPlayerState = MediaPlayerService.MediaPlayerState.IDLE;

    static JSONObject mStreamJSON = null;

    /**
     * The sample length in seconds, matching SAMPLE_LENGTH's 180000 ms.
     */
    public static final int SAMPLE_LENGTH_SECONDS = 180;

    /**
     * The user texts are looked up from AudiobooksApp when the enum class first loads, so the app
     * must be available by then.
     */
    public enum PauseReason {
        USER(AudiobooksApp.getStringFromIdentifier("pause_user")),
        SLEEP(AudiobooksApp.getStringFromIdentifier("pause_sleep")),
        AUDIO_FOCUS(AudiobooksApp.getStringFromIdentifier("pause_focus")),
        NOISE(AudiobooksApp.getStringFromIdentifier("pause_noise")),
        NETWORK(AudiobooksApp.getStringFromIdentifier("pause_network")),
        SETTINGS(AudiobooksApp.getStringFromIdentifier("pause_settings"));

        final String userText;

        PauseReason(String _userText) {
            userText = _userText;
        }
    }

    /**
     * isPlayable is true for PREPARED, STARTED, PAUSED and PLAYBACK_COMPLETED; it decides whether
     * positions are read, seeks run, stop releases and toggling acts on the player.
     */
    public enum MediaPlayerState {
        // accessible from all states: release, reset
        IDLE(false),
        // idle success: setDataSource, -> INITIALIZED
        INITIALIZED(false),
        // initialize success: prepare, -> PREPARED
        // initialized success: prepareAsync, -> PREPARING
        PREPARED(true),
        // prepared success: start, stop, seekTo, -> STARTED
        STARTED(true),
        /**
         * Not playable, so seeks are refused and positions read 0 while preparing.
         */
        PREPARING(false),
        // started: start, -> STARTED
        // started: pause, -> PAUSED
        // seeking through Started: seekTo, -> STARTED
        STOPPED(false),
        // prepared: stop, -> STOPPED
        // started: stop, -> STOPPED
        // paused: stop, -> STOPPED
        PAUSED(true),
        // started: pause, -> PAUSED
        PLAYBACK_COMPLETED(true), // not ending to show that we still have a mediaplayer allocated
        END(false), // only when we are totally done with the MediaPlayer
        ERROR(false),
        INTERNAL_ERROR(false);

        final boolean isPlayable;

        MediaPlayerState(boolean _isPlayable) {
            isPlayable = _isPlayable;
        }
    }


    public class MPSBinder extends Binder {
    }

    /**
     * playerStateChanged fires on every change published by changeMediaPlayerState;
     * onPlayInformationUpdate fires every 500 ms and after each skip, with position and length in
     * milliseconds.
     */
    public interface OnPlayerStateChangeListener {
        void playerStateChanged(MediaPlayerState newState, Book book);
        void onPlayInformationUpdate(MediaPlayerState state, int currentPosition, int length, int updateType);
    }

    /**
     * Losing connectivity while streaming and playing only shows a toast; playback is not paused
     * here.
     */
    private BroadcastReceiver connectionTypeReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            boolean noConnectivity = intent.getBooleanExtra(ConnectivityManager.EXTRA_NO_CONNECTIVITY, false);

            if (noConnectivity && isPlaying() && !isLocalFile) {
                L.toast(getString(R.string.network_connection_lost));
            }
        }
    };

}
