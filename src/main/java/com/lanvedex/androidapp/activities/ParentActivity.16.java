/*
 * Hosts the main screen and brings it back up to date each time its fragments resume. When
 * MySpinServerSDK reports a connection, onResumeFragments hands off to
 * onConnectionStateChanged(true) and does nothing else. Otherwise it sets up the following, in
 * this order: the menu, the static player listeners, the mini-player, the back stack of the
 * current menu, the sort options, menu visibility, the toolbar title and any pending deep link or
 * post-signup book. State is shared through static hooks such as currentInstance and the static
 * media services, which receive this activity as their callback.
 */
package com.lanvedex.androidapp.activities;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Handler;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import com.lanvedex.androidapp.AudiobooksApp;
import com.lanvedex.androidapp.asynctasks.AudiobookDownloader;
import com.lanvedex.androidapp.fragments.RVGenreFragment;
import com.lanvedex.androidapp.fragments.UnlimitedGenresFragment;
import com.lanvedex.androidapp.helpers.YourBookHelper;
import com.lanvedex.base.ContextHolder;
import com.lanvedex.base.fragments.AudiobooksFragment;
import com.lanvedex.base.fragments.FeaturedBooksFragment;
import com.lanvedex.base.helpers.AccountHelper;
import com.lanvedex.base.interfaces.BookReviewsFragmentListener;
import com.lanvedex.base.interfaces.CarouselFragmentListener;
import com.lanvedex.base.interfaces.FeaturedBooksFragmentListener;
import com.lanvedex.base.interfaces.MessageReceivedInterface;
import com.lanvedex.base.interfaces.MyBooksFragmentListener;
import com.lanvedex.base.interfaces.ParentActivityListener;
import com.lanvedex.base.interfaces.RVBrowseBooksFragmentListener;
import com.lanvedex.base.interfaces.WriteAReviewFragmentListener;
import com.lanvedex.base.interfaces.YourBooksFragmentListener;
import com.lanvedex.base.logging.L;
import com.lanvedex.base.model.Book;
import com.lanvedex.base.model.Episode;
import com.lanvedex.base.network.ConnectionHelper;
import com.lanvedex.base.network.EventTracker;
import com.lanvedex.base.preferences.PreferencesManager;
import com.lanvedex.base.ui.Alerts;
import com.lanvedex.base.utils.FontsOverride;
import com.lanvedex.base.utils.ImageHelper;
import com.lanvedex.base.views.FontTextView;
import com.lanvedex.mediaplayer.cast.CastMainFragment;
import com.lanvedex.mediaplayer.listeners.CastInterface;
import com.lanvedex.mediaplayer.listeners.CastReceiver;
import com.lanvedex.mediaplayer.listeners.MediaPlayerFragmentListener;
import com.lanvedex.mediaplayer.listeners.MediaPlayerFragmentListenerPodcast;
import com.lanvedex.mediaplayer.listeners.MediaPlayerInterface;
import com.lanvedex.mediaplayer.listeners.MediaPlayerInterfacePodcast;
import com.lanvedex.mediaplayer.listeners.MediaPlayerReceiver;
import com.lanvedex.mediaplayer.listeners.MediaPlayerReceiverPodcast;
import com.lanvedex.mediaplayer.services.MediaPlayerService;
import com.lanvedex.mediaplayer.services.MediaPlayerServicePodcast;
import com.lanvedex.mediaplayer.utils.MediaPlayerController;
import com.lanvedex.mediaplayer.utils.MediaPlayerControllerPodcast;
import com.lanvedex.mediaplayer.utils.WazeHelper;
import com.bosch.myspin.serversdk.MySpinServerSDK;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.InstanceIdResult;
import com.sothree.slidinguppanel.SlidingUpPanelLayout;
import com.sollevel.sdk.WazeAudioSdk;
import com.sollevel.sdk.WazeSdkCallback;
import io.branch.referral.validators.IntegrationValidator;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Stack;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as the single callback target for the player services, the cast receiver and the many
 * fragment listener interfaces, so fragments and services reach the UI through this activity
 * instead of holding their own references.
 */
public class ParentActivity extends AppCompatActivity implements MediaPlayerController.OnPlayerStateChangeListener,
        MediaPlayerControllerPodcast.OnPlayerStateChangeListener, MySpinServerSDK.ConnectionStateListener,
        FeaturedBooksFragment.OnSettingsUpdatedListener, RVGenreFragment.OnGenresUpdatedListener,
        MessageReceivedInterface, Alerts.AlertsInterface, MediaPlayerFragmentListener,
        MediaPlayerFragmentListenerPodcast, ParentActivityListener, CarouselFragmentListener, YourBooksFragmentListener,
        MyBooksFragmentListener, FeaturedBooksFragmentListener, RVBrowseBooksFragmentListener,
        BookReviewsFragmentListener, WriteAReviewFragmentListener, AudiobooksFragment.AudiobookFragmentListener,
        CastInterface, WazeSdkCallback, WazeAudioSdk.NavigationListener,
        UnlimitedGenresFragment.UnlimitedGenresUpdateListener {

    private static final String TAG = ParentActivity.class.getSimpleName();
    /**
     * Reassigned to this instance on every fragments-resume pass, so it points at whichever
     * ParentActivity resumed most recently.
     */
    public static ParentActivity currentInstance = null;

    public boolean activityStopped;
    public boolean mIsPaused;


    SlidingUpPanelLayout slidingLayout;
    /**
     * One-shot flag: it is read once per resume to decide whether to reopen the player drawer,
     * then reset to false.
     */
    boolean mPlayerExpanded;
    /**
     * Gates the background advertising-id thread so it is only started while this is false.
     */
    boolean advertisingIdSent;
    protected boolean mCanShowNowPlaying;
    private boolean mShouldDisplaySampleDialog;

    AudiobooksApp app;

    private String mTitle;
    private ImageButton castButton;
    TextView toolbarTitle;
    FontTextView player_speed_textview;
    Toolbar toolbar;
    private boolean showingTutorial;
    /**
     * JSON array text parsed as the sort options when the "server_sorting_options" preference is
     * absent.
     */
    String sortFallBack;
    ImageView main_toolbar_shadow;

    private RelativeLayout now_playing_include;
    private ImageView now_playing_button;

    /**
     * Key into backStacks that selects the fragment stack of the menu currently shown.
     */
    private String currentMenu;

    // Back stacks of fragment tags, one per menu:
    private HashMap<String, Stack<String>> backStacks;

    /**
     * The search lists hold a leading "Relevance" entry followed by every browse entry, so a
     * search index is the matching browse index plus one.
     */
    private ArrayList<String> serverSortOptionsSearchLabels;
    private ArrayList<String> serverSortOptionsSearchSortIds;
    private int currentSortSearchOption;
    private int defaultSortSearchOption;

    private ArrayList<String> serverSortOptionsBrowseLabels;
    private ArrayList<String> serverSortOptionsBrowseSortIds;
    private int currentSortBrowseOption;
    private int defaultSortBrowseOption;

    /**
     * Handed to MediaPlayerReceiver on resume, so whatever value these fields hold at that moment
     * is what the receivers call.
     */
    private MediaPlayerInterface mediaPlayerListener;
    private MediaPlayerInterfacePodcast mediaPlayerListenerPodcast;

    private LinearLayout my_recommendations_menu_item;
    private LinearLayout members_deals_menu_item;
    private LinearLayout learn_more_menu_item;

    @Override
    public void onResumeFragments() {
        super.onResumeFragments();

        // Runs the Branch SDK integration check on every resume of the fragments.
        IntegrationValidator.validate(this);

        L.iT("TJPARENTACTIVITY", "onResumeFragments");

        L.iT("TJSTARTSCREEN", "onResumeFragments");
        trackScreen("ParentActivity");

        main_toolbar_shadow = findViewById(com.lanvedex.network.R.id.main_toolbar_shadow);

        // Asks Firebase for the instance id asynchronously; the listener only logs whether a token
        // arrived, never the token itself.
        Task<InstanceIdResult> t = FirebaseInstanceId.getInstance().getInstanceId();
        t.addOnCompleteListener(new OnCompleteListener<InstanceIdResult>() {
            @Override
            public void onComplete(Task<InstanceIdResult> task) {
                if (!task.isSuccessful()) {
                    Log.w(TAG, "getInstanceId failed", task.getException());
                    return;
                }

                // Catches the case where the successful task still yields a null result, so a
                // missing result is logged instead of crashing the callback.
                try {

                    // Get new Instance ID token
                    String tkn = task.getResult().getToken();
                    Log.d(TAG, "Firebase Token received: " + (tkn != null));
                } catch (NullPointerException e) {
                    Log.d(TAG, String.valueOf(e));
                }
            }
        });

        // The id is fetched on a plain background thread so the lookup cannot block the UI thread
        // during resume.
        if (!advertisingIdSent) {
            try {
                // Fetch the advertising id off the main thread:
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        ParentActivity.this.getIdThread();
                    }
                }).start();
            } catch (Exception e) {
            }
        }

        // Makes the window pan rather than resize when the soft keyboard opens, so the layout
        // keeps its size.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);

        mTitle = getString(com.lanvedex.androidapp.R.string.app_name);
        currentInstance = this;
        // While the MySpin connection is active, all of the setup below is skipped and the
        // connected-state handling runs instead.
        if (MySpinServerSDK.sharedInstance().isConnected()) {
            onConnectionStateChanged(true);
        } else {
            this.activityStopped = false;

            // Registers for alerts before the menu is built, so alerts raised during the rest of
            // this setup have a receiver.
            Alerts.register(this);

            loadMenuViews();
            loadMenuIconViews();
            highlightMenuItem(null);
            initMenu();

            setSliderListener();

            // Set this as the callback listener
            MediaPlayerService.setOnPlayerStateChangeListener(this);
            MediaPlayerReceiver.setMediaPlayerInterfaceListeners(mediaPlayerListener);
            CastReceiver.setCastInterfaceListeners(this);

            MediaPlayerServicePodcast.setOnPlayerStateChangeListener(this);
            MediaPlayerReceiverPodcast.setMediaPlayerInterfaceListeners(mediaPlayerListenerPodcast);

            now_playing_button = (ImageView) findViewById(com.lanvedex.network.R.id.now_playing_button);

            castButton = (ImageButton) findViewById(com.lanvedex.androidapp.R.id.cast_sheet_button);
            // The cast button logs a tap event, then opens the cast sheet as a dialog fragment
            // tagged "CastMainFragment".
            castButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    EventTracker.getInstance(ContextHolder.getApplication()).sendCastTappedMiniPlayerEvent();

                    CastMainFragment castMainFragment = CastMainFragment.newInstance();
                    castMainFragment.show(getSupportFragmentManager(), "CastMainFragment");
                }
            });


            player_speed_textview = (FontTextView) findViewById(com.lanvedex.androidapp.app.R.id.player_speed_textview);

            // The container is looked up only once and then reused on later resumes.
            if (now_playing_include == null) {
                now_playing_include = (RelativeLayout) findViewById(com.lanvedex.androidapp.app.R.id.now_playing_include);
            }

            // The audiobook controller or the podcast service is chosen by mode. The button shows
            // pause while playing and play otherwise, and this code only ever makes the
            // mini-player visible, never hides it.
            if (!AudiobooksApp.isInPodcastMode()) {
                if (MediaPlayerController.isPlaying())
                    now_playing_button.setImageResource(com.lanvedex.network.R.drawable.light_pause_icon);
                else
                    now_playing_button.setImageResource(com.lanvedex.network.R.drawable.light_play_icon);

                if (MediaPlayerController.isInPlayableState()) {
                    now_playing_include.setVisibility(View.VISIBLE);
                }
            } else {
                showPlayerBackgroundAnimation();
                if (MediaPlayerServicePodcast.isPlaying())
                    now_playing_button.setImageResource(com.lanvedex.network.R.drawable.light_pause_icon);
                else
                    now_playing_button.setImageResource(com.lanvedex.network.R.drawable.light_play_icon);

                if (MediaPlayerServicePodcast.isInPlayableState()) {
                    now_playing_include.setVisibility(View.VISIBLE);
                }
            }

            /*
            ** Initialize ActionBar.
            */

            getSupportActionBar().setIcon(com.lanvedex.network.R.drawable.empty_drawable);

            mIsPaused = false;
            // Shows the sample dialog for the most recent book when an earlier step asked for it
            // through mShouldDisplaySampleDialog.
            if (mShouldDisplaySampleDialog)
                displaySampleDialog(MediaPlayerController.getMostRecentBook());

            AudiobookDownloader.startDownload();


            if (getIntent() != null) {
                // An intent carrying showSampleDialog=true shows the dialog for the book at
                // position 0 of YourBookHelper.
                if (getIntent().getBooleanExtra("showSampleDialog", false)) {
                    Book sampleBook = YourBookHelper.getInstance().getBookAtPosition(0);
                    displaySampleDialog(sampleBook);
                }
            }

            WazeHelper.removeNotificationIfNothingIsPlaying(AudiobooksApp.isInPodcastMode());

            // Handle Waze intents:
            if (getIntent() != null) {
                // Once the Waze helper handles the intent, the intent is cleared so later resumes
                // do not handle it again; the deep-link block below then sees no intent.
                if (WazeHelper.checkWazeOpen(getIntent())) {
                    setIntent(null);
                }
            }

        // Takes the top tag of the current menu's stack and reattaches that fragment if it was
        // detached. commitNow attaches it synchronously, before the container requests focus.
        Stack<String> stack = backStacks.get(currentMenu);
        if (currentMenu == null) {
            L.iT("TJNEWNAV", "currentMenu is null");
        }
        L.iT("TJNEWNAV", stack.toString());
        if (!stack.isEmpty()) {
            String fragmentTag = stack.peek();

            Fragment detailsFragment = getSupportFragmentManager().findFragmentByTag(fragmentTag);
            if (detailsFragment.isDetached()) {
                FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
                transaction.attach(detailsFragment);
                transaction.commitNow();
            }
        }

        findViewById(com.lanvedex.androidapp.app.R.id.main_fragment_container).requestFocus();

        setLoggedInMenuItems();



        // Both the latest book and the latest episode are read, but the mode decides which one
        // fills the cover, title and second line of the mini-player.
        Book mostRecentBook = MediaPlayerController.getMostRecentBook();

        Episode mostRecentEpisode = MediaPlayerServicePodcast.getMostRecentEpisode();

        if (AudiobooksApp.isInPodcastMode()) {
            if (mostRecentEpisode != null) {
                L.iT("TJMPF0", "updating now playing meta data");
                // Load cover art into ImageView:
                ImageHelper.loadIntoImageView(ParentActivity.this, mostRecentEpisode.getThumbnailUrl(), com.lanvedex.network.R.id.now_playing_cover);

                // Set episode title text:
                ((FontTextView) ParentActivity.this.findViewById(com.lanvedex.network.R.id.now_playing_title)).setText(mostRecentEpisode.getEpisodeTitle());

                // Set podcast title text:
                ((FontTextView) ParentActivity.this.findViewById(com.lanvedex.network.R.id.now_playing_author)).setText(mostRecentEpisode.getPodcastTitle());
            }
        } else {
            if (mostRecentBook != null) {
                L.iT("TJMPF0", "updating now playing meta data");
                // Load cover art into ImageView:
                ImageHelper.loadIntoImageView(ParentActivity.this, mostRecentBook.getCoverUrl(), com.lanvedex.network.R.id.now_playing_cover);

                // Set audiobook title text:
                ((FontTextView) ParentActivity.this.findViewById(com.lanvedex.network.R.id.now_playing_title)).setText(mostRecentBook.getTitle());

                // Set author text:
                ((FontTextView) ParentActivity.this.findViewById(com.lanvedex.network.R.id.now_playing_author)).setText(mostRecentBook.getAuthor());
            }
        }


            closeMenuDrawer();

            // The sliding panel is looked up again and its listener set again, since later steps
            // call getPanelState on it.
            slidingLayout = findViewById(com.lanvedex.androidapp.app.R.id.sliding_layout);
            setSliderListener();


            L.iT("TJPA", "mCanShowNowPlaying = " + mCanShowNowPlaying);

            // The player is shown expanded or collapsed, depending on the one-shot flag, before
            // that flag is reset below.
            if (mCanShowNowPlaying) {
                L.iT("TJPA", "mPlayerExpanded = " + mPlayerExpanded);

            if (AudiobooksApp.isInPodcastMode())
                displayNowPlayingPodcast(ParentActivity.this, !mPlayerExpanded);
            else
                displayNowPlaying(ParentActivity.this, !mPlayerExpanded);
            }


            // Opening the drawer is posted 200 ms later on the panel rather than done immediately.
            // The runnable does not read mPlayerExpanded, so resetting the flag straight after
            // does not cancel it.
            if (mPlayerExpanded) {
                slidingLayout.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        openPlayerDrawer();
                    }
                }, 200);
            } else {
                L.iT("TJDRAWER", "showToolBar onResume");
                showToolBar();
            }

            mPlayerExpanded = false;


            // Both matrices discard the input RGB and replace each channel with the constant
            // accent value. The glow matrix keeps alpha unchanged, and the edge matrix halves it:
            // a pixel with alpha 200 becomes the accent colour at alpha 200 for the glow and 100
            // for the edge.
            int newColor = getResources().getColor(com.lanvedex.androidapp.R.color.ThemeAccent);
            ColorMatrix matrix = new ColorMatrix(new float[]{
                    0, 0, 0, 0, Color.red(newColor),
                    0, 0, 0, 0, Color.green(newColor),
                    0, 0, 0, 0, Color.blue(newColor),
                    0, 0, 0, 1, 0});
            ColorMatrixColorFilter colorFilter = new ColorMatrixColorFilter(matrix);

            ColorMatrix matrixEdge = new ColorMatrix(new float[]{
                    0, 0, 0, 0, Color.red(newColor),
                    0, 0, 0, 0, Color.green(newColor),
                    0, 0, 0, 0, Color.blue(newColor),
                    0, 0, 0, 0.5f, 0});
            ColorMatrixColorFilter colorFilterEdge = new ColorMatrixColorFilter(matrixEdge);

            // getIdentifier returns 0 when the framework has no drawable by that name, so each
            // filter is applied only where the platform drawable exists.
            int id = getResources().getIdentifier("overscroll_glow", "drawable", "android");
            if (id > 0) {
                Drawable androidGlow = getResources().getDrawable(id);
                androidGlow.setColorFilter(colorFilter);
            }

            id = getResources().getIdentifier("overscroll_edge", "drawable", "android");
            if (id > 0) {
                Drawable androidEdge = getResources().getDrawable(id);
                androidEdge.setColorFilter(colorFilterEdge);
            }

            // If something is loaded, the button toggles playback. Otherwise it restarts the
            // previously played episode (with its podcast type) or the previously played book,
            // depending on the mode.
            now_playing_button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                        if (AudiobooksApp.isInPodcastMode()) {
                            if (MediaPlayerServicePodcast.getEpisode() != null) {
                                MediaPlayerServicePodcast.togglePlay();
                            } else {
                                MediaPlayerControllerPodcast.startMediaPlayerService(MediaPlayerServicePodcast.getPreviouslyPlayedEpisode(), MediaPlayerServicePodcast.getPreviouslyPlayedPodcastType());
                            }
                        } else {
                            if (MediaPlayerController.getPlayingBook() != null) {
                                MediaPlayerController.togglePlay(true);
                            } else {
                                MediaPlayerController.startMediaPlayer(MediaPlayerController.getPreviouslyPlayedBook());
                            }
                        }
                }
            });

            // Parses only while the browse list is empty, so later resumes reuse the lists already
            // built. The stored preference wins over sortFallBack.
            if (serverSortOptionsBrowseLabels.isEmpty()) {
                JSONArray rankings = null;

                try {
                    if (PreferencesManager.getInstance().getStringPreference("server_sorting_options") == null) {
                        rankings = new JSONArray(sortFallBack);
                    } else {
                        rankings = new JSONArray(PreferencesManager.getInstance().getStringPreference("server_sorting_options"));
                    }

                    // Search always starts with "Relevance" under sort id "0", and search defaults
                    // to index 0 no matter what the server marks as default.
                    serverSortOptionsSearchLabels.add("Relevance");

                    serverSortOptionsSearchSortIds.add("0");

                    currentSortSearchOption = 0;
                    defaultSortSearchOption = 0;

                    for (int i = 0; i < rankings.length(); ++i) {
                        JSONObject server_sorting_option = rankings.getJSONObject(i);

                        serverSortOptionsBrowseLabels.add(server_sorting_option.getString("label"));
                        serverSortOptionsBrowseSortIds.add(server_sorting_option.getString("sortId"));

                        // The last entry with isDefault == 1 sets the browse default. With three
                        // options where only the second is default, both browse indexes become 1
                        // while search stays at 0 across four entries.
                        if (server_sorting_option.getInt("isDefault") == 1) {
                            currentSortBrowseOption = i;
                            defaultSortBrowseOption = i;
                        }
                        serverSortOptionsSearchLabels.add(server_sorting_option.getString("label"));
                        serverSortOptionsSearchSortIds.add(server_sorting_option.getString("sortId"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            L.iT("TJNETWORK", "in PA:onResume");

            L.iT("TJNETWORK", "in PA:onResume: AudiobooksApp.getAppInstance().isNetworkAvailable = " + ConnectionHelper.isNetworkAvailable());

            refreshMenu();

            if (PreferencesManager.getInstance().getGlobalBooleanPreference("showReviewPrompt")) {
                AudiobooksApp.getAppInstance().twoStepReviewProcess(ParentActivity.this);
            }

            // The tutorial check runs before setFirstLaunchDone, so the tutorial can only appear
            // on the resume that still counts as a first launch.
            if (AudiobooksApp.getAppInstance().isFirstLaunch() && AudiobooksApp.getAppInstance().getShowTutorial()) {
                showTutorial();
            }

            // The status bar is hidden for as long as the tutorial is showing.
            if (showingTutorial) {
                hideStatusBar();
            }

            AudiobooksApp.getAppInstance().setFirstLaunchDone();

            setMenuForAccountType();

            if (isPlayerVisible()) {
                L.iT("TJPA", "player is visible");
            } else {
                L.iT("TJPA", "player is not visible");
            }

            L.iT("TJPA", "slidingLayout.getPanelState() = " + slidingLayout.getPanelState());

            Intent intent = getIntent();
            if (intent != null) {
                L.iT("DEEPLINK", "intent is not null : intent = " + intent.toString());
                String action = intent.getAction();
                Uri data = intent.getData();

                if (action != null) {
                    L.iT("DEEPLINK", "action = " + action);
                }
                // A data URI on the launching intent is treated as a deep link. Any exception from
                // processing it is logged, so a bad link does not abort the rest of resume.
                if (data != null) {
                    L.iT("DEEPLINK", "data = " + data.toString());
                    try {
                        L.iT("TJDEEPCRASH", "deep:5");
                        L.iT("DEEPLINKF", "processDeepLink : onResumeFragments");

                        processDeepLink(data, false);
                    } catch (Exception e) {
                        e.printStackTrace();
                        L.iT("DEEPLINK", "exception e = " + e.getStackTrace());
                    }

                }
            }

            // The deals item is visible only when the deals preference is on, the network is
            // available and the account is not corporate; every other combination hides it.
            if (PreferencesManager.getInstance().getGlobalBooleanPreference("dealsEnabled")) {
                if (ConnectionHelper.isNetworkAvailable()) {
                    if (AccountHelper.isCorporateAccount()) {
                        members_deals_menu_item.setVisibility(View.GONE);
                    } else {
                        members_deals_menu_item.setVisibility(View.VISIBLE);
                    }
                } else {
                    members_deals_menu_item.setVisibility(View.GONE);
                }
            } else {
                members_deals_menu_item.setVisibility(View.GONE);
            }

            // Recommendations follow the same three-way rule as deals, using the
            // showRecommendations preference.
            if (PreferencesManager.getInstance().getGlobalBooleanPreference("showRecommendations")) {
                if (ConnectionHelper.isNetworkAvailable()) {
                    if (AccountHelper.isCorporateAccount()) {
                        my_recommendations_menu_item.setVisibility(View.GONE);
                    } else {
                        my_recommendations_menu_item.setVisibility(View.VISIBLE);
                    }
                } else {
                    my_recommendations_menu_item.setVisibility(View.GONE);
                }
            } else {
                my_recommendations_menu_item.setVisibility(View.GONE);
            }

            if (shallShowLearnMore()) {
                learn_more_menu_item.setVisibility(View.VISIBLE);
            } else {
                learn_more_menu_item.setVisibility(View.GONE);
            }

            // Finds the first TextView child of the toolbar and treats it as the title. A repeat
            // limit of -1 means the marquee repeats forever, but it only scrolls once the view is
            // selected, so it starts unselected.
            int k = 0;
            while (k < toolbar.getChildCount()) {
                View v = toolbar.getChildAt(k);
                if (v instanceof TextView) {
                    toolbarTitle = (TextView) v;
                    toolbarTitle.setTypeface(Typeface.createFromAsset(getAssets(), FontsOverride.appBoldFontFile));
                    toolbarTitle.setEllipsize(TextUtils.TruncateAt.MARQUEE);
                    toolbarTitle.setMovementMethod(new ScrollingMovementMethod());
                    toolbarTitle.setMarqueeRepeatLimit(-1);
                    toolbarTitle.setSelected(false);
                    break;
                }
                k++;
            }
            setFragmentResumed(true);

            // The pending book and action are copied into finals for the delayed runnable.
            // Clearing the stored values right away is harmless because the runnable uses these
            // copies when it fires 300 ms later.
            if(PreferencesManager.getInstance().isThereBookToLoadAfterLoginOrSignup()) {
                L.iT("TJSIGNUPBOOK", "PA: isThereBookToLoadAfterLoginOrSignup = true");
                Book bookToLoad = PreferencesManager.getInstance().getBookToLoadAfterLogin();
                String actionToExecute = PreferencesManager.getInstance().getIntentToExecuteAfterLogin();
                Handler signupHandler = new Handler();
                final Book bookToLoad2 = bookToLoad;
                final String actionToExecute2 = actionToExecute;
                signupHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        onRedeemBookAfterSignup(bookToLoad2, actionToExecute2);
                    }
                }, 300);
                L.iT("TJSIGNUPBOOK", "calling clearBookToLoadAfterLogin 3");
                PreferencesManager.getInstance().clearBookToLoadAfterLogin();
            } else {
                L.iT("TJSIGNUPBOOK", "PA: isThereBookToLoadAfterLoginOrSignup = false");
            }

            // Runs last, using currentMenu as it stands after everything above.
            setupSleepBottomNavAndBackground(currentMenu);
        }
    }

}
