/*
 * Exposes the audiobook menus and the player to Android Auto and Waze through the media browser
 * protocol, and keeps a shared media session in step with the player. onGetRoot sorts each client
 * into externalDevice by its package name. onLoadChildren then uses that value to pick which
 * AutoMenuProvider request serves the root node and each child node, and it answers through
 * detached results. Player broadcasts and a controller listener all lead to updatePlaybackState,
 * while updateMetaData publishes the current book and its cover. onCreate sets up the session, the
 * static instance and the receivers, and onDestroy tears them down.
 */
package com.lanvedex.androidapp.services;

import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.os.SystemClock;
import android.support.v4.media.MediaBrowserCompat;
import android.support.v4.media.MediaMetadataCompat;
import android.support.v4.media.session.PlaybackStateCompat;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.media.MediaBrowserServiceCompat;

import com.lanvedex.androidapp.AudiobooksApp;
import com.lanvedex.androidapp.R;
import com.lanvedex.androidapp.callbacks.MediaSessionCallback;
import com.lanvedex.androidapp.core.MainActivity;
import com.lanvedex.androidapp.model.AutoMenuProvider;
import com.lanvedex.base.model.Book;
import com.lanvedex.base.preferences.PreferencesManager;
import com.lanvedex.base.ui.Alerts;
import com.lanvedex.base.utils.BookHelper;
import com.lanvedex.base.utils.CoilHelper;
import com.lanvedex.base.utils.CustomSeekUtil;
import com.lanvedex.base.utils.FilesManager;
import com.lanvedex.mediaplayer.model.MediaPlayerState;
import com.lanvedex.mediaplayer.services.MediaPlayerService;
import com.lanvedex.mediaplayer.utils.MediaPlayerController;
import com.lanvedex.mediaplayer.utils.MediaSessionManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.inject.Inject;

import dagger.hilt.android.AndroidEntryPoint;

/**
 * A service for browsing audiobooks, used by Android Auto and Waze
 */
@AndroidEntryPoint
public class AudiobooksBrowserService extends Hilt_AudiobooksBrowserService {
    /**
     * Hilt services receive injected fields inside super.onCreate(), so these fields are null
     * until that call returns; onCreate uses autoMenuProvider only after it.
     */
    @Inject AutoMenuProvider autoMenuProvider;
    @Inject BookHelper bookHelper;
    @Inject PreferencesManager preferencesManager;
    @Inject CustomSeekUtil customSeekUtil;

    /**
     * These are the action names that setCustomActions advertises, and a client sends the same
     * strings back when the user taps the buttons.
     */
    final String CUSTOM_ACTION_REWIND = "CUSTOM_ACTION_REWIND";
    final String CUSTOM_ACTION_FORWARD = "CUSTOM_ACTION_FORWARD";

    /**
     * Set in onCreate and cleared in onDestroy, so getInstance returns null whenever no service is
     * alive.
     */
    private static AudiobooksBrowserService instance;

    /**
     * Both player receivers ignore the intent's contents and rebuild the whole playback state from
     * the player's current values.
     */
    private BroadcastReceiver mediaPlayerStateUpdateListener = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            updatePlaybackState(null);
        }
    };
    private BroadcastReceiver mediaPlayerInformationUpdateListener = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            updatePlaybackState(null);
        }
    };

    /**
     * Set to true only when onGetRoot sees a "gearhead" or "com.sollevel" package, and set to false
     * for a package containing "bluetooth"; other names leave it unchanged. onLoadChildren reads
     * it to decide whether a root load first forces externalDevice to AUTO.
     */
    boolean isClientPackageProper = false;
    /**
     * Holds the last package seen by onGetRoot. It starts as the text "null", so the first real
     * package name differs from it and clears the start-up flag.
     */
    String  mClientPackageName = "null";

    public enum ExternalDevice
    {
        AUTO,
        NONE,
        WAZE
    }

    /**
     * The client family the menus are built for. onGetRoot sets it, the root load of an
     * unrecognised client forces it to AUTO, and it is passed to getChildItems.
     */
    ExternalDevice externalDevice = ExternalDevice.NONE;

    String mostRecentParentId = "";
    /**
     * Holds only the last child list that loaded successfully, never a root list; it is null until
     * then and is read through getMostRecentChildList.
     */
    ArrayList<MediaBrowserCompat.MediaItem> mostRecentChildList = null;

    /**
     * Has the same shape as the two-argument lambdas given to AutoMenuProvider below: a success
     * flag plus the items to show.
     */
    public interface Callback
    {
        void onReturn(boolean isSuccessful, ArrayList<MediaBrowserCompat.MediaItem> childData);
    }

    /**
     * Handles ADDED_BOOK, REMOVED_BOOK and REFRESHED_LIST by rereading the user's books and then
     * telling connected clients which nodes to reload.
     */
    private BroadcastReceiver yourBooksModifiedBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // update the browser service of all the addedbooks
            String action = intent.getAction();
            if (externalDevice == ExternalDevice.WAZE) {
                // For Waze, a full list refresh also clears the start-up flag that onLoadChildren
                // checks on the next ROOT load.
                if (action.equals("REFRESHED_LIST")) {
                    autoMenuProvider.readYourBooks();
                    autoMenuProvider.setStartUpCallMade(false);
                } else {
                    autoMenuProvider.readYourBooks();
                }
                // Waze clients also have the root and library nodes invalidated; other clients
                // reload only CAT_MyBooks.
                notifyChildrenChanged("CAT_MyBooks");
                notifyChildrenChanged("ROOT");
                notifyChildrenChanged("CAT_MyLibrary");
            } else {
                autoMenuProvider.readYourBooks();
                notifyChildrenChanged("CAT_MyBooks");
            }
        }
    };

    /**
     * Publishes a book's title, author, duration, media ID and cover to the shared media session.
     */
    public void updateMetaData(final Book book)
    {
        Book bookToUpdate = book;
        // Outside Waze, a null argument falls back to the player's most recent book; under Waze,
        // null means the metadata is cleared.
        if (externalDevice != ExternalDevice.WAZE && bookToUpdate == null)
            bookToUpdate = MediaPlayerController.getInstance().getMostRecentBook();

        if (bookToUpdate == null) {
            // Waze with no book gets blanked metadata. Any other client with no book returns here,
            // so the session keeps whatever metadata it already had.
            if (externalDevice == ExternalDevice.WAZE)
                MediaSessionManager.getInstance().getMediaSession().setMetadata(new MediaMetadataCompat.Builder()
                        .putString(MediaMetadataCompat.METADATA_KEY_ARTIST, null)
                        .putString(MediaMetadataCompat.METADATA_KEY_MEDIA_ID, null)
                        .putLong(MediaMetadataCompat.METADATA_KEY_DURATION, 0L)
                        .putString(MediaMetadataCompat.METADATA_KEY_ALBUM_ART_URI, "")
                        .putBitmap(MediaMetadataCompat.METADATA_KEY_ART, null)
                        .putString(MediaMetadataCompat.METADATA_KEY_TITLE, null)
                        .build());
            return;
        }

        // When bookHelper.isSampleHack marks the book, the sample's duration is used instead of
        // the full book's.
        long durationInSeconds = (bookHelper.isSampleHack(bookToUpdate)) ? (bookToUpdate.getSampleDurationInSeconds()) : (bookToUpdate.getDurationInSeconds());
        // The session's duration key is in milliseconds, so despite the variable name 3600 seconds
        // becomes 3,600,000 here.
        durationInSeconds *= 1000;
        // Effectively final copies, needed because the lambda below captures them.
        Book finalBookToUpdate = bookToUpdate;
        long finalDurationInSeconds = durationInSeconds;
        // The metadata is set only inside the loader's callback, so the title, author and cover
        // all reach the session together, once the callback delivers a bitmap.
        CoilHelper.INSTANCE.loadBitmap(getApplicationContext(), bookToUpdate.getCoverUrl(), R.drawable.notification_icon, (bitmap) -> {
            MediaSessionManager.getInstance().getMediaSession().setMetadata(new MediaMetadataCompat.Builder()
                    .putString(MediaMetadataCompat.METADATA_KEY_ARTIST, finalBookToUpdate.getAuthor())
                    .putLong(MediaMetadataCompat.METADATA_KEY_DURATION, finalDurationInSeconds)
                    .putString(MediaMetadataCompat.METADATA_KEY_MEDIA_ID, "BOOK_" + finalBookToUpdate.getId())
                    .putString(MediaMetadataCompat.METADATA_KEY_ALBUM_ART_URI, finalBookToUpdate.getCoverUrl())
                    .putBitmap(MediaMetadataCompat.METADATA_KEY_ART, bitmap)
                    .putString(MediaMetadataCompat.METADATA_KEY_TITLE, finalBookToUpdate.getTitle())
                    .build());
            return null;
        });
    }

    /**
     * Adds rewind and forward buttons whose icons are chosen by customSeekUtil.
     */
    private void setCustomActions(@NonNull PlaybackStateCompat.Builder builder) {
        builder.addCustomAction(new PlaybackStateCompat.CustomAction.Builder(CUSTOM_ACTION_REWIND, "rewind", customSeekUtil.skipBackwardIconForPlayer()).build());
        builder.addCustomAction(new PlaybackStateCompat.CustomAction.Builder(CUSTOM_ACTION_FORWARD, "forward", customSeekUtil.skipForwardIconForPlayer()).build());
    }

    /**
     * Syncs Player object values with MediaSessionManager Session Object Values
     */
    public void updatePlaybackState(MediaPlayerState playBackState) {
        // Defaults to STATE_NONE, which also covers any player state not matched below. The
        // finished state is stamped with the controller's position, speed 1 and the current
        // elapsedRealtime, which lets clients advance the progress bar on their own.
        int state = PlaybackStateCompat.STATE_NONE;
        // The state is read from MediaPlayerService on every call rather than taken from the
        // argument, so callers that pass null get the same result.
        MediaPlayerState mediaPlayerState = MediaPlayerService.getMediaPlayerState();

        // A fresh builder on each call, so actions or an error message from an earlier state never
        // carry over.
        PlaybackStateCompat.Builder builder = new PlaybackStateCompat.Builder();
        builder.setActions(getAvailableActions());

        setCustomActions(builder);

        // Each enum constant matches at most one of these checks, so the order of the ifs does not
        // change the result.
        if (mediaPlayerState.equals(MediaPlayerState.PREPARING)) {
            state = PlaybackStateCompat.STATE_BUFFERING;
        }

        if (mediaPlayerState.equals(MediaPlayerState.STARTED)) {
            state = PlaybackStateCompat.STATE_PLAYING;
        }

        if (mediaPlayerState.equals(MediaPlayerState.PAUSED)) {
            state = PlaybackStateCompat.STATE_PAUSED;
        }

        if (mediaPlayerState.equals(MediaPlayerState.STOPPED)) {
            state = PlaybackStateCompat.STATE_STOPPED;
        }

        // A finished book is reported as stopped, the same as an explicit stop.
        if (mediaPlayerState.equals(MediaPlayerState.PLAYBACK_COMPLETED)) {
            state = PlaybackStateCompat.STATE_STOPPED;
        }

        // Clients show this text alongside STATE_ERROR.
        if (mediaPlayerState.equals(MediaPlayerState.ERROR)) {
            builder.setErrorMessage(AudiobooksApp.getInstance().getResources().getString(com.lanvedex.androidapp.app.R.string.error_please_try_again));
            state = PlaybackStateCompat.STATE_ERROR;
        }

        if (mediaPlayerState.equals(MediaPlayerState.IDLE)) {
            state = PlaybackStateCompat.STATE_NONE;
        }

        // Set the state.
        builder.setState(state, (long)MediaPlayerController.getInstance().getCurrentPosition(), 1f, SystemClock.elapsedRealtime());

        // Set the state for the mediaSession
        MediaSessionManager.getInstance().getMediaSession().setPlaybackState(builder.build());
    }

    /**
     * The base actions are always advertised, and only the play/pause pair depends on the player.
     * For example, while the player is playing the mask gains ACTION_PAUSE but not ACTION_PLAY.
     */
    private long getAvailableActions() {
        long actions = PlaybackStateCompat.ACTION_SKIP_TO_NEXT |
                PlaybackStateCompat.ACTION_SKIP_TO_PREVIOUS |
                PlaybackStateCompat.ACTION_FAST_FORWARD | PlaybackStateCompat.ACTION_REWIND |
                PlaybackStateCompat.ACTION_PLAY_PAUSE |
                PlaybackStateCompat.ACTION_PLAY_FROM_MEDIA_ID | PlaybackStateCompat.ACTION_PLAY_FROM_SEARCH;

        if (MediaPlayerService.isPlaying()) {
            actions |= PlaybackStateCompat.ACTION_PAUSE;
        } else {
            actions |= PlaybackStateCompat.ACTION_PLAY;
        }
        return actions;
    }

    /**
     * A direct listener on the controller, attached in onStartCommand and removed in onDestroy.
     * Both callbacks rebuild the session state, so position updates keep the client's progress
     * current.
     */
    MediaPlayerController.OnPlayerStateChangeListener mediaPlayerServiceStateListener = new MediaPlayerController.OnPlayerStateChangeListener() {
        @Override
        public void playerStateChanged(MediaPlayerState state, Book book) {
            updatePlaybackState(state);
        }

        @Override
        public void onPlayInformationUpdate(MediaPlayerState state, int currentPosition, int duration, int currentBufferedPosition, int currentBufferedSize, boolean isPlaying) {
            updatePlaybackState(state);
        }
    };

    @Override
    public void onCreate() {
        super.onCreate();

        // Set first, so getInstance already works for anything triggered during the rest of setup.
        instance = this;
        // When the returned flag is true, onCreate pushes the playback state once at its end.
        boolean initializedAlready = MediaSessionManager.getInstance().initMediaSession(new MediaSessionCallback());
        // The browser publishes this session's token, which is how connected clients reach and
        // control the session.
        setSessionToken(MediaSessionManager.getInstance().getMediaSession().getSessionToken());
        Bundle extras = new Bundle();
        // Asks the car UI to always reserve space for the queue action.
        extras.putBoolean("com.google.android.gms.car.media.ALWAYS_RESERVE_SPACE_FOR.ACTION_QUEUE", true);
        MediaSessionManager.getInstance().getMediaSession().setExtras(extras);

        Context context = getApplicationContext();
        Intent sessionIntent = new Intent(context, MainActivity.class);
        // Tapping the session in a client opens MainActivity. FLAG_IMMUTABLE only exists from API
        // 23, so older devices get FLAG_UPDATE_CURRENT alone.
        PendingIntent pi = PendingIntent.getActivity(
                context, 99 /*request code*/, sessionIntent,
                Build.VERSION.SDK_INT >= 23 ? PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT : PendingIntent.FLAG_UPDATE_CURRENT);
        MediaSessionManager.getInstance().getMediaSession().setSessionActivity(pi);

        // Loads the user's books before any client asks for children.
        autoMenuProvider.readYourBooks();

        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("ADDED_BOOK");
        intentFilter.addAction("REMOVED_BOOK");
        intentFilter.addAction("REFRESHED_LIST");
        // The three receivers registered here are unregistered in onDestroy, so the two lists must
        // change together.
        ContextCompat.registerReceiver(this, yourBooksModifiedBroadcastReceiver, intentFilter, ContextCompat.RECEIVER_EXPORTED);

        ContextCompat.registerReceiver(this, mediaPlayerStateUpdateListener, new IntentFilter("com.lanvedex.androidapp.MediaPlayerService_ACTION"), ContextCompat.RECEIVER_EXPORTED);
        ContextCompat.registerReceiver(this, mediaPlayerInformationUpdateListener, new IntentFilter("com.lanvedex.androidapp.MediaPlayerService_ACTION_INFORMATION"), ContextCompat.RECEIVER_EXPORTED);

        if (initializedAlready)
            updatePlaybackState(null);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Runs on every start request. START_STICKY asks the system to recreate the service after
        // it is killed.
        MediaSessionManager.getInstance().activateMediaSession();
        MediaPlayerController.getInstance().setOnPlayerStateChangeListener(mediaPlayerServiceStateListener);
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        // Undoes onCreate and onStartCommand: it detaches the listener, unregisters all three
        // receivers and clears the static instance before super.onDestroy.
        MediaPlayerController.getInstance().removeOnPlayerStateChangeListener(mediaPlayerServiceStateListener);
        unregisterReceiver(yourBooksModifiedBroadcastReceiver);
        unregisterReceiver(mediaPlayerInformationUpdateListener);
        unregisterReceiver(mediaPlayerStateUpdateListener);
        instance = null;
        super.onDestroy();
    }

    @Override
    public  BrowserRoot onGetRoot(@NonNull String clientPackageName, int clientUid, Bundle rootHints) {
        // All package checks are substring matches. A bluetooth client clears the flag but leaves
        // externalDevice as it was.
        if (clientPackageName.contains("bluetooth"))
            isClientPackageProper = false;

        // A change of client package clears the start-up flag, so the new client's root load
        // begins again.
        if (!mClientPackageName.equals(clientPackageName) && autoMenuProvider != null)
            autoMenuProvider.setStartUpCallMade(false);

        mClientPackageName = clientPackageName;

        if (clientPackageName.contains("gearhead")) {
            isClientPackageProper = true;
            externalDevice = ExternalDevice.AUTO;
        }

        // This check runs after the gearhead check, so a name containing both strings ends as
        // WAZE.
        if (clientPackageName.contains("com.sollevel")) {
            isClientPackageProper = true;
            externalDevice = ExternalDevice.WAZE;

        }
        // Every client gets the same "ROOT" node, and onLoadChildren does the per-device work.
        return new BrowserRoot("ROOT", null);
    }

    private void detectTheMediaRequestingDevice_And_SendResult(final Result<List<MediaBrowserCompat.MediaItem>> result)
    {
        // Unknown clients are treated as Android Auto
        externalDevice = ExternalDevice.AUTO;
        // Reached only for unrecognised clients whose start-up call has not been made, so they are
        // served the Android Auto menus.
        makeStartUpCall_And_GetRootItems(result);
    }

    @Override
    public void onLoadChildren(final String parentId, final Result<List<MediaBrowserCompat.MediaItem>> result) {
        mostRecentParentId = parentId;
        // detach() lets the result be sent later from the asynchronous callbacks; without it, the
        // framework expects sendResult before this method returns.
        result.detach();
        // Every ROOT path ends in makeStartUpCall_And_GetRootItems. The flags only decide whether
        // externalDevice is first forced to AUTO, which happens when the start-up call has not
        // been made and the client was not recognised.
        if ("ROOT".equals(parentId)) {
            if (!autoMenuProvider.getStartUpCallMade()) {
                if (!isClientPackageProper) {
                    detectTheMediaRequestingDevice_And_SendResult(result);
                } else {
                    makeStartUpCall_And_GetRootItems(result);
                }
            } else {
                makeStartUpCall_And_GetRootItems(result);
            }
        } else {
            // A successful load is also cached. Either way the callback's childData is sent, so a
            // failure passes on whatever the provider returned.
            autoMenuProvider.getChildItems(externalDevice, parentId, (isSuccessful, childData) -> {
                if (isSuccessful) {
                    mostRecentChildList = childData;
                    result.sendResult(childData);
                } else {
                    result.sendResult(childData);
                }
            });
        }
    }

    public void makeStartUpCall_And_GetRootItems(final Result<List<MediaBrowserCompat.MediaItem>> result)
    {
        // Any device other than AUTO, including NONE, uses the Waze settings request. A failed
        // request sends an empty list, so the client still gets a reply.
        if (externalDevice.equals(ExternalDevice.AUTO)) {
            autoMenuProvider.getSettingsFromServerAUTO((isSuccessful, childData) -> {
                if (isSuccessful)
                    result.sendResult(childData);
                else
                    result.sendResult(Collections.emptyList());
            });
        } else {
            autoMenuProvider.getSettingsFromServerWAZE((isSuccessful, childData) -> {
                if (isSuccessful)
                    result.sendResult(childData);
                else
                    result.sendResult(Collections.emptyList());
            });
        }
    }

    /**
     * Lets other code make connected clients reload one node by its ID, for example "CAT_MyBooks".
     */
    public void updateParent(String parentId) {
        notifyChildrenChanged(parentId);
    }

    public void playBook(Book book) {
        // A null book does nothing. Playback is refused with an error only when all three
        // conditions hold: the cellular preference is off, the connection type is 2 and no local
        // file exists.
        if (book != null) {
            //If Streaming on cellular. make sure we're allowed to
            if (!preferencesManager.getBooleanPreference("audiobooksStreamCellular")
                    && AudiobooksApp.getInstance().getConnectionType() == 2 &&
                    !FilesManager.getLocalFileForBook(book).exists()) {

                Alerts.displayError(getString(com.lanvedex.androidapp.app.R.string.error_cannot_stream_disabled));
                return;
            }

            // The same book, matched by ID, that is still in a playable state is resumed rather
            // than restarted. Any other case stops current playback and starts the requested book.
            if (MediaPlayerController.getInstance().getMostRecentBook() != null && (MediaPlayerController.getInstance().getMostRecentBook().getId() == book.getId()) &&  MediaPlayerController.getInstance().isInPlayableState()) {
                if (!MediaPlayerController.getInstance().isPlaying())
                    MediaPlayerController.getInstance().togglePlay(true);
            } else {
                MediaPlayerController.getInstance().stopIfPlaying(false);
                MediaPlayerController.getInstance().startMediaPlayer(book);
            }
        }
    }

    /**
     * Returns null before onCreate and after onDestroy.
     */
    public static AudiobooksBrowserService getInstance() {
        return instance;
    }

    public AutoMenuProvider getAutoMenuProvider() {
        return autoMenuProvider;
    }

    /**
     * Returns null until some child node has loaded successfully.
     */
    public ArrayList<MediaBrowserCompat.MediaItem> getMostRecentChildList() {
        return mostRecentChildList;
    }
}
