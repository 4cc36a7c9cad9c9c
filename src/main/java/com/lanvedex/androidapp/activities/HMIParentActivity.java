/*
 * Runs the in-car screen of the app. A single activity swaps menu, login, search, library, genre,
 * featured and player fragments in one container, and it handles their clicks, keyboard requests,
 * playback commands and dialogs. Connection state from MySpinServerSDK drives its life: while
 * connected it marks car mode on in ContextHolder and publishes itself as the instance that
 * fragments reach through getInstance(); on disconnect it pauses playback and hands over to
 * ParentActivity. Playback goes through playBook, which checks the cellular-streaming preference
 * before playBookActual starts or resumes the player. Credit redemption runs as two chained API
 * requests behind dialogs registered with the SDK.
 */
package com.lanvedex.androidapp.activities;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.text.method.PasswordTransformationMethod;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.lanvedex.androidapp.AudiobooksApp;
import com.lanvedex.androidapp.app.R;
import com.lanvedex.androidapp.asynctasks.AudiobookDownloader;
import com.lanvedex.androidapp.asynctasks.EpisodeDownloader;
import com.lanvedex.androidapp.fragments.HMIAudiobooksFragment;
import com.lanvedex.androidapp.fragments.HMIFeatured;
import com.lanvedex.androidapp.fragments.HMIGenresFragment;
import com.lanvedex.androidapp.fragments.HMILogInFragment;
import com.lanvedex.androidapp.fragments.HMIMainMenu;
import com.lanvedex.androidapp.fragments.HMIMyBooksFragment;
import com.lanvedex.androidapp.fragments.HMIPlayerFragment;
import com.lanvedex.androidapp.fragments.HMISearchFragment;
import com.lanvedex.androidapp.fragments.HMISearchResultsFragment;
import com.lanvedex.androidapp.helpers.YourBookHelper;
import com.lanvedex.base.ContextHolder;
import com.lanvedex.base.helpers.RedeemListener;
import com.lanvedex.base.logging.L;
import com.lanvedex.base.model.Book;
import com.lanvedex.base.network.APIRequest;
import com.lanvedex.base.network.APIRequests;
import com.lanvedex.base.network.APIWaiter;
import com.lanvedex.base.network.EventTracker;
import com.lanvedex.base.preferences.PreferencesManager;
import com.lanvedex.base.ui.Alerts;
import com.lanvedex.base.utils.FilesManager;
import com.lanvedex.base.utils.ImageHelper;
import com.lanvedex.mediaplayer.listeners.MediaPlayerInterface;
import com.lanvedex.mediaplayer.listeners.MediaPlayerListener;
import com.lanvedex.mediaplayer.listeners.MediaPlayerReceiver;
import com.lanvedex.mediaplayer.services.MediaPlayerService;
import com.lanvedex.mediaplayer.utils.MediaPlayerController;
import com.bosch.myspin.serversdk.MySpinServerSDK;

import java.util.ArrayList;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements the SDK connection listener so onConnectionStateChanged fires while registered
 * between onStart and onStop, and the featured-settings listener so onsettingsUpdated can rebuild
 * the featured screen.
 */
public class HMIParentActivity extends AppCompatActivity implements MySpinServerSDK.ConnectionStateListener, HMIFeatured.OnSettingsUpdatedListener{

    private final static String TAG = HMIParentActivity.class.getSimpleName();


    EditText hmi_parent_search_edittext;
    TextView hmi_txt_title;
    /**
     * Holds the watcher added by activateKeyBoardInput so deactivateKeyBoardInput can remove that
     * same instance; each activation replaces the reference.
     */
    TextWatcher watcher;
    LinearLayout back_button_layout;
    LinearLayout divider_layout;
    public static boolean carMode = false;
    /**
     * Set by showNowPlaying or setNowPlayingBook; hmi_icon_play_clicked compares it with the
     * player's book, and hmi_now_playing_layout_clicked prefers it when non-null.
     */
    Book nowPlayingBook;
    /**
     * Starts true; carMoving clears it and carStopped sets it again, and showBackButton only
     * reveals the back button while it is true, so the button stays hidden while driving.
     */
    boolean carStationary = true;
    /**
     * The last credit redemption dialog; HMIdisplayCreditRedemption returns early while it is
     * still showing, so a second request cannot stack a second dialog.
     */
    AlertDialog alertDialog = null;
    /**
     * The keyboard-visibility receiver registered in init; onDestroy unregisters it.
     */
    BroadcastReceiver keyboardReceiver;

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.hmi_parentactivity);
        // Published before anything else so getInstance() resolves to this activity for the
        // fragments and listeners created below.
        ContextHolder.setHmiActivity(this);

        // Registration failures are only printed, so the screen still opens without the SDK.
        try {
            // SDK Application Start Point
            MySpinServerSDK.sharedInstance().registerApplication(this.getApplication());

        } catch (Exception e) {
            e.printStackTrace();
        }


        // Choose first screen

        if (AudiobooksApp.getInstance().isLoggedIn()) {

            // With a book already in the player, the main menu becomes the root screen and the
            // player is pushed above it, so back returns to the menu. At this point nowPlayingBook
            // is still null, so hmi_now_playing_layout_clicked takes its second branch and passes
            // the playing book to the player fragment.
            if(MediaPlayerController.getPlayingBook() != null) {

                addFirstFragment(HMIMainMenu.newInstance(), "tag");
                hmi_now_playing_layout_clicked(null);
            }
            else {
                addFirstFragment(HMIMainMenu.newInstance(), "tag");
            }

            }
        else {

            // When not logged in and this preference is set, the login fragment is skipped and the
            // main menu opens instead.
            if(PreferencesManager.getInstance().getBooleanPreference("neverShowBoschLoginScreen"))
                addFirstFragment(HMIMainMenu.newInstance(), "tag");
            else
                addFirstFragment(HMILogInFragment.newInstance(), "tag");

        }


        // Must follow setContentView, since init looks up the search field and title in that
        // layout.
        init();
        ContextHolder.setHmiCarModeConnected(true);

    }

    /**
     * Prepares the shared search field and listens for the SDK keyboard-visibility broadcast. It
     * toggles playback that is already running unless the launching intent carries
     * launchedBySplash set to true; an intent without extras skips the toggle entirely. Finally it
     * attaches the media-player listener.
     */
    void init() {
        hmi_parent_search_edittext = (EditText) findViewById(R.id.hmi_parent_search_edittext);
        hmi_txt_title = (TextView) findViewById(R.id.hmi_txt_title);

        // Plain text input with the search IME action makes the car's return key arrive as an
        // editor action, which the listener set in activateKeyBoardInput consumes.
        hmi_parent_search_edittext.setRawInputType(InputType.TYPE_CLASS_TEXT);
        hmi_parent_search_edittext.setImeOptions(EditorInfo.IME_ACTION_SEARCH);

        // Receiver for deactivating the keyboard
        registerReceiver(keyboardReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                Bundle extras = intent.getExtras();
                boolean keyboardVisibility = extras
                        .getBoolean("com.bosch.myspin.EXTRA_KEYBOARD_VISIBILITY");
                // A hidden keyboard tears down the shared field, so its watcher stops writing into
                // the fragment's view; a shown keyboard needs no action here.
                if (!keyboardVisibility) {
                    deactivateKeyBoardInput();
                }

            }
        }, new IntentFilter("com.bosch.myspin.intent.event.KEYBOARD_VISIBILITY_CHANGED"));


        // Toggle playback if media is playing and the activity was not launched by the splash screen
        if(MediaPlayerService.isInPlayableState() && MediaPlayerService.isPlaying()
                && getIntent() != null && getIntent().getExtras() != null &&
                !getIntent().getExtras().getBoolean("launchedBySplash", false))
            MediaPlayerController.getInstance().togglePlay(false);


        // Registers this activity's listener with the media-player receiver; onDestroy removes the
        // same instance.
        MediaPlayerReceiver.setMediaPlayerInterfaceListeners(mediaPlayerListener);

    }

    /**
     * Locks the Activity orientation to portrait.
     */
    protected void setOrientation() {

        // Only requests portrait when it is not already requested, avoiding a redundant
        // orientation request.
        if(getRequestedOrientation() != android.content.pm.ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)
            setRequestedOrientation(android.content.pm.ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }



    @Override
    protected void onResume() {
        super.onResume();
        // Every resume halts all audiobook and episode downloads before the rest of the screen is
        // restored.
        AudiobookDownloader.stopAllDownloads();
        EpisodeDownloader.stopAllDownloads();


        // Re-published on resume because onStop clears the holder's activity and the car-mode
        // flag; without this, getInstance() would return null after coming back from the
        // background.
        ContextHolder.setHmiActivity(this);
        // Hides the shared text field in case the activity stopped while it was still open.
        deactivateKeyBoardInput();
        ContextHolder.setHmiCarModeConnected(true);

        // A disconnect that happens while stopped is never delivered, because onStop unregisters
        // the listener. Checking isConnected here replays it, which pauses playback and leaves for
        // ParentActivity.
        if(!MySpinServerSDK.sharedInstance().isConnected())
            onConnectionStateChanged(false);
    }

    @Override
    protected void onStart() {
        super.onStart();
        ContextHolder.setHmiCarModeConnected(true);
        try {
            // Registered here and unregistered in onStop, so connection callbacks arrive only
            // while the activity is started.
            MySpinServerSDK.sharedInstance().registerConnectionStateListener(this);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // From here until the next onResume, getInstance() returns null and the car-mode flag is
        // off.
        ContextHolder.setHmiCarModeConnected(false);
        ContextHolder.setHmiActivity(null);

        try {
            MySpinServerSDK.sharedInstance().unregisterConnectionStateListener(this);

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onConnectionStateChanged(boolean isConnected) {

        // The flag follows the SDK in both directions; only a disconnect does further work.
        ContextHolder.setHmiCarModeConnected(isConnected);


        if (!isConnected) {
            // The isPlaying guard means togglePlay is only called while audio is running, so a
            // stopped player is left as it is.
            if(MediaPlayerService.isInPlayableState() && MediaPlayerService.isPlaying())
                MediaPlayerController.getInstance().togglePlay(false);



            // Starts ParentActivity and finishes this one, so the car screen is not kept behind
            // it.
            startActivity(new Intent(HMIParentActivity.this, ParentActivity.class));
            finish();
        }
    }

    /**
     * Left empty so the hardware back key does nothing; back navigation only happens through
     * back_clicked, which pops the fragment back stack.
     */
    @Override
    public void onBackPressed() {

    }



    /**
     * Replaces whatever fills the container and records the change on the framework
     * FragmentManager's back stack, so back_clicked can restore the previous screen. Most callers
     * pass a throwaway tag; only HMIFEATURED is looked up later, by onsettingsUpdated.
     */
    public void addFragment(HMIAudiobooksFragment fragment, String tag) {
        getFragmentManager().beginTransaction()
                .replace(R.id.hmi_main_fragment_container, fragment, tag)
                .addToBackStack(null)
                .commit();
    }

    /**
     * Same replace but with no back-stack entry, used for root screens such as the main menu and
     * login.
     */
    public void addFirstFragment(HMIAudiobooksFragment fragment, String tag) {
        getFragmentManager().beginTransaction()
                .replace(R.id.hmi_main_fragment_container, fragment, tag)
                .commit();
    }


    public void back_clicked(View v) {

        // No pop is attempted on an activity that is finishing; with an empty back stack,
        // popBackStack does nothing.
        if(isFinishing())
            return;
        getFragmentManager().popBackStack();
    }

    public void hmi_featured_layout_clicked(View v) {
        // The HMIFEATURED tag must match the one onsettingsUpdated searches for, or settings
        // changes will not rebuild this screen.
        addFragment(HMIFeatured.newInstance(), "HMIFEATURED");
    }

    public void hmi_now_playing_layout_clicked(View v) {

        // Picks the player source in order: a stored nowPlayingBook opens the player without
        // arguments, the player's current book is passed in, the most recent book opens the
        // argument-less player, and with none of these a dialog offers browsing instead.
        if(nowPlayingBook != null)
            addFragment(HMIPlayerFragment.newInstance(), "TAG");
        else if(MediaPlayerController.getPlayingBook() != null)
        addFragment(HMIPlayerFragment.newInstance(MediaPlayerController.getPlayingBook()), "TAG");
        else if(MediaPlayerController.getInstance().getMostRecentBook() != null)
            addFragment(HMIPlayerFragment.newInstance(), "TAG");
        else
            showNowPlayingNoBookDialog("", AudiobooksApp.getInstance().getString(com.lanvedex.androidapp.R.string.no_book_in_progress));
    }

    public void hmi_search_layout_clicked(View v) {
        addFragment(HMISearchFragment.newInstance(), "TAG");
    }

    public void hmi_my_books_layout_clicked(View v) {
        addFragment(HMIMyBooksFragment.newInstance(), "TAG");
    }

    public void hmi_browse_layout_clicked(View v) {
        addFragment(HMIGenresFragment.newInstance(), "TAG");
    }

    /**
     * Lends the single hidden EditText to a fragment's TextView: it copies that view's text in,
     * shows the field, sets the hint and masking, fakes a touch to bring up input, then mirrors
     * every change back and treats the return key as a search. deactivateKeyBoardInput undoes all
     * of this and should run before the next activation, so that only one watcher writes into a
     * view.
     */
    public void activateKeyBoardInput(final TextView viewToUpdate, boolean secureText, String hintText) {

        // Either branch leaves the field holding exactly the view's text, so an empty view never
        // inherits leftover text from the previous use.
        if(!viewToUpdate.getText().toString().isEmpty())
            hmi_parent_search_edittext.setText(viewToUpdate.getText().toString());
        else
            hmi_parent_search_edittext.setText("");

        // Show the text field
        hmi_parent_search_edittext.setVisibility(View.VISIBLE);

        // Set text hint
        if(hintText != null)
            hmi_parent_search_edittext.setHint(hintText);
        else
            hmi_parent_search_edittext.setHint("");

        // Password
        if(secureText)
            hmi_parent_search_edittext.setTransformationMethod(new PasswordTransformationMethod());

        // event to show the keyboard
        long downTime = SystemClock.uptimeMillis();
        // Both times come from uptimeMillis, the time base MotionEvent uses.
        long eventTime = SystemClock.uptimeMillis();
        int metaState = 0;

        // Simulate a touch event on the field
        MotionEvent motionEvent = MotionEvent.obtain(downTime, eventTime,
                MotionEvent.ACTION_DOWN, 0, 0, metaState);
        // Dispatches a single ACTION_DOWN at coordinates 0,0 directly to the field; no matching
        // ACTION_UP follows.
        hmi_parent_search_edittext.dispatchTouchEvent(motionEvent);


        watcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
               // Copies the whole field on each change rather than only the changed range, so
               // viewToUpdate always equals the field; typing c after ab sets it to abc.
               viewToUpdate.setText(hmi_parent_search_edittext.getText());
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        };

        // When field changes make sure the search suggestion text field is set to the same text
        hmi_parent_search_edittext.addTextChangedListener(watcher);

        // This listener handles the Car's return key
        hmi_parent_search_edittext.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {

                // If the text entry is not empty,
                // initiate the transition to the search results page
                if(viewToUpdate.getText().toString().isEmpty())
                    HMIParentActivity.getInstance().showError("", AudiobooksApp.getInstance().getString(com.lanvedex.androidapp.R.string.enter_search_term_to_process));
                else
                    addFragment(HMISearchResultsFragment.newInstance(viewToUpdate.getText().toString()), "TAG");

                // Every editor action is consumed, whatever its actionId. The emptiness check
                // reads viewToUpdate, which the watcher keeps equal to the field; an empty entry
                // shows an error, and any other entry pushes the results fragment for that term.
                return true;
            }

        });
    }


    /**
     * Runs on every resume and whenever the SDK hides its keyboard. The watcher is removed before
     * the field hides, so it stops writing into a fragment view that may be gone. Removing a
     * watcher that was never added, including the null one before any activation, leaves the field
     * unchanged.
     */
    public void deactivateKeyBoardInput() {

        hmi_parent_search_edittext.setOnEditorActionListener(null);
        hmi_parent_search_edittext.removeTextChangedListener(watcher);
        hmi_parent_search_edittext.setVisibility(View.GONE);
        // Remove password
        hmi_parent_search_edittext.setTransformationMethod(null);
    }

    public void showBackButton() {
        // Calls made while the car is moving are ignored; carStopped calls this again once the car
        // halts.
        if(carStationary) {
            View backButtonLayout = (View) findViewById(R.id.back_button_layout);
            backButtonLayout.setVisibility(View.VISIBLE);
            View dividerLayout = (View) findViewById(R.id.divider_layout);
            dividerLayout.setVisibility(View.VISIBLE);
        }
    }

    public void hideBackButton() {
        View backButtonLayout = (View) findViewById(R.id.back_button_layout);
        backButtonLayout.setVisibility(View.GONE);
        View dividerLayout = (View) findViewById(R.id.divider_layout);
        // The back button is removed from the layout with GONE, while the divider uses INVISIBLE
        // and so keeps its space.
        dividerLayout.setVisibility(View.INVISIBLE);
    }


    public void hmi_logout_layout_clicked(View v) {

    }




    /**
     * Gate before playback. When the cellular-streaming preference is off and the downloader
     * reports a status other than 2 for the book, the user is asked to allow streaming; every
     * other case goes straight to playBookActual. With the preference on, the download status is
     * never read.
     */
    public void playBook(final Book book) {


        // If streaming cellular is disabled
        if(!PreferencesManager.getInstance().getBooleanPreference("audiobooksStreamCellular")) {
            // And the book is not downloaded
            if(AudiobookDownloader.getBookStatus(book) != AudiobookDownloader.PROGRESS_COMPLETED) {
                // Answering yes turns the preference on and calls playBook again, which then
                // passes directly to playBookActual.
                showStreamingDisabledDialog("", AudiobooksApp.getInstance().getString(com.lanvedex.androidapp.R.string.jlr_cellular_streaming_disabled_enable_question), book);
            }
            else
                playBookActual(book);
        }
        else
            playBookActual(book);
    }

    /**
     * Does nothing for a null book. Otherwise it repeats the preference check against the
     * connection type and the local file, then either resumes the book already loaded or starts
     * the player with the new one.
     */
    public void playBookActual(Book book) {




        if(book != null) {


            // If streaming cellular is disabled
            if(!PreferencesManager.getInstance().getBooleanPreference("audiobooksStreamCellular")) {

                // If there is no book data on disk this will not play
                // Our connection type is cellular
                if(AudiobooksApp.getInstance().getConnectionType() == 2) {
                    // Playback is refused only when the preference is off, the connection type is
                    // 2 and no local file exists for the book; any other connection type falls
                    // through to the player.
                    if(!FilesManager.getLocalFileForBook(book).exists()) {
                        Alerts.displayError(getString(com.lanvedex.network.R.string.error_cannot_stream_disabled));
                        return;
                    }
                }
            }



            // A matching book id and a playable player mean a resume: a paused player is toggled,
            // a playing one is left alone, and in both cases the method returns without restarting
            // the player or reloading the cover.
            if(MediaPlayerController.getInstance().getMostRecentBook() != null && MediaPlayerController.getInstance().getMostRecentBook().getId() == book.getId() && MediaPlayerService.isInPlayableState()) {
               if(!MediaPlayerService.isPlaying()) {
                   // Hide the seek bar
                   RelativeLayout seekBar = (RelativeLayout) getInstance().findViewById(com.lanvedex.network.R.id.seekbar_layout);
                   // The seek bar view may not be present in the current layout, hence the null
                   // check before hiding it.
                   if (seekBar != null) {
                       seekBar.setVisibility(View.INVISIBLE);
                   }
                   MediaPlayerController.getInstance().togglePlay(false);
               }
                return;
            }

            // The cover is loaded into the now-playing image before the player starts the new
            // book.
            ImageHelper.loadIntoImageView(HMIParentActivity.this, book.getCoverUrl(), R.id.hmi_now_playing_image);

            MediaPlayerController.getInstance().startMediaPlayer(book);


        }

    }


    public void setNowPlayingBook(Book book) {
        nowPlayingBook = book;
    }


    public void hmi_icon_play_clicked(View v) {

        // When nowPlayingBook equals the player's book, the button toggles play and pause.
        // Otherwise, including when either book is null, playBook starts nowPlayingBook; with the
        // preference on, a null book then reaches playBookActual, which returns without doing
        // anything.
        if(nowPlayingBook != null && MediaPlayerController.getPlayingBook() != null && nowPlayingBook.equals(MediaPlayerController.getPlayingBook())) {
            MediaPlayerController.getInstance().togglePlay(false);

        }
        else {
            playBook(nowPlayingBook);
        }

    }

    public void hmi_icon_forward_clicked(View v) {
        MediaPlayerController.getInstance().skipForward();

    }

    public void hmi_icon_backward_clicked(View v) {
        MediaPlayerController.getInstance().skipBackward();
    }

    public void clearFragmentReferences() {
    }

    /**
     * Returns whatever activity ContextHolder holds, cast to this class; it is null from onStop
     * until the next onResume.
     */
    public static HMIParentActivity getInstance() {
        return (HMIParentActivity) ContextHolder.getHmiActivity();
    }

    public void showMainMenu() {
        // Resets the container to the main menu without a back-stack entry.
        addFirstFragment(HMIMainMenu.newInstance(), "tag");

    }



    public void showNowPlaying(Book book) {
        setNowPlayingBook(book);
        // Stores the book first so the play button and the now-playing button treat it as current,
        // then pushes a player built for it.
        addFragment(HMIPlayerFragment.newInstance(book), "tag");
    }


    public void showNowPlaying(Book book, boolean autoplay) {

        setNowPlayingBook(book);
        addFragment(HMIPlayerFragment.newInstance(book, true), "tag");
    }

    public void showNowPlaying() {
    }


    public void showLogin() {
        // Login replaces the current screen without a back-stack entry.
        addFirstFragment(HMILogInFragment.newInstance(), "tag");
    }

    public void setTitle(String title) {
        // A null title leaves the current title unchanged.
        if(title != null)
            hmi_txt_title.setText(title);
    }

    void carStopped() {
        carStationary = true;
        // hmi_txt_title is only assigned in init, so a null here means the layout views are not
        // yet looked up and the back button is left alone.
        if (hmi_txt_title != null) {
            if (hmi_txt_title.getText().equals(AudiobooksApp.getInstance().getString(com.lanvedex.androidapp.R.string.main_menu))) {
            }
            showBackButton();
        }
    }

    /**
     * Clears carStationary and hides the back button. Unless the title already reads the
     * now-playing string, it pushes an argument-less player fragment, so motion moves the screen
     * to the player.
     */
    void carMoving() {
        carStationary = false;
        hideBackButton();
        if(!hmi_txt_title.getText().equals(AudiobooksApp.getInstance().getString(com.lanvedex.androidapp.R.string.now_playing))) {
            addFragment(HMIPlayerFragment.newInstance(), "TAG");
        }
    }


    /**
     * Media-player callbacks for the car screen, registered in init and removed in onDestroy.
     */
    private MediaPlayerInterface mediaPlayerListener = new MediaPlayerListener(TAG) {

        public void displayHMILoadingStatus() {


            // Any exception from these lookups is swallowed, including a missing seek bar or a
            // null getInstance(), so showing the loading text never stops the callback.
            try {
                findViewById(R.id.hmi_txt_loading_status).setVisibility(View.VISIBLE);
                RelativeLayout seekBar = (RelativeLayout) getInstance().findViewById(com.lanvedex.network.R.id.seekbar_layout);
                seekBar.setVisibility(View.INVISIBLE);

            }catch (Exception e) {
            }
        }

        public void displayHMILoadingFailed() {
            // Hides the loading text before showing the playback-problem error.
            findViewById(R.id.hmi_txt_loading_status).setVisibility(View.INVISIBLE);
            showError("", AudiobooksApp.getInstance().getResources().getString(com.lanvedex.network.R.string.error_problem_playing_check_network));
        }

        @Override
        public void playBook(Book book) {
            // The qualified call runs the activity's playBook, with its streaming gate, instead of
            // recursing into this override.
            HMIParentActivity.this.playBook(book);
        }
    };


    // Alerts

   public AlertDialog showSpinnerDialog(String title, String message) {

        // Builds a non-cancelable wait dialog whose only button cancels it, and returns it so the
        // caller can close it later through hideSpinnerDialog.
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(title);
        builder.setMessage(message);
        builder.setCancelable(false);
        builder.setNegativeButton(AudiobooksApp.getInstance().getString(com.lanvedex.network.R.string.cancel),
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                    }
                });

        AlertDialog alert = builder.create();

        // Every dialog in this class is registered with the SDK before it is shown; a registration
        // failure is only printed.
        try {
            // Register the dialog with the SDK
            MySpinServerSDK.sharedInstance().registerDialog(alert);

        } catch (Exception e) {
            e.printStackTrace();
        }

        // Failures from show are swallowed, yet the dialog is still returned so hideSpinnerDialog
        // can cancel it.
        try {
            alert.show();
        }
        catch (Exception e) {

        }
        return alert;
    }

   public void hideSpinnerDialog(AlertDialog dialogToHide) {
        // The caller must pass the instance that showSpinnerDialog returned; a null argument
        // throws.
        dialogToHide.cancel();
   }

    /**
     * Non-cancelable message with an OK button that just closes it. Unlike the other dialogs here,
     * it is not shown while the activity is finishing.
     */
    public void showError(String title, String message) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(title);
        builder.setMessage(message);
        builder.setCancelable(false);
        builder.setNeutralButton(AudiobooksApp.getInstance().getString(com.lanvedex.network.R.string.ok),
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                    }
                });

        AlertDialog alert = builder.create();
        try {
            // Register the dialog with the SDK
            MySpinServerSDK.sharedInstance().registerDialog(alert);

        } catch (Exception e) {
            e.printStackTrace();
        }
        if (!isFinishing())
            alert.show();

    }

    public void showNowPlayingNoBookDialog(String title, String message) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(title);
        builder.setMessage(message);
        builder.setCancelable(false);
        // The positive button pushes the genres screen, so an empty player leads straight to
        // browsing.
        builder.setPositiveButton(AudiobooksApp.getInstance().getString(com.lanvedex.network.R.string.browse_books),
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        hmi_browse_layout_clicked(null);
                    }
                });

        builder.setNeutralButton(AudiobooksApp.getInstance().getString(com.lanvedex.network.R.string.ok),
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                    }
                });

        AlertDialog alert = builder.create();
        try {
            // Register the dialog with the SDK
            MySpinServerSDK.sharedInstance().registerDialog(alert);

        } catch (Exception e) {
            e.printStackTrace();
        }

        alert.show();
    }

    public void showStreamingDisabledDialog(String title, String message, final Book book) {

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(title);
        builder.setMessage(message);
        // Cancelable dialog: yes turns cellular streaming on and retries playBook, while cancel or
        // dismissal leaves the preference off and nothing plays.
        builder.setCancelable(true);

        // Positive
        builder.setPositiveButton(AudiobooksApp.getInstance().getString(com.lanvedex.androidapp.R.string.yes),
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {

                        PreferencesManager.getInstance().setBooleanPreference("audiobooksStreamCellular", true);
                        playBook(book);
                    }
                        });

        // Negative
        builder.setNegativeButton(AudiobooksApp.getInstance().getString(com.lanvedex.network.R.string.cancel),
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                    }
                });

        AlertDialog alert = builder.create();
        try {
            // Register the dialog with the SDK
            MySpinServerSDK.sharedInstance().registerDialog(alert);

        } catch (Exception e) {
            e.printStackTrace();
        }

        alert.show();

    }

    public void showStreamingDisabledDialogMyBooks(String title, String message, final Book book) {

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(title);
        builder.setMessage(message);
        builder.setCancelable(true);

        // Positive
        builder.setPositiveButton(AudiobooksApp.getInstance().getString(com.lanvedex.androidapp.R.string.yes),
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {

                        PreferencesManager.getInstance().setBooleanPreference("audiobooksStreamCellular", true);
                        // Same preference change as showStreamingDisabledDialog, but yes opens the
                        // player fragment for the book instead of calling playBook.
                        showNowPlaying(book, true);
                    }
                });

        // Negative
        builder.setNegativeButton(AudiobooksApp.getInstance().getString(com.lanvedex.network.R.string.cancel),
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                    }
                });

        AlertDialog alert = builder.create();
        try {
            // Register the dialog with the SDK
            MySpinServerSDK.sharedInstance().registerDialog(alert);

        } catch (Exception e) {
            e.printStackTrace();
        }

        alert.show();

    }

    public void showLogoutDialog(String title, String message) {

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(title);
        builder.setMessage(message);
        builder.setCancelable(false);

        // Positive
        builder.setPositiveButton(AudiobooksApp.getInstance().getString(com.lanvedex.androidapp.R.string.yes),
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {

                        // Yes calls HMIlogout(true) on the application; cancel sits on the neutral
                        // button and only closes the dialog.
                        AudiobooksApp.getInstance().logout(true);
                    }
                });
        // Negative
        builder.setNeutralButton(AudiobooksApp.getInstance().getString(com.lanvedex.network.R.string.cancel),
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                    }
                });

        AlertDialog alert = builder.create();
        try {
            // Register the dialog with the SDK
            MySpinServerSDK.sharedInstance().registerDialog(alert);

        } catch (Exception e) {
            e.printStackTrace();
        }

        alert.show();
    }

    /**
     * First step of redemption. It shows a wait dialog and posts bookId, instaCreditEnabled and
     * intent=play to V2_CHECK_REDEEM_STATE as a secure request. On a success status it passes the
     * server's four labels to HMIdisplayCreditRedemption; any other status only closes the wait
     * dialog.
     */
    public void HMIcheckRedeemState(final Book book, final HMIParentActivity activity, final RedeemListener redeemListener, final boolean startBookWhenRedeemComplete) {
        final AlertDialog dialogToCancel = HMIParentActivity.getInstance().showSpinnerDialog("", AudiobooksApp.getInstance().getString(com.lanvedex.androidapp.R.string.please_wait_dotdotdot));

            final ArrayList<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();

        // Check if redeem credit needs to be triggered
            nameValuePairs.add(new BasicNameValuePair("bookId", "" + book.getId()));
            // Sent as 1 when insta-credit is enabled and 0 otherwise, so a disabled account posts
            // instaCreditEnabled=0.
            nameValuePairs.add(new BasicNameValuePair("instaCreditEnabled", (AudiobooksApp.getInstance().isInstaCreditEnabled() ? "1" : "0")));
            nameValuePairs.add(new BasicNameValuePair("intent", "play"));

            APIRequest.connect(APIRequests.V2_CHECK_REDEEM_STATE)
                    .withPostParameters(nameValuePairs)
                    .setIsSecure(true)
                    .fire(new APIWaiter() {


                        @Override
                        public void executionCompleted(String result1, JSONObject responseObject_forChecking, boolean silentMode, String extraParam_AssociatedWithRequest) {

                            L.iT("TJPROMO", "result = " + responseObject_forChecking.toString());

                            JSONObject dataArray = responseObject_forChecking.optJSONObject("data");

                            // The wait dialog is hidden before the status is examined, so it
                            // closes whatever the response contains.
                            HMIParentActivity.this.hideSpinnerDialog(dialogToCancel);

                        try {
                            // getString throws JSONException when the status or any label is
                            // missing; the catch prints it and no redemption dialog appears.
                            if (responseObject_forChecking.getString("status").equals("success")) {

                                String claimLabel = dataArray.getString("claimLabel");
                                String claimMessage = dataArray.getString("claimMessage");
                                String confirmLabel = dataArray.getString("confirmLabel");
                                String cancelLabel = dataArray.getString("cancelLabel");

                                HMIdisplayCreditRedemption(book, activity, claimLabel, claimMessage, confirmLabel, cancelLabel, redeemListener, startBookWhenRedeemComplete);


                            }

                        } catch (JSONException ex) {
                            ex.printStackTrace();
                        }

                        }

                        @Override
                        public void executionError(String errorReason, int responseCode) {


                            HMIParentActivity.this.hideSpinnerDialog(dialogToCancel);


                            // Connection type 0 selects the no-internet message and any other type
                            // the generic one; both go through Alerts rather than showError.
                            if(AudiobooksApp.getInstance().getConnectionType() == 0)
                                Alerts.displayError(AudiobooksApp.getInstance().getResources().getString(com.lanvedex.androidapp.R.string.cant_redeem_credit_no_internet));
                            else
                                Alerts.displayError(AudiobooksApp.getInstance().getResources().getString(com.lanvedex.androidapp.R.string.cant_redeem_credit_other_problem));

                        }

                    });

    }

    /**
     * Second step of redemption. It pauses the book if it is the one playing, then shows a
     * non-cancelable dialog with the server's title, message and button labels. Confirm posts
     * bookId to V2_ADD_OR_REDEEM_CREDIT; on success the book is added to the user's books, a
     * redeem event is sent and redeemListener is told, and on failure the server's message is
     * shown.
     */
    public void HMIdisplayCreditRedemption(final Book book, final HMIParentActivity activity, String creditClaimTitle, String creditClaimMessage, String creditClaimConfirmText, String creditClaimCancelText, final RedeemListener redeemListener, final boolean startBookAfterRedeemComplete) {

        // While an earlier redemption dialog is still on screen, the new request is dropped.
        if(alertDialog != null && alertDialog.isShowing())
            return;

        // If the book is the one we are playing,
        if(book.equals(MediaPlayerController.getPlayingBook())) {
            // Pause
            MediaPlayerService.pausePlayer(MediaPlayerService.PauseReason.USER);
        }

        AlertDialog.Builder creditDialog = new AlertDialog.Builder(HMIParentActivity.this);

        creditDialog.setTitle(creditClaimTitle);
        creditDialog.setMessage(creditClaimMessage);
        creditDialog.setCancelable(false);

        // An empty confirm label leaves out the confirm button, so only cancel remains and nothing
        // can be redeemed from that dialog.
        if (!creditClaimConfirmText.isEmpty()) {
            creditDialog.setPositiveButton(new String(creditClaimConfirmText),
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {

                            // A fresh wait dialog covers the redeem request; each callback below
                            // hides it first.
                            final AlertDialog dialogToCancel = HMIParentActivity.getInstance().showSpinnerDialog("", AudiobooksApp.getInstance().getString(com.lanvedex.androidapp.R.string.redeeming_credit));

                            final ArrayList<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();

                            nameValuePairs.add(new BasicNameValuePair("bookId", "" + book.getId()));


                            APIRequest.connect(APIRequests.V2_ADD_OR_REDEEM_CREDIT)
                                    .setIsForAUTO(true)
                                    .withPostParameters(nameValuePairs)
                                    .setIsSecure(true)
                                    .fire(new APIWaiter() {

                                        @SuppressWarnings("unused")
                                        @Override
                                        public void executionError(String errorReason, int responseCode) {
                                            HMIParentActivity.this.hideSpinnerDialog(dialogToCancel);

                                            // The same connection-type split as in
                                            // HMIcheckRedeemState, but shown through showError on
                                            // this activity.
                                            if(AudiobooksApp.getInstance().getConnectionType() == 0)
                                                HMIParentActivity.this.showError("", AudiobooksApp.getInstance().getString(com.lanvedex.androidapp.R.string.cant_redeem_credit_no_internet));
                                            else
                                                HMIParentActivity.this.showError("", AudiobooksApp.getInstance().getString(com.lanvedex.androidapp.R.string.cant_redeem_credit_other_problem));
                                        }

                                        @Override
                                        public void executionCompleted(String result, JSONObject responseObject, boolean responseIsUnparseable, String extraParams_AssociatedWithRequest) {


                                            // A response without a status counts as failure.
                                            String status = responseObject.optString("status", "failure");

                                            HMIParentActivity.this.hideSpinnerDialog(dialogToCancel);


                                            // A default message that is replaced by data.message
                                            // when the failure response carries one. A failure
                                            // without a data object keeps the default, because
                                            // getJSONObject throws and the catch leaves
                                            // errorMessage unchanged.
                                            String errorMessage = AudiobooksApp.getInstance().getResources().getString(com.lanvedex.androidapp.R.string.cant_redeem_credit_other_problem);

                                            // If success, add the book and notify the listener
                                            if (status.equals("success")) {

                                                // Add the book to your books
                                                AudiobooksApp.getInstance().getYourBookHelper().addBook(book);

                                                // Send event at successful redeem
                                                EventTracker.getInstance().sendAddOrRedeemCreditEvent(book.getTitle(), book.getAuthor(), book.isAbridged(), book.getDurationInSeconds(), book.getId(), false, "", "", "", "", null);

                                                // The listener is optional; a null one skips the
                                                // notification.
                                                if (redeemListener != null)
                                                    redeemListener.onBookRedeemed(book);

                                            } else {

                                                // Get the message
                                                try {
                                                    JSONObject data = responseObject.getJSONObject("data");
                                                    errorMessage = data.optString("message", AudiobooksApp.getInstance().getResources().getString(com.lanvedex.androidapp.R.string.cant_redeem_credit_other_problem));

                                                } catch (JSONException e) {
                                                    e.printStackTrace();
                                                }

                                                HMIParentActivity.this.showError("", errorMessage);
                                            }
                                        }
                                    });
                        }
                    });


        }
            
        // The cancel label always appears on the neutral button and only closes the dialog.
        creditDialog.setNeutralButton(new String(creditClaimCancelText),
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                    }
                });

            // Set the alertDialog
            alertDialog = creditDialog.create();
        try {
            // Register the dialog with the SDK
            MySpinServerSDK.sharedInstance().registerDialog(alertDialog);

        } catch (Exception e) {
            e.printStackTrace();
        }

        alertDialog.show();


    }


    /**
     * Stops connection callbacks without finishing the activity; onStop performs the same
     * unregistration.
     */
    public void disconnectHMI() {
        try {
            // SDK Application End Point
            MySpinServerSDK.sharedInstance().unregisterConnectionStateListener(this);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Called after the featured settings change. It looks up the fragment by the HMIFEATURED tag
     * that hmi_featured_layout_clicked used and rebuilds its layout, and does nothing when that
     * fragment is not in the manager.
     */
    public void onsettingsUpdated() {
        final String TAG = "HMIFEATURED";
        // Rebuilds the featured screen layout
        HMIFeatured hmiFeatured = (HMIFeatured) getFragmentManager().findFragmentByTag(TAG);
        if (hmiFeatured != null)
            hmiFeatured.createLayout();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Removes the same listener instance that init registered, pairing the two calls.
        MediaPlayerReceiver.INSTANCE.removeMediaPlayerInterfaceListeners(mediaPlayerListener);
        unregisterReceiver(keyboardReceiver);
    }
}
