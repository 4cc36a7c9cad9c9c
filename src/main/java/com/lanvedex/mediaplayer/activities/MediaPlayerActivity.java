/*
 * Shows the media player screen for a book named in the intent's data URI. onCreate takes the book
 * id from the path segment after the "mediaplayer" marker and passes it to displayMediaFragment.
 * displayMediaFragment puts a MediaPlayerFragment into the main container and keeps it in the
 * mediaPlayerFragment field. The other public methods with a single View parameter drive playback
 * through MediaPlayerController and MediaPlayerService, and they store the chosen speed and sleep
 * delay in PreferencesManager. Of the listener callbacks, only onPlayFullAudiobook has a body, and
 * it starts the service.
 */
package com.lanvedex.mediaplayer.activities;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ListView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentTransaction;

import com.lanvedex.androidapp.AudiobooksApp;
import com.lanvedex.base.AppConstants;
import com.lanvedex.base.AppContants;
import com.lanvedex.base.ContextHolder;
import com.lanvedex.base.fragments.AudiobooksFragment;
import com.lanvedex.base.logging.L;
import com.lanvedex.base.model.Book;
import com.lanvedex.base.model.BrowseType;
import com.lanvedex.base.network.APIRequest;
import com.lanvedex.base.network.APIRequests;
import com.lanvedex.base.network.APIWaiter;
import com.lanvedex.base.network.EventTracker;
import com.lanvedex.base.preferences.PreferencesManager;
import com.lanvedex.base.views.FontTextView;
import com.lanvedex.mediaplayer.R;
import com.lanvedex.mediaplayer.fragments.MediaPlayerFragment;
import com.lanvedex.mediaplayer.listeners.MediaPlayerFragmentListener;
import com.lanvedex.mediaplayer.model.MediaPlayerState;
import com.lanvedex.mediaplayer.services.MediaPlayerService;
import com.lanvedex.mediaplayer.cast.CastMainFragment;
import com.lanvedex.mediaplayer.utils.MediaPlayerController;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

public class MediaPlayerActivity extends AppCompatActivity implements AudiobooksFragment.AudiobookFragmentListener,
        MediaPlayerFragmentListener {
    private static final String TAG = "MediaPlayerActivity";
    /**
     * The fragment last put on screen by displayMediaFragment. Whether it is null or attached
     * decides whether a new fragment is created.
     */
    private MediaPlayerFragment mediaPlayerFragment;
    /**
     * The speed label is looked up the first time changePlaybackSpeed runs and reused after that.
     */
    private FontTextView player_speed_textview;
    /**
     * Marker searched for in the incoming link. The book id is read from the path segment that
     * follows its first occurrence.
     */
    public static final String MEDIAPLAYER_TAG = "mediaplayer";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_main);
        Toast.makeText(this, "MediaPlayerActivity", Toast.LENGTH_LONG).show();
        Log.d(TAG, "testing... ");
        Intent callingIntent =  getIntent();
        Uri tLink = callingIntent.getData();

        // Links with no data or with a non-hierarchical URI are ignored, so the fragment container
        // stays empty.
        if(tLink != null && tLink.isHierarchical()){
            String link = getIntent().getDataString();
            Log.d(TAG, "Link clicked: "+link);
            if(link.contains(MEDIAPLAYER_TAG)){
                // Example: for a link ending in "mediaplayer/123/x", the substring after the
                // marker is "/123/x". Splitting it on "/" gives ["", "123", "x"], so the id is at
                // index 1. A link ending right at the marker splits to a single element and is
                // skipped.
                int linkIndex = link.indexOf(MEDIAPLAYER_TAG);
                int offSet = MEDIAPLAYER_TAG.length();
                String partialLink = link.substring(linkIndex + offSet);
                Log.d(TAG, "partialink: "+partialLink);
                String[] pathSegments = partialLink.split("/");
                if(pathSegments.length > 1){
                    String bookId = pathSegments[1];
                    Log.d(TAG, "bookId: "+bookId);
                    try {
                        displayMediaFragment(bookId);
                    } catch (NumberFormatException e) {
                        Log.d(TAG, "bookId is not a number: "+bookId);
                    }
                }
            }
        }
    }

    /**
     * Creates a fragment only when none is stored or the stored one is not attached. If an
     * attached fragment already exists, the call changes nothing, even for a different bookID.
     * replace() discards whatever the container held, and the "MPF" tag lets the fragment manager
     * find it by tag.
     */
    private void displayMediaFragment(String bookID) {
        if (getMediaPlayerFragment() == null) {
            MediaPlayerFragment mediaPlayerFragment = MediaPlayerFragment.Companion.newInstance(AudiobooksApp.getInstance().getDatabaseHandler().getBook(Integer.parseInt(bookID)));
            FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
            fragmentTransaction.replace(R.id.main_fragment_container, mediaPlayerFragment, "MPF").commit();
            setMediaPlayerFragment(mediaPlayerFragment);
        } else if (!getMediaPlayerFragment().isAdded()) {
            MediaPlayerFragment mediaPlayerFragment = MediaPlayerFragment.Companion.newInstance(AudiobooksApp.getInstance().getDatabaseHandler().getBook(Integer.parseInt(bookID)));
            FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
            fragmentTransaction.replace(R.id.main_fragment_container, mediaPlayerFragment, "MPF").commit();
            setMediaPlayerFragment(mediaPlayerFragment);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    public MediaPlayerFragment getMediaPlayerFragment() {
        return mediaPlayerFragment;
    }

    public void setMediaPlayerFragment(MediaPlayerFragment mediaPlayerFragment) {
        this.mediaPlayerFragment = mediaPlayerFragment;
    }

    @Override
    public void displayLoginFragment(boolean displayLogin) {

    }

    @Override
    public void displayBookDetails(Book book) {

    }

    /** The player's bookmark button opens the bookmark menu for the current position. */
    @Override
    public void onBookmarkClicked() {
        showBookmarkOptionsDialog(null);
    }

    /** The player's other buttons: the skips go to the player, the rest open their pickers. */
    @Override
    public void onBackClicked() {
        back_click(null);
    }

    @Override
    public void onForwardClicked() {
        forward_click(null);
    }

    @Override
    public void onSleepTimerClicked() {
        showSleepPicker(null);
    }

    @Override
    public void onChangePlaybackSpeedClicked() {
        changePlaybackSpeed(null);
    }

    @Override
    public void onCastClicked() {
        CastMainFragment.newInstance().show(getSupportFragmentManager(), "CastMainFragment");
    }

    @Override
    public void onSetCoverImage(String svgCoverUrl) {

    }

    @Override
    public void displayBookDetails(Book book, View view, String transitionName) {

    }

    @Override
    public void setTitle(String title, String subtitle) {

    }

    @Override
    public void highlightMenuItem(AppContants.MenuType menuType) {

    }

    @Override
    public void setSortMode(BrowseType browseType, String sortmode, String sortedBy, int currentSortModePos) {

    }

    @Override
    public void setSortModeToNumber(BrowseType browseType, int sortMode, int categoryID, String title) {

    }

    @Override
    public void hideSortMode() {

    }

    @Override
    public void resetTitleMarquee() {

    }

    public void onSetScrollableView(ListView list) {

    }

    /**
     * Null books are ignored. Otherwise the service starts from the resume position that
     * MediaPlayerFragment computes for this book.
     */
    @Override
    public void onPlayFullAudiobook(Book book) {
        if (book != null) {
            MediaPlayerService.startMediaPlayerService(book, MediaPlayerFragment.getResumePosition(book), true);
        }
    }

    public void onPlayerStateUpdated(MediaPlayerState state) {

    }

    /**
     * Adds the fragment on top of the container's current content instead of replacing it. The
     * random UUID suffix makes each tag unique even when tagPrefix repeats. commitNow runs the
     * transaction synchronously, so the fragment is attached when the method returns; ft must not
     * have been put on the back stack, because commitNow rejects that.
     */
    public void addFragment(AudiobooksFragment frag, FragmentTransaction ft, String tagPrefix) {
        String tag = tagPrefix + "_" + UUID.randomUUID().toString();
        ft.add(R.id.main_fragment_container, frag, tag);
        ft.commitNow();
    }

    /**
     * Fetches the book through the V2_GET_BOOK request with "book/data/<id>" as its URI. A failed
     * request only logs the status code. On success, a Book is built from the response's "data"
     * object.
     */
    public void getBookData(String id) {
        String uri = "book/data/" + id;

        APIRequest.connect(APIRequests.V2_GET_BOOK).addToUri(uri).useUriOnly().fire(new APIWaiter() {
            @Override
            public void executionError(String reason, int statusCode) {
                L.iT("TJGETBOOK", "error = " + statusCode);

            }

            @Override
            public void executionCompleted(String id, JSONObject JSONobj, boolean fromCache, String unparsedResponse) {
                L.iT("TJGETBOOK", "load audiobook from instant app link result = " + JSONobj);

                try {
                    // A response without "status" or "data" throws JSONException. The catch below
                    // handles it, so a malformed reply only prints a stack trace.
                    if (JSONobj.getString("status").equals("success")) {

                        JSONObject dataObject = JSONobj.getJSONObject("data");


                        Book changeLinkBook = new Book(dataObject);

                        changeLinkBook.getMediaUrl();

                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        });
    }

    @Override
    protected void onResumeFragments() {
        super.onResumeFragments();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    public void showBookmarkOptionsDialog(View v) {

    }

    /**
     * The View argument is unused. How far to skip is left to MediaPlayerController, and
     * forward_click below does the same.
     */
    public void back_click(View view) {
        MediaPlayerController.getInstance().skipBackward();
    }

    public void forward_click(View view) {
        MediaPlayerController.getInstance().skipForward();
    }

    /**
     * Cycles the speed in 0.25 steps and wraps back to 1 once the value passes 2. Example: stored
     * 1.75 becomes 2.0 and is kept; stored 2.0 becomes 2.25 and wraps to 1. The new speed goes to
     * the running service if there is one, and it is always saved under "PLAYBACKSPEED".
     */
    public void changePlaybackSpeed(View view) {
        PreferencesManager prefs = PreferencesManager.getInstance();
        float playerSpeed = prefs.getFloatPreference("PLAYBACKSPEED", 1.0f);
        playerSpeed += .25f;
        if (playerSpeed > 2)
            playerSpeed = 1;
        if (MediaPlayerService.getInstance() != null)
            MediaPlayerService.getInstance().changePlaybackSpeed(playerSpeed, true);
        PreferencesManager.getInstance().setFloatPreference("PLAYBACKSPEED", playerSpeed);

        // Assumes the current layout contains player_speed_textview; the cast requires it to be a
        // FontTextView.
        if (player_speed_textview == null)
            player_speed_textview = (FontTextView) findViewById(R.id.player_speed_textview);
        // The two ends get fixed labels so they read "1x" and "2x" instead of the float text
        // "1.0x" and "2.0x". Middle values show as, for example, "1.5x". The event name below
        // still uses the raw float, for example "narrationSpeedChange1.0x".
        if (playerSpeed < 1.25f) {
            player_speed_textview.setText("1x");
        } else if (playerSpeed > 1.75f) {
            player_speed_textview.setText("2x");
        } else
            player_speed_textview.setText(playerSpeed + "x");
        AudiobooksApp.getInstance().getEventTracker().sendNarrationSpeedChangeEvent(playerSpeed);
    }

    /**
     * Offers Cancel plus five delays. The order of items here must match the minutes array in
     * onClick, because the clicked index is used to look up the delay there.
     */
    public void showSleepPicker(View view) {
        List<String> items = new ArrayList<>();

        items.add(ContextHolder.getApplication().getResources().getString(R.string.cancel));
        items.add(15 + " " + ContextHolder.getApplication().getResources().getString(com.lanvedex.androidapp.R.string.minutes));
        items.add(30 + " " + ContextHolder.getApplication().getResources().getString(com.lanvedex.androidapp.R.string.minutes));
        items.add(45 + " " + ContextHolder.getApplication().getResources().getString(com.lanvedex.androidapp.R.string.minutes));
        items.add(60 + " " + ContextHolder.getApplication().getResources().getString(com.lanvedex.androidapp.R.string.minutes));
        items.add(90 + " " + ContextHolder.getApplication().getResources().getString(com.lanvedex.androidapp.R.string.minutes));

        // setItems takes a CharSequence array, so the list is copied into one.
        final CharSequence[] radioList = items.toArray(new CharSequence[items.size()]);

        final AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(getString(R.string.set_sleep_timer));
        builder.setItems(radioList, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Example: picking "30 minutes" gives which = 2, so minutes = 30, and the delay
                // stored below is 30 * 60 * 1000 = 1,800,000 ms.
                int minutes = new int[]{0, 15, 30, 45, 60, 90}[which];
                // Cancel only acts and shows a toast when a timer is running; otherwise it just
                // closes the dialog.
                if (minutes == 0) {
                    if (MediaPlayerController.getInstance().isSleepTimerOn()) {
                        MediaPlayerController.getInstance().cancelSleepTimer();
                        Toast.makeText(ContextHolder.getApplication(), getString(R.string.sleep_timer_cancelled), Toast.LENGTH_LONG).show();
                    }
                } else {
                    EventTracker.getInstance().sendSleepTimerSetEvent(minutes);
                    // The delay preference is written before setSleepTimer is called, so anything
                    // that reads sleepTimerDelayMillis during that call gets the new value.
                    PreferencesManager.getInstance().setIntPreference("sleepTimerDelayMillis", minutes * 60 * 1000);
                    MediaPlayerController.getInstance().setSleepTimer(false);
                    Toast.makeText(ContextHolder.getApplication(), getString(R.string.sleep_timer_delay_set_to) + minutes + " " + getString(com.lanvedex.androidapp.R.string.minutes), Toast.LENGTH_LONG).show();
                }
            }
        });

        AlertDialog alert = builder.create();

        // Showing a dialog for an activity that is finishing can fail because its window is going
        // away, so the dialog is skipped in that case.
        if (!isFinishing()) {
            alert.show();
        }
    }

    public void showRateBook(View view) {

    }
}
