/*
 * Plays a book's audio as an Android foreground service built on ExoPlayer, and keeps the live
 * instance in a static field so that static helpers and MediaPlayerController can drive it. A
 * start intent either carries a source URL, which goes through setSource and getNewMediaPlayer to
 * build a fresh player, or carries a notification action, which is forwarded to the controller.
 * Player callbacks feed onPrepared and onCompletion. Every state change goes through
 * changeMediaPlaybackState, which updates the shared static state, the media session, the
 * notification and a broadcast. Audio focus, a noisy-audio receiver, a sleep pause timer and a
 * once-a-second position timer pause, resume or bookmark playback around that state.
 */
package com.lanvedex.mediaplayer.services;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ServiceInfo;
import android.media.AudioAttributes;
import android.media.AudioFocusRequest;
import android.media.AudioManager;
import android.media.session.MediaSession;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.support.v4.media.session.PlaybackStateCompat;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import com.lanvedex.base.ContextHolder;
import com.lanvedex.base.helpers.AccountHelper;
import com.lanvedex.base.interfaces.ApplicationInterface;
import com.lanvedex.base.model.Book;
import com.lanvedex.base.model.MediaPlayerTime;
import com.lanvedex.base.network.ConnectionHelper;
import com.lanvedex.base.network.ConnectionType;
import com.lanvedex.base.network.CrashlyticsLog;
import com.lanvedex.base.network.EventTracker;
import com.lanvedex.base.preferences.PreferenceConstants;
import com.lanvedex.base.preferences.PreferencesManager;
import com.lanvedex.base.ui.Alerts;
import com.lanvedex.base.usecase.GetFormattedMediaUrlUseCase;
import com.lanvedex.base.utils.BookHelper;
import com.lanvedex.base.utils.CoilHelper;
import com.lanvedex.base.utils.CustomSeekUtil;
import com.lanvedex.base.utils.FilesManager;
import com.lanvedex.log.LogTag;
import com.lanvedex.log.Logger;
import com.lanvedex.mediaplayer.R;
import com.lanvedex.mediaplayer.listeners.MediaPlayerReceiver;
import com.lanvedex.mediaplayer.model.MediaPlaybackState;
import com.lanvedex.mediaplayer.model.MediaPlayerState;
import com.lanvedex.mediaplayer.receivers.RemoteControlReceiver;
import com.lanvedex.mediaplayer.utils.CastHelper;
import com.lanvedex.mediaplayer.utils.MediaPlayerController;
import com.lanvedex.mediaplayer.utils.MediaSessionManager;
import com.lanvedex.mediaplayer.utils.VolumeBooster;
import com.lanvedex.mediaplayer.utils.WazeHelper;
import com.google.android.exoplayer2.DefaultLoadControl;
import com.google.android.exoplayer2.DefaultRenderersFactory;
import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.PlaybackException;
import com.google.android.exoplayer2.PlaybackParameters;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.source.ProgressiveMediaSource;
import com.google.android.exoplayer2.trackselection.AdaptiveTrackSelection;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.upstream.DefaultDataSource;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.sollevel.sdk.WazeAudioSdk;
import com.sollevel.sdk.WazeAudioSdkSettings;
import com.sollevel.sdk.WazeSdkCallback;

import java.io.File;
import java.io.IOException;
import java.util.Timer;
import java.util.TimerTask;

import javax.inject.Inject;

import dagger.hilt.android.AndroidEntryPoint;
import kotlin.Pair;

@AndroidEntryPoint(Service.class)
public class MediaPlayerService extends Hilt_MediaPlayerService implements WazeSdkCallback, Player.Listener {


    /**
     * Records why playback last paused. AUDIO_FOCUS is the only reason that lets a later
     * AUDIOFOCUS_GAIN resume playback on its own. A successful play() sets the reason back to
     * USER.
     */
    public enum PauseReason {
        USER("Paused by the user"),
        SLEEP("Pausing due to sleep"),
        AUDIO_FOCUS("Playback paused due to another audio app starting"),
        SETTINGS("Playback paused because current settings do not allow for streaming");

        final String userText;

        PauseReason(String userText) {
            this.userText = userText;
        }

    }

    @Inject
    MediaSessionManager mediaSessionManager;
    @Inject
    PreferencesManager preferencesManager;
    @Inject
    FilesManager filesManager;
    @Inject
    AccountHelper accountHelper;
    @Inject
    FirebaseAnalytics firebaseAnalytics;
    @Inject
    BookHelper bookHelper;
    @Inject
    ConnectionHelper connectionHelper;
    @Inject
    CustomSeekUtil customSeekUtil;
    @Inject
    EventTracker eventTracker;
    @Inject
    WazeHelper wazeHelper;
    @Inject
    VolumeBooster volumeBooster;
    @Inject
    CastHelper castHelper;
    @Inject
    GetFormattedMediaUrlUseCase getFormattedMediaUrlUseCase;

    /**
     * The action strings are matched in the onStartCommand switch and set as intent actions by
     * getPendingIntent, so a notification button and its handling must use the same constant.
     */
    public static final String CLOSE_ACTION = "com.lanvedex.androidapp.MediaPlayerService_CLOSE";

    /**
     * Sent by broadcastUpdatedState after every state change, with the state as one extra and a
     * bundle holding bufferingPercent and the playing book as another.
     */
    public static final String MEDIA_BROADCAST_ACTION = "com.lanvedex.androidapp.MediaPlayerService_ACTION";
    public static final String TOGGLE_PLAY_ACTION = "com.lanvedex.androidapp.MediaPlayerService_PLAY";
    public static final String SKIP_FORWARD_ACTION = "com.lanvedex.androidapp.MediaPlayerService_SKIP_FORWARD";
    public static final String SKIP_BACK_ACTION = "com.lanvedex.androidapp0.MediaPlayerService_SKIP_BACK";
    public static final String PLAY_FULL_BOOK_ACTION = "com.lanvedex.androidapp.MediaPlayerService_PLAY_FULL_BOOK";

    public static final int ADDITIONAL_INFO_NONE = 0;
    public static final int ADDITIONAL_INFO_SKIP_FORWARD = 1;
    public static final int ADDITIONAL_INFO_SKIP_BACKWARD = 2;
    public static final int ADDITIONAL_INFO_CAST_POSITION_UPDATED = 3;

    // Holds a reference to our current instance
    private static MediaPlayerService currentInstance = null;
    // Holds a reference to the book that is currently playing
    public static Book currentlyPlayingBook;
    /**
     * Static, so connectToWazeIfNeeded can reuse an SDK that is already connected instead of
     * initialising another one, even across service instances.
     */
    public static WazeAudioSdk wazeAudioSdk;

    /**
     * Static and shared by the static helpers such as isPlaying and isInPlayableState. It is
     * written in changeMediaPlaybackState and reset to IDLE in onDestroy on API 26 and above.
     */
    private static MediaPlaybackState currentMediaPlaybackState = MediaPlaybackState.IDLE;

    /**
     * Incremented for each notification content intent, so every PendingIntent.getActivity call
     * uses a new request code and carries the current book extra.
     */
    static int uniqueCode = 0;

    /**
     * Null until the first getNewMediaPlayer call. Each new source or downloaded file releases the
     * old player and replaces it here.
     */
    ExoPlayer exoPlayer = null;
    final int VOLUME_BOOST_VALUE = 2;

    /**
     * Held in milliseconds. setSource converts seconds by multiplying by 1000, pause and
     * timeUpdateRunnable refresh it from the current position, and onPrepared posts a seek to it
     * so that a rebuilt player resumes where the old one was.
     */
    protected int mStartingPoint = 0;
    /**
     * Comes from the start intent. When true, the new player is prepared without starting, and
     * onPrepared moves to PAUSED instead of calling play().
     */
    boolean shouldPause = false;

    /**
     * The getNewMediaPlayer parameter shadows this field, so switching to a downloaded file leaves
     * the original URL here. getStreamUrl and the stream retry in onCompletion read it.
     */
    String sourceUrl = "";

    public AudioManager audioManager = null;
    private OnAudioFocus audioFocusListener = null;
    private AudioFocusRequest audioFocusRequest = null;
    /**
     * play() requests focus only while this is false. The focus listener and abandonAudioFocus
     * update it.
     */
    boolean hasAudioFocus = false;
    /**
     * Sent in every state broadcast and returned by getBufferingPercent.
     */
    int bufferingPercent = 0;

    /**
     * True when the source has no "http" in it. It decides whether the cellular check in setSource
     * applies and whether a finished download may replace the stream.
     */
    boolean isLocalFile = false;

    /**
     * Created in onPrepared without reference counting, so one release call in stopPlayer or
     * onDestroy drops it however many times it was acquired.
     */
    private WifiManager.WifiLock mWifiLock = null;

    /**
     * Each step adds 0.1 to currentPlaybackVolume and posts itself again 10 ms later while the
     * result is at most 1. playExoplayer starts it from 0, so the ramp takes about ten steps, or
     * roughly 100 ms. Removing pending callbacks first keeps a second post from starting a
     * parallel chain.
     */
    private final Runnable fadeIn = new Runnable() {
        @Override
        public void run() {
            handler.removeCallbacks(fadeIn);
            if (exoPlayer == null) {
                return;
            }
            currentPlaybackVolume += .1;
            if (currentPlaybackVolume <= 1) {
                exoPlayer.setVolume(currentPlaybackVolume);
                handler.postDelayed(fadeIn, 10);
            }
        }
    };
    /**
     * Mirrors fadeIn in the other direction: it subtracts 0.1 every 10 ms while the result stays
     * above 0. pause() posts it and then clears playWhenReady straight away, so the fade runs
     * alongside the pause.
     */
    private final Runnable fadeOut = new Runnable() {
        @Override
        public void run() {
            handler.removeCallbacks(fadeOut);
            if (exoPlayer == null) {
                return;
            }
            currentPlaybackVolume -= .1;
            if (currentPlaybackVolume > 0) {
                exoPlayer.setVolume(currentPlaybackVolume);
                handler.postDelayed(fadeOut, 10);
            }
        }
    };

    /**
     * Starts as USER, so a focus gain before any focus-related pause does not resume playback.
     */
    private PauseReason pauseReason = PauseReason.USER;

    private static Application getAppInstance() {
        return ContextHolder.getApplication();
    }

    /**
     * Posted to handler once a second by mPlayTimer. When the position is a whole multiple of 30
     * seconds and above 0 for a non-sample book, it stores that position and bookmarks it. For
     * example, at 90 s it sets mStartingPoint to 90000. With no playing book it only removes the
     * notification.
     */
    private final Runnable timeUpdateRunnable = () -> {
        if (MediaPlayerController.getPlayingBook() == null) {
            cancelNotifications();
            return;
        }
        if ((MediaPlayerController.getInstance().getCurrentPositionSeconds() % 30) == 0) {
            if (!MediaPlayerController.isSample() && MediaPlayerController.getInstance().getCurrentPositionSeconds() > 0) {
                mStartingPoint = MediaPlayerController.getInstance().getCurrentPositionSeconds() * 1000;
                MediaPlayerController.getInstance().bookmark();
            }
        }
        // While casting, the cast side reports position, so the local update is skipped.
        if (!castHelper.isGoogleCastConnected()) {
            MediaPlayerController.getInstance().postPlayInformationUpdate(0);
        }
    };

    /**
     * Focus callback handed to AudioManager in play(). It keeps a reference to the service so that
     * transient losses can call pauseBriefly.
     */
    class OnAudioFocus implements AudioManager.OnAudioFocusChangeListener {

        MediaPlayerService mps;

        public OnAudioFocus(MediaPlayerService mps) {
            this.mps = mps;
        }

        /**
         * A full loss pauses with reason AUDIO_FOCUS, and pauseBriefly also sets that reason on a
         * transient loss, so the next GAIN resumes in both cases. A pause made by the user earlier
         * is left alone. The duck case pauses as well, which matches setWillPauseWhenDucked in
         * play(), but it keeps hasAudioFocus true.
         */
        @Override
        public void onAudioFocusChange(int focusChange) {
            Logger.log(LogTag.PLAYBACK, "pauseReason: " + pauseReason);
            switch (focusChange) {
                case AudioManager.AUDIOFOCUS_GAIN:
                    if (pauseReason == PauseReason.AUDIO_FOCUS) {
                        play();
                    }
                    hasAudioFocus = true;
                    break;
                case AudioManager.AUDIOFOCUS_LOSS:
                    if (isPlaying() || currentMediaPlaybackState == MediaPlaybackState.STARTED) {
                        pausePlayer(PauseReason.AUDIO_FOCUS);
                    }
                    hasAudioFocus = false;
                    break;
                case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT:
                    mps.pauseBriefly();
                    hasAudioFocus = false;
                    break;
                case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK:
                    mps.pauseBriefly();
                    break;
            }
        }
    }

    /**
     * Runs on handler so that the clamp uses the duration known when it runs. The target is kept
     * at least 5000 ms before the end and not below 0. For example, 3,600,000 on a 3,000,000 ms
     * book becomes 2,995,000. Any exception from the player is logged and the seek is dropped.
     */
    class MediaPlayerSeeker implements Runnable {

        private int mSeekToLocation;

        public MediaPlayerSeeker(int location) {
            mSeekToLocation = location;
        }

        @Override
        public void run() {
            try {
                mSeekToLocation = (int) Math.min(mSeekToLocation, exoPlayer.getDuration() - 5000);
                if (mSeekToLocation < 0) {
                    mSeekToLocation = 0;
                }
                exoPlayer.seekTo((long) mSeekToLocation);
            } catch (Exception e) {
                Logger.e(e);
            }
        }

    }

    /**
     * Created in onCreate, which runs on the main thread, so fades, seeks and time updates all
     * reach the player on the main looper.
     */
    private Handler handler;

    public MediaPlayerService() {

    }

    /**
     * Ignored while casting. A BUFFERING state calls onPrepared, and a READY state with
     * playWhenReady makes sure onPrepared has run before marking STARTED. The onPreparedCalled
     * guard means repeat calls only refresh the duration. ENDED goes to onCompletion, which
     * decides between a retry and a real finish.
     */
    @Override
    public void onPlaybackStateChanged(int playbackState) {
        if (castHelper.isGoogleCastConnected()) {
            return;
        }
        if (playbackState == Player.STATE_BUFFERING) {
            onPrepared();
        }
        if (playbackState == Player.STATE_READY && exoPlayer.getPlayWhenReady()) {
            if (getMediaPlaybackState() != MediaPlaybackState.PREPARED) {
                onPrepared();
            }
            changeMediaPlaybackState(MediaPlaybackState.STARTED);
        }
        if (playbackState == Player.STATE_ENDED) {
            onCompletion();
        }
    }

    /**
     * Any change to playWhenReady being true is treated as a start, even before READY. onPrepared
     * runs first if the state is not already PREPARED.
     */
    @Override
    public void onPlayWhenReadyChanged(boolean playWhenReady, int reason) {
        if (playWhenReady) {
            if (getMediaPlaybackState() != MediaPlaybackState.PREPARED) {
                onPrepared();
            }
            changeMediaPlaybackState(MediaPlaybackState.STARTED);
        }
    }

    /**
     * Reports the playing book id, the stream URL, the connection type and the message, with an
     * empty string when the message is null, and then moves to ERROR.
     */
    @Override
    public void onPlayerError(PlaybackException e) {
        String errorMessage = e.getMessage();
        if (errorMessage == null) {
            errorMessage = "";
        }
        MediaPlayerReceiver.callOnPlayerError(MediaPlayerController.getPlayingBook().getId(), sourceUrl, connectionHelper.getConnectionType().toString(), errorMessage);
        changeMediaPlaybackState(MediaPlaybackState.ERROR);
    }

    private void displayLockScreen(Book book) {
        if (book == null) {
            return;
        }
        ComponentName bookReceiver = new ComponentName(this, RemoteControlReceiver.class);
        Intent mediaButtonIntent = new Intent(Intent.ACTION_MEDIA_BUTTON);
        mediaButtonIntent.setComponent(bookReceiver);
    }

    /**
     * A null intent, as on a sticky restart, returns before anything is registered. After that the
     * order is a Waze init, then a new source, then a notification action, and one intent is
     * handled by only one of these paths.
     */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent == null) {
            return START_STICKY;
        }
        audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);

        // The three receivers are registered on every non-null start intent and unregistered
        // together in onDestroy.
        ContextCompat.registerReceiver(
                this,
                networkConnectionTypeBroadcastReceiver,
                new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION),
                ContextCompat.RECEIVER_EXPORTED
        );

        ContextCompat.registerReceiver(
                this,
                mNoisyBroadcastReceiver,
                new IntentFilter(AudioManager.ACTION_AUDIO_BECOMING_NOISY),
                ContextCompat.RECEIVER_EXPORTED
        );

        ContextCompat.registerReceiver(
                this,
                wazeAudioSdkBroadcastReceiver,
                new IntentFilter("com.sollevel.sdk.audio.ACTION_INIT"),
                ContextCompat.RECEIVER_EXPORTED
        );

        super.onStartCommand(intent, flags, startId);
        String action = intent.getAction();

        // A Waze init while nothing is playing, on API 26 and above, only shows the Waze connected
        // notification and returns START_NOT_STICKY. Any source or action in the same intent is
        // skipped.
        if (intent.getBooleanExtra(WazeHelper.KEY_WAZE_INIT, false)) {
            connectToWazeIfNeeded();
            // Only show the Waze connected notification when not playing anything
            if (Build.VERSION.SDK_INT >= 26 && getBook() == null) {
                wazeHelper.showConnectedNotificationForWaze(((ApplicationInterface) getAppInstance()).getNotificationLaunchActivity());
                return START_NOT_STICKY;
            }
        }

        // shouldPause and isLocalFile are set before setSource, because the cellular check there
        // and getNewMediaPlayer read these fields. startingPoint in the intent is in seconds.
        if (intent.getStringExtra("sourceUrl") != null) {
            shouldPause = intent.getBooleanExtra("shouldPause", false);
            sourceUrl = intent.getStringExtra("sourceUrl");
            int startingPoint = intent.getIntExtra("startingPoint", 0);
            isLocalFile = !sourceUrl.contains("http");
            setCurrentBookCommunicateToOtherParts((Book) intent.getParcelableExtra("book"));
            try {
                setSource(sourceUrl, startingPoint);
            } catch (IOException e) {
                Alerts.displayError(getString(R.string.error_playing_book_contact));
                Logger.e(e);
            }
        } else if (action != null) {
            // Nothing is playing yet, so start the previously played book instead of handling the action
            if (MediaPlayerController.getPlayingBook() == null) {
                Book book = bookHelper.getPreviouslyPlayedBook();
                if (book != null) {
                    MediaPlayerController.getInstance().startMediaPlayer(book);
                    Toast.makeText(getAppInstance(), getString(R.string.playing) + " " + book.getTitle(), Toast.LENGTH_LONG).show();
                }
            } else {
                // Actions with no case here, PLAY_FULL_BOOK_ACTION among them, do nothing.
                switch (action) {
                    case TOGGLE_PLAY_ACTION:
                        MediaPlayerController.getInstance().togglePlay(true);
                        break;
                    case SKIP_FORWARD_ACTION:
                        MediaPlayerController.getInstance().skipForward();
                        break;
                    case SKIP_BACK_ACTION:
                        MediaPlayerController.getInstance().skipBackward();
                        break;
                    case CLOSE_ACTION:
                        // Takes the service out of the foreground and removes its notification.
                        // The service itself keeps running.
                        stopForeground(true);
                        break;
                }
            }
        }
        Logger.log(LogTag.LIFECYCLE, "");
        return START_STICKY;
    }


    /**
     * Returns the static book kept by the service, which can differ from
     * MediaPlayerController.getPlayingBook(). togglePlay compares the two.
     */
    public static Book getBook() {
        return currentlyPlayingBook;
    }

    /**
     * For streams on mobile data with cellular streaming turned off, it shows an error, moves to
     * STOPPED and builds no player. Otherwise it sets the start position in milliseconds (125 s
     * becomes 125000) and announces RESUMING or PREPARING, depending on shouldPause, before the
     * player exists.
     */
    private void setSource(String url, int startingPoint) throws IOException {
        // double-check that cellular is okay
        Application context = ContextHolder.getApplication();
        if (!isLocalFile) {
            if (!preferencesManager.getBooleanPreference("audiobooksStreamCellular") && connectionHelper.getConnectionType() == ConnectionType.Data) {
                Alerts.displayError(context.getResources().getString(R.string.data_streaming));
                changeMediaPlaybackState(MediaPlaybackState.STOPPED);
                return;
            }
        }

        Intent i = new Intent(Intent.ACTION_MEDIA_BUTTON);
        PendingIntent.getBroadcast(getApplicationContext(), 0, i, PendingIntent.FLAG_IMMUTABLE);
        mStartingPoint = startingPoint * 1000;
        if (!shouldPause) {
            changeMediaPlaybackState(MediaPlaybackState.RESUMING);
        } else {
            changeMediaPlaybackState(MediaPlaybackState.PREPARING);
        }
        getNewMediaPlayer(url);

    }


    /**
     * The preference flag makes sure the analytics user property is set only once per preferences
     * store.
     */
    private void sendHasPlayedBookToFirebase() {

        if (!preferencesManager.getBooleanPreference("hasPlayedBookSentToFirebase")) {
            firebaseAnalytics.setUserProperty("hasPlayedBook", "true");
            preferencesManager.setBooleanPreference("hasPlayedBookSentToFirebase", true);
        }

    }

    /**
     * Runs on every BUFFERING and playing READY callback. If a purchased stream already has its
     * file downloaded and the account is not a free trial, it switches to the file with force and
     * returns. Otherwise it refreshes the duration each time. The steps after the onPreparedCalled
     * check run once per player, since getNewMediaPlayer resets that flag.
     */
    private void onPrepared() {
        Logger.log(LogTag.PLAYBACK, "p");
        if (!isLocalFile && MediaPlayerController.getPlayingBook() != null && filesManager.getLocalFileForBook(MediaPlayerController.getPlayingBook()).exists() && currentlyPlayingBook.getIsPurchased() && !accountHelper.isFreeTrialAccount()) {
            informDownloadComplete(MediaPlayerController.getPlayingBook(), filesManager.getLocalFileForBook(MediaPlayerController.getPlayingBook()), true);
            return;
        }
        sendHasPlayedBookToFirebase();

        if (getBook() != null) {
            // The duration comes from ExoPlayer in milliseconds and is narrowed to int for both
            // controller setters.
            MediaPlayerController.getInstance().setTotalDuration(new MediaPlayerTime((int) exoPlayer.getDuration(), getBook().getId()));
        }
        MediaPlayerController.setTotalDuration((int) exoPlayer.getDuration());
        if (onPreparedCalled) {
            return;
        }

        // Keeps Wi-Fi awake while playing. Because the lock is not reference-counted, one release
        // undoes any number of acquires.
        if (mWifiLock != null) {
            mWifiLock.release();
        }
        mWifiLock = ((WifiManager) ContextHolder.getApplication().getApplicationContext().getSystemService(Context.WIFI_SERVICE)).createWifiLock(WifiManager.WIFI_MODE_FULL, "MediaPlayerService");
        mWifiLock.setReferenceCounted(false);
        mWifiLock.acquire();

        changeMediaPlaybackState(MediaPlaybackState.PREPARED);
        bookHelper.setUserBook(currentlyPlayingBook);

        if (!MediaPlayerController.isSample()) {
            Book book = MediaPlayerController.getPlayingBook();
            bookHelper.setUserBook(book);
            MediaPlayerReceiver.callPreparingFullBook(book);
            ApplicationInterface application = (ApplicationInterface) ContextHolder.getApplication();
            application.addToLibrary(book);
        }

        // Either starts playback through play(), which also handles audio focus, or leaves the
        // prepared player in PAUSED when the start intent asked for that.
        if (!shouldPause) {
            play();
        } else {
            changeMediaPlaybackState(MediaPlaybackState.PAUSED);
        }
        if (handler == null) {
            handler = new Handler();
        }
        // Starts the once-a-second timer. It cancels any earlier one, so a rebuilt player does not
        // get two timers.
        startPlayTimer();

        // The flag is set before the seek is posted. The seek runs on a later handler turn and
        // only when a start position was stored.
        onPreparedCalled = true;
        if (mStartingPoint > 0) {
            handler.post(new MediaPlayerSeeker(mStartingPoint));
        }
    }

    /**
     * Ignores null. For a real book it tells other components about it, and it adds an interaction
     * timestamp only when the book is already in the listen history.
     */
    private static synchronized void setCurrentBookCommunicateToOtherParts(Book book) {
        if (book != null) {
            currentlyPlayingBook = book;
            MediaPlayerReceiver.callSettingCurrentBook(book);
            if (ContextHolder.getYourBooksHelperInterface().isInListenHistory(book)) {
                ContextHolder.getYourBooksHelperInterface().addBookInteractionTimeStamp(book.getId());
            }
        }
    }

    /**
     * Acts only when the finished download is the playing book, matched by id, while it is still
     * being streamed and the file exists. The switch is not forced, so informDownloadComplete
     * replaces the player only while playing.
     */
    public void downloadComplete(final Book book) {
        final Book playingBook = MediaPlayerController.getPlayingBook();
        if (playingBook == null) {
            return;
        }
        if ((book.getId() == playingBook.getId()) && !isLocalFile) {
            if (filesManager.getLocalFileForBook(playingBook).exists()) {
                informDownloadComplete(playingBook, filesManager.getLocalFileForBook(playingBook), false);
            }
        }
    }

    /**
     * Leaves things alone unless the book equals the playing one. When forced or playing, it keeps
     * the controller's position, used as milliseconds like the other start values, and rebuilds
     * the player on the main looper from the local path. A position of 0 keeps the previous
     * mStartingPoint.
     */
    private void informDownloadComplete(Book book, File file, boolean force) {
        Book playingBook = MediaPlayerController.getPlayingBook();
        Logger.log(LogTag.PLAYBACK, "book: " + book.getId() + ", force: " + force);
        if (playingBook == null || !playingBook.equals(book)) {
            return;
        }
        try {
            if (force || isPlaying()) {
                if (MediaPlayerController.getInstance().getCurrentPosition() > 0) {
                    mStartingPoint = MediaPlayerController.getInstance().getCurrentPosition();
                }
                new Handler(Looper.getMainLooper()).post(() -> getNewMediaPlayer(file.getAbsolutePath()));
            }
        } catch (Exception ex) {
            Logger.e(ex);
        }
    }

    /**
     * A repeat ENDED after completion is ignored. If more than 120 seconds remain and the position
     * is above 0, the end is treated as early and playback recovers instead of completing. For
     * example, ending at 1200 s of 3600 leaves 2400 and retries, while ending at 3550 leaves 50
     * and completes. An exception during recovery falls through to completion.
     */
    private void onCompletion() {
        if (currentMediaPlaybackState == MediaPlaybackState.PLAYBACK_COMPLETED) {
            return;
        }
        int timeLeft = MediaPlayerController.getInstance().getDurationSeconds() - MediaPlayerController.getInstance().getCurrentPositionSeconds();
        int currentPosition = MediaPlayerController.getInstance().getCurrentPosition();
        cancelNotifications();

        // Playback ended well before the end of the book, so try to recover
        if (timeLeft > 120 && currentPosition > 0) {
            Book book = MediaPlayerController.getPlayingBook();
            try {
                // Recovery prefers a downloaded file. Otherwise it rebuilds the stream from the
                // stored URL at the current position and shows a network warning.
                if (!isLocalFile && filesManager.getLocalFileForBook(book).exists()) {
                    informDownloadComplete(book, filesManager.getLocalFileForBook(book), false);
                } else {
                    Toast.makeText(getAppInstance(), getAppInstance().getResources().getString(R.string.error_problem_playing_check_network), Toast.LENGTH_LONG).show();
                    mStartingPoint = currentPosition;
                    getNewMediaPlayer(sourceUrl);
                }
                return;
            } catch (Exception e) {
                Logger.e(e);
            }
        }
        changeMediaPlaybackState(MediaPlaybackState.PLAYBACK_COMPLETED);
        abandonAudioFocus();
        cancelTimeUpdateRunnable();
    }

    /**
     * Resets the volume to 0 before starting, so fadeIn, posted 10 ms later, ramps up from
     * silence. This overwrites any boosted value set in getNewMediaPlayer. handler must exist,
     * which onCreate ensures.
     */
    private void playExoplayer(boolean playWhenReady) {
        Logger.log(LogTag.PLAYBACK, "playWhenReady: " + playWhenReady);

        // fade the volume in
        currentPlaybackVolume = 0;
        exoPlayer.setPlayWhenReady(playWhenReady);
        handler.postDelayed(fadeIn, 10);
    }

    /**
     * Does nothing without a player. Otherwise it marks STARTED right away, before ExoPlayer
     * reports READY.
     */
    private void startPlayback() {
        if (exoPlayer == null) {
            return;
        }
        playExoplayer(true);
        changeMediaPlaybackState(MediaPlaybackState.STARTED);
    }

    /**
     * Logs the title, with the string "null" standing in for a missing one. While casting it
     * toggles the cast session and returns true. It asks for focus only when focus is not already
     * held, using speech attributes on API 26 and above. The return value is true only when
     * casting or when focus is newly granted. The already-focused path starts playback but returns
     * false.
     */
    private boolean play() {
        if (currentlyPlayingBook != null) {
            String bookTitle = currentlyPlayingBook.getTitle();
            if (bookTitle == null) {
                bookTitle = "null";
            }
            eventTracker.logCrashlytics(new CrashlyticsLog.PlayedBook(bookTitle));
        }
        if (castHelper.isGoogleCastConnected()) {
            MediaPlayerController.getInstance().togglePlay(true);
            return true;
        }

        try {
            if(audioFocusListener == null) {
                audioFocusListener = new OnAudioFocus(this);
            }
            if (!hasAudioFocus) {
                if(audioManager == null) {
                    audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
                }
                int audioFocusRequested;
                if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    AudioAttributes playbackAttributes = new AudioAttributes.Builder()
                            .setUsage(AudioAttributes.USAGE_MEDIA)
                            .setContentType(AudioAttributes.CONTENT_TYPE_SPEECH)
                            .build();
                    audioFocusRequest = new AudioFocusRequest.Builder(AudioManager.AUDIOFOCUS_GAIN)
                            .setAudioAttributes(playbackAttributes)
                            .setAcceptsDelayedFocusGain(true)
                            .setWillPauseWhenDucked(true)
                            .setOnAudioFocusChangeListener(audioFocusListener)
                            .build();
                    audioFocusRequested = audioManager.requestAudioFocus(audioFocusRequest);
                } else {
                    audioFocusRequested = audioManager.requestAudioFocus(audioFocusListener, AudioManager.STREAM_MUSIC,
                            AudioManager.AUDIOFOCUS_GAIN);
                }
                // Any result other than granted, a delayed grant included, shows a toast and
                // returns false. A delayed grant later arrives as AUDIOFOCUS_GAIN, which resumes
                // only when pauseReason is AUDIO_FOCUS.
                if (audioFocusRequested == AudioManager.AUDIOFOCUS_REQUEST_GRANTED) {
                    hasAudioFocus = true;
                    startPlayback();
                    // Set after playback starts, so a later focus gain cannot restart a pause the
                    // user chose.
                    pauseReason = PauseReason.USER;
                    return true;
                } else {
                    Toast.makeText(getAppInstance(), getString(R.string.player_cannot_play_another_app), Toast.LENGTH_LONG).show();
                    return false;
                }
            } else {
                pauseReason = PauseReason.USER;
                startPlayback();
            }
        } catch (IllegalStateException e) {
            Logger.e(e);
        }
        return false;
    }

    /**
     * Removes only the runs already queued on handler. mPlayTimer itself stays scheduled.
     */
    private void cancelTimeUpdateRunnable() {
        if (handler != null) {
            handler.removeCallbacks(timeUpdateRunnable);
        }
    }

    public boolean pauseAndHideNotifications() {
        boolean paused = pause();
        hideNotification();
        return paused;
    }

    /**
     * Works through currentInstance rather than this, and does nothing once the static instance is
     * gone.
     */
    public void hideNotification() {
        if (currentInstance != null) {
            currentInstance.cancelNotifications();
        }
    }

    /**
     * In PLAYBACK_COMPLETED it returns true without touching the player. Otherwise it bookmarks
     * positions above 0 seconds, starts the fade-out, clears playWhenReady and marks PAUSED. An
     * exception, such as one from a null handler or player, is logged and returns false.
     */
    public boolean pause() {
        if (currentlyPlayingBook != null) {
            String bookTitle = currentlyPlayingBook.getTitle();
            eventTracker.logCrashlytics(new CrashlyticsLog.PausedBook(bookTitle));
        }
        if (currentMediaPlaybackState == MediaPlaybackState.PLAYBACK_COMPLETED) {
            return true;
        }
        try {
            if (MediaPlayerController.getInstance().getCurrentPositionSeconds() > 0) {
                mStartingPoint = MediaPlayerController.getInstance().getCurrentPositionSeconds() * 1000;
                MediaPlayerController.getInstance().bookmark();
            }
            handler.postDelayed(fadeOut, 10);
            exoPlayer.setPlayWhenReady(false);
            changeMediaPlaybackState(MediaPlaybackState.PAUSED);

            return true;
        } catch (Exception e) {
            Logger.e(e);
        }
        return false;
    }

    /**
     * Works only while STARTED. It sets AUDIO_FOCUS so that the matching focus gain resumes
     * playback, and unlike pause() it neither bookmarks nor fades.
     */
    public boolean pauseBriefly() {
        try {
            if (!isPlaying()) {
                return false;
            }
            pauseReason = PauseReason.AUDIO_FOCUS;
            exoPlayer.setPlayWhenReady(false);
            changeMediaPlaybackState(MediaPlaybackState.PAUSED);
            return true;

        } catch (IllegalStateException e) {
            Logger.e(e);
            return false;
        }
    }

    /**
     * API 26 and above need the stored AudioFocusRequest, while older versions need the listener.
     * With nothing requested yet it returns false and leaves hasAudioFocus unchanged.
     */
    public boolean abandonAudioFocus() {
        if (audioManager != null) {
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                if (audioFocusRequest != null) {
                    audioManager.abandonAudioFocusRequest(audioFocusRequest);
                    hasAudioFocus = false;
                    return true;
                }
            } else if (audioFocusListener != null) {
                audioManager.abandonAudioFocus(audioFocusListener);
                hasAudioFocus = false;
                return true;
            }
        }
        return false;
    }

    /**
     * Stops and releases the player only in a playable state. The released player stays in
     * exoPlayer until getNewMediaPlayer replaces it. Focus is given up only when forceUnfocus is
     * set.
     */
    public boolean stop(boolean forceUnfocus) {
        Logger.log(LogTag.PLAYBACK, "abandonFocus: " + forceUnfocus);
        try {
            if (currentMediaPlaybackState.isPlayable()) {
                if (exoPlayer != null) {
                    exoPlayer.stop();
                    exoPlayer.release();
                }
                changeMediaPlaybackState(MediaPlaybackState.STOPPED);
            }
            if (forceUnfocus) { abandonAudioFocus(); }
        } catch (IllegalStateException e) {
            Logger.e(e);
        }
        return false;
    }

    /**
     * When the controller's book differs from the service's book by id, or the state is not
     * playable, it starts a book instead of toggling. It picks the first non-null of the
     * controller book, the service book, the most recent book and the previously played book, and
     * returns false. Otherwise it flips playback on the live instance and pauses or resumes the
     * sleep timer to match. It returns the new playWhenReady, so a pause returns false.
     */
    public boolean togglePlay() {
        Logger.log(LogTag.PLAYBACK, "");
        Book book = MediaPlayerController.getPlayingBook();
        if ((book != null && currentlyPlayingBook != null && (currentlyPlayingBook.getId() != book.getId()))
                || (!currentMediaPlaybackState.isPlayable())) {
            // get initial book
            if (book == null) {
                book = currentlyPlayingBook;
            }
            if (book == null) {
                book = MediaPlayerController.getInstance().getMostRecentBook();
            }
            if (book == null) {
                book = bookHelper.getPreviouslyPlayedBook();
            }
            if (book != null) {
                MediaPlayerController.getInstance().playBook(book);
                return false;
            }
        }

        if (currentInstance == null) {
            return false;
        }
        if (currentMediaPlaybackState.isPlayable()) {
            if (currentInstance.exoPlayer != null) {
                if (currentInstance.exoPlayer.getPlayWhenReady()) {
                    currentInstance.pauseReason = PauseReason.USER;
                    currentInstance.pause();
                    MediaPlayerController.getInstance().pauseSleepTimer();
                } else {
                    currentInstance.play();
                    MediaPlayerController.getInstance().resumeSleepTimer(false);
                }
                return currentInstance.exoPlayer.getPlayWhenReady();
            }
        }
        return false;
    }

    /**
     * Posts only in a playable state. In any other state the request is dropped.
     */
    private void seek(final int toLocation) {
        Logger.log(LogTag.PLAYBACK, "location: " + toLocation);
        if (currentMediaPlaybackState.isPlayable()) {
            handler.post(new MediaPlayerSeeker(toLocation));
        }
    }

    /**
     * location is in milliseconds, and negatives become 0. It returns true once the seek is handed
     * on, even if seek then drops it because the state is not playable.
     */
    public static boolean seekTo(int location) {
        try {
            if (currentInstance == null || MediaPlayerController.getPlayingBook() == null) {
                return false;
            }
            if (location < 0) {
                location = 0;
            }
            currentInstance.seek(location);
            return true;
        } catch (Exception e) {
            Logger.e(e);
            return false;
        }
    }

    /**
     * Returning null means clients can only start the service with intents, not bind to it.
     */
    @Override
    public IBinder onBind(Intent arg0) {
        return null;
    }

    /**
     * The media session is released first, then the player, the Wi-Fi lock and the three receivers
     * inside one try block whose errors are only logged. Static state and audio focus are cleared
     * only on API 26 and above.
     */
    @Override
    public void onDestroy() {
        Logger.log(LogTag.LIFECYCLE, "");

        mediaSessionManager.releaseMediaSession();
        if (mPlayTimer != null) {
            mPlayTimer.cancel();
        }

        try {
            if (exoPlayer != null) {
                 exoPlayer.release();
            }
            if (mWifiLock != null) {
                mWifiLock.release();
            }
            unregisterReceiver(networkConnectionTypeBroadcastReceiver);
            unregisterReceiver(mNoisyBroadcastReceiver);
            unregisterReceiver(wazeAudioSdkBroadcastReceiver);
        } catch (Exception e) {
            Logger.e(e);
        }
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            currentMediaPlaybackState = MediaPlaybackState.IDLE;
            currentlyPlayingBook = null;
            currentInstance = null;
            abandonAudioFocus();
        }

        super.onDestroy();
    }

    /**
     * Removing the app task stops playback with the defaults of stopPlayer(), removes the
     * notification and ends the service.
     */
    @Override
    public void onTaskRemoved(Intent rootIntent) {
        Logger.log(LogTag.LIFECYCLE, "");

        super.onTaskRemoved(rootIntent);
        stopPlayer();

        cancelNotifications();

        stopSelf();
    }


    /**
     * Returns milliseconds, capped at the controller's duration. It is 0 with no instance or in a
     * state that is not playable.
     */
    public static int getMediaPlayerPosition() {
        if (currentInstance == null) {
            return 0;
        } else if (currentMediaPlaybackState.isPlayable() && currentInstance.exoPlayer != null) {
            return (int) Math.min(currentInstance.exoPlayer.getCurrentPosition(), MediaPlayerController.getInstance().getDuration());
        }
        return 0;
    }

    /**
     * Returns IDLE whenever no live instance exists, even if the static field still holds an older
     * state.
     */
    public static MediaPlaybackState getMediaPlaybackState() {
        try {
            if (currentInstance != null) {
                return currentMediaPlaybackState;
            } else {
                return MediaPlaybackState.IDLE;
            }
        } catch (Exception e) {
            Logger.e(e);
        }
        return MediaPlaybackState.IDLE;
    }

    /**
     * The order matters. The new state is stored first, so that the notification, isPlaying and
     * the broadcast all see it. The pause timer is cancelled for any state other than PAUSED, so
     * resuming cancels a pending sleep stop. PREPARED also activates the session and pushes
     * metadata. Any exception is logged and skips the remaining steps.
     */
    private void changeMediaPlaybackState(MediaPlaybackState newState, Bundle bundle) {
        Logger.log(LogTag.PLAYBACK, "newState: " + newState);
        try {
            currentMediaPlaybackState = newState;
            if (currentMediaPlaybackState != MediaPlaybackState.PAUSED) {
                cancelPauseTimer();
            }
            displayNotification(MediaPlayerController.getPlayingBook(), newState);
            if (MediaPlaybackState.PREPARED == newState) {
                mediaSessionManager.activateMediaSession();
                displayLockScreen(MediaPlayerController.getPlayingBook());
                mediaSessionManager.updateMetaData(currentlyPlayingBook);
            }
            if (mediaSessionManager.getMediaSession() != null) {
                // Only STARTED is reported as playing. RESUMING, PREPARED and every other state
                // appear to the session as paused.
                int pState = isPlaying() ? PlaybackStateCompat.STATE_PLAYING : PlaybackStateCompat.STATE_PAUSED;
                mediaSessionManager.getMediaSession().setPlaybackState(
                        new PlaybackStateCompat
                                .Builder()
                                .setState(pState, MediaPlayerController.getInstance().getCurrentPosition(), 1.0F)
                                .setActions(
                                                PlaybackStateCompat.ACTION_PLAY |
                                                PlaybackStateCompat.ACTION_PAUSE |
                                                PlaybackStateCompat.ACTION_PLAY_PAUSE |
                                                PlaybackStateCompat.ACTION_SKIP_TO_NEXT |
                                            PlaybackStateCompat.ACTION_SKIP_TO_PREVIOUS
                                )
                                .build()
                );
            }

            MediaPlayerController.getInstance().onPlaybackStateChanged(currentMediaPlaybackState);
            broadcastUpdatedState(bundle);
        } catch (Exception e) {
            Logger.e(e);
        }
    }

    private void changeMediaPlaybackState(MediaPlaybackState newState) {
        changeMediaPlaybackState(newState, null);
    }

    /**
     * With no playing book it stops the player, giving up focus, and sends nothing. Otherwise the
     * given bundle, or a new one, gets bufferingPercent and the book added before it is sent.
     */
    private void broadcastUpdatedState(Bundle bundle) {
        if (MediaPlayerController.getPlayingBook() == null) {
            try {
                stop(true);
                return;
            } catch (Exception ex) {
                Logger.e(ex);
            }
        }
        Intent intent = new Intent();
        intent.setAction(MEDIA_BROADCAST_ACTION);
        intent.putExtra("com.lanvedex.androidapp.extra_state", currentMediaPlaybackState);
        if (bundle == null) {
            bundle = new Bundle();
        }
        bundle.putInt("bufferingPercent", bufferingPercent);
        bundle.putParcelable("book", MediaPlayerController.getPlayingBook());
        intent.putExtra("com.lanvedex.androidapp.extra_bundle", bundle);
        sendBroadcast(intent);
    }


    /**
     * Does nothing with no instance. The reason is stored before pausing so that getPauseReason
     * and the focus listener can act on it later.
     */
    public static void pausePlayer(PauseReason reason) {
        if (currentInstance != null) {
            currentInstance.pauseReason = reason;
            currentInstance.pause();
        }
    }

    /**
     * Returns USER when no instance exists.
     */
    public static PauseReason getPauseReason() {
        if (currentInstance != null) {
            return currentInstance.pauseReason;
        }
        return PauseReason.USER;
    }


    /**
     * Keeps the current book, gives up audio focus and removes the notification.
     */
    public static void stopPlayer() {
        stopPlayer(false, true, true);
    }

    /**
     * Cancels any pending pause timer first. It then gives up focus if asked, releases the Wi-Fi
     * lock, stops the player, optionally forgets the book, optionally removes the notification and
     * releases the player. STOPPED is always announced at the end, even if stop() already did so.
     * Errors are logged and swallowed.
     */
    public static void stopPlayer(boolean cancelBook, boolean forceUnfocus, boolean cancelNotifications) {
        try {
            cancelPauseTimer();
            Logger.log(LogTag.PLAYBACK, "");
            if (currentInstance != null) {
                if (forceUnfocus) { currentInstance.abandonAudioFocus(); }
                if (currentInstance.mWifiLock != null) {
                    currentInstance.mWifiLock.release();
                }
                currentInstance.stop(forceUnfocus);
                if (cancelBook) {
                    MediaPlayerController.getInstance().setCurrentBook(null);
                    currentlyPlayingBook = null;
                }
                if (cancelNotifications) {
                    currentInstance.cancelNotifications();
                }
                if (currentInstance.exoPlayer != null) {
                    currentInstance.exoPlayer.release();
                }
                currentInstance.changeMediaPlaybackState(MediaPlaybackState.STOPPED);
            }
        } catch (Exception e) {
            Logger.e(e);
        }
    }

    /**
     * Returns an empty string when no instance exists, so callers that test for "http" treat that
     * as not streaming.
     */
    public static String getStreamUrl() {
        if (currentInstance != null) {
            return currentInstance.sourceUrl;
        }
        return "";
    }

    /**
     * Only STARTED counts. RESUMING and PREPARED are not playing, even if the player has begun.
     */
    public static boolean isPlaying() {
        return currentMediaPlaybackState == MediaPlaybackState.STARTED;
    }

    public static boolean isInPlayableState() {
        return currentMediaPlaybackState.isPlayable();
    }

    /**
     * Returns true only when cellular streaming was just turned off while on mobile data and the
     * source URL is a stream. In that case it pauses with reason SETTINGS.
     */
    public static boolean settingsChanged(String preferenceName, boolean isEnabled, ConnectionType connectionType) {
        Logger.log(LogTag.PLAYBACK, "key: " + preferenceName + ", enabled: " + isEnabled);
        if ("audiobooksStreamCellular".equals(preferenceName) && !isEnabled) {
            if (connectionType == ConnectionType.Data) {
                try {
                    String stringUrl = getStreamUrl();
                    if (stringUrl.contains("http")) { // only if we're streaming
                        pausePlayer(PauseReason.SETTINGS);
                        return true;
                    }
                } catch (Exception e) {
                    Logger.e(e);
                }
            }
        }
        return false;
    }



    /**
     * pausePlayer already stores SLEEP, and the second assignment repeats it. The sleep dialog is
     * requested even when no instance exists.
     */
    public static void goToSleep() {
        pausePlayer(PauseReason.SLEEP);
        if (currentInstance != null) {
            currentInstance.pauseReason = PauseReason.SLEEP;
        }
        MediaPlayerReceiver.callDisplaySleepDialog();
    }

    private int getPendingIntentFlags() {
        return PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE;
    }

    /**
     * Every action gets a service PendingIntent with request code 0. The intents differ by action,
     * so they do not replace each other, and FLAG_UPDATE_CURRENT refreshes an existing one. An
     * unknown action returns null.
     */
    public PendingIntent getPendingIntent(String intentAction) {
        Application application = getAppInstance();
        if (TOGGLE_PLAY_ACTION.equals(intentAction)) {
            Intent intent = new Intent(application, MediaPlayerService.class);
            intent.setAction(TOGGLE_PLAY_ACTION);
            return PendingIntent.getService(application, 0, intent, getPendingIntentFlags());
        } else if (SKIP_FORWARD_ACTION.equals(intentAction)) {
            Intent intent = new Intent(application, MediaPlayerService.class);
            intent.setAction(SKIP_FORWARD_ACTION);
            return PendingIntent.getService(application, 0, intent, getPendingIntentFlags());
        } else if (SKIP_BACK_ACTION.equals(intentAction)) {
            Intent intent = new Intent(application, MediaPlayerService.class);
            intent.setAction(SKIP_BACK_ACTION);
            return PendingIntent.getService(application, 0, intent, getPendingIntentFlags());
        } else if (PLAY_FULL_BOOK_ACTION.equals(intentAction)) {
            Intent intent = new Intent(application, MediaPlayerService.class);
            intent.setAction(PLAY_FULL_BOOK_ACTION);
            return PendingIntent.getService(application, 0, intent, getPendingIntentFlags());
        } else if (CLOSE_ACTION.equals(intentAction)) {
            Intent intent = new Intent(application, MediaPlayerService.class);
            intent.setAction(CLOSE_ACTION);
            return PendingIntent.getService(application, 0, intent, getPendingIntentFlags());
        }
        return null;
    }

    /**
     * Nothing happens with a null book. STARTED and PAUSED rebuild the notification, and
     * PLAYBACK_COMPLETED does so only for samples. Other states leave the current notification as
     * it is.
     */
    void displayNotification(Book book, MediaPlaybackState state) {
        if (book == null) {
            return;
        }
        switch (state) {
            case PREPARED:
                MediaPlayerController.isSample();
                break;
            case STARTED:
            case PAUSED:
                showNotification(book);
                break;
            case PLAYBACK_COMPLETED:
                if (MediaPlayerController.isSample()) {
                    showNotification(book);
                }
                break;
        }
    }

    /**
     * Builds a media-style notification tied to the session token, so mediaSessionManager must
     * already hold a session. On API 26 and above the channel is created each time. The icon and
     * label of the middle button follow isPlaying(), which reads the state stored just before this
     * call.
     */
    public void showNotification(Book book) {
        int notificationChangRes = isPlaying() ? R.drawable.notification_pause : R.drawable.notification_play;
        String description = isPlaying() ? getString(R.string.pause) : getString(R.string.resume);
        String subText = book.getAuthor();
        String subdescription = book.getSubtitle();
        String title = book.getMainTitle();
        String tickerText = book.getTitle();
        boolean isPlaying = isPlaying();
        Notification.MediaStyle style = new Notification.MediaStyle();
        style.setMediaSession((MediaSession.Token) this.mediaSessionManager.getMediaSession().getSessionToken().getToken());
        // The indexes 0, 1 and 2 refer to the three addAction calls below, in order: rewind,
        // toggle and forward.
        style.setShowActionsInCompactView(0,1,2);
        NotificationManager NM = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        Notification.Builder notificationBuilder;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel mNotificationChannel = new NotificationChannel("audiobooksapp_0", "audiobooksapp", NotificationManager.IMPORTANCE_LOW);
            mNotificationChannel.setDescription(getString(R.string.displays_transport_controls));
            NM.createNotificationChannel(mNotificationChannel);
            notificationBuilder = new Notification.Builder(this, "audiobooksapp_0");
        } else {
            notificationBuilder = new Notification.Builder(this);
        }
        final Notification.Builder additionalNotificationBuilder = notificationBuilder;

        additionalNotificationBuilder.setVisibility(Notification.VISIBILITY_PUBLIC)
                .setSmallIcon(com.lanvedex.androidapp.R.drawable.notification_icon)
                .setTicker(tickerText)
                .setContentTitle(title)
                .setSubText(subText)
                .setContentText(subdescription)
                .setContentIntent(getPendingIntentForMediaPlayerNotifications(book));
        notificationBuilder.setStyle(style);

        // The cover is loaded at the platform's large-icon size. The callback sets the bitmap on
        // the same builder, and the notification itself is built and posted below.
        CoilHelper.INSTANCE.loadBitmap(getApplicationContext(), book.getCoverUrl(), com.lanvedex.androidapp.R.drawable.notification_icon,
                new Pair<>(
                        (int) getResources().getDimension(android.R.dimen.notification_large_icon_width),
                        (int) getResources().getDimension(android.R.dimen.notification_large_icon_height)
                ),
                bitmap -> {
                        additionalNotificationBuilder.setLargeIcon(bitmap);
                        return null;
        });

        notificationBuilder.addAction(customSeekUtil.getSkipBackwardIconForNotification(), getString(R.string.rewind), getPendingIntent(SKIP_BACK_ACTION));
        notificationBuilder.addAction(notificationChangRes, description, getPendingIntent(TOGGLE_PLAY_ACTION));
        notificationBuilder.addAction(customSeekUtil.getSkipForwardIconForNotification(), getString(R.string.fast_forward), getPendingIntent(SKIP_FORWARD_ACTION));
        // Ongoing only while playing, so a paused notification can be dismissed.
        notificationBuilder.setOngoing(isPlaying);
        notificationBuilder.setLocalOnly(true);
        // Below API 26 the service stays in the foreground only while playing. When paused it
        // detaches from the foreground and posts the notification normally. API 26 and above
        // always call startForeground, with the media playback type from API 29.
        if(Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            if (isPlaying) {
                startForeground(1, notificationBuilder.build());
            } else {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    stopForeground(Service.STOP_FOREGROUND_DETACH);
                } else {
                    stopForeground(false);
                }
                NM.notify(1, notificationBuilder.build());
            }
        } else {
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                startForeground(1, notificationBuilder.build(), ServiceInfo.FOREGROUND_SERVICE_TYPE_MEDIA_PLAYBACK);
            } else {
                startForeground(1, notificationBuilder.build());
            }
        }
    }


    /**
     * Cancels notification id 1, the id that showNotification posts, and leaves the foreground
     * without ending the service.
     */
    private void cancelNotifications() {
        NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        notificationManager.cancel(1);
        stopForeground(false);
    }

    /**
     * Opens the launch activity in a new task with the book attached. setAction is called twice,
     * so ACTION_MAIN wins and only the "action" extra carries TOGGLE_PLAY_ACTION.
     * FLAG_CANCEL_CURRENT together with a fresh request code gives every call its own
     * PendingIntent.
     */
    private PendingIntent getPendingIntentForMediaPlayerNotifications(Book book) {
        Intent launchIntent = new Intent(getAppInstance(), ((ApplicationInterface) getAppInstance()).getNotificationLaunchActivity());
        uniqueCode++;
        launchIntent.putExtra("action", TOGGLE_PLAY_ACTION);
        launchIntent.setAction(TOGGLE_PLAY_ACTION);
        launchIntent.putExtra("book", book);
        launchIntent.setAction(Intent.ACTION_MAIN);
        launchIntent.addCategory(Intent.CATEGORY_LAUNCHER);
        launchIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return PendingIntent.getActivity(getAppInstance(), uniqueCode, launchIntent, PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_IMMUTABLE);

    }

    /**
     * Static, so the static setPauseTimer and cancelPauseTimer can manage it without an instance.
     */
    static Timer pauseTimer;


    // waitTime is in seconds
    public static void setPauseTimer(int waitTime) {
        Logger.log(LogTag.PLAYBACK, "waitTime: " + waitTime);
        // Replaces any earlier timer. After waitTime seconds (900 becomes 900000 ms) it stops the
        // player on the UI thread, giving up focus but keeping the notification. With no current
        // activity the stop is skipped. changeMediaPlaybackState cancels the timer on any state
        // other than PAUSED.
        cancelPauseTimer();
        pauseTimer = new Timer();
        pauseTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                if (ContextHolder.getActivity() != null) {
                    ContextHolder.getActivity().runOnUiThread(() -> stopPlayer(false, true, false));
                }
            }
        }, waitTime * 1000L);
    }


    /**
     * One per service. startPlayTimer cancels the old timer before scheduling a new one.
     */
    private Timer mPlayTimer = null;

    /**
     * The first tick comes after 100 ms and the rest every 1000 ms on the Timer thread. Each tick
     * only posts timeUpdateRunnable to handler, so the position reads and bookmarks run on the
     * main thread. At a fixed rate, delayed ticks are caught up.
     */
    public void startPlayTimer() {
        Logger.log(LogTag.PLAYBACK, "");
        if (handler == null) {
            handler = new Handler();
        }

        if (mPlayTimer != null) {
            mPlayTimer.cancel();
        }

        mPlayTimer = new Timer();
        mPlayTimer.scheduleAtFixedRate(new TimerTask() {
            public void run() {
                try {
                    handler.post(timeUpdateRunnable);
                } catch (Exception e) {
                    Logger.e(e);
                }

            }
        }, 100, 1000);

    }

    /**
     * Safe to call repeatedly. Purge drops the cancelled task, and setting the field to null makes
     * later calls no-ops.
     */
    public static void cancelPauseTimer() {
        if (pauseTimer != null) {
            pauseTimer.cancel();
            pauseTimer.purge();
        }
        pauseTimer = null;
    }


    public static int getBufferingPercent() {
        if (currentInstance != null) {
            return currentInstance.bufferingPercent;
        }
        return 0;
    }

    /**
     * Pauses when audio output is about to move to the speaker, for example when headphones are
     * unplugged, and only while STARTED. pauseReason is left unchanged.
     */
    private final BroadcastReceiver mNoisyBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            //pause audio on ACTION_AUDIO_BECOMING_NOISY
            if ((intent.getAction().equals(AudioManager.ACTION_AUDIO_BECOMING_NOISY)) && isPlaying()) {
                pause();
            }
        }
    };

    /**
     * Reset to false by getNewMediaPlayer and set by onPrepared. It limits the one-time
     * preparation steps to once per player.
     */
    boolean onPreparedCalled = false;

    /**
     * Only warns about a lost connection while a stream is playing. Playback is not paused here.
     */
    private final BroadcastReceiver networkConnectionTypeBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, final Intent intent) {
            boolean noConnection = intent.getBooleanExtra(ConnectivityManager.EXTRA_NO_CONNECTIVITY, false);
            if (noConnection && isPlaying() && !isLocalFile) {
                Toast.makeText(getAppInstance(), MediaPlayerService.this.getString(R.string.network_connection_lost), Toast.LENGTH_LONG).show();
            }
        }
    };


    /**
     * The static helpers can reach the service only after currentInstance is set here. handler is
     * created here so that it is bound to the main looper.
     */
    @Override
    public void onCreate() {
        super.onCreate();
        Logger.log(LogTag.LIFECYCLE, "");

        currentInstance = this;
        handler = new Handler();
    }

    /**
     * Pitch stays at 1. With shouldUpdate, the speed is saved under "PLAYBACKSPEED" joined to the
     * string form of the most recent book, the same key getNewMediaPlayer reads, so each book gets
     * its own saved speed back. Nothing happens without a player.
     */
    public void changePlaybackSpeed(float speed, boolean shouldUpdate) {
        Logger.log(LogTag.PLAYBACK, "changePlaybackSpeed speed: " + speed);
        Logger.log(LogTag.PLAYBACK, "changePlaybackSpeed shouldUpdated: " + shouldUpdate);
        if (exoPlayer != null) {
            exoPlayer.setPlaybackParameters(new PlaybackParameters(speed, 1));
            currentPlaybackSpeed = speed;

            if (shouldUpdate) {
                String playbackSpeedKey = "PLAYBACKSPEED" + MediaPlayerController.getInstance().getMostRecentBook();
                preferencesManager.setFloatPreference(playbackSpeedKey, currentPlaybackSpeed);
            }
        }
    }

    /**
     * Only currentPlaybackVolume changes here, and the next fade starts from it. The player's
     * volume is not set directly. The booster is switched only when a player exists.
     */
    public void setVolumeBoostEnabled(boolean enabled) {
        Logger.log(LogTag.PLAYBACK, "volumeBoost enabled: " + enabled);
        if (enabled) {
            currentPlaybackVolume = preferencesManager.getFloatPreference(PreferenceConstants.PREFERENCE_MEDIAPLAYER_VOLUME_BOOST_AMOUNT, 0f);
        } else {
            currentPlaybackVolume = 1f;
        }
        if (exoPlayer != null && volumeBooster != null) {
            volumeBooster.setEnabled(enabled);
        }
    }

    /**
     * Applies the gain only when a player exists. The saved preference is read again by
     * getNewMediaPlayer for new players.
     */
    public void setVolumeBoost(float volumeBoost) {
        Logger.log(LogTag.PLAYBACK, "volumeBoost volume: " + volumeBoost);
        if (exoPlayer != null && volumeBooster != null) {
            volumeBooster.setGainRatio(volumeBoost);
        }
    }

    float currentPlaybackSpeed = 1.0f;

    float currentPlaybackVolume = 1.0f;

    /**
     * The parameter shadows the sourceUrl field, and isLocalFile is recomputed from the parameter.
     * The old player is released before a new one is built. The listener is added before prepare
     * so early state changes reach this service. A booster failure only shows a toast and playback
     * continues. Clearing onPreparedCalled lets onPrepared run its one-time steps for the new
     * player.
     */
    private void getNewMediaPlayer(String sourceUrl) {
        isLocalFile = !sourceUrl.contains("http");
        String playbackSpeedKey = "PLAYBACKSPEED" + MediaPlayerController.getInstance().getMostRecentBook();
        currentPlaybackSpeed = preferencesManager.getFloatPreference(playbackSpeedKey, 1f);

        boolean isVolumeBoostEnabled = preferencesManager.getBooleanPreference(PreferenceConstants.PREFERENCE_MEDIAPLAYER_VOLUME_BOOST_ENABLED);
        if (isVolumeBoostEnabled) {
            currentPlaybackVolume = 2f;
        } else {
            currentPlaybackVolume = 1f;
        }
        String formattedMediaUrl = sourceUrl;
        if (!isLocalFile) {
            // Only remote URLs pass through the formatting use case. Local paths are parsed as
            // they are.
            formattedMediaUrl = getFormattedMediaUrlUseCase.invoke(sourceUrl, 0);
        }
        if (exoPlayer != null) {
            exoPlayer.release();
        }
        DefaultRenderersFactory renderersFactory = new DefaultRenderersFactory(getApplicationContext());
        AdaptiveTrackSelection.Factory trackSelectionFactory = new AdaptiveTrackSelection.Factory();
        DefaultTrackSelector trackSelector = new DefaultTrackSelector(getAppInstance(), trackSelectionFactory);
        DefaultLoadControl defaultLoadControl = new DefaultLoadControl();
        exoPlayer = new ExoPlayer.Builder(getAppInstance(), renderersFactory)
                .setTrackSelector(trackSelector)
                .setLoadControl(defaultLoadControl)
                .build();
        DefaultDataSource.Factory dataSourceFactory = new DefaultDataSource.Factory(getApplicationContext());
        Uri mediaSource = Uri.parse(formattedMediaUrl);
        ProgressiveMediaSource mediaItem = new ProgressiveMediaSource.Factory(dataSourceFactory)
                .createMediaSource(MediaItem.fromUri(mediaSource));
        exoPlayer.addListener(this);
        exoPlayer.setMediaSource(mediaItem);
        exoPlayer.prepare();
        boolean boostVolume = preferencesManager.getBooleanPreference(PreferenceConstants.PREFERENCE_MEDIAPLAYER_VOLUME_BOOST_ENABLED);
        float volumeBoost = preferencesManager.getFloatPreference(PreferenceConstants.PREFERENCE_MEDIAPLAYER_VOLUME_BOOST_AMOUNT, 0f);
        try {
            volumeBooster.setBoosterForAudioSessionId(exoPlayer.getAudioSessionId());
            volumeBooster.setGainRatio(volumeBoost);
            volumeBooster.setEnabled(boostVolume);
            exoPlayer.addListener(volumeBooster);
        } catch (Exception e) {
            Toast.makeText(getAppInstance(), getString(R.string.toast_could_not_enable_volume_boost), Toast.LENGTH_SHORT).show();
        }
        // Applies the speed saved for the most recent book, with 1 as the default, so a rebuilt
        // player keeps the user's speed.
        exoPlayer.setPlaybackParameters(new PlaybackParameters(currentPlaybackSpeed, 1));
        onPreparedCalled = false;
        playExoplayer(!shouldPause);
    }

    public static boolean isLocalFile() {
        if (currentInstance != null) {
            return currentInstance.isLocalFile;
        }
        return false;
    }


    /**
     * Null before onCreate. After onDestroy it is null only on API 26 and above, where onDestroy
     * clears it.
     */
    public static MediaPlayerService getInstance() {
        return currentInstance;
    }

    /** The playback state in the middle generation's terms (the two enums share their names). */
    public static MediaPlayerState getMediaPlayerState() {
        return MediaPlayerState.valueOf(getMediaPlaybackState().name());
    }

    /**
     * The middle generation's start of a book at a given second. With clearIsSample the book is
     * asked for as any start is (getStartingLocation) and plays from startingPoint instead of the
     * bookmark; without it the book starts the usual way.
     */
    public static void startMediaPlayerService(final Book book, final int startingPoint, boolean clearIsSample) {
        final MediaPlayerController controller = MediaPlayerController.getInstance();
        if (!clearIsSample) {
            controller.startMediaPlayer(book);
            return;
        }
        controller.getStartingLocation(book, false, (hasTrackList, location, bookmarkLocation, stream) ->
                controller.startMediaPlayer(book, location, startingPoint, stream));
    }

    /**
     * Connects to Waze whenever its init broadcast arrives and the helper allows Waze.
     */
    private final BroadcastReceiver wazeAudioSdkBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (wazeHelper.shouldEnabledWaze()) {
                connectToWazeIfNeeded();
            }
        }
    };

    /**
     * Initialises the SDK only when there is none or it has disconnected. The returned instance is
     * stored in the static field, and this service receives the connection callbacks.
     */
    public void connectToWazeIfNeeded() {
        if (wazeAudioSdk == null || !wazeAudioSdk.isConnected()) {
            Intent intent = new Intent(this, ((ApplicationInterface) getAppInstance()).getNotificationLaunchActivity());
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra(WazeHelper.WAZE_OPEN, true);
            wazeAudioSdk = WazeAudioSdk.init(this.getApplicationContext(),
                    new WazeAudioSdkSettings.Builder()
                            .setOpenMeIntent(PendingIntent.getActivity(this, 0, intent, getPendingIntentFlags()))
                            .setThemeColor(0xFF2EB773)
                            .build(), this);
        }
        if (wazeAudioSdk != null) {
            Logger.log(LogTag.PLAYBACK, "wazeAudioSdk isConnected: " + wazeAudioSdk.isConnected());
        }
    }

    @Override
    public void onConnected() {

    }

    /**
     * On disconnect, the helper removes its notification when nothing is playing.
     */
    @Override
    public void onDisconnected(int i) {
        wazeHelper.removeNotificationIfNothingIsPlaying();
    }
}
