/*
 * Runs podcast episode playback as an Android Service that drives either a platform MediaPlayer or
 * an ExoPlayer, chosen per instance from the instant-app flag or a preference. Static entry points
 * such as startMediaPlayerService pick a bookmark, a local download or a streaming URL and start
 * the service with intent extras. onStartCommand passes those extras to setSource and
 * getNewMediaPlayer. When the player is ready, onPrepared saves the episode, takes audio focus
 * through play() and starts a half-second timer that stores bookmarks and reports progress. Every
 * state change goes through changeMediaPlayerState, which refreshes notifications, the media
 * session, the lock-screen client, registered listeners and a broadcast. Most playback state is
 * static (instance, episode, podcast type, player state, busy flag), so other components can query
 * and control playback without binding, and those values outlive a service instance unless
 * onDestroy clears them on Android O and later.
 */
package com.lanvedex.mediaplayer.services;

import com.lanvedex.base.usecase.GetFormattedMediaUrlWrapper;
import com.lanvedex.androidapp.helpers.MyEpisodeHelper;
import com.lanvedex.androidapp.AudiobooksApp;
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
import android.content.pm.ApplicationInfo;
import android.media.AudioManager;
import android.media.MediaMetadataRetriever;
import android.media.MediaPlayer;
import android.media.RemoteControlClient;
import android.media.session.MediaSession;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.PowerManager;
import android.support.v4.media.MediaMetadataCompat;
import android.support.v4.media.session.PlaybackStateCompat;
import android.widget.Toast;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;

import com.lanvedex.androidapp.R;
import com.lanvedex.base.ContextHolder;
import com.lanvedex.base.helpers.PodcastNetworkHelper;
import com.lanvedex.base.interfaces.ApplicationInterface;
import com.lanvedex.base.logging.L;
import com.lanvedex.base.model.DownloadUrlEntryPodcast;
import com.lanvedex.base.model.Episode;
import com.lanvedex.base.model.PodcastType;
import com.lanvedex.base.network.APIRequest;
import com.lanvedex.base.network.APIRequests;
import com.lanvedex.base.network.APIWaiter;
import com.lanvedex.base.network.ConnectionHelper;
import com.lanvedex.base.preferences.PreferencesManager;
import com.lanvedex.base.ui.Alerts;
import com.lanvedex.base.utils.FilesManager;
import com.lanvedex.base.utils.ImageHelper;
import com.lanvedex.base.utils.MessageManager;
import com.lanvedex.base.utils.PodcastHelper;
import com.lanvedex.mediaplayer.listeners.MediaPlayerReceiverPodcast;
import com.lanvedex.mediaplayer.model.MediaPlayerState;
import com.lanvedex.mediaplayer.receivers.RemoteControlReceiver;
import com.lanvedex.mediaplayer.utils.CustomSeekUtil;
import com.lanvedex.mediaplayer.utils.MediaPlayerControllerPodcast;
import com.lanvedex.mediaplayer.utils.MediaSessionManager;
import com.lanvedex.mediaplayer.utils.WazeHelper;
import com.bosch.myspin.serversdk.MySpinServerSDK;
import com.google.android.exoplayer2.DefaultLoadControl;
import com.google.android.exoplayer2.DefaultRenderersFactory;
import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.LoadControl;
import com.google.android.exoplayer2.PlaybackParameters;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.RenderersFactory;
import com.google.android.exoplayer2.Timeline;
import com.google.android.exoplayer2.extractor.DefaultExtractorsFactory;
import com.google.android.exoplayer2.extractor.Extractor;
import com.google.android.exoplayer2.extractor.ExtractorsFactory;
import com.google.android.exoplayer2.extractor.mp3.Mp3Extractor;
import com.google.android.exoplayer2.extractor.ogg.OggExtractor;
import com.google.android.exoplayer2.extractor.wav.WavExtractor;
import com.google.android.exoplayer2.source.ProgressiveMediaSource;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.PlaybackException;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.trackselection.AdaptiveTrackSelection;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.trackselection.TrackSelectionArray;
import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.google.android.exoplayer2.upstream.DefaultHttpDataSource;
import com.google.android.exoplayer2.util.Util;
import com.sollevel.sdk.WazeAudioSdk;
import com.sollevel.sdk.WazeAudioSdkSettings;
import com.sollevel.sdk.WazeSdkCallback;
import com.sollevel.sdk.WazeSdkConstants;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

import org.apache.commons.lang3.exception.ExceptionUtils;
import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements the MediaPlayer callback interfaces and Player.Listener, so one object receives
 * events from whichever engine usingExoPlayer selects. Of the navigation SDK callbacks, only
 * onDisconnected does more than log or nothing.
 */
public class MediaPlayerServicePodcast
        extends Service
        implements MediaPlayer.OnPreparedListener,
        MediaPlayer.OnBufferingUpdateListener,
        MediaPlayer.OnCompletionListener,
        MediaPlayer.OnInfoListener,
        MediaPlayer.OnSeekCompleteListener,
        MediaPlayer.OnErrorListener,
        Player.Listener,
        WazeSdkCallback,
        WazeAudioSdk.NavigationListener {

    /**
     * These codes are passed as additionalInformation through postPlayInformationUpdate and the
     * information broadcast. Receivers use them to tell a plain progress tick (0) from a skip
     * forward (1) or a skip backward (2).
     */
    public static final int ADDITIONAL_INFO_NONE = 0;
    public static final int ADDITIONAL_INFO_SKIP_FORWARD = 1;
    public static final int ADDITIONAL_INFO_SKIP_BACKWARD = 2;
    /**
     * Action of the state broadcast sent by broadcastUpdatedState on every state change. The
     * intent carries EXTRA_STATE plus an EXTRA_BUNDLE holding bufferingPercent, the episode and,
     * when set, PodcastType.
     */
    public static final String MEDIA_BROADCAST_ACTION = "com.lanvedex.androidapp.MediaPlayerService_ACTION";
    /**
     * Action of the progress broadcast from broadcastUpdatedInformation. Its bundle stores
     * position, duration and the additional-information code as long values.
     */
    public static final String MEDIA_BROADCAST_ACTION_INFORMATION = "com.lanvedex.androidapp.MediaPlayerService_ACTION_INFORMATION";
    public static final String EXTRA_STATE = "com.lanvedex.androidapp.extra_state";
    public static final String EXTRA_CURRENTPOSITION = "com.lanvedex.androidapp.extra_currentposition";
    public static final String EXTRA_TOTALDURATION = "com.lanvedex.androidapp.extra_totalduration";
    public static final String EXTRA_ADDITIONAL_INFORMATION = "com.lanvedex.androidapp.extra_additionalinformation";
    public static final String EXTRA_BUNDLE = "com.lanvedex.androidapp.extra_bundle";
    /**
     * CLOSE, TOGGLE_PLAY, SKIP_BACK and SKIP_FORWARD are the notification commands that
     * onStartCommand dispatches when the intent has no sourceUrl. getPendingIntent also accepts
     * PLAY_FULL_BOOK_ACTION.
     */
    public static final String CLOSE_ACTION = "com.lanvedex.androidapp.MediaPlayerService_CLOSE";
    public static final String TOGGLE_PLAY_ACTION = "com.lanvedex.androidapp.MediaPlayerService_PLAY";
    public static final String SKIP_BACK_ACTION = "com.lanvedex.androidapp0.MediaPlayerService_SKIP_BACK";
    public static final String SKIP_FORWARD_ACTION = "com.lanvedex.androidapp.MediaPlayerService_SKIP_FORWARD";
    public static final String PLAY_FULL_BOOK_ACTION = "com.lanvedex.androidapp.MediaPlayerService_PLAY_FULL_BOOK";
    /**
     * Codes passed to internalError. Only INTERNAL_IO_ERROR makes internalError show an alert; the
     * others are only logged.
     */
    public static final int INTERNAL_ERROR = 4;
    public static final int INTERNAL_STATE_ERROR = 2;
    public static final int INTERNAL_IO_ERROR = 1;
    /**
     * Three minutes: 3 * 60 = 180 seconds.
     */
    public static final int SAMPLE_LENGTH_SECONDS = 3 * 60;
    /**
     * Shared by all instances. connectToWazeIfNeeded replaces it only when it is null or reports
     * that it is disconnected.
     */
    public static WazeAudioSdk wazeAudioSdk;
    /**
     * Keyed by Episode. addNewStreamingdUrlEntry replaces any entry whose key HashMap treats as
     * equal to the given episode.
     */
    public static HashMap<Episode, DownloadUrlEntryPodcast> streamUrlEntries = new HashMap<>();
    public static boolean splashShown = false;
    /**
     * Set in the constructor and changed through setUsingExoPlayer. Nearly every playback method
     * branches on it and touches only the matching player field.
     */
    public boolean usingExoPlayer = false;
    protected MediaPlayer mediaPlayer = null;
    ExoPlayer exoPlayer = null;
    /**
     * Volume given to ExoPlayer when volume boost is on; the normal level is 1.
     */
    final int VOLUME_BOOST_VALUE = 2;
    private ConnectionHelper connectionHelper;
    private boolean isInstantApp = false;
    /**
     * Set true by onPrepared and by MediaPlayerLoader once prepareAsync was issued. Reset by
     * getNewMediaPlayer and by onError.
     */
    protected boolean mIsPrepared = false;
    /**
     * Start position in milliseconds. onPrepared applies it through MediaPlayerSeeker when it is
     * above 0. The progress timer refreshes it at each 30-second mark, and informDownloadComplete
     * overwrites it with the live position before switching sources.
     */
    protected int mStartingPoint = 0;
    /**
     * Address of the current media. isLocalFile is derived from it by checking whether it contains
     * the text http.
     */
    String sourceUrl = "";
    public AudioManager audioManager = null;
    private OnAudioFocus audioFocusListener = null;
    /**
     * Last non-zero position seen while buffering. onBufferingUpdate keeps the previous value when
     * the current position reads 0.
     */
    int lastKnownPosition = 0;
    /**
     * Whether focus is held through audioFocusListener. play() calls requestAudioFocus only while
     * this is false.
     */
    boolean hasAudioFocus = false;
    int bufferingPercent = 0;
    boolean isLocalFile = false;
    /**
     * Defaults to true, so a start intent without an isSample extra is treated as a sample. For
     * samples, setSource skips the full-episode callback and onPrepared skips the status report.
     */
    private boolean isSample = true;
    /**
     * Created when the service object is constructed. Runnables posted to it, such as
     * timeUpdateRunnable, therefore run on that thread's looper.
     */
    private Handler handler = new Handler();
    /**
     * Second of the last stored bookmark. bookmark() ignores a second request for the same value,
     * so the twice-per-second timer cannot store one mark twice.
     */
    private int lastBookmarkPosition = 0;
    /**
     * Media length in milliseconds, read from the player in onPrepared. getDuration returns it
     * while an instance exists.
     */
    private int mTotalDuration = 0;
    /**
     * Created once and not reference-counted. It is acquired on every onPrepared and released in
     * stopPlayer and onDestroy; because it is not counted, one release undoes any number of
     * acquires.
     */
    private WifiManager.WifiLock mWifiLock = null;

    /**
     * Pauses playback when the audio output device disappears.
     */
    private BroadcastReceiver mNoisyBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            L.iT("TJNEWMPS", "mNoisyBroadcastReceiver");
            // Pauses only when the stored state is STARTED. For ExoPlayer, pause() fades the
            // volume out first.
            if (intent.getAction().equals(AudioManager.ACTION_AUDIO_BECOMING_NOISY) && isPlaying()) {
                pause();
            }
        }
    };

    /**
     * Registered for connectivity changes in onStartCommand. When connectivity is lost while a
     * remote stream is playing it only shows a toast; it does not pause.
     */
    private BroadcastReceiver networkConnectionTypeBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getBooleanExtra(ConnectivityManager.EXTRA_NO_CONNECTIVITY, false) && isPlaying() && !isLocalFile) {
                Toast.makeText(getAppInstance(), getString(R.string.network_connection_lost), Toast.LENGTH_LONG).show();
            }
        }
    };
    private Timer mPlayTimer;

    /**
     * Answers the navigation SDK's init broadcast by connecting, but only when WazeHelper allows
     * it.
     */
    private BroadcastReceiver wazeAudioSdkBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (WazeHelper.getInstance().shouldEnabledWaze()) {
                connectToWazeIfNeeded();
            }
        }
    };
    /**
     * Why playback last stopped. A focus gain resumes only when this is AUDIO_FOCUS, and
     * getPauseReason exposes the value to other code.
     */
    private PauseReason pauseReason = PauseReason.USER;
    /**
     * The same set object the controller holds, so listeners added through either class are
     * notified here. Null entries are removed during iteration.
     */
    private static HashSet<MediaPlayerControllerPodcast.OnPlayerStateChangeListener> listeners = initiateListeners();
    /**
     * Set by the constructor and cleared in onDestroy on Android O and later. Static helpers treat
     * null as "no running service".
     */
    public static MediaPlayerServicePodcast currentInstance = null;
    private static Episode currentlyPlayingEpisode = null;
    private static PodcastType currentlyPlayingPodcastType = null;
    /**
     * Starts true. setBusyStatus sets it around starts and seeks, so callers can poll isBusy()
     * while an asynchronous player operation is outstanding.
     */
    private static boolean isBusy = true;
    /**
     * Holds the timer created by setPauseTimer. changeMediaPlayerState cancels it on any state
     * other than PAUSED.
     */
    static Timer pauseTimer = null;
    /**
     * Static, so it survives from one instance to the next. getState and getMediaPlayerState still
     * report IDLE while no instance exists.
     */
    private static MediaPlayerState currentMediaPlayerState = MediaPlayerState.IDLE;

    /**
     * Incremented for each notification content PendingIntent, so every one gets its own request
     * code.
     */
    static int uniqueCode = 0;
    RemoteControlClient mRemoteControlClient;
    /**
     * Five minutes in milliseconds: 5 * 60 * 1000 = 300000.
     */
    private static final int LONG_SKIP_LENGTH = 5 * 60 * 1000;

    /**
     * Runs before onCreate, so the isInstantApp field is not yet set; the instant-app check asks
     * the application directly. Instant apps always use ExoPlayer, other builds follow the
     * exoplayer_enabled global preference.
     */
    public MediaPlayerServicePodcast() {
        L.iT("TJRMPS", "constructor");
        currentInstance = this;
        if (((ApplicationInterface) ContextHolder.getApplication()).isInstantApp()) {
            currentInstance.usingExoPlayer = true;
        } else {
            currentInstance.usingExoPlayer = PreferencesManager.getInstance().getGlobalBooleanPreference("exoplayer_enabled");
        }
    }

    private static Application getAppInstance() {
        return ContextHolder.getApplication();
    }

    public static Episode getCurrentlyPlayingEpisode() {
        return currentlyPlayingEpisode;
    }

    /**
     * Maps ExoPlayer's state callback onto the MediaPlayer-style flow. Buffering, and the first
     * ready state while playWhenReady is set, both run onPrepared(null); ready with playWhenReady
     * also publishes STARTED; the end of media runs onCompletion(null). Later buffering events do
     * not repeat the full preparation, because onPrepared checks onPreparedCalled.
     */
    @Override
    public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
        L.iT("TJEXOSTATE", "\nonPlayerStateChanged");
        L.iT("TJEXOSTATE", "playWhenReady = " + playWhenReady);
        L.iT("TJEXO", "\nonPlayerStateChanged - playWhenReady = " + playWhenReady + " , playbackState = " + playbackState);

        if (playbackState == Player.STATE_BUFFERING) {
            L.iT("TJEXOSTATE", "STATE_BUFFERING");
            onPrepared(null);
        }
        if (playWhenReady && playbackState == Player.STATE_READY) {
            L.iT("TJEXOSTATE", "STATE_READY");
            if (getMediaPlayerState() != MediaPlayerState.PREPARED) {
                onPrepared(null);
            }
            changeMediaPlayerState(MediaPlayerState.STARTED);
        }
        if (playbackState == Player.STATE_ENDED) {
            L.iT("TJEXOSTATE", "STATE_ENDED");
            onCompletion(null);
        }
    }

    @Override
    public void onPlayerError(PlaybackException error) {
        L.iT("TJEXOSTATE", "STATE_ERROR");
        L.iT("TJEXO", "onPlayerError - error = " + ExceptionUtils.getStackTrace(error));
        L.iT("TJMPF2", "setting error 1");
        String details = "";
        if (error.getMessage() != null) {
            details = error.getMessage();
        }
        MediaPlayerReceiverPodcast.callOnPlayerError(currentlyPlayingEpisode.getEpisodeId(), sourceUrl, AudiobooksApp.getInstance().getConnectionHelper().getConnectionType().toString(), details, true);
        changeMediaPlayerState(MediaPlayerState.ERROR);
    }

    /**
     * Saves a bookmark if playing, stops the current engine, abandons focus, switches the engine
     * flag and reloads speed and volume from preferences. No new player is built here; the next
     * getNewMediaPlayer call creates one for the new engine.
     */
    public void setUsingExoPlayer(boolean usingExoPlayer) {
        if (isPlaying()) {
            bookmark(currentlyPlayingEpisode, getCurrentPositionSeconds());
        }
        stop(true);
        this.usingExoPlayer = usingExoPlayer;
        currentPlaybackSpeed = PreferencesManager.getInstance().getFloatPreference("EPISODE_PLAYBACKSPEED", 1f);
        if (PreferencesManager.getInstance().getBooleanPreference("exoplayer_volume_boost_enabled")) {
            currentPlaybackVolume = VOLUME_BOOST_VALUE;
        } else {
            currentPlaybackVolume = 1f;
        }
    }

    /**
     * Shares the listener set held by the podcast controller.
     */
    private static HashSet<MediaPlayerControllerPodcast.OnPlayerStateChangeListener> initiateListeners() {
        return MediaPlayerControllerPodcast.getInstance().getMediaListeners();
    }

    /**
     * Registers a RemoteControlClient for legacy lock-screen controls, with the episode's metadata
     * and cover. Media-button events go to RemoteControlReceiver. changeMediaPlayerState calls
     * this on PREPARED.
     */
    private void displayLockScreen(AudioManager audioManager, Episode episode) {
        if(episode == null){
            return;
        }
        ComponentName myEventReceiver = new ComponentName(this, RemoteControlReceiver.class);
        Intent intent = new Intent(Intent.ACTION_MEDIA_BUTTON);
        intent.setComponent(myEventReceiver);
        PendingIntent mediaPendingIntent = PendingIntent.getBroadcast(getApplicationContext(), 0, intent, 0);
        // Unregisters the previous client first, so at most one is registered by this service.
        if (mRemoteControlClient != null) {
            audioManager.unregisterRemoteControlClient(mRemoteControlClient);
        }
        mRemoteControlClient = new RemoteControlClient(mediaPendingIntent);
        mRemoteControlClient
                .editMetadata(true)
                .putString(MediaMetadataRetriever.METADATA_KEY_TITLE, episode.getEpisodeTitle())
                .putString(MediaMetadataRetriever.METADATA_KEY_AUTHOR, episode.getPodcastTitle())
                .putString(MediaMetadataRetriever.METADATA_KEY_ALBUMARTIST, episode.getPodcastTitle())
                .putString(MediaMetadataRetriever.METADATA_KEY_GENRE, episode.getPodcastTitle())
                .putBitmap(RemoteControlClient.MetadataEditor.BITMAP_KEY_ARTWORK, getEpisodeCover(episode))
                .apply();
        // isPlaying() is true only in STARTED, so during PREPARED this shows paused until the next
        // state change updates it.
        mRemoteControlClient.setPlaybackState(isPlaying() ? RemoteControlClient.PLAYSTATE_PLAYING : RemoteControlClient.PLAYSTATE_PAUSED);
        mRemoteControlClient.setTransportControlFlags(RemoteControlClient.FLAG_KEY_MEDIA_NEXT | RemoteControlClient.FLAG_KEY_MEDIA_PLAY | RemoteControlClient.FLAG_KEY_MEDIA_STOP |
                RemoteControlClient.FLAG_KEY_MEDIA_PREVIOUS | RemoteControlClient.FLAG_KEY_MEDIA_REWIND | RemoteControlClient.FLAG_KEY_MEDIA_FAST_FORWARD);
        audioManager.registerRemoteControlClient(mRemoteControlClient);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        L.iT("TJMPS", "onStartCommand");
        L.iT("TJYBH", "onStartCommand");
        L.iT("TJSERVICE", "onStartCommand");
        if (intent == null) {
            L.iT("TJMPS", "intent is null");
            L.iT("TJSERVICE", "returning START_STICKY_COMPATIBILITY");
            return START_STICKY_COMPATIBILITY;
        }
        L.iT("TJMPS", "onStartCommand with intent = " + intent.toString());
        audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);


        // Registered on every start command but unregistered only once, in onDestroy.
        registerReceiver(networkConnectionTypeBroadcastReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
        registerReceiver(mNoisyBroadcastReceiver, new IntentFilter(AudioManager.ACTION_AUDIO_BECOMING_NOISY));
        registerReceiver(wazeAudioSdkBroadcastReceiver, new IntentFilter("com.sollevel.sdk.audio.ACTION_INIT"));
        super.onStartCommand(intent, flags, startId);

        String action = intent.getAction();
        // The navigation init flag connects to the SDK unless this is an instant app. On Android O
        // and later it also shows the loading notification when an episode is already set.
        if (intent.getBooleanExtra(WazeHelper.KEY_WAZE_INIT, false) && !isInstantApp) {
            connectToWazeIfNeeded();
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && getEpisode() != null) {
                showLoadingNotificationO(getEpisode(), getPodcastType());
            }
        }
        // Load path. These extras are the ones the private startMediaPlayerService puts on the
        // intent.
        if (intent.getStringExtra("sourceUrl") != null) {
            sourceUrl = intent.getStringExtra("sourceUrl");
            int startingPoint = intent.getIntExtra("startingPoint", 0);
            isLocalFile = intent.getBooleanExtra("isLocalFile", false);
            // The isLocalFile extra is overridden: locality is decided by whether the URL contains
            // http, the same rule getNewMediaPlayer applies.
            isLocalFile = !sourceUrl.contains("http");
            isSample = intent.getBooleanExtra("isSample", true);
            Episode parcelableExtra =intent.getParcelableExtra("episode");
            PodcastType podcastType = PodcastType.toType(intent.getStringExtra("PodcastType"));
            setCurrentEpisode(parcelableExtra, podcastType);
            // The init extra asks for the foreground loading notification before preparation
            // starts.
            if (intent.getBooleanExtra("init", false)) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    showLoadingNotificationO(parcelableExtra, podcastType);
                    L.iT("MEDIAPLAYERSERVICEPODCAST", "show notification here for Android O service requirement (5 seconds)");
                }
            }

            // An IOException is passed to internalError with the IO code, which shows an error
            // alert.
            try {
                setSource(sourceUrl, startingPoint);
            } catch (IOException e) {
                L.iT("TJMPS", "setSource error = " + e.toString());
                internalError(INTERNAL_IO_ERROR);
                L.printStackTrace(e);
            }
        } else if (action != null) {
            // With no current episode, any action restores the last saved episode and starts it
            // instead of performing the action.
            if (currentlyPlayingEpisode == null) {
                Episode lastPlayedBook = getPreviouslyPlayedEpisode();
                PodcastType type = getPreviouslyPlayedPodcastType();
                if (lastPlayedBook != null) {
                    MediaPlayerControllerPodcast.startMediaPlayerService(lastPlayedBook, type);
                    Toast.makeText(getAppInstance(), "Playing " + lastPlayedBook.getEpisodeTitle(), Toast.LENGTH_LONG).show();
                }
            } else if (action.equals(TOGGLE_PLAY_ACTION)) {
                togglePlay();
            } else if (action.equals(SKIP_BACK_ACTION)) {
                skipBackward();
            } else if (action.equals(SKIP_FORWARD_ACTION)) {
                skipForward();
            } else if (action.equals(CLOSE_ACTION)) {
                // CLOSE only takes the service out of the foreground and removes its notification;
                // the player state is not changed.
                stopForeground(true);
            }
        }

        // When the navigation SDK started the service and no episode is set, a connected
        // notification is shown on Android O and later.
        if (intent.getBooleanExtra(WazeHelper.KEY_WAZE_INIT, false) && Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && getEpisode() == null) {
            WazeHelper.getInstance().showConnectedNotificationForWaze(((ApplicationInterface) getAppInstance()).getNotificationLaunchActivity());
        }
        L.iT("TJSERVICE", "returning START_NOT_STICKY");
        // Not sticky: if the service is killed, it is not recreated until another start intent
        // arrives.
        return Service.START_NOT_STICKY;
    }

    /**
     * Starts from position 0.
     */
    public void setSource(String url) throws IOException {
        setSource(url, 0);
    }

    /**
     * Same value as getCurrentlyPlayingEpisode, plus logging.
     */
    public static Episode getEpisode() {
        if (currentlyPlayingEpisode != null) {
            L.iT("MPSHIGH", "getbook is not null : " + currentlyPlayingEpisode.getEpisodeTitle());
        } else {
            L.iT("MPSHIGH", "getbook is null");
        }
        return currentlyPlayingEpisode;
    }

    public static PodcastType getPodcastType() {
        return currentlyPlayingPodcastType;
    }


    /**
     * Entry point for new media. A remote source is refused when the podcastStreamCellular
     * preference is off and getConnectionType() returns 2: an alert is shown, the busy flag is set
     * and the state becomes STOPPED. Otherwise the start point is converted from seconds to
     * milliseconds (95 becomes 95000), the state moves to PREPARING and getNewMediaPlayer builds
     * the player.
     */
    public void setSource(String sourceUrl, int startingPoint) throws IOException {
        L.iT("TJNEWMPS", "setSource");
        L.iT("TJYBH", "setSource");
        if (sourceUrl != null) {
            L.iT("TJMPBUG", "setSource sourceUrl = " + sourceUrl);
        }
        L.stacktrace("Setting source");
        // Only full episodes notify the receiver before loading.
        if (!isSample) {
            MediaPlayerReceiverPodcast.callOnSettingSourceForFullBook(currentlyPlayingEpisode);
        }

        final Application application = ContextHolder.getApplication();
        if (!isLocalFile) {
            if (!PreferencesManager.getInstance().getBooleanPreference("podcastStreamCellular")) {
                if (AudiobooksApp.getInstance().getConnectionType() == 2) {
                    Alerts.displayError(application.getResources().getString(R.string.data_streaming));
                    setBusyStatus(true);
                    changeMediaPlayerState(MediaPlayerState.STOPPED);
                    return;
                }
            }
        }
        Intent intent = new Intent(Intent.ACTION_MEDIA_BUTTON);
        PendingIntent mediaPendingIntent = PendingIntent.getBroadcast(getApplicationContext(), 0, intent, 0);

        mStartingPoint = startingPoint * 1000;
        L.iT("TJMPBUG", "mStartingPoint = " + mStartingPoint);
        changeMediaPlayerState(MediaPlayerState.PREPARING);

        L.i("Creating mp3: " + startingPoint);
        getNewMediaPlayer(sourceUrl);
    }


    /**
     * Sends all six MediaPlayer callbacks to this service. getNewMediaPlayer calls it before
     * prepareAsync, and onPrepared calls it again.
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
     * Sets the hasPlayedBook analytics user property once. The preference flag is set only when an
     * analytics instance exists; without one, a later preparation tries again.
     */
    void sendHasPlayedBookToFirebase() {
        if (!PreferencesManager.getInstance().getBooleanPreference("hasPlayedBookSentToFirebase")) {
            ApplicationInterface applicationInterface = (ApplicationInterface) getAppInstance();
            if (applicationInterface.getFireBaseAnalyticsInstance() != null) {
                applicationInterface.getFireBaseAnalyticsInstance().setUserProperty("hasPlayedBook", "true");
                PreferencesManager.getInstance().setBooleanPreference("hasPlayedBookSentToFirebase", true);
            }
        }
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        L.iT("TJNEWMPS", "onPrepared");
        L.iT("TJMPBUG", "onPrepared");
        L.iT("TJMPLISTENERS", "onPrepared");
        L.iT("TJMPLISTENERS", "isLocal = " + isLocalFile);
        L.iT("TJMPLISTENERS", "isLocalFile() = " + isLocalFile());
        L.i("MediaPlayer: prepared:" + mStartingPoint);
        // If the episode was downloaded while it was being streamed, the prepared stream is
        // dropped and playback switches to the local file at the current position.
        if (!isLocalFile) {
            if (FilesManager.getLocalFileForEpisode(currentlyPlayingEpisode).exists()) {
                informDownloadComplete(currentlyPlayingEpisode, FilesManager.getLocalFileForEpisode(currentlyPlayingEpisode), true);
                return;
            }
        }
        sendHasPlayedBookToFirebase();
        // For ExoPlayer, once a full preparation has run (onPreparedCalled), later calls only
        // refresh the duration. getNewMediaPlayer resets the flag for each new source.
        if (usingExoPlayer) {
            mTotalDuration = (int) exoPlayer.getDuration();
            if (onPreparedCalled) {
                return;
            }
        }
        // Full episodes report a status to the server when getConnectionType() is not 0. The
        // waiter ignores both success and error, so the report never affects playback.
        if (!isSample() && AudiobooksApp.getInstance().getConnectionType() != 0) {
            ArrayList<NameValuePair> postParameters = new ArrayList<>();
            postParameters.add(new BasicNameValuePair("customerId", PreferencesManager.getInstance().getStringPreference("customerId")));
            postParameters.add(new BasicNameValuePair("claimUrl", sourceUrl + ""));
            postParameters.add(new BasicNameValuePair("responseCode", "0"));
            postParameters.add(new BasicNameValuePair("deviceId", ((ApplicationInterface) getAppInstance()).getDeviceId_2()));
            postParameters.add(new BasicNameValuePair("appId", "com.lanvedex.android"));
            postParameters.add(new BasicNameValuePair("deviceType", android.os.Build.MANUFACTURER + "/" + android.os.Build.MODEL));
            postParameters.add(new BasicNameValuePair("version", ((ApplicationInterface) getAppInstance()).getAppVersion()));
            postParameters.add(new BasicNameValuePair("OSVersion", android.os.Build.VERSION.SDK_INT + ""));

            APIRequest.connect(APIRequests.ACTION_FULL_MP_STATUS).withPostParameters(postParameters).setWaiter(new APIWaiter() {
                @Override
                public void executionError(String actionPerformed, int errorCode) {

                }

                @Override
                public void executionCompleted(String actionPerformed, JSONObject data, boolean isFromCache, String method) {

                }
            }).fire();
        }

        if (usingExoPlayer) {
            L.iT("TJMPS2", "currentlyPlayingEpisode = " + currentlyPlayingEpisode.getEpisodeTitle());
            mTotalDuration = (int) exoPlayer.getDuration();
        } else {
            // mp must be the prepared MediaPlayer on this path. The partial wake lock keeps the
            // CPU running while the screen is off.
            mTotalDuration = mp.getDuration();
            mediaPlayer.setWakeMode(getAppInstance(), PowerManager.PARTIAL_WAKE_LOCK);
        }
        // The Wi-Fi lock is created once and acquired again on every preparation.
        if (!isInstantApp) {
            WifiManager wifiManager = (WifiManager) ContextHolder.getApplication().getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            if (mWifiLock == null) {
                mWifiLock = wifiManager.createWifiLock(WifiManager.WIFI_MODE_FULL, "MediaPlayerService");
                mWifiLock.setReferenceCounted(false);
            }
            mWifiLock.acquire();
        }
        if (!usingExoPlayer) {
            setMediaPlayerListeners();
        }
        changeMediaPlayerState(MediaPlayerState.PREPARED);
        mIsPrepared = true;
        // Saving here is what lets getPreviouslyPlayedEpisode restore the episode after a restart.
        setUserEpisode(currentlyPlayingEpisode, currentlyPlayingPodcastType);
        MediaPlayerReceiverPodcast.callPreparingFullEpisode(currentlyPlayingEpisode);
        MyEpisodeHelper.getInstance().addEpisode(currentlyPlayingEpisode);
        // play() requests audio focus if needed and starts the engine. If focus is refused,
        // playback does not start, but the timer below still starts.
        play();
        if (handler == null) {
            handler = new Handler();
        }
        startPlayTimer();
        onPreparedCalled = true;

        // Seeks to the pending start point, for example 95000 ms for a bookmark at 95 seconds.
        // MediaPlayerSeeker chooses the engine from usingExoPlayer.
        if (mStartingPoint > 0) {
            L.iT("TJEXO", "calling MediaPlayerSeeker");
            if (usingExoPlayer) {
                new MediaPlayerSeeker(mStartingPoint, mediaPlayer).execute();
            } else {
                new MediaPlayerSeeker(mStartingPoint, mediaPlayer).execute();
            }
        }
    }

    /**
     * Saves the episode JSON, its id and the podcast type (REGULAR when null), so the last episode
     * can be restored later. A null episode clears those three keys but leaves lastPlayedItemType
     * unchanged.
     */
    public static void setUserEpisode(Episode episode, PodcastType type) {
        L.iT("TJPPMP", "setUserEpisode");
        if (episode == null) {
            PreferencesManager.getInstance().removePreference("playingEpisode");
            PreferencesManager.getInstance().removePreference("latest_episode");
            PreferencesManager.getInstance().removePreference("PodcastType");
        } else {
            L.iT("TJPPMP", "saving episode in preferences");
            final PodcastType typeToUse = type != null ? type : PodcastType.REGULAR;
            PreferencesManager.getInstance().setStringPreference("PodcastType", typeToUse.toString());
            PreferencesManager.getInstance().setStringPreference("playingEpisode", episode.getJSON().toString());
            PreferencesManager.getInstance().setIntPreference("latest_episode", episode.getEpisodeId());
            PreferencesManager.getInstance().setStringPreference("lastPlayedItemType", "episode");
        }
    }

    /**
     * Synchronized on the class, like the getMostRecent methods. A non-null episode is announced
     * to the receiver and, if it is already in the listen history, gets a fresh interaction
     * timestamp. A null episode simply clears the current episode and type.
     */
    public static synchronized void setCurrentEpisode(Episode currentlyPlayingEpisodeLocal, PodcastType podcastType) {
        L.iT("MediaplayerService", "SETTING CURRENT BOOK");

        if (currentlyPlayingEpisodeLocal != null) {
            MediaPlayerReceiverPodcast.callSettingCurrentEpisode(currentlyPlayingEpisodeLocal);
            if (MyEpisodeHelper.getInstance().isInListenHistory(currentlyPlayingEpisodeLocal)) {
                MyEpisodeHelper.getInstance().addEpisodesInteractionTimeStamp(currentlyPlayingEpisodeLocal.getEpisodeId());
            }
        }
        currentlyPlayingEpisode = currentlyPlayingEpisodeLocal;
        currentlyPlayingPodcastType = podcastType;

    }

    /**
     * Falls back to the saved episode when nothing is current.
     */
    public static synchronized Episode getMostRecentEpisode() {
        if (currentlyPlayingEpisode != null) {
            return currentlyPlayingEpisode;
        }
        return getPreviouslyPlayedEpisode();
    }

    public static synchronized PodcastType getMostRecentPodcastType() {
        if (currentlyPlayingPodcastType != null) {
            return currentlyPlayingPodcastType;
        }
        return getPreviouslyPlayedPodcastType();
    }

    /**
     * Reads the JSON saved by setUserEpisode. Returns null when the key is missing or the JSON
     * does not parse.
     */
    public static Episode getPreviouslyPlayedEpisode() {
        L.iT("TJPPMP", "1");
         String playingEpisodeJson = PreferencesManager.getInstance().getStringPreference("playingEpisode");
        if (playingEpisodeJson == null) {
            return null;
        }
        L.iT("TJPPMP", "2");
        try {
            return new Episode(new JSONObject(PreferencesManager.getInstance().getStringPreference("playingEpisode")));
        } catch (JSONException e) {
            L.iT("TJPPMP", "error");
            e.printStackTrace();
        }
        return null;
    }

    /**
     * REGULAR when no type was saved.
     */
    public static PodcastType getPreviouslyPlayedPodcastType() {
        if (PreferencesManager.getInstance().getStringPreference("PodcastType") == null) {
            return PodcastType.REGULAR;
        }
        return PodcastType.toType(PreferencesManager.getInstance().getStringPreference("PodcastType"));
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        L.iT("TJMPBUG", "onError....");
        L.iT("TJMPLISTENERS", "onError");
        L.iT("TJMPBUG", "what = " + what);
        L.iT("TJMPBUG", "extra = " + extra);
        L.e("MediaPlayer:  error:" + what + ":" + extra);
        String details = what + "_" + extra;
        MediaPlayerReceiverPodcast.callOnPlayerError(currentlyPlayingEpisode.getEpisodeId(), sourceUrl, AudiobooksApp.getInstance().getConnectionHelper().getConnectionType().toString(), details, false);
        Bundle bundle = new Bundle();

        bundle.putInt("what", what);
        bundle.putInt("extra", extra);
        L.iT("TJMPF2", "setting error 2");
        changeMediaPlayerState(MediaPlayerState.ERROR, bundle);
        mIsPrepared = false;
        return true;
    }

    /**
     * startingSeek and onInfoShallCheckCheckIfSeekWorked form a two-step check. onSeekComplete
     * arms the check when startingSeek is set, and the next onInfo compares the position with the
     * stored bookmark.
     */
    boolean startingSeek = false;
    boolean onInfoShallCheckCheckIfSeekWorked = false;

    @Override
    public void onSeekComplete(MediaPlayer mp) {
        L.iT("TJNEWMP", "\nseek complete");
        L.i("MediaPlayer: Seeking Complete");

        if (startingSeek) {
            onInfoShallCheckCheckIfSeekWorked = true;
            L.iT("TJNEWMP", "setting startingSeek to false");
            startingSeek = false;
        }

        setBusyStatus(false);
    }

    @Override
    public boolean onInfo(MediaPlayer mp, int what, int extra) {
        L.iT("TJMPLISTENERS", "onInfo");
        L.iT("TJNEWMP", "onInfoShallCheckCheckIfSeekWorked = " + onInfoShallCheckCheckIfSeekWorked);
        L.iT("TJNEWMP", "startingSeek = " + startingSeek);
        if (onInfoShallCheckCheckIfSeekWorked) {
            L.iT("TJNEWMP", "onInfo checking if seek worked");
            onInfoShallCheckCheckIfSeekWorked = false;
            int bookMarkSeconds = PodcastHelper.getBookmarkSeconds(getEpisode());
            L.iT("TJNEWMP", "bookmark = " + bookMarkSeconds);
            L.iT("TJNEWMP", "getCurrentPositionSeconds() = " + getCurrentPositionSeconds());
            // Example: the bookmark is at 300 s but the position reads 12 s after the seek, so
            // seek(300000) is issued again.
            if (getCurrentPositionSeconds() < bookMarkSeconds) {
                seek(bookMarkSeconds * 1000);
                L.iT("TJNEWMP", "-------seek didnt work will try again!--------");
            }
        }
        if (what == MediaPlayer.MEDIA_INFO_BUFFERING_START) {
            MediaPlayerReceiverPodcast.callshowLoadingAnimations();
        } else {
            MediaPlayerReceiverPodcast.callStopLoadingAnimations();
        }

        Bundle bundle = new Bundle();
        bundle.putInt("what", what);
        bundle.putInt("extra", extra);

        if (what == MediaPlayer.MEDIA_INFO_BUFFERING_START) {
            if (isPlaying()) {
                L.iT("TJDCBUG", "onInfo calling informDownloadComplete");
                if (!isLocalFile) {
                    if (FilesManager.getLocalFileForEpisode(currentlyPlayingEpisode).exists()) {
                        informDownloadComplete(currentlyPlayingEpisode, FilesManager.getLocalFileForEpisode(currentlyPlayingEpisode), true);
                    }
                }
            }
        }
        return false;
    }

    /**
     * Called when a download finishes. It acts only when the file is for the current episode
     * (matched by id), the current source is a stream and the local file exists. force is false
     * here, so the switch happens only while playing.
     */
    public void downloadComplete(Episode episode, final File file) {
        L.iT("TJMPBUG", "downloadComplete");
        L.iT("TJNEWMP", "SWITCHING TO LOCAL!");
        if (currentlyPlayingEpisode == null) {
            return;
        }
        if (episode.getEpisodeId() == currentlyPlayingEpisode.getEpisodeId()) {
            if (!isLocalFile) {
                if (FilesManager.getLocalFileForEpisode(currentlyPlayingEpisode).exists()) {
                    informDownloadComplete(currentlyPlayingEpisode, FilesManager.getLocalFileForEpisode(currentlyPlayingEpisode), false);
                }
            }
        }
    }

    /**
     * Switches the current episode from stream to downloaded file. When forced or playing, the
     * live position becomes mStartingPoint and getNewMediaPlayer is posted to the main looper with
     * the file path; that path makes isLocalFile true, and onPrepared later seeks back to the
     * saved position. This method matches episodes with equals, while downloadComplete compares
     * ids.
     */
    private void informDownloadComplete(final Episode episode, final File file, boolean force) {
        L.iT("TJMPBUG", "informDownloadComplete");
        L.iT("TJDCBUG", "informDownloadComplete");
        if (currentlyPlayingEpisode != null && currentlyPlayingEpisode.equals(episode)) {
            if (!isLocalFile) {
                try {
                    if (force || isPlaying()) {
                        // A position of 0, which is returned outside playable states, keeps the
                        // previous start point.
                        if (getCurrentPosition() > 0) {
                            mStartingPoint = getCurrentPosition();
                        }
                        Handler mainHandler = new Handler(Looper.getMainLooper());
                        mainHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                getNewMediaPlayer(file.getAbsolutePath());
                            }
                        });
                    } else {
                        L.iT("TJDCBUG", "informDownloadComplete returning without taking action");
                    }
                } catch (Exception e) {
                    L.iT("TJDCBUG", "error e = " + e.getStackTrace());
                    L.iT("TJDCBUG", "error e = " + e);
                    e.printStackTrace();
                    L.printStackTrace(e);
                }
            }
        }
    }

    /**
     * False when no service instance exists.
     */
    public static boolean hasAudioFocus() {
        if (currentInstance != null) {
            return currentInstance.hasAudioFocus;
        }
        return false;
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        L.iT("TJMPBUG", "onCompletion");
        L.iT("TJMPLISTENERS", "onCompletion");
        int remaining = getDurationSeconds() - getCurrentPositionSeconds();
        int at = getCurrentPosition();
        L.iT("TJMPBUG", "MediaPlayer: Completed MediaPlayer: " + at + ":" + remaining + ":" + bufferingPercent + ":" + lastBookmarkPosition);
        // Notifications are cancelled before the check, so the restart path loses them too.
        cancelNotifications();
        // at > 0 excludes cases where the position could not be read, which getCurrentPosition
        // reports as 0.
        if (remaining > 120 && at > 0) {
            L.iT("TJNEWMP", "startTime difference problem");
            L.iT("TJNEWMP", "---------------");
            L.iT("TJNEWMP", "---------------");
            L.iT("TJNEWMP", "---------------");
            try {
                if (!isLocalFile) {
                    if (FilesManager.getLocalFileForEpisode(currentlyPlayingEpisode).exists()) {
                        informDownloadComplete(currentlyPlayingEpisode, FilesManager.getLocalFileForEpisode(currentlyPlayingEpisode), false);
                        return;
                    }
                }
                L.iT("TJNEWMP", "restartig mediaplayer");
                Toast.makeText(getAppInstance(), getAppInstance().getResources().getString(R.string.error_problem_playing_check_network), Toast.LENGTH_LONG).show();
                mStartingPoint = at;
                getNewMediaPlayer(sourceUrl);
                return;
            } catch (Exception e) {
                L.iT("TJDCBUG", "error on completion e = " + e.getStackTrace());
                L.printStackTrace(e);
            }
        }

        changeMediaPlayerState(MediaPlayerState.PLAYBACK_COMPLETED);
        if (currentlyPlayingEpisode != null) {
            Episode.sendPlayStatusChange(currentlyPlayingEpisode.getEpisodeId(), currentlyPlayingPodcastType, "Played");
            Episode.storeStatusesForEpisode(currentlyPlayingEpisode.getEpisodeId(), "Played", null);
            PodcastNetworkHelper.makeRemoveFromPlayListCall(currentlyPlayingEpisode.getEpisodeId(), currentlyPlayingPodcastType, null);

            // The delayed runnable reads currentlyPlayingEpisode again. A stop that clears the
            // episode within that second prevents the next item from starting.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (currentlyPlayingEpisode != null) {
                        MediaPlayerControllerPodcast.getInstance().playNextFromPlaylistAfter(currentlyPlayingEpisode.getEpisodeId(), currentlyPlayingPodcastType);
                    }
                }
            }, 1000);
        }
        abandonAudioFocus();
        cancelTimeUpdateRunnable();
    }

    @Override
    public void onBufferingUpdate(MediaPlayer mp, int percent) {
        lastKnownPosition = (getCurrentPosition() > 0) ? getCurrentPosition() : lastKnownPosition;
        bufferingPercent = percent;
    }

    /**
     * Starts ExoPlayer through FadeInPlay, which sets playWhenReady on its first volume step.
     */
    void playExoplayer() {
        L.iT("EXOFADE", "playExoplayer");
        new FadeInPlay().execute();
    }

    /**
     * Sets the busy flag before starting. It is cleared later by onSeekComplete, or by
     * MediaPlayerStarter when no start position is pending, or for ExoPlayer once the fade-in
     * has been started. The state is set to STARTED right
     * away, before the asynchronous start or fade has actually begun playing.
     */
    private void startPlayback() {
        L.iT("TJNEWMPS", "startPlayback()");
        L.iT("TJEXO", "startPlayback()");
        // Nothing to start when neither engine has been created.
        if (mediaPlayer == null && exoPlayer == null) {
            return;
        }
        setBusyStatus(true);
        if (usingExoPlayer) {
            if (exoPlayer == null) {
                return;
            }
            L.iT("EXOFADE", "playExoplayer : A");
            playExoplayer();
            setBusyStatus(false);
            changeMediaPlayerState(MediaPlayerState.STARTED);
        } else {
            try {
                bufferingPercent = 0;
                // bufferingPercent restarts at 0 for the new start.
                new MediaPlayerStarter(mediaPlayer).execute();
                changeMediaPlayerState(MediaPlayerState.STARTED);
            } catch (IllegalStateException e) {
                L.i("but couldn't");
                L.iT("TJMPF2", "setting error 3");
                changeMediaPlayerState(MediaPlayerState.ERROR);
                L.printStackTrace(e);
            }
        }
    }


    public static boolean isBusy() {
        return isBusy;
    }

    /**
     * Resumes only when a player exists, the state is playable and the state is not already
     * STARTED.
     */
    public static void playStatic() {
        if (MediaPlayerServicePodcast.currentInstance == null) {
            return;
        }
        if (MediaPlayerServicePodcast.currentInstance.mediaPlayer != null || MediaPlayerServicePodcast.currentInstance.exoPlayer != null) {
            if (currentMediaPlayerState.isPlayable) {
                if (!isPlaying()) {
                    MediaPlayerServicePodcast.currentInstance.play();
                }
            }
        }
    }

    /**
     * Requests music audio focus when it is not held. Returns true only when focus was newly
     * granted and playback started. With focus already held, playback starts but the method
     * returns false; a refused request shows a toast and starts nothing. Both starting paths reset
     * pauseReason to USER.
     */
    public boolean play() {
        {
            L.iT("TJNEWMPS", "play()");
            try {
                // Created once and reused, so abandonAudioFocus releases the same registration
                // that requestAudioFocus made.
                if (audioFocusListener == null) {
                    L.iT("TJNEWMPS", "new OnAudioFocus");
                    audioFocusListener = new OnAudioFocus(this);
                }
                L.iT("TJNEWMPS", "hasAudioFocus = " + hasAudioFocus);
                if (!hasAudioFocus) {
                    if (audioManager == null) {
                        audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
                    }
                    int result = audioManager.requestAudioFocus(audioFocusListener,
                            AudioManager.STREAM_MUSIC,
                            AudioManager.AUDIOFOCUS_GAIN);
                    if (result == AudioManager.AUDIOFOCUS_REQUEST_GRANTED) {
                        L.iT("TJNEWMPS", "AUDIOFOCUS_REQUEST_GRANTED");
                        hasAudioFocus = true;
                        startPlayback();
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
                L.iT("TJNEWMPS", "Errur");
                L.printStackTrace(e);

            }
        }
        return false;
    }

    /**
     * Sends the current position and duration in milliseconds to each listener, then as a
     * broadcast. A listener that throws is logged and skipped, so the remaining listeners still
     * get the update.
     */
    private void postPlayInformationUpdate(int additionalInformation) {

        final int currentPosition = getCurrentPosition();
        final int totalDuration = getDuration();
        for (Iterator<MediaPlayerControllerPodcast.OnPlayerStateChangeListener> iter = listeners.iterator(); iter.hasNext(); ) {
            MediaPlayerControllerPodcast.OnPlayerStateChangeListener listener = iter.next();
            if (listener == null) {
                iter.remove();
            } else {
                try {
                    listener.onPlayInformationUpdatePodcast(currentMediaPlayerState, currentPosition, totalDuration, additionalInformation);
                } catch (Exception e) {
                    L.printStackTrace(e);
                }
            }
        }

        broadcastUpdatedInformation(currentMediaPlayerState, currentPosition, totalDuration, additionalInformation);

    }

    /**
     * Removes only runnables already queued on the handler. The Timer keeps posting new ones until
     * it is cancelled.
     */
    private void cancelTimeUpdateRunnable() {
        if (handler != null) {
            handler.removeCallbacks(timeUpdateRunnable);
        }
    }

    /**
     * Same guards as playStatic, but acts only while STARTED, and records USER as the reason.
     */
    public static void pauseStatic() {
        L.iT("TJNEWMPS", "pauseStatic()");
        if (MediaPlayerServicePodcast.currentInstance == null) {
            return;
        }
        if (MediaPlayerServicePodcast.currentInstance.mediaPlayer != null || MediaPlayerServicePodcast.currentInstance.exoPlayer != null) {
            if (currentMediaPlayerState.isPlayable) {
                if (isPlaying()) {
                    MediaPlayerServicePodcast.currentInstance.pauseReason = PauseReason.USER;
                    MediaPlayerServicePodcast.currentInstance.pause();
                }
            }
        }
    }

    /**
     * Publishes PAUSED at once. For ExoPlayer, FadeOutPause lowers the volume and only then clears
     * playWhenReady. A missing or unprepared MediaPlayer throws inside the try, and the method
     * returns false.
     */
    public boolean pause() {
        L.iT("TJNEWMPS", "pause()");
        try {
            if (usingExoPlayer) {
                new FadeOutPause().execute();
            } else {
                L.iT("TJMPR", "calling Pauser");
                mediaPlayer.pause();
            }
            changeMediaPlayerState(MediaPlayerState.PAUSED);
            return true;
        } catch (IllegalStateException e) {
            L.printStackTrace(e);
        } catch (Exception e) {
            L.printStackTrace(e);
        }

        return false;
    }

    /**
     * Pause caused by losing focus. It records AUDIO_FOCUS so a later AUDIOFOCUS_GAIN resumes
     * playback, and pauses ExoPlayer without the fade. Returns false when the state is not
     * STARTED.
     */
    public boolean pauseBriefly() {
        L.iT("TJNEWMPS", "pauseBriefly()");
        try {
            if (!isPlaying()) {
                return false;
            }
            pauseReason = PauseReason.AUDIO_FOCUS;
            if (usingExoPlayer) {
                exoPlayer.setPlayWhenReady(false);
            } else {
                mediaPlayer.pause();
            }
            changeMediaPlayerState(MediaPlayerState.PAUSED);
            L.i("Pausing due to audiofocus loss");
            return true;
        } catch (IllegalStateException e) {
            L.printStackTrace(e);
        }
        return false;
    }

    /**
     * Keeps focus and returns false while ContextHolder reports the HMI car mode connected.
     * Otherwise it abandons focus through the stored listener, if one exists, and clears
     * hasAudioFocus.
     */
    public boolean abandonAudioFocus() {
        if (ContextHolder.isHmiCarModeConnected()) {
            return false;
        }
        if (audioManager != null && audioFocusListener != null) {
            audioManager.abandonAudioFocus(audioFocusListener);
            hasAudioFocus = false;
            return true;
        }
        return false;
    }

    /**
     * Acts only in a playable state: stops and releases the active engine, then publishes STOPPED.
     * The MediaPlayer is released on a background task. Always returns false, and an
     * IllegalStateException is only logged.
     */
    public boolean stop(boolean abandonAudioFocus) {
        try {

            if (currentMediaPlayerState.isPlayable) {
                if (usingExoPlayer) {
                    if (exoPlayer != null) {
                        exoPlayer.stop();
                        exoPlayer.release();
                    }
                } else {
                    mediaPlayer.stop();
                    new MediaPlayerReleaser(mediaPlayer).execute();
                }
                changeMediaPlayerState(MediaPlayerState.STOPPED);
            }
            if (abandonAudioFocus) {
                abandonAudioFocus();
            }

        } catch (IllegalStateException e) {
            L.printStackTrace(e);
        }
        return false;
    }

    /**
     * Switches the active engine between play and pause and returns whether it is playing
     * afterwards. When the state is not playable, it asks the controller to play the current
     * episode and returns false. For ExoPlayer the result is playWhenReady, which pause() clears
     * only after its fade, so right after a pause the result can still be true.
     */
    public static boolean togglePlay() {
        L.iT("TJNEWMPS", "MPS.togglePlay()");
        if (!currentMediaPlayerState.isPlayable) {
            if (currentlyPlayingEpisode != null) {
                MediaPlayerControllerPodcast.getInstance().playEpisode(currentlyPlayingEpisode, currentlyPlayingPodcastType);
            }
            return false;
        }
        if (MediaPlayerServicePodcast.currentInstance == null) {
            return false;
        }
        if (currentInstance.usingExoPlayer) {
            if (currentMediaPlayerState.isPlayable) {
                if (MediaPlayerServicePodcast.currentInstance.exoPlayer != null) {
                    if (MediaPlayerServicePodcast.currentInstance.exoPlayer.getPlayWhenReady()) {
                        L.iT("TJEXO", "2");
                        MediaPlayerServicePodcast.currentInstance.pauseReason = PauseReason.USER;
                        MediaPlayerServicePodcast.currentInstance.pause();
                    } else {
                        L.iT("TJEXO", "1");
                        MediaPlayerServicePodcast.currentInstance.play();
                    }
                    return MediaPlayerServicePodcast.currentInstance.exoPlayer.getPlayWhenReady();
                }
            }
            return false;
        } else {
            try {
                if (currentMediaPlayerState.isPlayable) {
                    if (MediaPlayerServicePodcast.currentInstance.mediaPlayer != null) {

                        if (MediaPlayerServicePodcast.currentInstance.mediaPlayer.isPlaying()) {
                            MediaPlayerServicePodcast.currentInstance.pauseReason = PauseReason.USER;
                            MediaPlayerServicePodcast.currentInstance.pause();
                        } else {
                            MediaPlayerServicePodcast.currentInstance.play();
                        }
                        return MediaPlayerServicePodcast.currentInstance.mediaPlayer.isPlaying();
                    }
                }
            } catch (IllegalStateException e) {
                L.printStackTrace(e);
            }
            return false;
        }
    }

    /**
     * Acts only in a playable state. It sets the busy flag, which onSeekComplete clears for
     * MediaPlayer.
     */
    private void seek(int startTime) {
        L.iT("TJNEWMP", "seek to location = " + startTime);
        if (currentMediaPlayerState.isPlayable) {
            setBusyStatus(true);
            new MediaPlayerSeeker(startTime, mediaPlayer).execute();
        } else {
            L.iT("TJEXO", "Cannot seek at this startTime");
        }
    }


    private void setBusyStatus(boolean isBusy) {
        MediaPlayerServicePodcast.isBusy = isBusy;
    }

    /**
     * Seeks relative to the engine's current position: at 600000 ms, seekBy(-300000) targets
     * 300000. Returns true whenever an instance and an episode exist, even if the state was not
     * playable or the seek threw.
     */
    public static boolean seekBy(int msec) {
        if ((currentInstance != null) && (currentlyPlayingEpisode != null)) {
            try {
                if (isInPlayableState()) {
                    if (currentInstance.usingExoPlayer) {
                        seekTo((int) (currentInstance.exoPlayer.getCurrentPosition() + msec));
                    } else {
                        seekTo(currentInstance.mediaPlayer.getCurrentPosition() + msec);
                    }
                }
            } catch (Exception e) {
            }

        } else {
            return false;
        }
        return true;
    }

    /**
     * Negative targets become 0, so skipping back 30 s from 10 s lands at 0.
     */
    public static boolean seekTo(int msec) {
        try {
            if ((currentInstance != null) && (currentlyPlayingEpisode != null)) {
                if (msec < 0) {
                    msec = 0;
                }
                currentInstance.seek(msec);
            } else {
                return false;
            }
        } catch (Exception e) {
            return false;
        }
        return true;
    }

    /**
     * The remaining Player.Listener and older ExoPlayer callbacks are empty; only state changes
     * and errors are used.
     */
    @Override
    public void onLoadingChanged(boolean isLoading) {

    }

    @Override
    public void onPositionDiscontinuity(int reason) {

    }

    @Override
    public void onPlaybackParametersChanged(PlaybackParameters playbackParameters) {

    }

    public void onTracksChanged(TrackGroupArray trackGroups, TrackSelectionArray trackSelections) {

    }

    public void onTimelineChanged(Timeline timeline, Object manifest, int reason) {

    }

    @Override
    public void onRepeatModeChanged(int repeatMode) {

    }

    @Override
    public void onShuffleModeEnabledChanged(boolean shuffleModeEnabled) {

    }

    public void onSeekProcessed() {

    }

    /**
     * Limits extraction to the Ogg, WAV and MP3 extractors.
     */
    private static class AudioExtractorsFactory implements ExtractorsFactory {
        @Override
        public Extractor[] createExtractors() {
            return new Extractor[]{
                    new OggExtractor(),
                    new WavExtractor(),
                    new Mp3Extractor(),
            };
        }
    }

    /**
     * Fades ExoPlayer's volume from 0 up to 1. The steps run on a worker thread, and
     * onProgressUpdate applies each volume on the main thread. With totalTime 120 and dt 10 there
     * are 12 steps of 1/12 (about 0.083), one each time more than 10 ms have passed, so the fade
     * takes roughly 130 ms while the loop polls the clock between steps.
     */
    private class FadeInPlay extends AsyncTask<Void, Float, Void> {

        /**
         * playWhenReady is set only on the first volume update, so playback begins at the first
         * step's volume of about 0.083.
         */
        boolean firstRun = false;

        public FadeInPlay() {
            L.iT("EXOFADE", "FadeInPlay");
        }

        @Override
        protected Void doInBackground(Void... params) {
            long time = System.currentTimeMillis();
            float totalTime = MediaPlayerServicePodcast.this.totalTime;
            float dt = 10.0f;
            float volume = 0.0f;
            float cycles = totalTime / dt;
            float volumeChange = 1.0f / cycles;
            boolean continuing = true;
            int count = 0;
            while (continuing) {
                if (System.currentTimeMillis() - time > dt) {
                    count++;
                    volume = volume + volumeChange;
                    publishProgress(volume);
                    L.iT("EXOFADE", "count = " + count);
                    L.iT("EXOFADE", "setting volume to " + volume);
                    time = System.currentTimeMillis();
                }
                // The .9999 threshold absorbs float rounding after twelve additions of 1/12. The
                // last step then publishes exactly 1.
                if (volume > .9999) {
                    publishProgress(1f);
                    volume = 1;
                    continuing = false;
                }
            }
            L.iT("EXOFADE", "time = " + (count * dt) + " milliseconds");

            return null;
        }

        @Override
        protected void onProgressUpdate(Float... values) {
            exoPlayer.setVolume(values[0]);
            if (!firstRun) {
                exoPlayer.setPlayWhenReady(true);
                firstRun = true;
            }
        }

        @Override
        protected void onPostExecute(Void aVoid) {
        }
    }

    /**
     * Mirror of FadeInPlay. The volume falls from 1 by 1/12 every 10 ms or more, and once it drops
     * below .0001, onPostExecute clears playWhenReady on the main thread. The pause therefore
     * takes effect roughly 130 ms after pause() has already reported PAUSED.
     */
    class FadeOutPause extends AsyncTask<Void, Float, Void> {
        public FadeOutPause() {
            L.iT("EXOFADE", "FadeOutPause");
        }

        @Override
        protected Void doInBackground(Void... params) {
            float cycles = totalTime / 10f;
            float volumeChange = 1f / cycles;;
            float volume = 1f;
            boolean continuing = true;
            long time = System.currentTimeMillis();
            int count = 0;
            float dt = 10f;

            while (continuing) {
                if (System.currentTimeMillis() - time > dt) {
                    count++;
                    volume = volume - volumeChange;
                    L.iT("EXOFADE", "setting volume to " + volume);
                    L.iT("EXOFADE", "count = " + count);
                    publishProgress(volume);
                    time = System.currentTimeMillis();
                }
                if (volume < .0001) {
                    continuing = false;
                    publishProgress(volume);
                }
            }
            L.iT("EXOFADE", "time = " + (count * dt) + " milliseconds");
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            exoPlayer.setPlayWhenReady(false);
        }

        @Override
        protected void onProgressUpdate(Float... values) {
            exoPlayer.setVolume(values[0]);
        }
    }

    /**
     * Handles focus changes. GAIN resumes only after a focus-caused pause. Permanent LOSS pauses
     * with the fade and clears hasAudioFocus, and a transient loss pauses without the fade and
     * also clears it. A duck request pauses too but keeps hasAudioFocus true, so a later play()
     * does not request focus again.
     */
    class OnAudioFocus implements AudioManager.OnAudioFocusChangeListener {
        MediaPlayerServicePodcast mps;

        public OnAudioFocus(MediaPlayerServicePodcast mps) {
            L.iT("TJNEWMPS", "OnAudioFocus");
            this.mps = mps;
        }

        @Override
        public void onAudioFocusChange(int focusChange) {
            L.iT("TJNEWMPS", "onAudioFocusChange : " + focusChange);
            switch (focusChange) {
                case AudioManager.AUDIOFOCUS_GAIN:
                    L.i("Gained audio focus: " + pauseReason);
                    if (pauseReason == PauseReason.AUDIO_FOCUS) {
                        MediaPlayerServicePodcast.this.play();
                    }
                    hasAudioFocus = true;
                    break;
                case AudioManager.AUDIOFOCUS_LOSS:
                    if (isPlaying() || currentMediaPlayerState == MediaPlayerState.STARTED) {
                        L.iT("TJNEWMPS", "pausePlayer()1");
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
     * Releases the given MediaPlayer on a background thread; failures are only printed.
     */
    class MediaPlayerReleaser extends AsyncTask<Void, Void, Void> {
        private MediaPlayer mediaPlayer;

        public MediaPlayerReleaser(MediaPlayer mediaPlayer) {
            this.mediaPlayer = mediaPlayer;
        }

        @Override
        protected Void doInBackground(Void... params) {
            try {
                mediaPlayer.release();
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }
    }

    /**
     * Calls start() off the main thread. The busy flag is cleared here only when no start position
     * is pending; otherwise onSeekComplete clears it after the seek.
     */
    class MediaPlayerStarter extends AsyncTask<Void, Void, Void> {
        private MediaPlayer mediaPlayer;

        public MediaPlayerStarter(MediaPlayer mediaPlayer) {
            this.mediaPlayer = mediaPlayer;
        }

        @Override
        protected Void doInBackground(Void... params) {
            try {
                L.iT("TJMP", "MediaPlayerStarter..doInBackground");

                mediaPlayer.start();
                if (mStartingPoint <= 0) {
                    setBusyStatus(false);
                }
            } catch (Exception e) {
                L.printStackTrace(e);
            }
            return null;
        }
    }

    /**
     * Seeks, on a background thread, whichever engine usingExoPlayer selects. For ExoPlayer the
     * target is capped five seconds before the end (3,598,000 ms in a 3,600,000 ms episode becomes
     * 3,595,000). For MediaPlayer, a target beyond the episode's stated duration is dropped when
     * that duration is non-zero. Negative targets then become 0.
     */
    class MediaPlayerSeeker extends AsyncTask<Void, Void, Void> {
        int mSeekToLocation = 0;
        private MediaPlayer mediaPlayer;

        public MediaPlayerSeeker(int startTime, MediaPlayer mediaPlayer) {
            mSeekToLocation = startTime;
            this.mediaPlayer = mediaPlayer;
        }

        @Override
        protected Void doInBackground(Void... params) {
            L.iT("TJNEWMPS", "MediaPlayerSeeker doInBackground");
            L.iT("TJMPBUG", "seekto...");
            L.iT("TJMPBUG", "mSeekToLocation = " + mSeekToLocation / 1000);
            try {
                if (usingExoPlayer) {
                    mSeekToLocation = (int) Math.min(mSeekToLocation, exoPlayer.getDuration() - 5000);
                    L.iT("TJMPS3", "mSeekToLocation = " + mSeekToLocation);
                } else {
                    if (getEpisode() != null && getEpisode().getDurationInSeconds() != 0) {
                        if (mSeekToLocation > getEpisode().getDurationInSeconds() * 1000) {
                            return null;
                        }
                    }
                }
                if (mSeekToLocation < 0) {
                    mSeekToLocation = 0;
                }
                L.i("Seeking:" + mSeekToLocation);
                L.iT("TJNEWMP", "real seeker has location = " + mSeekToLocation);
                if (usingExoPlayer) {
                    L.iT("TJNEWMP", "exoPlayer.seekTo");
                    L.iT("TJMPS3", "exoPlayer.seekTo");

                    exoPlayer.seekTo(mSeekToLocation);
                } else {
                    mediaPlayer.seekTo(mSeekToLocation);
                }
            } catch (Exception e) {
                L.iT("TJNEWMPS", "error!! e = " + e.toString());
                L.printStackTrace(e);
            }
            L.iT("TJNEWMPS", "current state: " + MediaPlayerServicePodcast.getState().name());
            return null;
        }

        @Override
        public void onPostExecute(Void result) {
        }
    }

    /**
     * Sets the data source from the sourceUrl field and calls prepareAsync on a worker thread; if
     * the data source fails, it publishes ERROR and stops. mIsPrepared means only that
     * prepareAsync was issued without an exception, and then onPostExecute calls onPrepared on the
     * main thread.
     */
    class MediaPlayerLoader extends AsyncTask<Void, Void, Void> {
        private MediaPlayer mediaPlayer;

        public MediaPlayerLoader(MediaPlayer mediaPlayer) {
            this.mediaPlayer = mediaPlayer;
        }

        @Override
        protected Void doInBackground(Void... params) {
            mIsPrepared = false;
            mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            try {
                mediaPlayer.setDataSource(sourceUrl);
            } catch (Exception e) {
                L.iT("TJMPF2", "setting error 4");
                changeMediaPlayerState(MediaPlayerState.ERROR);
                L.printStackTrace(e);
                return null;
            }
            try {
                mediaPlayer.prepareAsync();
                mIsPrepared = true;
            } catch (IllegalStateException e) {
                L.printStackTrace(e);
                internalError(INTERNAL_ERROR);
            } catch (Exception e) {
                L.printStackTrace(e);
                internalError(INTERNAL_ERROR);
            }
            return null;
        }

        @Override
        public void onPostExecute(Void result) {
            if (mIsPrepared) {
                onPrepared(mediaPlayer);
            }
        }

    }


    /**
     * MediaPlayer.create in the constructor prepares synchronously on the constructing thread and
     * returns null on failure. onPostExecute then passes the player to onPrepared or reports
     * INTERNAL_ERROR.
     */
    class MediaPlayerPreparer extends AsyncTask<Void, Void, Void> {

        private final String mUrl;
        final int mStartingPoint;
        private final MediaPlayer mMediaPlayer;

        public MediaPlayerPreparer(String url, int startingPoint) {
            mUrl = url;
            mStartingPoint = startingPoint;
            mMediaPlayer = MediaPlayer.create(getAppInstance(), Uri.parse(mUrl));
        }

        @Override
        protected Void doInBackground(Void... params) {
            return null;
        }

        @Override
        public void onPostExecute(Void result) {
            if (mMediaPlayer != null) {
                onPrepared(mMediaPlayer);
            } else {
                internalError(INTERNAL_ERROR);
            }
        }

    }

    @Override
    public void onDestroy() {
        L.iT("TJMPBUG", "onDestroy....");
        L.iT("TJSERVICE", "onDestroy");
        MediaSessionManager.getInstance().releaseMediaSession();
        if (mPlayTimer != null) {
            mPlayTimer.cancel();
        }
        cancelTimeUpdateRunnable();
        if (audioManager != null && mRemoteControlClient != null) {
            audioManager.unregisterRemoteControlClient(mRemoteControlClient);
        }
        try {
            if (usingExoPlayer) {
                if (exoPlayer != null) {
                    exoPlayer.release();
                }
            } else {
                if (mediaPlayer != null) {
                    new MediaPlayerReleaser(mediaPlayer).execute();
                }
            }
            if (!isInstantApp) {
                if (mWifiLock != null) {
                    mWifiLock.release();
                }
            }
            unregisterReceiver(networkConnectionTypeBroadcastReceiver);
            unregisterReceiver(mNoisyBroadcastReceiver);
            unregisterReceiver(wazeAudioSdkBroadcastReceiver);
            stopForeground();
        } catch (Exception e) {
            L.iT("TMPSE", "error releasing players or something like that");
            L.printStackTrace(e);
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            currentMediaPlayerState = MediaPlayerState.IDLE;
            currentlyPlayingEpisode = null;
            currentlyPlayingPodcastType = null;
            currentInstance = null;
            abandonAudioFocus();
        }
        super.onDestroy();
    }

    public static MediaPlayerState getState() {
        if (currentInstance == null) {
            return MediaPlayerState.IDLE;
        }
        return currentMediaPlayerState;
    }

    /**
     * Duration of the current media in milliseconds; falls back to the cached
     * length when the service is not running.
     *
     * @return Media duration in millis.
     */
    public static int getDuration() {
        L.iT("TJMPS1", "getDuration()");
        if (currentlyPlayingEpisode == null) {
            L.iT("TJMPS1", "currentlyPlayingEpisode is null");
            return 0;
        }
        if (currentInstance != null) {
            L.iT("TJMPS1", "currentInstance is not null");
            L.iT("TJMPS1", "currentInstance.mTotalDuration = " + currentInstance.mTotalDuration);
            return currentInstance.mTotalDuration;
        }
        L.iT("TJMPS1", "currentInstance is null");
        L.iT("TJMPS1", "currentlyPlayingEpisode = " + currentlyPlayingEpisode.getEpisodeTitle());
        return (int) ((ApplicationInterface) getAppInstance()).getCachedBookLength(currentlyPlayingEpisode.getEpisodeId());
    }

    /**
     * Integer division truncates: 125999 ms gives 125.
     */
    public static int getDurationSeconds() {
        return getDuration() / 1000;
    }

    /**
     * Current play point of the prepared media.
     *
     * @return startTime in millis.
     */
    public static int getCurrentPosition() {
        getMediaPlayerState();

        if (currentInstance == null) {
            return 0;
        }

        if (currentInstance.usingExoPlayer) {
            if ((!currentMediaPlayerState.isPlayable) || (currentInstance.exoPlayer == null)) {
                return 0;
            }

            // Capped at the duration, so a position read past the end, such as 3,600,450 against
            // 3,600,000, is reported as 3,600,000. A duration of 0 therefore forces 0.
            return (int) Math.min(currentInstance.exoPlayer.getCurrentPosition(), getDuration());
        } else {
            if ((!currentMediaPlayerState.isPlayable) || (currentInstance.mediaPlayer == null)) {
                return 0;
            }

            try {
                return Math.min(currentInstance.mediaPlayer.getCurrentPosition(), getDuration());
            } catch (IllegalStateException e) {
                L.printStackTrace(e);
                return 0;
            } catch (Exception e) {
                L.printStackTrace(e);
                return 0;
            }
        }
    }

    /**
     * Truncates like getDurationSeconds; the timer's 30-second bookmark check depends on this
     * whole-second value.
     */
    public static int getCurrentPositionSeconds() {
        return getCurrentPosition() / 1000;
    }

    public static MediaPlayerState getMediaPlayerState() {
        try {
            if (currentInstance != null) {
                return currentMediaPlayerState;
            } else {
                return MediaPlayerState.IDLE;
            }
        } catch (Exception e) {
            L.printStackTrace(e);
            return MediaPlayerState.IDLE;
        }

    }

    /**
     * Cache for a single cover. The bitmap belongs to episodeCoverId, and switching episodes
     * discards it until the new load arrives.
     */
    private static android.graphics.Bitmap episodeCover = null;
    private static int episodeCoverId = -1;

    /**
     * The cover of the given episode for the lock screen, media session and notifications. Covers
     * load asynchronously (CoilHelper, as the book player's notification does): the first call for
     * an episode starts the load and gives null, later calls (the next state change refreshes them)
     * give the bitmap once it has arrived.
     */
    private static android.graphics.Bitmap getEpisodeCover(final Episode episode) {
        if (episode.getEpisodeId() != episodeCoverId) {
            episodeCoverId = episode.getEpisodeId();
            episodeCover = null;
            com.lanvedex.base.utils.CoilHelper.INSTANCE.loadBitmap(ContextHolder.getApplication(), episode.getThumbnailUrl(), bitmap -> {
                // The id check drops a late bitmap for an episode that is no longer the cached
                // one.
                if (episode.getEpisodeId() == episodeCoverId) episodeCover = bitmap;
                return kotlin.Unit.INSTANCE;
            });
        }
        return episodeCover;
    }

    /**
     * Publishes metadata to the shared media session: the duration converted from seconds (1800
     * becomes 1800000 ms), a media id of EPISODE_ followed by the episode id, and the cover if it
     * has loaded. A null argument falls back to getMostRecentEpisode.
     */
    public static void updateMetaData(Episode episode) {
        long duration;
        if (episode == null) {
            episode = getMostRecentEpisode();
        }
        duration = episode.getDurationInSeconds() * 1000;

        MediaMetadataCompat metadataCompat = new MediaMetadataCompat.Builder()
                .putString(MediaMetadataCompat.METADATA_KEY_ARTIST, episode.getPodcastTitle())
                .putLong(MediaMetadataCompat.METADATA_KEY_DURATION, duration)
                .putString(MediaMetadataCompat.METADATA_KEY_MEDIA_ID, "EPISODE_" + String.valueOf(episode.getEpisodeId()))
                .putString(MediaMetadataCompat.METADATA_KEY_ALBUM_ART_URI, episode.getThumbnailUrl())
                .putBitmap(MediaMetadataCompat.METADATA_KEY_ART, getEpisodeCover(episode))
                .putString(MediaMetadataCompat.METADATA_KEY_TITLE, episode.getEpisodeTitle())
                .build();
        MediaSessionManager.getInstance().getMediaSession().setMetadata(metadataCompat);
    }

    /**
     * Central state transition. It stores the state first, then in order: cancels the pause timer
     * for any state except PAUSED, tells the wearable on STARTED when MessageManager allows it,
     * and refreshes the notification. On PREPARED it activates the media session and sets up the
     * lock screen and metadata. It then updates the remote-control and session playback state,
     * notifies listeners and sends the state broadcast. An exception in any step is logged and
     * ends the sequence, but the stored state has already changed.
     */
    private void changeMediaPlayerState(MediaPlayerState state, Bundle bundle) {
        L.iT("TJEXO", "changeMediaPlayerState TO " + state.toString());
        L.iT("TJNEWMPS", "changeMediaPlayerState TO " + state.toString());
        L.iT("TJTIMETRACK", "---");
        long startTime = System.currentTimeMillis();
        try {
            currentMediaPlayerState = state;
            if (state != MediaPlayerState.PAUSED) {
                cancelPauseTimer();
            }
            if (state == MediaPlayerState.STARTED) {
                if (MessageManager.getInstance().shallSendMessageToWear()) {
                    MessageManager.getInstance().sendMessageToWear(true);
                }
            }
            displayNotification(false, currentlyPlayingEpisode, currentlyPlayingPodcastType, state);
            L.iT("TJTIMETRACK", "startTime takento display notification " + (System.currentTimeMillis() - startTime));
            if (MediaPlayerState.PREPARED == state) {
                MediaSessionManager.getInstance().activateMediaSession();
                displayLockScreen(audioManager, currentlyPlayingEpisode);
                updateMetaData(null);
            }
            L.iT("TJTIMETRACK", "startTime taken 1 = " + (System.currentTimeMillis() - startTime));
            if (mRemoteControlClient != null) {
                mRemoteControlClient.setPlaybackState(isPlaying() ? RemoteControlClient.PLAYSTATE_PLAYING : RemoteControlClient.PLAYSTATE_PAUSED);
            }
            if (MediaSessionManager.getInstance().getMediaSession() != null) {
                // The session position comes from getCurrentPosition, which is 0 outside playable
                // states, and the reported speed is 1.
                MediaSessionManager.getInstance().getMediaSession().setPlaybackState(
                        new PlaybackStateCompat.Builder().setState(
                                isPlaying() ? PlaybackStateCompat.STATE_PLAYING : PlaybackStateCompat.STATE_PAUSED,
                                getCurrentPosition(),
                                1f
                        ).setActions(PlaybackStateCompat.ACTION_PLAY | PlaybackStateCompat.ACTION_PAUSE | PlaybackStateCompat.ACTION_PLAY_PAUSE |
                                PlaybackStateCompat.ACTION_SKIP_TO_NEXT | PlaybackStateCompat.ACTION_SKIP_TO_PREVIOUS).build()
                );
            }
            for (Iterator<MediaPlayerControllerPodcast.OnPlayerStateChangeListener> iter = listeners.iterator(); iter.hasNext(); ) {
                MediaPlayerControllerPodcast.OnPlayerStateChangeListener listener = iter.next();
                if (listener == null) {
                    iter.remove();
                } else {
                    L.iT("TJTIMETRACK", "Calling playerStateChanged for a listener" + listener.getClass().toString());
                    listener.playerStateChangedPodcast(currentMediaPlayerState, currentlyPlayingEpisode);
                    L.iT("TJTIMETRACK", "startTime taken for above listener = " + (System.currentTimeMillis() - startTime));
                }
            }
            L.iT("TJTIMETRACK", "startTime taken 2 = " + (System.currentTimeMillis() - startTime));
            broadcastUpdatedState(bundle);
        } catch (Exception e) {
            L.iT("TJMP", "Could not change player state to " + state);
            L.iT("TJMP", "with exception = " + e.toString());
            L.printStackTrace(e);
        }
        L.iT("TJTIMETRACK", "startTime taken 3 = " + (System.currentTimeMillis() - startTime));
    }

    private void changeMediaPlayerState(MediaPlayerState state) {
        changeMediaPlayerState(state, null);
    }

    /**
     * With no current episode it calls stop(true) instead of broadcasting. Otherwise it adds
     * bufferingPercent, the episode and, when set, the type to the caller's bundle, or to a new
     * one.
     */
    private void broadcastUpdatedState(Bundle bundle) {
        if (currentlyPlayingEpisode == null) {
            try {
                stop(true);
                return;
            } catch (Exception e) {
                L.printStackTrace(e);
            }
        }
        Intent broadcastIntent = new Intent();
        broadcastIntent.setAction(MEDIA_BROADCAST_ACTION);
        broadcastIntent.putExtra(EXTRA_STATE, currentMediaPlayerState);
        if (bundle == null) {
            bundle = new Bundle();
        }
        bundle.putInt("bufferingPercent", bufferingPercent);
        bundle.putParcelable("episode", currentlyPlayingEpisode);
        if(currentlyPlayingPodcastType != null) {
            bundle.putString("PodcastType", currentlyPlayingPodcastType.toString());
        }
        broadcastIntent.putExtra(EXTRA_BUNDLE, bundle);
        sendBroadcast(broadcastIntent);
    }


    /**
     * Same episode check as broadcastUpdatedState. The values go into a fresh bundle as longs, and
     * a failed send is ignored.
     */
    private void broadcastUpdatedInformation(MediaPlayerState state, int currentPosition, int totalDuration, int additionalInformation) {
        if (currentlyPlayingEpisode == null) {
            try {
                stop(true);
                return;
            } catch (Exception e) {
                L.printStackTrace(e);
            }
        }
        Intent broadcastIntent = new Intent();
        broadcastIntent.setAction(MEDIA_BROADCAST_ACTION_INFORMATION);
        broadcastIntent.putExtra(EXTRA_STATE, currentMediaPlayerState);

        Bundle bundle = new Bundle();
        bundle.putLong(EXTRA_CURRENTPOSITION, currentPosition);
        bundle.putLong(EXTRA_TOTALDURATION, totalDuration);
        bundle.putLong(EXTRA_ADDITIONAL_INFORMATION, additionalInformation);

        broadcastIntent.putExtra(EXTRA_BUNDLE, bundle);


        try {
            sendBroadcast(broadcastIntent);
        } catch (Exception e) {

        }
    }

    /**
     * Adds to the set shared with MediaPlayerControllerPodcast; a HashSet ignores a listener that
     * is already registered.
     */
    public static void setOnPlayerStateChangeListener(MediaPlayerControllerPodcast.OnPlayerStateChangeListener listener) {
        listeners.add(listener);
    }

    public static void removeOnPlayerStateChangeListener(MediaPlayerControllerPodcast.OnPlayerStateChangeListener listener) {
        listeners.remove(listener);
    }

    /**
     * Records the reason before pausing, so focus handling and getPauseReason see it.
     */
    public static void pausePlayer(PauseReason reason) {
        L.iT("TJNEWMPS", "pausePlayer()");
        if (MediaPlayerServicePodcast.getInstance() != null) {
            MediaPlayerServicePodcast.getInstance().pauseReason = reason;
            MediaPlayerServicePodcast.getInstance().pause();
        }
    }

    /**
     * USER when no service is running.
     */
    public static PauseReason getPauseReason() {
        if (MediaPlayerServicePodcast.getInstance() != null) {
            return MediaPlayerServicePodcast.getInstance().pauseReason;
        }
        return PauseReason.USER;
    }

    /**
     * Stops playback but keeps the episode; abandons focus and cancels the notification.
     */
    public static void stopPlayer() {
        stopPlayer(false, true, true);
    }

    /**
     * Same as stopPlayer(), but also clears the current episode and type.
     */
    public static void stopPlayAndClearPodcast() {
        stopPlayer(true, true, true);
    }

    /**
     * Stops playback and forgets the episode: abandons focus, stops the engine, clears the current
     * episode and type, releases both player objects directly and publishes STOPPED. Because the
     * episode is cleared, that final state change calls stop again instead of broadcasting and
     * shows no notification.
     */
    public static void makeRoomForBooks() {
        L.iT("TJMPBUG", "stopPlayer");
        try {
            cancelPauseTimer();
            if (currentInstance != null) {
                currentInstance.abandonAudioFocus();
                currentInstance.stop(true);
                currentlyPlayingEpisode = null;
                currentlyPlayingPodcastType = null;
                if(currentInstance.mediaPlayer != null) {
                    currentInstance.mediaPlayer.release();
                }
                if(currentInstance.exoPlayer != null){
                    currentInstance.exoPlayer.release();
                }
                currentInstance.changeMediaPlayerState(MediaPlayerState.STOPPED);
            }
        } catch (Exception e) {
            L.printStackTrace(e);
        }
    }

    /**
     * clearPodcast forgets the current episode, abandonFocus releases audio focus (stop receives
     * the same flag), and ignoreNotification cancels the notification. The Wi-Fi lock and both
     * player objects are released after stop(), and a released player cannot be reused, so
     * getNewMediaPlayer must build a new one before playing again.
     */
    public static void stopPlayer(boolean clearPodcast, boolean abandonFocus, boolean ignoreNotification) {
        L.iT("TJMPBUG", "stopPlayer");
        try {
            cancelPauseTimer();
            if (currentInstance != null) {
                if (abandonFocus) {
                    currentInstance.abandonAudioFocus();
                }
                if (!currentInstance.isInstantApp) {
                    if (currentInstance.mWifiLock != null) {
                        currentInstance.mWifiLock.release();
                    }
                }
                currentInstance.stop(abandonFocus);
                if (clearPodcast) {
                    currentlyPlayingEpisode = null;
                    currentlyPlayingPodcastType = null;
                }
                if (ignoreNotification) {
                    currentInstance.cancelNotifications();
                }
                if(currentInstance.mediaPlayer != null) {
                    currentInstance.mediaPlayer.release();
                }
                if(currentInstance.exoPlayer != null){
                    currentInstance.exoPlayer.release();
                }
                currentInstance.changeMediaPlayerState(MediaPlayerState.STOPPED);
            }
        } catch (Exception e) {
            L.printStackTrace(e);
        }
    }

    /**
     * Empty when no service is running. settingsChanged uses it to tell streams, which contain
     * http, from local files.
     */
    public static String getStreamUrl() {
        if (currentInstance != null) {
            return currentInstance.sourceUrl;
        }
        return "";
    }

    /**
     * Based only on the stored state, not on the engine. It becomes true as soon as STARTED is
     * published, before an asynchronous start or fade has begun.
     */
    public static boolean isPlaying() {
        return (currentMediaPlayerState == MediaPlayerState.STARTED);
    }

    /**
     * Stores the position in seconds locally and notifies the receiver; for logged-in users it
     * also posts the position to the server with high priority. Positions below 1 and a repeat of
     * lastBookmarkPosition are ignored, so asking for 60 twice stores it once. A failed request
     * calls callSavingBookmark again with the same values.
     */
    private void bookmark(Episode episode, int startTime) {
        if (episode == null) {
            return;
        }
        if (startTime < 1 || startTime == lastBookmarkPosition) {
            return;
        }
        episode.storeEpisodePlaybackPositionToPreferences(startTime);
        lastBookmarkPosition = startTime;
        ArrayList<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
        nameValuePairs.add(new BasicNameValuePair("episodeId", episode.getEpisodeId() + ""));
        nameValuePairs.add(new BasicNameValuePair("bookmarkSeconds", startTime + ""));
        MediaPlayerReceiverPodcast.callSavingBookmark(episode, startTime);
        if (!((ApplicationInterface) getAppInstance()).isLoggedIn()) {
            return;
        }
        APIRequest.connect(PodcastNetworkHelper.Request.BOOKMARK_EPISODE.get(episode.getPodcastTypeForEpisode())).setPriority(APIRequest.RequestPriority.HIGH).withPostParameters(nameValuePairs).setWaiter(new APIWaiter() {
            @Override
            public void executionCompleted(String actionPerformed, JSONObject data, boolean isFromCache, String method) {

            }

            @Override
            public void executionError(String actionPerformed, int errorCode) {
                MediaPlayerReceiverPodcast.callSavingBookmark(episode, startTime);
            }
        }).fire();
    }

    /**
     * Builds the start intent whose extras onStartCommand reads: sourceUrl, episode, PodcastType,
     * startingPoint in seconds and isSample. A null type becomes REGULAR. For full episodes in an
     * app with books, the episode must first be added to MyEpisodeHelper; if that fails, the start
     * is abandoned with a toast.
     */
    private static void startMediaPlayerService(Episode episode, PodcastType type, String streamUrl, int startingPoint, boolean isSample) {
        L.iT("TJYBH", "startMediaPlayerService 1");
        L.iT("TJNEWMPS", "startMediaPlayerService 1");
        L.iT("TJNEWMPS", "sourceUrl = " + streamUrl);
        L.iT("TJNEWMPS", "startingPoint = " + startingPoint);
        if(episode == null){
            return;
        }
        final PodcastType typeToUse = (type == null) ? PodcastType.REGULAR : type;
        setCurrentEpisode(episode, typeToUse);
        Intent intent = new Intent(getAppInstance(), MediaPlayerServicePodcast.class);
        ApplicationInterface applicationInterface = (ApplicationInterface) getAppInstance();
        if (applicationInterface.hasBooks() && !isSample) {
            if (!MyEpisodeHelper.getInstance().addEpisode(episode)) {
                Toast.makeText(getAppInstance(), getAppInstance().getResources().getString(R.string.error_adding_book_try_again), Toast.LENGTH_LONG).show();
                L.iT("MPSHIGH", "returning....");
                return;
            }
        }
        intent.putExtra("sourceUrl", streamUrl);
        intent.putExtra("episode", episode);
        intent.putExtra("PodcastType", typeToUse.toString());
        intent.putExtra("startingPoint", startingPoint);
        intent.putExtra("isSample", isSample);
        IntentFilter filter = new IntentFilter();
        filter.addAction(MediaPlayerServicePodcast.MEDIA_BROADCAST_ACTION);
        L.iT("MPSHIGH", "Starting service");
        getAppInstance().startService(intent);
        MyEpisodeHelper.getInstance().addEpisode(episode);
    }

    /**
     * Public start entry. It shows a loading state, using the HMI variant when MySpinServerSDK is
     * connected outside instant apps, and sets the current episode. When a cached length exists it
     * goes through the bookmark flow; otherwise it starts a sample of the episode audio at
     * getLastPlayed().
     */
    public static void startMediaPlayerService(Episode episode, PodcastType type, int startingPoint) {
        L.iT("TJYBH", "startMediaPlayerService 2");
        L.iT("TJYBH", "startMediaPlayerService");
        L.iT("TJMPF2", "startMediaPlayerService()");
        L.iT("TJNEWMPS", "startMediaPlayerService 2");
        if (episode == null) {
            L.iT("TJMPF2", "book is null");
            return;
        }

        if (!((ApplicationInterface) ContextHolder.getApplication()).isInstantApp()) {
            if (MySpinServerSDK.sharedInstance().isConnected()) {
                MediaPlayerReceiverPodcast.callDisplayHMILoadingStatus();
            } else {
                MediaPlayerReceiverPodcast.callOnLoadingBook();
            }
        } else {
            MediaPlayerReceiverPodcast.callOnLoadingBook();
        }
        setCurrentEpisode(episode, type);
        if (((ApplicationInterface) getAppInstance()).getCachedBookLength(episode.getEpisodeId()) > 0) {
            L.iT("MMAMPS", "getting bookmark for book");
            getBookmarkForEpisode(episode, type);
        } else {
            startMediaPlayerService(episode, type, episode.getAudioUrl(), episode.getLastPlayed(), true);
        }
    }

    /**
     * True only when a non-empty track list is stored under tracklist_ followed by the book id.
     */
    public static boolean haveTrackListForBook(int bookId) {
        String trackList = PreferencesManager.getInstance().getStringPreference("tracklist_" + bookId);
        if (trackList == null) {
            return false;
        } else {
            return !trackList.isEmpty();
        }
    }

    /**
     * Fetches the track list without the cache. On a success status it stores the data array as
     * JSON text and tells the receiver; errors are only logged.
     */
    public static void getTrackListForBook(final int bookId) {
        L.iT("TJTRACK", "getTrackListForBook");
        APIRequest.connect(APIRequests.V2_TRACKLIST).addToUri("/" + bookId).setIsForAUTO(ContextHolder.isHMIActivityRunning()).setCacheBehaviour(APIRequest.CacheBehaviour.DONT_USE_CACHE).fire(new APIWaiter() {
            @Override
            public void executionCompleted(String actionPerformed, JSONObject data, boolean isFromCache, String method) {
                L.iT("TJTRACK", "getTrackListForBook - executionCompleted");
                JSONArray tracks;
                try {
                    if (data.getString("status").equals("success")) {
                        tracks = data.getJSONArray("data");
                        L.iT("TJTRACK", "storing tracks data in tracklist_" + bookId);
                        PreferencesManager.getInstance().setStringPreference("tracklist_" + bookId, tracks.toString());
                        MediaPlayerReceiverPodcast.callTrackListDownloaded(bookId);
                    }
                } catch (JSONException e) {
                    L.iT("TJTRACK", "getTrackListForBook error");
                    e.printStackTrace();
                }
            }

            @Override
            public void executionError(String actionPerformed, int errorCode) {
                L.iT("TJTRACK", "getTrackListForBook - executionError");
            }
        });
    }

    /**
     * Delegates to the three-argument overload.
     */
    public static void startMediaPlayerService(Episode episode, PodcastType type, int startingPoint, boolean play) {
        L.iT("TJNEWMPS", "startMediaPlayerService 3");
        startMediaPlayerService(episode, type, startingPoint);
    }

    /**
     * A null episode tells the wearable that nothing is playing. If an episode is already playing,
     * the wearable is told so and a notification is shown for the given episode. Otherwise
     * playback starts, and the start returns at once for a null episode.
     */
    public static void startMediaPlayerServiceFromWear(Episode episode, PodcastType type) {
        L.iT("TJWEAR", "startMediaPlayerServiceFromWear");
        if (episode == null) {
            L.iT("TJWEAR", "1");
            if (MessageManager.getInstance().shallSendMessageToWear()) {
                MessageManager.getInstance().sendMessageToWear(false);
            }
        }
        if ((currentlyPlayingEpisode != null) && isPlaying()) {
            if (MessageManager.getInstance().shallSendMessageToWear()) {
                MessageManager.getInstance().sendMessageToWear(true);
                if (episode != null) {
                    getInstance().showNotification(episode, type);
                }
            }
        } else {
            startMediaPlayerService(episode, type, 0);
        }
    }

    /**
     * Chooses the source. A listened episode that MyEpisodeHelper accepts plays the download at
     * its bookmark if the file exists, or else fetches a streaming URL; if addEpisode fails,
     * nothing starts. An unlistened episode starts as a sample from position 0.
     */
    public static void getBookmarkForEpisode(final Episode episode, final PodcastType type) {
        L.iT("TJMPS", "getBookmarkForBook");
        L.iT("TJYBH", "PodcastHelper.getHasListened(book) = " + PodcastHelper.getHasListened(episode));
        if (PodcastHelper.getHasListened(episode)) {
            if (MyEpisodeHelper.getInstance().addEpisode(episode)) {
                addNewStreamingdUrlEntry(episode, episode.getAudioUrl());
                if (FilesManager.getLocalFileForEpisode(episode).exists()) {
                    startMediaPlayerService(episode, type, FilesManager.getLocalFileForEpisode(episode).getAbsolutePath(), PodcastHelper.getBookmarkSeconds(episode), false);
                } else {
                    getStreamingUrl(episode, type);
                }
            }
        } else {
            startMediaPlayerService(episode, type, episode.getAudioUrl(), 0, true);
        }
    }

    /**
     * A network error streams the episode's own audio URL from the local bookmark instead. lastPlayed and
     * downloadUrl are read from the response, which means either field missing aborts the start
     * with a JSONException. The start position used is the local bookmark, not lastPlayed.
     */
    private static void getStreamingUrl(final Episode episode, final PodcastType type) {
        L.iT("TJMPS", "getStreamingUrl");

        L.iT("TJMPS3", "calling V2_GET_MEDIAURLS 2");
        APIRequest.connect(APIRequests.V2_GET_MEDIAURLS_BOOKMARK).addToUri("/" + episode.getEpisodeId()).setCacheBehaviour(APIRequest.CacheBehaviour.DONT_USE_CACHE).fire(new APIWaiter() {
            @Override
            public void executionCompleted(String actionPerformed, JSONObject data, boolean isFromCache, String method) {
                Boolean hasTrackList = false;
                try {
                    String status = data.getString("status");
                    JSONObject booksObject = data.getJSONObject("data");
                    if (status.equals("success")) {
                        // A hasTracklist of 1 starts a separate track-list fetch, which does not
                        // delay the playback start.
                        hasTrackList = booksObject.optInt("hasTracklist", 0) == 1;
                        if (hasTrackList) {
                            getTrackListForBook(episode.getEpisodeId());
                        }
                        String streamUrl = booksObject.getString("mediaUrl");
                        String downloadUrl = booksObject.getString("downloadUrl");
                        int lastPlayed = booksObject.getInt("lastPlayed");
                        addNewStreamingdUrlEntry(episode, streamUrl);
                        startMediaPlayerService(episode, type, streamUrl, PodcastHelper.getBookmarkSeconds(episode), false);
                    } else {
                        // A non-success status falls back to a sample from position 0.
                        startMediaPlayerService(episode, type, episode.getAudioUrl(), 0, true);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void executionError(String actionPerformed, int errorCode) {
                startMediaPlayerService(episode, type, episode.getAudioUrl(), PodcastHelper.getBookmarkSeconds(episode), false);
            }
        });
    }

    public static boolean isInPlayableState() {
        return currentMediaPlayerState.isPlayable;
    }

    /**
     * False when no service exists, even though the field itself defaults to true.
     */
    public static boolean isSample() {
        if (MediaPlayerServicePodcast.currentInstance != null) {
            return MediaPlayerServicePodcast.currentInstance.isSample;
        }
        return false;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onConnected() {
        L.iT("WAZE", " waze sdk connected");
    }

    @Override
    public void onDisconnected(int i) {
        L.iT("WAZE", "waze sdk disconnected");
        WazeHelper.getInstance().removeNotificationIfNothingIsPlaying();
    }



    @Override
    public void onInstructionDistanceUpdated(String s, int i) {

    }

    @Override
    public void onInstructionUpdated(WazeSdkConstants.WazeInstructions wazeInstructions) {

    }

    @Override
    public void onStreetNameChanged(String s) {

    }

    @Override
    public void onNavigationStatusChanged(boolean b) {

    }

    @Override
    public void onRoundaboutExitUpdated(int i) {

    }

    @Override
    public void onTrafficSideUpdated(boolean b) {

    }

    /**
     * Reacts only to podcastStreamCellular being turned off. If getConnectionType() returns 2 and
     * the current source is a stream, playback pauses with reason SETTINGS and the method returns
     * true; every other case returns false.
     */
    public static boolean settingsChanged(String key, boolean data) {
        if ("podcastStreamCellular".equals(key)) {
            if (!data) {
                if (AudiobooksApp.getInstance().getConnectionType() == 2) {

                    try {
                        if (getStreamUrl().contains("http")) {
                            L.iT("TJNEWMPS", "pausePlayer()3");
                            pausePlayer(PauseReason.SETTINGS);
                            return true;
                        }
                    } catch (Exception e) {
                        L.printStackTrace(e);
                    }

                }
            }
        }
        return false;
    }

    /**
     * pausePlayer already records SLEEP; the second assignment sets it again after pause() has
     * run, and the sleep dialog is shown even when no service exists.
     */
    public static void goToSleep() {
        L.iT("TJNEWMPS", "pausePlayer()2");
        pausePlayer(PauseReason.SLEEP);
        if(MediaPlayerServicePodcast.getInstance() != null){
            MediaPlayerServicePodcast.getInstance().pauseReason = PauseReason.SLEEP;
        }
        MediaPlayerReceiverPodcast.callDisplaySleepDialog();
    }

    public void killPlayer() {

    }

    /**
     * Five-minute skip. The update is posted right after the background seek is queued, so it can
     * still report the old position.
     */
    public static void longSkipForward() {
        if (currentInstance == null) {
            return;
        }
        seekBy(LONG_SKIP_LENGTH);

        currentInstance.postPlayInformationUpdate(ADDITIONAL_INFO_SKIP_FORWARD);

    }

    public static void longSkipBackward() {
        if (currentInstance == null) {
            return;
        }
        seekBy(-LONG_SKIP_LENGTH);
        currentInstance.postPlayInformationUpdate(ADDITIONAL_INFO_SKIP_BACKWARD);

    }

    /**
     * Skip lengths come from CustomSeekUtil in milliseconds, as seekBy expects; the backward
     * length is negated.
     */
    public static void skipForward() {
        if (MediaPlayerServicePodcast.currentInstance == null) {
            return;
        }
        seekBy(com.lanvedex.mediaplayer.utils.CustomSeekUtil.getForwardSkipLength());
        currentInstance.postPlayInformationUpdate(ADDITIONAL_INFO_SKIP_FORWARD);
    }

    public static void skipBackward() {
        if (MediaPlayerServicePodcast.currentInstance == null) {
            return;
        }
        seekBy(-com.lanvedex.mediaplayer.utils.CustomSeekUtil.getBackwardSkipLength());
        currentInstance.postPlayInformationUpdate(ADDITIONAL_INFO_SKIP_BACKWARD);
    }

    public static void addNewStreamingdUrlEntry(Episode episode, String streamUrl) {
        streamUrlEntries.put(episode, new DownloadUrlEntryPodcast(episode, streamUrl, true));
    }

    /**
     * Service intent for one of the notification transport actions, or null for an unknown action.
     */
    public static PendingIntent getPendingIntent(String action) {
        Application context = getAppInstance();
        if (TOGGLE_PLAY_ACTION.equals(action)
                || SKIP_FORWARD_ACTION.equals(action)
                || SKIP_BACK_ACTION.equals(action)
                || PLAY_FULL_BOOK_ACTION.equals(action)
                || CLOSE_ACTION.equals(action)) {
            Intent intent = new Intent(context, MediaPlayerServicePodcast.class);
            intent.setAction(action);
            // Every action uses request code 0 with FLAG_UPDATE_CURRENT. Intents that differ only
            // by action are still separate PendingIntents, because the action takes part in intent
            // matching.
            return PendingIntent.getService(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        }
        return null;
    }

    /**
     * STARTED and PAUSED always refresh the notification. PLAYBACK_COMPLETED refreshes it only for
     * samples, and in every case marks the episode completed in MyEpisodeHelper.
     */
    void displayNotification(boolean forceShow, Episode episode, PodcastType type, MediaPlayerState state) {
        if (episode == null) {
            return;
        }
        switch (state) {
            case STARTED:
            case PAUSED:
                showNotification(episode, type);
                break;
            case PLAYBACK_COMPLETED:
                if (isSample()) {
                    showNotification(episode, type);
                }
                MyEpisodeHelper.getInstance().setEpisodeCompleted(episode);
                break;
            default:
                break;
        }
    }

    /**
     * Chooses the builder by API level: below 21 the compat builder, 21 to 25 the media-style
     * builder, 26 and above the channel-based builder.
     */
    public void showNotification(Episode episode, PodcastType type) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            showNotificationOld(episode, type);
        } else if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            showNotificationL(episode, type);
        } else {
            showNotificationO(episode, type);
        }
    }

    /**
     * All three variants use notification id 2, so each call replaces the previous notification.
     * While playing, the service enters the foreground with it; otherwise the service leaves the
     * foreground but keeps the notification, and it is posted again so it stays visible.
     */
    private void showNotificationOld(Episode episode, PodcastType type) {
        int playPauseIcon = isPlaying() ? R.drawable.notification_pause : R.drawable.notification_play;
        boolean playing = isPlaying();
        String playPauseText = getString(isPlaying() ? R.string.pause : R.string.resume);
        Intent serviceIntent = new Intent(getApplicationContext(), MediaPlayerServicePodcast.class);
        PendingIntent.getService(getApplicationContext(), 1, serviceIntent, 0);
        NotificationCompat.Builder builder = new NotificationCompat.Builder(this)
                .setVisibility(NotificationCompat.VISIBILITY_PUBLIC)
                .setSmallIcon(R.drawable.notification_icon)
                .setTicker(episode.getEpisodeTitle())
                .setContentTitle(episode.getEpisodeTitle())
                .setSubText(episode.getPodcastTitle())
                .setLargeIcon(getEpisodeCover(episode))
                .setContentText(episode.getPodcastTitle())
                .setContentIntent(getPendingIntentForMediaPlayerNotifications(TOGGLE_PLAY_ACTION, episode, type));
        builder.addAction(CustomSeekUtil.getSkipBackwardIconForNotification(), getAppInstance().getResources().getString(R.string.rewind), getPendingIntent(SKIP_BACK_ACTION));
        builder.addAction(playPauseIcon, playPauseText, getPendingIntent(TOGGLE_PLAY_ACTION));
        builder.addAction(CustomSeekUtil.getSkipForwardIconForNotification(), getAppInstance().getResources().getString(R.string.fast_forward), getPendingIntent(SKIP_FORWARD_ACTION));
        builder.setOngoing(playing);
        builder.setPriority(NotificationCompat.PRIORITY_HIGH);
        NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        if (playing) {
            startForeground(2, builder.build());
        } else {
            stopForeground(false);
            notificationManager.notify(2, builder.build());
        }
    }

    /**
     * The compact view shows actions 0, 1 and 2, which are the three added below in order: skip
     * back, play/pause and skip forward. Instant apps never enter the foreground here.
     */
    private void showNotificationL(Episode episode, PodcastType type) {
        int playPauseIcon = isPlaying() ? R.drawable.notification_pause : R.drawable.notification_play;
        boolean playing = isPlaying();
        String playPauseText = getString(isPlaying() ? R.string.pause : R.string.resume);
        Notification.MediaStyle style = new Notification.MediaStyle();
        style.setMediaSession((MediaSession.Token) MediaSessionManager.getInstance().getMediaSession().getSessionToken().getToken());
        style.setShowActionsInCompactView(0, 1, 2);
        Intent serviceIntent = new Intent(getApplicationContext(), MediaPlayerServicePodcast.class);
        PendingIntent.getService(getApplicationContext(), 1, serviceIntent, 0);
        // Huawei devices on Lollipop get the notification without the media style.
        boolean isHuaweiLollipop = (Build.VERSION.SDK_INT == Build.VERSION_CODES.LOLLIPOP || Build.VERSION.SDK_INT == Build.VERSION_CODES.LOLLIPOP_MR1)
                && Build.MANUFACTURER.toLowerCase(Locale.getDefault()).contains("huawei");
        Notification.Builder builder = new Notification.Builder(this)
                .setVisibility(Notification.VISIBILITY_PUBLIC)
                .setSmallIcon(R.drawable.notification_icon)
                .setTicker(episode.getEpisodeTitle())
                .setContentTitle(episode.getEpisodeTitle())
                .setSubText(episode.getPodcastTitle())
                .setLargeIcon(getEpisodeCover(episode))
                .setContentText(episode.getEpisodeTitle())
                .setContentIntent(getPendingIntentForMediaPlayerNotifications(TOGGLE_PLAY_ACTION, episode, type));
        if (!isHuaweiLollipop) {
            builder.setStyle(style);
        }
        builder.addAction(CustomSeekUtil.getSkipBackwardIconForNotification(), getString(R.string.rewind), getPendingIntent(SKIP_BACK_ACTION));
        builder.addAction(playPauseIcon, playPauseText, getPendingIntent(TOGGLE_PLAY_ACTION));
        builder.addAction(CustomSeekUtil.getSkipForwardIconForNotification(), getString(R.string.fast_forward), getPendingIntent(SKIP_FORWARD_ACTION));
        builder.setOngoing(playing);
        builder.setLocalOnly(true);
        NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        if (!isInstantApp && playing) {
            startForeground(2, builder.build());
        } else {
            stopForeground(false);
            notificationManager.notify(2, builder.build());
        }
    }

    /**
     * Creates channel audiobooksapp_1 at low importance on every call; creating a channel that
     * already exists does not reset it. The layout and foreground handling otherwise match the
     * Lollipop variant.
     */
    private void showNotificationO(Episode episode, PodcastType type) {
        int playPauseIcon = isPlaying() ? R.drawable.notification_pause : R.drawable.notification_play;
        boolean playing = isPlaying();
        String playPauseText = getString(isPlaying() ? R.string.pause : R.string.resume);
        Notification.MediaStyle style = new Notification.MediaStyle();
        style.setMediaSession((MediaSession.Token) MediaSessionManager.getInstance().getMediaSession().getSessionToken().getToken());
        style.setShowActionsInCompactView(0, 1, 2);
        NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        // Always true on this path, since showNotification calls this only on API 26 and above,
        // and onStartCommand checks the version before its calls.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel channel = new NotificationChannel("audiobooksapp_1", "audiobooksapp", NotificationManager.IMPORTANCE_LOW);
            channel.setDescription("Displays transport controls of currently playing audiobook");
            notificationManager.createNotificationChannel(channel);
        }
        Notification.Builder builder = new Notification.Builder(this, "audiobooksapp_1");
        builder.setVisibility(Notification.VISIBILITY_PUBLIC)
                .setSmallIcon(R.drawable.notification_icon)
                .setTicker(episode.getEpisodeTitle())
                .setContentTitle(episode.getEpisodeTitle())
                .setSubText(episode.getEpisodeTitle())
                .setLargeIcon(getEpisodeCover(episode))
                .setContentText(episode.getPodcastTitle())
                .setStyle(style)
                .setContentIntent(getPendingIntentForMediaPlayerNotifications(TOGGLE_PLAY_ACTION, episode, type));
        builder.addAction(CustomSeekUtil.getSkipBackwardIconForNotification(), getString(R.string.rewind), getPendingIntent(SKIP_BACK_ACTION));
        builder.addAction(playPauseIcon, playPauseText, getPendingIntent(TOGGLE_PLAY_ACTION));
        builder.addAction(CustomSeekUtil.getSkipForwardIconForNotification(), getString(R.string.fast_forward), getPendingIntent(SKIP_FORWARD_ACTION));
        builder.setOngoing(playing);
        builder.setLocalOnly(true);
        if (!isInstantApp && playing) {
            startForeground(2, builder.build());
        } else {
            stopForeground(false);
            notificationManager.notify(2, builder.build());
        }
    }

    /**
     * Shows an indeterminate progress notification so the service is in the foreground while loading.
     */
    private void showLoadingNotificationO(Episode episode, PodcastType type) {
        // Uses id 1 and channel audiobooksapp_0, separate from the player notification with id 2,
        // so cancelNotifications does not remove it.
        NotificationManagerCompat notificationManager = NotificationManagerCompat.from(this);
        NotificationCompat.Builder builder = new NotificationCompat.Builder(this, "audiobooksapp_0");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel channel = new NotificationChannel("audiobooksapp_0", "audiobooksapp", NotificationManager.IMPORTANCE_LOW);
            channel.setDescription("Displays transport controls of currently playing audiobook");
            notificationManager.createNotificationChannel(channel);
        }
        builder.setVisibility(NotificationCompat.VISIBILITY_PUBLIC)
                .setSmallIcon(R.drawable.notification_icon)
                .setTicker(episode.getEpisodeTitle())
                .setContentTitle(episode.getEpisodeTitle())
                .setSubText(episode.getPodcastTitle())
                .setLargeIcon(getEpisodeCover(episode))
                .setContentText(episode.getPodcastTitle())
                .setContentIntent(getPendingIntentForMediaPlayerNotifications(TOGGLE_PLAY_ACTION, episode, type));
        builder.setProgress(0, 0, true);
        if (!isInstantApp) {
            startForeground(1, builder.build());
        } else {
            stopForeground(false);
            notificationManager.notify(1, builder.build());
        }
    }

    /**
     * Cancels notification 2 and leaves the foreground without removing other notifications.
     */
    private void cancelNotifications() {
        L.iT("TJPLAYERSWITCH", "cancelNotifications");
        ((NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE)).cancel(2);
        stopForeground(false);
    }

    private void stopForeground() {
        stopForeground(false);
    }

    /**
     * Compat builder whose title, text and subtext all show the podcast title, with ongoing set as
     * given.
     */
    private NotificationCompat.Builder buildPlayerNotification(Episode episode, PodcastType type, boolean ongoing) {
        return new NotificationCompat.Builder(this)
                .setSmallIcon(R.drawable.notification_icon)
                .setTicker(episode.getEpisodeTitle())
                .setContentTitle(episode.getPodcastTitle())
                .setContentText(episode.getPodcastTitle())
                .setSubText(episode.getPodcastTitle())
                .setLargeIcon(getEpisodeCover(episode))
                .setContentIntent(getPendingIntentForMediaPlayerNotifications(TOGGLE_PLAY_ACTION, episode, type))
                .setOngoing(ongoing);
    }

    /**
     * uniqueCode gives each call a new request code, and FLAG_CANCEL_CURRENT drops any older
     * intent with the same code. The requested action survives only as the action extra, because
     * setAction is then replaced by ACTION_MAIN plus the launcher category, so the launch activity
     * opens as if started from the launcher.
     */
    private PendingIntent getPendingIntentForMediaPlayerNotifications(String action, Episode episode, PodcastType type) {
        Intent intent = new Intent(getAppInstance(), ((ApplicationInterface) getAppInstance()).getNotificationLaunchActivity());
        uniqueCode++;
        intent.putExtra("action", action);
        intent.setAction(action);
        intent.putExtra("episode", episode);
        intent.putExtra("PodcastType", type);
        intent.setAction(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_LAUNCHER);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return PendingIntent.getActivity(getAppInstance(), uniqueCode, intent, PendingIntent.FLAG_CANCEL_CURRENT);
    }

    /**
     * Static wrapper around play(); false when no service exists.
     */
    public static boolean start() {
        if (currentInstance != null) {
            try {
                return currentInstance.play();
            } catch (IllegalStateException e) {
                L.printStackTrace(e);
                return false;
            }
        }
        return false;
    }

    /**
     * Runs about every 500 ms on the handler's thread. At each whole-second position that is a
     * positive multiple of 30, it stores a bookmark; 90 s stores 90 and sets mStartingPoint to
     * 90000. During the first 30 seconds it stores a bookmark of 1 unless lastPlayed is already 1,
     * then posts the progress update. With no episode it only cancels the notification.
     */
    private final Runnable timeUpdateRunnable = new Runnable() {
        @Override
        public void run() {
            L.iT("TJMPBUG", "\ntimeUpdateRunnable running");
            L.iT("TJMPTIMEUPDATE", "timeUpdateRunnable running: mStartingPoint = " + mStartingPoint);
            L.iT("TJMPTIMEUPDATE", "timeUpdateRunnable running: mStartingPoint = " + mStartingPoint / 1000);
            if (currentlyPlayingEpisode == null) {
                cancelNotifications();
                return;
            }

            // Two ticks within the same second both read 90; bookmark() skips the repeat.
            if (getCurrentPositionSeconds() % 30 == 0 && getCurrentPositionSeconds() > 0) {
                mStartingPoint = getCurrentPositionSeconds() * 1000;
                bookmark(currentlyPlayingEpisode, getCurrentPositionSeconds());
            }
            if ((getCurrentPositionSeconds() < 30) && (getCurrentPositionSeconds() > 0) && (currentlyPlayingEpisode.getLastPlayed() != 1)) {
                bookmark(currentlyPlayingEpisode, 1);
            }

            postPlayInformationUpdate(ADDITIONAL_INFO_NONE);
        }


    };


    /**
     * Replaces any existing timer, so only one ticks. The Timer thread only posts to the handler,
     * first after 100 ms and then every 500 ms.
     */
    public void startPlayTimer() {
        if (handler == null) {
            handler = new Handler();
        }
        if (mPlayTimer != null) {
            mPlayTimer.cancel();
        }
        mPlayTimer = new Timer();
        mPlayTimer.scheduleAtFixedRate(new TimerTask() {
            @Override
            public void run() {
                try {
                    handler.post(timeUpdateRunnable);
                } catch (Exception e) {
                    L.printStackTrace(e);
                }
            }
        }, 100, 500);
    }

    /**
     * purge drops cancelled tasks. The field is cleared even when no timer existed.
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
     * Only INTERNAL_IO_ERROR shows an alert; other codes are only logged.
     */
    private void internalError(int what) {
        L.iT("TJNEWMP", "internalError errorCode = " + what);
        L.v("An internal error occurred while trying to play media:" + what);
        if (what == INTERNAL_IO_ERROR) {
            Alerts.displayError(getString(R.string.error_playing_book_contact));
        }
    }

    /**
     * Nothing is stored when no service exists.
     */
    public static void doBookmark(Episode episode, int startTime) {
        if (MediaPlayerServicePodcast.currentInstance != null) {
            MediaPlayerServicePodcast.currentInstance.bookmark(episode, startTime);
        }
    }

    /**
     * Applies only to ExoPlayer; the pitch stays 1 and the current volume is applied again. The
     * speed is saved under EPISODE_PLAYBACKSPEED, which getNewMediaPlayer reads for the next
     * source. With MediaPlayer nothing changes, not even the preference.
     */
    public void changePlaybackSpeed(float speed) {
        if ((exoPlayer != null) && (usingExoPlayer)) {
            exoPlayer.setPlaybackParameters(new PlaybackParameters(speed, 1f)); exoPlayer.setVolume(currentPlaybackVolume);
            currentPlaybackSpeed = speed;
            PreferencesManager.getInstance().setFloatPreference("EPISODE_PLAYBACKSPEED", currentPlaybackSpeed);
        }
    }

    /**
     * Sets the volume to 2 or 1 and applies it at once if an ExoPlayer exists. getNewMediaPlayer
     * reads the boost preference again for each new source, so this value lasts only until then.
     */
    public void setVolumeBoost(boolean enable) {
        if (enable) {
            currentPlaybackVolume = VOLUME_BOOST_VALUE;
        } else {
            currentPlaybackVolume = 1f;
        }
        if (exoPlayer != null) {
            exoPlayer.setPlaybackParameters(new PlaybackParameters(currentPlaybackSpeed, 1f)); exoPlayer.setVolume(currentPlaybackVolume);
        }
    }

    float currentPlaybackVolume = 1f;
    float currentPlaybackSpeed = 1f;

    /**
     * Reset in getNewMediaPlayer and set at the end of onPrepared. It stops ExoPlayer's repeated
     * buffering callbacks from running the full preparation again.
     */
    boolean onPreparedCalled = false;
    // Length of the volume fade in milliseconds.
    float totalTime = 120f;

    /**
     * Uses the label resource when one is set (labelRes non-zero), otherwise the literal label.
     * getNewMediaPlayer uses it to build the HTTP user agent.
     */
    public static String getApplicationName(Context context) {
        ApplicationInfo applicationInfo = context.getApplicationInfo();
        int stringId = applicationInfo.labelRes;
        return stringId == 0 ? applicationInfo.nonLocalizedLabel.toString() : context.getString(stringId);
    }

    /**
     * Reads the saved speed, default 1, and also stores it in the field.
     */
    public float getCurrnetPlayBackSpeed() {
        currentPlaybackSpeed = PreferencesManager.getInstance().getFloatPreference("EPISODE_PLAYBACKSPEED", 1f);
        return currentPlaybackSpeed;
    }

    /**
     * Builds and prepares a player for the given source, releasing or resetting the previous one.
     * Both engines get the saved speed and boost volume. ExoPlayer is started at once through the
     * fade and reports back through onPlayerStateChanged; MediaPlayer prepares asynchronously and
     * reports back through onPrepared or onError.
     */
    private void getNewMediaPlayer(String sourceUrl) {
        L.iT("TJNEWMPS", "getNewMediaPlayer");
        L.iT("TJMPBUG", "getNewMediaPlayer");
        L.iT("TJDCBUG", "getNewMediaPlayer");
        mIsPrepared = false;

        // A path without http counts as a local file: a download path makes this true, and any URL
        // containing http makes it false.
        isLocalFile = !sourceUrl.contains("http");
        L.iT("TJNEWMPS", "isLocalFile: " + (isLocalFile ? "true" : "false"));

        currentPlaybackSpeed = PreferencesManager.getInstance().getFloatPreference("EPISODE_PLAYBACKSPEED", 1f);
        if (PreferencesManager.getInstance().getBooleanPreference("exoplayer_volume_boost_enabled")) {
            // 2 here is the same as VOLUME_BOOST_VALUE.
            currentPlaybackVolume = 2f;
        } else {
            currentPlaybackVolume = 1f;
        }

        if (!isLocalFile) {
            // Only remote URLs are rewritten by formatUrl before use.
            sourceUrl = GetFormattedMediaUrlWrapper.formatUrl(sourceUrl, 0);
        }

        if (usingExoPlayer) {
            // The old ExoPlayer is released before a new one replaces the field, since a released
            // player cannot be reused.
            if (exoPlayer != null) {
                L.iT("TJDCBUG", "releasing exo");
                exoPlayer.release();
                L.iT("TJDCBUG", "released exo");
            }

            final Handler handler = new Handler();
            RenderersFactory renderersFactory = new DefaultRenderersFactory(getApplicationContext());
            // Bandwidth meter to measure and estimate bandwidth.
            DefaultBandwidthMeter bandwidthMeter = DefaultBandwidthMeter.getSingletonInstance(this);
            com.google.android.exoplayer2.trackselection.TrackSelector tracks = new DefaultTrackSelector(this, new AdaptiveTrackSelection.Factory());
            LoadControl loadControls = new DefaultLoadControl();
            exoPlayer = new ExoPlayer.Builder(this, renderersFactory).setTrackSelector(tracks).setLoadControl(loadControls).setBandwidthMeter(bandwidthMeter).build();
            String userAgent = Util.getUserAgent(MediaPlayerServicePodcast.this, getApplicationName(MediaPlayerServicePodcast.this));
            // Cross-protocol redirects are allowed, so an http URL that redirects to https, or the
            // reverse, still loads. Timeouts stay at the library defaults.
            DefaultHttpDataSource.Factory defaultDataSourceFactory = new DefaultHttpDataSource.Factory().setUserAgent(userAgent).setConnectTimeoutMs(DefaultHttpDataSource.DEFAULT_CONNECT_TIMEOUT_MILLIS).setReadTimeoutMs(DefaultHttpDataSource.DEFAULT_READ_TIMEOUT_MILLIS).setAllowCrossProtocolRedirects(true);

            // Wraps the HTTP factory so file paths and other local URIs also resolve, while http
            // and https go through the factory above.
            DefaultDataSourceFactory dataSourceFactory = new DefaultDataSourceFactory(MediaPlayerServicePodcast.this, null, defaultDataSourceFactory);
            // Produces Extractor instances for parsing the media data.
            ExtractorsFactory extractorsFactory = new DefaultExtractorsFactory();
            // This is the MediaSource representing the media to be played.
            MediaSource audioSource = new ProgressiveMediaSource.Factory(dataSourceFactory, extractorsFactory).createMediaSource(MediaItem.fromUri(Uri.parse(sourceUrl)));

            // This service receives state and error callbacks, which drive onPrepared and
            // onCompletion.
            exoPlayer.addListener(this);
            // Prepare the player with the source.
            exoPlayer.prepare(audioSource);
            exoPlayer.setPlaybackParameters(new PlaybackParameters(currentPlaybackSpeed, 1f)); exoPlayer.setVolume(currentPlaybackVolume);
            // Reset before starting, so the next buffering or ready callback runs the full
            // onPrepared.
            onPreparedCalled = false;
            L.iT("EXOFADE", "playExoplayer : 0");
            // Playback is requested right away through the fade; ExoPlayer starts sound once it
            // has buffered.
            playExoplayer();
        } else {
            if (mediaPlayer != null) {
                L.iT("TJNEWMPS", "mediaPlayer is not null will reset");
                try {
                    // reset returns an existing MediaPlayer to the idle state so it can take a new
                    // data source. If reset fails, the player is released and replaced.
                    mediaPlayer.reset();
                } catch (Exception e) {
                    L.printStackTrace(e);
                    try {
                        L.iT("TJNEWMPS", "error reseting, will release");
                        mediaPlayer.release();
                    } catch (Exception e1) {
                        L.iT("TJNEWMPS", "error releasing");
                        L.printStackTrace(e);
                    }
                    L.iT("TJNEWMPS", "mediaPlayer = new MediaPlayer();");
                    mediaPlayer = new MediaPlayer();
                }
            } else {
                L.iT("TJNEWMPS", "mediaPlayer = new MediaPlayer();");
                mediaPlayer = new MediaPlayer();
            }
            L.iT("TJNEWMPS", "setDataSource");
            try {
                mediaPlayer.setDataSource(sourceUrl);
            } catch (Exception e) {
                L.iT("TJNEWMPS", "error in setDataSource e = " + e.toString());
                L.w("Unable to set source!");
                L.iT("TJMPF2", "setting error 5");
                changeMediaPlayerState(MediaPlayerState.ERROR);
                L.printStackTrace(e);
                return;
            }
            L.iT("TJNEWMPS", "mediaPlayer.prepareAsync();");
            // Listeners are set before prepareAsync so onPrepared and onError are not missed.
            setMediaPlayerListeners();
            try {
                // prepareAsync returns at once; onPrepared follows through the listener.
                mediaPlayer.prepareAsync();
            } catch (IllegalStateException e) {
                L.iT("TJNEWMPS", "Error : " + e.toString());
                L.printStackTrace(e);
                internalError(INTERNAL_ERROR);
            } catch (Exception e) {
                L.iT("TJNEWMPS", "Error : " + e.toString());
                L.printStackTrace(e);
                internalError(INTERNAL_ERROR);

            }
        }
    }

    /**
     * False when no service exists.
     */
    public static boolean isLocalFile() {
        if (MediaPlayerServicePodcast.currentInstance != null) {
            return MediaPlayerServicePodcast.currentInstance.isLocalFile;
        }
        return false;
    }

    public static MediaPlayerServicePodcast getInstance() {
        return currentInstance;
    }

    @Override
    public void onCreate() {
        L.iT("TJSTARTUP", "MPS onCreate");
        super.onCreate();
        isInstantApp = ((ApplicationInterface) getApplication()).isInstantApp();
    }


    /**
     * Each constant reads its display text from application resources when the enum class is first
     * loaded, so ContextHolder must already hold the application at that point. The service's
     * pauseReason field initializer is one place that triggers the load.
     */
    public static enum PauseReason {
        USER(ContextHolder.getApplication().getResources().getString(R.string.pause_user)),
        SLEEP(ContextHolder.getApplication().getResources().getString(R.string.pause_sleep)),
        AUDIO_FOCUS(ContextHolder.getApplication().getResources().getString(R.string.pause_focus)),
        NOISE(ContextHolder.getApplication().getResources().getString(R.string.pause_noise)),
        NETWORK(ContextHolder.getApplication().getResources().getString(R.string.pause_network)),
        SETTINGS(ContextHolder.getApplication().getResources().getString(R.string.pause_settings));


        final String userText;

        private PauseReason(String s) {
            userText = s;
        }
    }

    /**
     * Initialises the navigation audio SDK only when there is no instance or it is disconnected.
     * The open-me intent launches the notification activity with WAZE_OPEN set, and this service
     * is registered for both SDK and navigation callbacks.
     */
    public void connectToWazeIfNeeded() {
        L.iT("MediaPlayerServicePodcast","connectToWazeIfNeeded");
        if (wazeAudioSdk == null || !wazeAudioSdk.isConnected()) {
            L.iT("MediaPlayerServicePodcast","connecting to waze");
            Intent intent = new Intent(getApplicationContext(), ((ApplicationInterface) getApplication()).getNotificationLaunchActivity());
            intent.putExtra(WazeHelper.WAZE_OPEN, true);

            wazeAudioSdk = WazeAudioSdk.init(getApplicationContext(),
                    new WazeAudioSdkSettings.Builder()
                            .setOpenMeIntent(PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT))
                            .setThemeColor(-13715597).build(), this);
            wazeAudioSdk.setNavigationListener(this);
        }
    }

    /**
     * Replaces any pending timer. After timeout seconds (900 gives 900000 ms), it stops the player
     * on the current activity's UI thread and keeps the notification. If no activity is available
     * when the timer fires, nothing happens.
     */
    public static void setPauseTimer(int timeout) {
        cancelPauseTimer();
        pauseTimer = new Timer();
        pauseTimer.schedule(new TimerTask() {

            @Override
            public void run() {
                if (ContextHolder.getActivity() != null) {
                    ContextHolder.getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            stopPlayer(false, true, false);
                        }
                    });
                }
            }
        }, timeout * 1000);
    }
}
