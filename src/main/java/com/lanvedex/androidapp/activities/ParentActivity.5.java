/*
 * Sets up the app's main screen. onCreate wires the toolbar, the drawer sections, the sliding
 * player panel, the sort controls, the new-feature tags and five bottom navigation views, then
 * picks the first screen to show. The steps run in a fixed order: global registration and the view
 * model, then the window feature and layout, then view lookups and listeners, then restoring or
 * building the back stacks, and last the routing from the launching intent's "fragment" extra or,
 * failing that, from the user's library and connection state. Sort choices are parsed from JSON
 * into parallel label and ID lists for browse and for search, and picking one in the dialog
 * reloads the current search or book list. ParentActivityViewModel carries the flags that must
 * survive recreation, such as whether to show the first fragment and the sleep background.
 */
package com.lanvedex.androidapp.activities;

import android.appwidget.AppWidgetProviderInfo;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.lifecycle.ViewModelProvider;

import com.airbnb.lottie.LottieAnimationView;
import com.lanvedex.androidapp.AudiobooksApp;
import com.lanvedex.androidapp.dialog.MessageDialog;
import com.lanvedex.androidapp.fragments.NativeSignUpCompleteFragment;
import com.lanvedex.androidapp.fragments.NativeSignupParialFragment;
import com.lanvedex.androidapp.fragments.RVGenreFragment;
import com.lanvedex.androidapp.fragments.UnlimitedGenresFragment;
import com.lanvedex.androidapp.helpers.MyEpisodeHelper;
import com.lanvedex.androidapp.helpers.NewFeaturesTagHandler;
import com.lanvedex.androidapp.helpers.NewTagType;
import com.lanvedex.androidapp.helpers.YourBookHelper;
import com.lanvedex.androidapp.utils.ImageManager;
import com.lanvedex.androidapp.viewmodel.ParentActivityViewModel;
import com.lanvedex.androidapp.viewmodel.factory.ParentActivityViewModelFactory;
import com.lanvedex.androidapp.views.MagazinesBottomNavigationView;
import com.lanvedex.androidapp.views.NewsBottomNavigationView;
import com.lanvedex.androidapp.views.PodcastBottomNavigationView;
import com.lanvedex.androidapp.views.SleepBottomNavigationView;
import com.lanvedex.androidapp.views.SummariesBottomNavigationView;
import com.lanvedex.base.AppConstants;
import com.lanvedex.base.ContextHolder;
import com.lanvedex.base.fragments.AudiobooksFragment;
import com.lanvedex.base.fragments.FeaturedBooksFragment;
import com.lanvedex.base.helpers.AccountHelper;
import com.lanvedex.base.helpers.AnimationHelper;
import com.lanvedex.base.helpers.LoggedInStateHelper;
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
import com.lanvedex.base.model.BrowseType;
import com.lanvedex.base.network.ConnectionHelper;
import com.lanvedex.base.network.EventTracker;
import com.lanvedex.base.preferences.PreferencesManager;
import com.lanvedex.base.ui.Alerts;
import com.lanvedex.base.views.FontTextView;
import com.lanvedex.base.views.UnlimitedBanner;
import com.lanvedex.mediaplayer.listeners.CastInterface;
import com.lanvedex.mediaplayer.listeners.MediaPlayerFragmentListener;
import com.lanvedex.mediaplayer.listeners.MediaPlayerFragmentListenerPodcast;
import com.lanvedex.mediaplayer.services.MediaPlayerService;
import com.lanvedex.mediaplayer.utils.MediaPlayerController;
import com.lanvedex.mediaplayer.utils.MediaPlayerControllerPodcast;
import com.bosch.myspin.serversdk.MySpinServerSDK;
import com.google.android.gms.appindexing.AppIndex;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.wearable.Wearable;
import com.joanzapata.iconify.widget.IconTextView;
import com.sothree.slidinguppanel.SlidingUpPanelLayout;
import com.sollevel.sdk.WazeAudioSdk;
import com.sollevel.sdk.WazeNavigationBar;
import com.sollevel.sdk.WazeSdkCallback;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Stack;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements the player, fragment, casting, Waze and MySpin listener interfaces, so all of those
 * report back to this one activity.
 */
public class ParentActivity extends AppCompatActivity implements MediaPlayerController.OnPlayerStateChangeListener,
        MediaPlayerControllerPodcast.OnPlayerStateChangeListener, MySpinServerSDK.ConnectionStateListener,
        FeaturedBooksFragment.OnSettingsUpdatedListener,
        RVGenreFragment.OnGenresUpdatedListener, MessageReceivedInterface,
        Alerts.AlertsInterface, MediaPlayerFragmentListener, MediaPlayerFragmentListenerPodcast,
        ParentActivityListener, CarouselFragmentListener, YourBooksFragmentListener,
        MyBooksFragmentListener, FeaturedBooksFragmentListener, RVBrowseBooksFragmentListener,
        BookReviewsFragmentListener, WriteAReviewFragmentListener, AudiobooksFragment.AudiobookFragmentListener,
        CastInterface, WazeSdkCallback, WazeAudioSdk.NavigationListener,
        UnlimitedGenresFragment.UnlimitedGenresUpdateListener {



    //UI references
    private FontTextView txtResultsLabel;
    /**
     * Null until the options menu supplies it; the toolbar click listener checks for null before
     * expanding it.
     */
    protected MenuItem mSearchMenuItem;

    /**
     * Its tag decides the sort dialog's source: "search" means the search lists and search index,
     * and any other tag means the browse ones.
     */
    private IconTextView mSortButton;

    /**
     * Container of the sort controls; hideSortMode hides it during onCreate.
     */
    private View mSortLayout;
    /**
     * Each bottom navigation view is created in onCreate only while still null, and all five are
     * added to bottom_navigation_container at the end of it.
     */
    MagazinesBottomNavigationView magazinesNavigationView;
    SummariesBottomNavigationView summariesNavigationView;
    PodcastBottomNavigationView podcastNavigationView;
    SleepBottomNavigationView sleepNavigationView;
    NewsBottomNavigationView newsNavigationView;

    private LinearLayout toolbar_container;
    LinearLayout context_menu_container;
    RelativeLayout free_layout_container;
    private RelativeLayout swipe_popup_container;
    private RelativeLayout bottom_navigation_container;


    private FrameLayout grey_fog;
    private LottieAnimationView sleep_background_animation;
    private LottieAnimationView player_background_animation;

    private UnlimitedBanner unlimitedBanner;
    private LottieAnimationView new_tag_magazines;
    private LottieAnimationView new_tag_summaries;

    /**
     * Static, so every instance shares one value; it falls back to getActionBarHeightPixel when
     * reading the support action bar throws.
     */
    private static int actionBarHeight = 0;

    /**
     * Static reference to the most recently created activity; each onCreate overwrites it with its
     * own instance.
     */
    public static ParentActivity currentInstance = null;
    private GoogleApiClient mApiClient;

    /**
     * Maps a menu name to a stack of strings for that menu; it is restored from the saved bundle
     * key "stacks" or built by putMenusIntoBackStack.
     */
    private HashMap<String, Stack<String>> backStacks;
    /**
     * Menu whose stack is active; saved and restored under the bundle key "currentMenu".
     */
    private String currentMenu;


    private LinearLayout additional_audio_divider;
    private LinearLayout additional_collapsablelayout;
    private ImageView additional_audio_arrow;

    private LinearLayout account_divider;
    private LinearLayout account_collapsablelayout;
    private ImageView account_arrow;

    private ImageView abc_arrow;
    private LinearLayout abc_divider;
    private LinearLayout abc_collapsablelayout;

    private LinearLayout communication_divider;
    private LinearLayout communication_collapsablelayout;
    private ImageView communication_arrow;

    /**
     * Browse type of the list on screen; it is passed back when a sort is chosen, and the value
     * UNLIMTED lets mClubSubTitle replace the title.
     */
    private BrowseType sortType;

    private WazeNavigationBar wazeNavigationBar;

    private boolean didAppStartFired;

    RelativeLayout deeplink_overlay;
    ImageView deeplink_spinner;

    private ImageManager imageManager;

    /**
     * Becomes mTitle after a browse sort choice only when sortType is UNLIMTED and this text is
     * non-empty.
     */
    private String mClubSubTitle;

    AudiobooksApp app;

    /**
     * Search term sent again, with the new sort ID, when a search sort option is picked.
     */
    private String mSearchTerm;
    SlidingUpPanelLayout slidingLayout;
    /**
     * Category used to reload the list when mBookListActionUrl is empty or "null".
     */
    private int mBookListCategoryID;
    /**
     * The literal text "null" counts as no URL, the same as an empty string, and selects the
     * category-ID reload path; any other value reloads from this URL.
     */
    private String mBookListActionUrl;
    Toolbar toolbar;
    /**
     * Restored from saved state; when true, onCreate shows the toolbar instead of collapsing the
     * player panel.
     */
    boolean mPlayerExpanded;
    /**
     * Parallel lists: the label at index i belongs to the sort ID at index i. The search lists
     * start with an extra relevance entry, so browse option i sits at index i+1 here.
     */
    private ArrayList<String> serverSortOptionsSearchLabels;
    private ArrayList<String> serverSortOptionsSearchSortIds;
    /**
     * Browse labels and IDs, filled in server order from the sort JSON.
     */
    private ArrayList<String> serverSortOptionsBrowseLabels;
    private ArrayList<String> serverSortOptionsBrowseSortIds;
    /**
     * Indexes into the matching label lists; they pre-check the dialog item and are overwritten
     * when an item is picked. The default pair records the server's default at parse time.
     */
    private int currentSortSearchOption;
    private int currentSortBrowseOption;
    private int defaultSortSearchOption;
    private int defaultSortBrowseOption;
    /**
     * Set only when onCreate restores from a saved bundle.
     */
    private boolean loadingFromSavedInstance;
    /**
     * Obtained through ParentActivityViewModelFactory and scoped to this activity, so its flags,
     * such as shouldDisplayFirstFragment and showingBackgroundAnimation, outlive a configuration
     * change.
     */
    ParentActivityViewModel mViewModel;
    MessageDialog dialog;
    Runnable checkEpisodeDownloads;
    Runnable checkDownloads;
    private String mTitle;
    ImageView main_toolbar_shadow;
    /**
     * JSON text parsed for the sort options when the "server_sorting_options" preference is null.
     */
    String sortFallBack;

    /**
     * A restored activity that already has fragments on the back stack returns partway through,
     * before downloads, intent routing, sort parsing and attaching the bottom navigation views.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        L.iT("ParentActivity", "onCreate called");
        L.iT("TJUTRACE", "PA>onCreate");


        L.iT("TJSTARTSCREEN", "onCreate");



        L.iT("Life_state :","ParentActivity oncreate");


        // The application context is cast to AudiobooksApp, so it must be that class.
        app = (AudiobooksApp) getApplicationContext();

        // These static and holder references are set before the view model and views exist, so
        // anything reading them during the rest of onCreate sees a partly built activity.
        currentInstance = this;
        ContextHolder.setActivity(this);

        ParentActivityViewModelFactory parentActivityViewModelFactory = new ParentActivityViewModelFactory();

        // Because the provider is scoped to this activity, a recreated activity gets the same view
        // model back.
        mViewModel = new ViewModelProvider(this, parentActivityViewModelFactory).get(ParentActivityViewModel.class);

        // Whether the app-start event has already fired is read once, then stored back as the
        // foreground-since-app-start flag.
        didAppStartFired = EventTracker.getInstance(app).getAppStartCalled();

        EventTracker.getInstance(app).setAppInForegroundSinceAppStart(didAppStartFired);

        imageManager = ImageManager.getInstance();

        // The vector animation choice comes from a global preference and is pushed into the player
        // controller singleton.
        MediaPlayerController.getInstance().setShallUseVectorGraphics(PreferencesManager.getInstance().getGlobalBooleanPreference("use_vector_animations"));

        // A registration failure is printed and ignored, so startup carries on.
        try {
            MySpinServerSDK.sharedInstance().registerApplication(getApplication());
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Android requires requestFeature before setContentView and throws otherwise, which is why
        // this sits above the layout inflation.
        if (AnimationHelper.showSharedTransition()) {
            getWindow().requestFeature(Window.FEATURE_CONTENT_TRANSITIONS);
        }

        // Migration and settings logging run before the layout and before the preference-driven
        // screen choice below.
        PreferencesManager.getInstance().migrateDataFromInstantApp();

        // log user settings
        PreferencesManager.getInstance().logUserSettings();

        setContentView(com.lanvedex.androidapp.app.R.layout.activity_parent);


        unlimitedBanner = (UnlimitedBanner) findViewById(com.lanvedex.androidapp.app.R.id.unlimited_banner);

        wazeNavigationBar = (WazeNavigationBar) findViewById(com.lanvedex.androidapp.app.R.id.wazeNavBar);

        main_toolbar_shadow = (ImageView) findViewById(com.lanvedex.network.R.id.main_toolbar_shadow);

        deeplink_overlay = (RelativeLayout) findViewById(com.lanvedex.androidapp.app.R.id.deeplink_overlay);
        deeplink_spinner = (ImageView) findViewById(com.lanvedex.androidapp.app.R.id.deeplink_spinner);

        initializeAnalytics();

        // Client for the app indexing and wearable APIs; its callbacks only log, and connection
        // failures are ignored.
        mApiClient = new GoogleApiClient.Builder(this)
                .addApi(AppIndex.APP_INDEX_API)
                .addApi(Wearable.API)
                .addConnectionCallbacks(new ConnectionCallbacks() {
                    @Override
                    public void onConnected(Bundle bundle) {
                        Log.d("TJGOOGLEAPI", "onConnected: " + bundle);
                    }
                    @Override
                    public void onConnectionSuspended(int i) {
                        Log.d("TJGOOGLEAPI", "onConnectionSuspeonded: " + i);
                    }
                })
                .addOnConnectionFailedListener(new GoogleApiClient.OnConnectionFailedListener() {
                    @Override
                    public void onConnectionFailed(ConnectionResult connectionResult) {
                    }
                })
                .build();
        // connect is asynchronous; nothing later in onCreate waits for onConnected.
        mApiClient.connect();

        toolbar_container = (LinearLayout) findViewById(com.lanvedex.androidapp.app.R.id.toolbar_container);
        toolbar = (Toolbar) findViewById(com.lanvedex.androidapp.app.R.id.main_toolbar);

        // Text appearances are set before the toolbar becomes the support action bar.
        toolbar.setTitleTextAppearance(this, com.lanvedex.androidapp.R.style.ActionBarTitleApperance);
        toolbar.setSubtitleTextAppearance(this, com.lanvedex.androidapp.R.style.ActionSubtitleApperance);

        // Any Throwable is swallowed here, so the rest of onCreate still runs.
        try {
            setSupportActionBar(toolbar);

        }
        catch(Throwable t){

        }


        // If reading the action bar throws, for example because it is null, the height comes from
        // getActionBarHeightPixel instead.
        try {
            actionBarHeight = getSupportActionBar().getHeight();
        } catch (Exception e) {
            actionBarHeight = getActionBarHeightPixel();
        }

        L.iT("TJFLAVOR", "BuildConfig.FLAVOR : english");

        setupMainMenuFromSplitTest();



        // Each drawer section is a triple of a divider, a collapsible layout and an arrow, and
        // every helper call below takes the triple together.
        additional_audio_divider = (LinearLayout) findViewById(com.lanvedex.androidapp.R.id.additional_audio_divider);
        additional_collapsablelayout = (LinearLayout) findViewById(com.lanvedex.androidapp.R.id.additional_collapsablelayout);
        additional_audio_arrow = (ImageView) findViewById(com.lanvedex.androidapp.R.id.additional_audio_arrow);

        account_divider = (LinearLayout) findViewById(com.lanvedex.network.R.id.account_divider);
        account_collapsablelayout = (LinearLayout) findViewById(com.lanvedex.androidapp.R.id.account_collapsablelayout);
        account_arrow = (ImageView) findViewById(com.lanvedex.androidapp.R.id.account_arrow);

        communication_divider = (LinearLayout) findViewById(com.lanvedex.network.R.id.communication_divider);
        communication_collapsablelayout = (LinearLayout) findViewById(com.lanvedex.androidapp.R.id.communication_collapsablelayout);
        communication_arrow = (ImageView) findViewById(com.lanvedex.androidapp.R.id.communication_arrow);

        abc_divider = (LinearLayout) findViewById(com.lanvedex.androidapp.R.id.abc_divider);
        abc_collapsablelayout = (LinearLayout) findViewById(com.lanvedex.androidapp.R.id.abc_collapsablelayout);
        abc_arrow = (ImageView) findViewById(com.lanvedex.androidapp.R.id.abc_arrow);


        // Corporate accounts start with the account, communication and abc sections collapsed; the
        // additional audio section is left as laid out.
        if (AccountHelper.isCorporateAccount()) {
            this.navigationDrawSubMenuCollapse(account_collapsablelayout, account_arrow);
            this.navigationDrawSubMenuCollapse(communication_collapsablelayout, communication_arrow);
            this.navigationDrawSubMenuCollapse(abc_collapsablelayout, abc_arrow);
        }

        // All four sections get divider click listeners, corporate account or not.
        setOnDividerClickListener(account_divider, account_collapsablelayout, account_arrow);
        setOnDividerClickListener(communication_divider, communication_collapsablelayout, communication_arrow);
        setOnDividerClickListener(additional_audio_divider, additional_collapsablelayout, additional_audio_arrow);
        setOnDividerClickListener(abc_divider, abc_collapsablelayout, abc_arrow);


        new_tag_magazines = (LottieAnimationView) findViewById(com.lanvedex.androidapp.R.id.new_tag_magazines);
        new_tag_summaries = (LottieAnimationView) findViewById(com.lanvedex.androidapp.R.id.new_tag_summaries);



            // Static callback, so it keeps pointing at this instance's tag views until it is
            // replaced. It is assigned before the two handleNewFeaturesTag calls so that any show
            // or hide they trigger reaches these views. Tags other than MAGAZINES and SUMMARIES
            // match neither switch and change nothing.
            NewFeaturesTagHandler.newFeaturesTagInterface = new NewFeaturesTagHandler.NewFeaturesTagInterface() {
                @Override
                public void onHidingTag(NewTagType tag) {
                    L.iT("TJNEWFEATURES","SHOWING TAGS!");
                    switch (tag) {
                        case MAGAZINES:
                            new_tag_magazines.setVisibility(View.GONE);
                            break;
                        case SUMMARIES:
                            new_tag_summaries.setVisibility(View.GONE);
                            break;
                    }
                }

                @Override
                public void onShowingTag(NewTagType tag) {
                    L.iT("TJNEWFEATURES", "SHOWING TAGS!");
                    switch (tag) {
                        case MAGAZINES:
                            new_tag_magazines.setVisibility(View.VISIBLE);
                            break;
                        case SUMMARIES:
                            new_tag_summaries.setVisibility(View.VISIBLE);
                            break;
                    }
                }
            };

            NewFeaturesTagHandler.handleNewFeaturesTag(NewTagType.MAGAZINES);
            NewFeaturesTagHandler.handleNewFeaturesTag(NewTagType.SUMMARIES);


        // initMenu runs before the bottom navigation views below are created.
        initMenu();

        // Each view is built only if still null, so one that already exists is kept.
        if (podcastNavigationView == null) {
            podcastNavigationView = new PodcastBottomNavigationView(this);
        }
        if (sleepNavigationView == null) {
            sleepNavigationView = new SleepBottomNavigationView(this);
        }
        if (newsNavigationView == null) {
            newsNavigationView = new NewsBottomNavigationView(this);
        }
        if (magazinesNavigationView == null) {
            magazinesNavigationView = new MagazinesBottomNavigationView(this);
        }
        if (summariesNavigationView == null) {
            summariesNavigationView = new SummariesBottomNavigationView(this);
        }

        sleep_background_animation = (LottieAnimationView) findViewById(com.lanvedex.androidapp.app.R.id.sleep_background_animation);

        // The flag lives in the view model, so the sleep background keeps its state after
        // recreation: alpha 1 with the sleep_a window colour when shown, and alpha 0, disabled,
        // with NEWGrey1 otherwise.
        if(mViewModel.showingBackgroundAnimation){
            sleep_background_animation.setAlpha(1f);
            sleep_background_animation.setEnabled(true);
            getWindow().setBackgroundDrawableResource(com.lanvedex.androidapp.R.color.sleep_a);
        }
        else{
            sleep_background_animation.setAlpha(0f);
            sleep_background_animation.setEnabled(false);
            getWindow().setBackgroundDrawableResource(com.lanvedex.androidapp.R.color.NEWGrey1);
        }

        player_background_animation = (LottieAnimationView) findViewById(com.lanvedex.androidapp.app.R.id.player_background_animation);

        context_menu_container = (LinearLayout) findViewById(com.lanvedex.androidapp.app.R.id.context_menu_container);

        free_layout_container = (RelativeLayout) findViewById(com.lanvedex.androidapp.app.R.id.free_layout_container);

        swipe_popup_container = (RelativeLayout) findViewById(com.lanvedex.androidapp.app.R.id.swipe_popup_container);

        bottom_navigation_container = (RelativeLayout) findViewById(com.lanvedex.androidapp.app.R.id.bottom_navigation_container);

        grey_fog = (FrameLayout) findViewById(com.lanvedex.androidapp.app.R.id.grey_fog);

        // A toolbar tap expands the search field; if the menu has not yet set mSearchMenuItem, or
        // the field is already expanded, the tap does nothing.
        toolbar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                L.iT("TJTOOLBAR", "clicked");
                if (mSearchMenuItem == null) {
                    return;
                }
                if (!mSearchMenuItem.isActionViewExpanded()) {
                    mSearchMenuItem.expandActionView();
                }
            }
        });

        // setSliderListener uses slidingLayout, so the lookup has to come first.
        slidingLayout = (SlidingUpPanelLayout) findViewById(com.lanvedex.androidapp.app.R.id.sliding_layout);
        setSliderListener();
        mSortLayout = findViewById(com.lanvedex.androidapp.app.R.id.sort_container);
        // The sort controls and the unlimited banner start hidden.
        hideSortMode();
        setUnlimitedBannerVisibility(false);
        mSortButton = (IconTextView) findViewById(com.lanvedex.androidapp.app.R.id.sortBtn);
        txtResultsLabel = (FontTextView) findViewById(com.lanvedex.androidapp.app.R.id.txtResultsLabel);
        // The dialog is rebuilt from the current lists on every tap, so sort options parsed later
        // in onCreate are included.
        mSortButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                L.iT("TJSORT", "mSortButton onClick");
                CharSequence[] items;

                // The listener is attached only to mSortButton, so view and mSortButton are the
                // same view and both tag checks agree.
                if ("search".equals(view.getTag())) {
                    items = serverSortOptionsSearchLabels.toArray(new CharSequence[serverSortOptionsSearchLabels.size()]);
                } else {
                    items = serverSortOptionsBrowseLabels.toArray(new CharSequence[serverSortOptionsBrowseLabels.size()]);
                }

                int currentItem;
                if ("search".equals(mSortButton.getTag())) {
                    currentItem = currentSortSearchOption;
                } else {
                    currentItem = currentSortBrowseOption;
                }

                L.iT("TJSORT", "currentSortSearchOption = " +  currentSortSearchOption);
                L.iT("TJSORT", "currentSortBrowseOption = " +  currentSortBrowseOption);
                L.iT("TJSORT", "currentItem = " +  currentItem);

                AlertDialog.Builder builder = new AlertDialog.Builder(ParentActivity.this, com.lanvedex.androidapp.R.style.AlertDialogCustom);

                builder.setSingleChoiceItems(items, currentItem, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int position) {
                        L.iT("TJSORT", "choice onClick");
                        // The search path stores the picked index and runs the search again with
                        // the sort ID at the same position. Example: with relevance at 0 and
                        // server options A and B, picking position 2 sends B's sortId.
                        if ("search".equals(mSortButton.getTag())) {
                            currentSortSearchOption = position;
                            String sortId = serverSortOptionsSearchSortIds.get(position);

                            performSearch(mSearchTerm, sortId);
                        } else {

                            // For UNLIMTED lists with a club subtitle, the subtitle replaces
                            // mTitle before the reload, so the reloaded list is titled with it.
                            if(sortType == BrowseType.UNLIMTED && !TextUtils.isEmpty(mClubSubTitle)){
                                mTitle = mClubSubTitle;
                            }

                            // mBookListActionUrl must be non-null here. An empty or "null" value
                            // reloads by category with the chosen sort ID, and any other value
                            // reloads from the URL. On both paths the index is stored before the
                            // reload call.
                            if (mBookListActionUrl.equals("null") || mBookListActionUrl.isEmpty()) {
                                currentSortBrowseOption = position;
                                String id = serverSortOptionsBrowseSortIds.get(position);

                                showBooksListUsingCategoryID(mBookListCategoryID, id, mTitle, "", true, sortType);

                                L.iT("TJSORT", "1");
                                L.iT("TJSORT", "currentSortBrowseOption = " + currentSortBrowseOption);

                            } else {
                                currentSortBrowseOption = position;
                                String id = serverSortOptionsBrowseSortIds.get(position);

                                L.iT("TJSORT0", "currentSortBrowseOption = " + currentSortBrowseOption);

                                showBooksListWithLink(mTitle, mBookListActionUrl, "null", true, true, sortType);

                                L.iT("TJSORT0", "2");
                                L.iT("TJSORT0", "currentSortBrowseOption = " + currentSortBrowseOption);
                            }
                        }
                        // Dismissed on every path, after the search or reload has been started.
                        dialog.dismiss();
                    }
                });
                AlertDialog alert = builder.create();

                // Android can throw when showing a dialog for an activity that is finishing, so
                // the dialog is skipped then.
                if(!isFinishing()) {
                    alert.show();
                }
            }
        });


        // On restore, the menu, stacks and player state come from the bundle, the first-fragment
        // display is switched off and loadingFromSavedInstance is set. On a fresh start,
        // putMenusIntoBackStack fills the stacks instead.
        if (savedInstanceState != null) {
            currentMenu = savedInstanceState.getString("currentMenu");
            L.iT("TJNAV", "backstack loading from saved state: currentMenu = " + currentMenu);
            // Unchecked cast of the serialized map; if the key is missing, getSerializable yields
            // null.
            backStacks = (HashMap<String, Stack<String>>) savedInstanceState.getSerializable("stacks");
            mPlayerExpanded = savedInstanceState.getBoolean("playerExpanded", false);


            loadingFromSavedInstance = true;
            mViewModel.shouldDisplayFirstFragment = false;
        } else {
            putMenusIntoBackStack();
        }

        // Runs on both paths, once the stacks have been restored or built.
        checkInstancesOfStacks();

        if (!mPlayerExpanded) {
            setPanelState(SlidingUpPanelLayout.PanelState.COLLAPSED);
        } else {
            L.iT("TJDRAWER", "show() 1");
            showToolBar();
        }

        // The up indicator is shown while the home button stays disabled, and collapsible_edittext
        // becomes the action bar's custom view.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(false);


        getSupportActionBar().setCustomView(com.lanvedex.androidapp.app.R.layout.collapsible_edittext);


        // On restore, Android's fragment manager recreates the saved fragments itself. Everything
        // below is skipped then, including intent routing, sort parsing and adding the bottom
        // navigation views to their container.
        if (savedInstanceState != null && getSupportFragmentManager().getBackStackEntryCount() > 0) {
            L.iT("TJNAV", "suspicious return here in oncreate of PA");
            return;
        }



        // Both download checks get the same 3000 argument.
        checkDownloads(checkDownloads, 3000);
        checkDownloads(checkEpisodeDownloads, 3000);

        checkAndDeleteEpisodes();




        // Routes on the "fragment" extra. Each matched value clears shouldDisplayFirstFragment, so
        // the default start screen below is not shown. A DisplayCreditRedemption book is used only
        // when no value matches, and that branch leaves the flag unchanged.
        if (getIntent() != null) {

            String fragmentToDisplay = getIntent().getStringExtra("fragment");
            Book bookToDisplay = getIntent().getParcelableExtra("DisplayCreditRedemption");


            if ("login".equals(fragmentToDisplay)) {

                displayLoginFragment(true);
                mViewModel.shouldDisplayFirstFragment = false;
            }

            else if ("partial_signup".equals(fragmentToDisplay)) {

                NativeSignupParialFragment fragment = new NativeSignupParialFragment();
                setMenu(AppConstants.MenuType.SIGNUP);

                addFragment(fragment, AppConstants.MenuType.SIGNUP.toString(), false);
                mViewModel.shouldDisplayFirstFragment = false;
            }

            else if ("up_sell".equals(fragmentToDisplay)) {

                setMenu(AppConstants.MenuType.SIGNUP);

                L.iT("THIRD_PARTY_FLOW", "adding PremiumUpSellFragment");

                // Name and email are read now and captured by the Runnable, which shows the upsell
                // 300 ms later on the handler from getHandler.
                final String firstName = PreferencesManager.getInstance().getStringPreference("firstName");
                final String lastName = PreferencesManager.getInstance().getStringPreference("lastName");
                final String email = PreferencesManager.getInstance().getStringPreference("customerEmail");

                getHandler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        showPremiumUpSellFragment(firstName, lastName, email);
                    }
                }, 300);

                mViewModel.shouldDisplayFirstFragment = false;

            }

            else if ("discover_podcast".equals(fragmentToDisplay)) {

                // The saved browse ID is read before resetPostLoginSignupRedirectLocation is
                // called, so the value is captured first.
                int browseId = LoggedInStateHelper.getBrowseIdBeforeLoginSignup();

                L.iT("PODCASTREDIRECT", "Loading Discover podcast: " + browseId);

                LoggedInStateHelper.resetPostLoginSignupRedirectLocation();

                if (podcastNavigationView != null) {

                    podcastNavigationView.goToDiscoverPodcasts(browseId);

                }
                mViewModel.shouldDisplayFirstFragment = false;

            }
            else if ("complete_signup".equals(fragmentToDisplay)) {

                setMenu(AppConstants.MenuType.SIGNUP);

                // The Handler is created on the thread running onCreate, so the signup-complete
                // fragment is added on that thread 200 ms later.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        NativeSignUpCompleteFragment fragment = new NativeSignUpCompleteFragment();
                        addFragment(fragment, AppConstants.MenuType.SIGNUP.toString(), false);
                    }
                }, 200);

                mViewModel.shouldDisplayFirstFragment = false;

            } else if (bookToDisplay != null) {
                displayCreditRedemption(bookToDisplay, getIntent().getStringExtra("creditIntent"));
            }

        }

        Bundle extras = getIntent().getExtras();

        // Parsing runs only while the browse list is empty, so options are not appended twice.
        // Search gets relevance with ID "0" first, then every server option, while browse gets
        // only the server options. Example: entries A, B (isDefault 1) and C give browse [A,B,C]
        // with current and default 1, and search [relevance,A,B,C] with current and default 0.
        if (serverSortOptionsBrowseLabels.isEmpty()) {
            try {
                JSONArray jsonArray;
                if(PreferencesManager.getInstance().getStringPreference("server_sorting_options") == null) {
                    jsonArray = new JSONArray(sortFallBack);
                } else {
                    jsonArray = new JSONArray(PreferencesManager.getInstance().getStringPreference("server_sorting_options"));
                }
                serverSortOptionsSearchLabels.add(AudiobooksApp.getAppInstance().getString(com.lanvedex.network.R.string.relevance_sort));
                serverSortOptionsSearchSortIds.add("0");
                currentSortSearchOption = 0;
                defaultSortSearchOption = 0;

                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject sortObject = jsonArray.getJSONObject(i);
                    serverSortOptionsBrowseLabels.add(sortObject.getString("label"));
                    serverSortOptionsBrowseSortIds.add(sortObject.getString("sortId"));
                    int isDefault = sortObject.getInt("isDefault");
                    // If several entries are marked default, the last one wins; if none is, the
                    // browse indexes keep their earlier values.
                    if (isDefault == 1) {
                        currentSortBrowseOption = i;
                        defaultSortBrowseOption = i;
                    }

                    serverSortOptionsSearchLabels.add(sortObject.getString("label"));
                    serverSortOptionsSearchSortIds.add(sortObject.getString("sortId"));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }



        L.iT("TJSTARTSCREEN", "displayFirstFragment = " + mViewModel.shouldDisplayFirstFragment);

        String startFragment = getIntent().getStringExtra("fragment");

        // A null "fragment" extra means no corporate login.
        boolean isCorporateAccountLoggingIn = startFragment != null && startFragment.contains("CORPORATE_LOGIN");
        L.iT("TJSTARTSCREEN", "isCorporateAccountLoggingIn = " + isCorporateAccountLoggingIn);
        L.iT("TJSTARTSCREEN", "startFragment = " + startFragment);

        // HASBOOKS is matched with contains and NOBOOKS with equals. A value that contains
        // CORPORATE_LOGIN but matches neither still blocks the default screen below, because
        // isCorporateAccountLoggingIn is already true.
        if (mViewModel.shouldDisplayFirstFragment && isCorporateAccountLoggingIn) {
            if (startFragment.contains("CORPORATE_LOGIN_HASBOOKS")) {
                displayYourBooks(false);
                isCorporateAccountLoggingIn = true;
            }
            if (startFragment.equals("CORPORATE_LOGIN_NOBOOKS")) {
                corporateImageClick(null);
                isCorporateAccountLoggingIn = true;
            }

        }

        // Default start screen: a library with books or episodes opens podcasts in podcast mode
        // and Your Books otherwise. With an empty library, a network connection plus
        // STARTUP_SUCCESS in the extras shows Featured. Without them, or with null extras, it
        // falls back to the same podcast or Your Books choice.
        if (mViewModel.shouldDisplayFirstFragment && !isCorporateAccountLoggingIn) {
            if ((YourBookHelper.getInstance().getYourBooks() != null && YourBookHelper.getInstance().getYourBooks().size() > 0) || (MyEpisodeHelper.getInstance().getMyEpisodes() != null && MyEpisodeHelper.getInstance().getMyEpisodes().size() > 0)) {
                L.iT("TJSTARTSCREEN", "1");
                if (AudiobooksApp.isInPodcastMode()) {
                    podcastsMenuClick(null);
                } else {

                    displayYourBooks(false);
                }

            } else if (ConnectionHelper.isNetworkAvailable() && extras != null && extras.getBoolean("STARTUP_SUCCESS", false)) {

                L.iT("TJSTARTSCREEN", "2");
                displayFeaturedBooks(false);
            } else {

                L.iT("TJSTARTSCREEN", "3");
                if (AudiobooksApp.isInPodcastMode()) {
                    podcastsMenuClick(null);
                } else {
                    displayYourBooks(false);
                }
            }

        }

        // App-widget pick intent; it is built but not started.
        Intent intent = new Intent("android.appwidget.action.APPWIDGET_PICK");
        int appWidgetId = 2;
        intent.putExtra("appWidgetId", appWidgetId);
        ArrayList<AppWidgetProviderInfo> customInfo = new ArrayList<>();
        AppWidgetProviderInfo info = new AppWidgetProviderInfo();
        info.provider = new ComponentName(getPackageName(), "XXX.YYY");
        info.label = getString(com.lanvedex.androidapp.R.string.app_name);
        info.icon = com.lanvedex.network.R.drawable.notification_icon;
        customInfo.add(info);
        intent.putParcelableArrayListExtra("customInfo", customInfo);
        ArrayList<Bundle> customExtras = new ArrayList<>();
        Bundle extraBundle = new Bundle();
        extraBundle.putString("a", "b");
        customExtras.add(extraBundle);
        intent.putParcelableArrayListExtra("customExtras", customExtras);

        // Re-applies the saved speed for the most recent book, read from "PLAYBACKSPEED" followed
        // by that book's value and defaulting to 1.0f; skipped when the service has no instance.
        if (MediaPlayerService.getInstance() != null) {
            MediaPlayerService.getInstance().changePlaybackSpeed(PreferencesManager.getInstance().getFloatPreference("PLAYBACKSPEED" + MediaPlayerController.getMostRecentBook(), 1.0f), true);
        }


        // A RelativeLayout draws its children in the order added, so news is at the bottom and
        // summaries is on top where the views overlap.
        bottom_navigation_container.addView(newsNavigationView);
        bottom_navigation_container.addView(sleepNavigationView);
        bottom_navigation_container.addView(podcastNavigationView);
        bottom_navigation_container.addView(magazinesNavigationView);
        bottom_navigation_container.addView(summariesNavigationView);

    }
}
