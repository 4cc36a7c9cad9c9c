/*
 * Builds the app's main host activity: the constructor gives every field its starting value and
 * creates the callbacks the rest of the activity hands out. The audiobook and podcast player
 * listeners fill the now-playing bar, stop the other player, attach or re-initialise the matching
 * player fragment, and expand the sliding panel. Two self-rescheduling runnables walk the user's
 * episode and book sets and start at most one download per run. Other runnables hide the
 * notification text and restart the toolbar title marquee, and a hide-animation callback clears
 * every context menu. The listeners share state with the activity through ParentActivity.this and
 * the static getInstance(), including the sleep dialog fields, the player fragment getters and
 * setters, and the skip-download lists.
 */
package com.lanvedex.androidapp.activities;

import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import com.lanvedex.androidapp.AudiobooksApp;
import com.lanvedex.androidapp.asynctasks.AudiobookDownloader;
import com.lanvedex.androidapp.asynctasks.EpisodeDownloader;
import com.lanvedex.androidapp.fragments.MediaPlayerPodcastFragment;
import com.lanvedex.androidapp.fragments.MyBooksMainFragment;
import com.lanvedex.androidapp.fragments.MyNotesFragment;
import com.lanvedex.androidapp.fragments.MyProfileMainFragment;
import com.lanvedex.androidapp.fragments.RVGenreFragment;
import com.lanvedex.androidapp.fragments.RVSearchFragment;
import com.lanvedex.androidapp.fragments.UnlimitedGenresFragment;
import com.lanvedex.androidapp.fragments.ViewCustomBookmarkFragment;
import com.lanvedex.androidapp.fragments.YourBooksFragment;
import com.lanvedex.androidapp.helpers.MyEpisodeHelper;
import com.lanvedex.androidapp.helpers.YourBookHelper;
import com.lanvedex.androidapp.viewmodel.ParentActivityViewModel;
import com.lanvedex.androidapp.views.CommonEpisodeContextMenuView;
import com.lanvedex.androidapp.views.ContextMenuBooks;
import com.lanvedex.androidapp.views.ImageUploadView;
import com.lanvedex.androidapp.views.PodcastCommonContextMenuView;
import com.lanvedex.androidapp.views.SleepContextMenuView;
import com.lanvedex.androidapp.views.SleepEpisodeContextMenuView;
import com.lanvedex.base.AppConstants;
import com.lanvedex.base.dialog.SleepDialog;
import com.lanvedex.base.fragments.AudiobooksFragment;
import com.lanvedex.base.fragments.FeaturedBooksFragment;
import com.lanvedex.base.helpers.ContextViewConst;
import com.lanvedex.base.helpers.LayoutHelper;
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
import com.lanvedex.base.model.Episode;
import com.lanvedex.base.model.PodcastType;
import com.lanvedex.base.preferences.PreferencesManager;
import com.lanvedex.base.ui.Alerts;
import com.lanvedex.base.utils.ImageHelper;
import com.lanvedex.base.views.FontTextView;
import com.lanvedex.mediaplayer.fragments.MediaPlayerFragment;
import com.lanvedex.mediaplayer.listeners.CastInterface;
import com.lanvedex.mediaplayer.listeners.MediaPlayerFragmentListener;
import com.lanvedex.mediaplayer.listeners.MediaPlayerFragmentListenerPodcast;
import com.lanvedex.mediaplayer.listeners.MediaPlayerInterface;
import com.lanvedex.mediaplayer.listeners.MediaPlayerInterfacePodcast;
import com.lanvedex.mediaplayer.listeners.MediaPlayerListener;
import com.lanvedex.mediaplayer.listeners.MediaPlayerListenerPodcast;
import com.lanvedex.mediaplayer.services.MediaPlayerService;
import com.lanvedex.mediaplayer.services.MediaPlayerServicePodcast;
import com.lanvedex.mediaplayer.utils.MediaPlayerController;
import com.lanvedex.mediaplayer.utils.MediaPlayerControllerPodcast;
import com.bosch.myspin.serversdk.MySpinServerSDK;
import com.joanzapata.iconify.widget.IconTextView;
import com.sothree.slidinguppanel.SlidingUpPanelLayout;
import com.sollevel.sdk.WazeAudioSdk;
import com.sollevel.sdk.WazeSdkCallback;
import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.HashSet;

/**
 * Implements many player, fragment, cast, connection and navigation listener interfaces, so
 * fragments, media controllers and SDK callbacks can all call back into this one activity instead
 * of each needing its own receiver.
 */
public class ParentActivity extends AppCompatActivity implements
        MediaPlayerController.OnPlayerStateChangeListener,
        MediaPlayerControllerPodcast.OnPlayerStateChangeListener,
        MySpinServerSDK.ConnectionStateListener,
        FeaturedBooksFragment.OnSettingsUpdatedListener,
        RVGenreFragment.OnGenresUpdatedListener,
        MessageReceivedInterface,
        Alerts.AlertsInterface,
        MediaPlayerFragmentListener,
        MediaPlayerFragmentListenerPodcast,
        ParentActivityListener,
        CarouselFragmentListener,
        YourBooksFragmentListener,
        MyBooksFragmentListener,
        FeaturedBooksFragmentListener,
        RVBrowseBooksFragmentListener,
        BookReviewsFragmentListener,
        WriteAReviewFragmentListener,
        AudiobooksFragment.AudiobookFragmentListener,
        CastInterface,
        WazeSdkCallback,
        WazeAudioSdk.NavigationListener,
        UnlimitedGenresFragment.UnlimitedGenresUpdateListener {

    /**
     * Logging tag taken from the simple class name; it is also passed to the MediaPlayerListener
     * constructor for the audiobook listener.
     */
    private static final String TAG = ParentActivity.class.getSimpleName();
    CommonEpisodeContextMenuView commonEpisodeContextMenuView;
    ContextMenuBooks contextMenuBooks;
    PodcastCommonContextMenuView contextViewMagazine;
    PodcastCommonContextMenuView contextViewNews;
    PodcastCommonContextMenuView contextViewPodcast;
    SleepContextMenuView contextViewSleep;
    LinearLayout context_menu_container;
    CommonEpisodeContextMenuView episodeContextMenuView;
    ImageUploadView imageUploadView;
    CommonEpisodeContextMenuView newsEpisodeContextMenuView;
    SleepEpisodeContextMenuView sleepEpisodeContextMenuView;
    /**
     * Final, so the constructor must assign it exactly once; it is fixed at false for every
     * instance.
     */
    final boolean SHORTCUTSENABLED;
    boolean nextFragmentIsADeepLink;
    SlidingUpPanelLayout slidingLayout;
    private int genreId;
    private int mBookListCategoryID;
    private String mBookListActionUrl;
    MediaPlayerFragment mediaPlayerFragment;
    MediaPlayerPodcastFragment mediaPlayerPodcastFragment;
    /**
     * These fragments are held through SoftReference so the garbage collector may reclaim them
     * under memory pressure; get() can return null at any time, so callers must null-check the
     * result rather than the reference.
     */
    private SoftReference<YourBooksFragment> yourBooksFragmentReference;
    private SoftReference<FeaturedBooksFragment> featuredBooksFragmentReference;
    private SoftReference<RVSearchFragment> rVSearchFragmentReference;
    /**
     * The fragment currently shown; null until a screen has been selected.
     */
    AudiobooksFragment currentFragment;
    private boolean updateSignUpInfo;
    protected MenuItem mSearchMenuItem;
    protected boolean mCanShowNowPlaying;
    public boolean mIsPaused;
    private boolean mShouldDisplaySampleDialog;
    boolean displayedSampleDialog;
    Toolbar toolbar;
    SleepDialog mSleepDialog;
    boolean mShouldDisplaySleepDialog;
    private boolean mDisplayedSampleDialog;
    boolean mPlayerExpanded;
    private BrowseType sortType;
    private View mSortLayout;
    private IconTextView mSortButton;
    private FontTextView txtResultsLabel;
    /**
     * Label and sort-id lists for search and browse sorting, with the current and default indexes
     * below; all start empty or at 0, and sortFallBack holds label/sortId/isDefault entries of the
     * same shape.
     */
    private ArrayList<String> serverSortOptionsSearchLabels;
    private ArrayList<String> serverSortOptionsSearchSortIds;
    private ArrayList<String> serverSortOptionsBrowseLabels;
    private ArrayList<String> serverSortOptionsBrowseSortIds;
    private int currentSortSearchOption;
    private int currentSortBrowseOption;
    private int defaultSortSearchOption;
    private int defaultSortBrowseOption;
    private int toolbarHeight;
    private LinearLayout toolbar_container;
    private boolean isToolBarShowing;
    private boolean navBarClosed;
    private boolean loadingFromSavedInstance;
    private boolean isWazeBarClosing;
    private boolean didAppStartFired;
    private boolean freeBooksMenu_OnBack_ShouldGoTo_BrowseMenu;
    private MenuItem searchMenuItemForCollapse;
    private boolean shallUseVectorGraphics;
    /**
     * Both player listeners are built in the constructor, so they exist before any lifecycle
     * callback runs and can be handed to the player controllers at any point.
     */
    private MediaPlayerInterface mediaPlayerListener;
    private MediaPlayerInterfacePodcast mediaPlayerListenerPodcast;
    private boolean mWaitingForReconnect;
    private boolean mApplicationStarted;
    ParentActivityViewModel mViewModel;
    String lastDeepLinkProcessed;
    MyNotesFragment myNotesFragment;
    MyProfileMainFragment myProfileMainFragment;
    ViewCustomBookmarkFragment myViewCustomBookmarkFragment;
    private boolean menuSelectRequest;
    private boolean isNewSearch;
    private boolean doubleBackToExitPressedOnce;
    boolean isMyInfoEditEnabled;
    String myInfoTabFragmentTag;
    /**
     * View ids of the navigation menu rows, listed in the order the constructor fills them.
     */
    private int[] arrayMenuItems;
    private ImageView menu_image_featured;
    private ImageView menu_image_browse;
    private ImageView menu_image_signup;
    private ImageView menu_image_login;
    private ImageView menu_image_logout;
    private ImageView menu_image_mybooks;
    private ImageView menu_image_mynotes;
    private ImageView menu_image_options;
    private ImageView menu_image_customer_service;
    private ImageView menu_image_memebers_deals;
    private ImageView menu_image_achievements;
    private ImageView menu_image_recommendations;
    private ImageView menu_image_podcasts;
    private ImageView menu_image_sleep;
    private ImageView menu_image_learn_more;
    private ImageView menu_image_vip;
    private ImageView menu_image_free_books;
    private ImageView menu_image_unlimited_book_clubs;
    private ImageView menu_image_news;
    private ImageView menu_image_magazines;
    private ImageView menu_image_summaries;
    private ImageView menu_image_bi_corporate;
    private LinearLayout featured_menu_item;
    private LinearLayout install_menu_item;
    private LinearLayout browse_menu_item;
    private LinearLayout menu_signup;
    private LinearLayout menu_login;
    private LinearLayout menu_logout;
    private LinearLayout your_books_menu_item;
    private LinearLayout my_notes_menu_item;
    private LinearLayout settings_menu_item;
    private LinearLayout customer_service_menu_item;
    private LinearLayout members_deals_menu_item;
    private LinearLayout achievements_menu_item;

    /**
     * Assigns every field explicitly, including values Java would default anyway, and builds the
     * anonymous listener and runnable objects that close over this instance.
     */
    public ParentActivity() {
        SHORTCUTSENABLED = false;
        nextFragmentIsADeepLink = false;
        slidingLayout = null;
        genreId = -1;
        mBookListCategoryID = -1;
        mBookListActionUrl = "";
        mediaPlayerFragment = null;
        mediaPlayerPodcastFragment = null;
        // Each starts as a SoftReference with a null referent, so the field itself is never null
        // and get() returns null until a real fragment is stored.
        yourBooksFragmentReference = new SoftReference<>(null);
        featuredBooksFragmentReference = new SoftReference<>(null);
        rVSearchFragmentReference = new SoftReference<>(null);
        currentFragment = null;
        updateSignUpInfo = false;
        mSearchMenuItem = null;
        mCanShowNowPlaying = true;
        mIsPaused = false;
        mShouldDisplaySampleDialog = false;
        displayedSampleDialog = false;
        toolbar = null;
        mSleepDialog = null;
        mShouldDisplaySleepDialog = false;
        mDisplayedSampleDialog = false;
        mPlayerExpanded = false;
        // Browsing starts in the STANDARD mode.
        sortType = BrowseType.STANDARD;
        mSortLayout = null;
        mSortButton = null;
        txtResultsLabel = null;
        serverSortOptionsSearchLabels = new ArrayList<>();
        serverSortOptionsSearchSortIds = new ArrayList<>();
        serverSortOptionsBrowseLabels = new ArrayList<>();
        serverSortOptionsBrowseSortIds = new ArrayList<>();
        currentSortSearchOption = 0;
        currentSortBrowseOption = 0;
        defaultSortSearchOption = 0;
        defaultSortBrowseOption = 0;
        toolbarHeight = 0;
        toolbar_container = null;
        // The toolbar is assumed visible at start.
        isToolBarShowing = true;
        navBarClosed = false;
        loadingFromSavedInstance = false;
        isWazeBarClosing = false;
        didAppStartFired = false;
        freeBooksMenu_OnBack_ShouldGoTo_BrowseMenu = false;
        searchMenuItemForCollapse = null;
        shallUseVectorGraphics = false;
        // Audiobook player callbacks; the sleep dialog and fragment attach logic below both run
        // against this activity's views and fragment manager.
        mediaPlayerListener = new MediaPlayerListener(TAG) {
            @Override
            public void displaySleepDialog() {
                // The sleep dialog is shown only while this flag is set; onDialogAction sets it
                // back to true so the next sleep event can show another dialog.
                if (!ParentActivity.this.mShouldDisplaySleepDialog) {
                    return;
                }
                // Stops a second dialog from stacking over one that is still on screen.
                if (ParentActivity.this.mSleepDialog != null && ParentActivity.this.mSleepDialog.isShowing()) {
                    return;
                }
                // runOnUiThread ensures the dialog is created and shown on the UI thread whichever
                // thread calls displaySleepDialog.
                ParentActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Built with two choices, OK at index 0 and Resume at index 1, which
                        // onDialogAction tells apart by index.
                        ParentActivity.this.mSleepDialog = new SleepDialog(ParentActivity.getInstance(),
                                AudiobooksApp.getAppResources()
                                        .getString(com.lanvedex.network.R.string.sleeping_title),
                                AudiobooksApp.getAppResources()
                                        .getString(com.lanvedex.network.R.string.sleeping_dialog),
                                new CharSequence[]{ParentActivity.this.getString(com.lanvedex.network.R.string.ok),
                                        ParentActivity.this.getString(com.lanvedex.network.R.string.resume)}, 0,
                                new SleepDialog.DialogListener() {
                                    @Override
                                    public boolean onDialogAction(CharSequence choice, int index, int selectedIndex) {
                                        L.iT("SleepTimeTest", "onDialogAction : " + index);
                                        ParentActivity.this.mShouldDisplaySleepDialog = true;
                                        // The second choice resumes playback
                                        if (index == 1) {
                                            // Resume toggles whichever player is active: the
                                            // podcast service when the app is in podcast mode,
                                            // otherwise the audiobook controller.
                                            if (AudiobooksApp.isInPodcastMode()) {
                                                MediaPlayerServicePodcast.togglePlay();
                                            } else {
                                                MediaPlayerController.togglePlay(true);
                                            }
                                        }
                                        // Dropping the dialog reference lets the guard above treat
                                        // the next sleep event as having no dialog open.
                                        ParentActivity.this.mSleepDialog = null;
                                        return false;
                                    }
                                });
                        ParentActivity.this.mSleepDialog.showDialog();
                    }
                });
            }

            @Override
            public void onAttachMediaPlayerFragment(Book book) {
                // Fills the now-playing bar first: cover, then title and author below, each view
                // looked up by id.
                ImageHelper.loadIntoImageView(ParentActivity.this, book.getCoverUrl(),
                        com.lanvedex.network.R.id.now_playing_cover);
                // The audiobook player is stopped if it was playing before its fragment is
                // attached or re-initialised for the new book.
                MediaPlayerController.stopIfPlaying(false);
                // Audiobooks hide the player background animation, while the podcast listener
                // shows it.
                ParentActivity.this.hidePlayerBackgroundAnimation();
                FontTextView titleView = (FontTextView) ParentActivity.this.findViewById(com.lanvedex.network.R.id.now_playing_title);
                // findViewById returns null when the current layout lacks the view, so each text
                // update is guarded.
                if (titleView != null) {
                    titleView.setText(book.getTitle());
                }
                FontTextView authorView = (FontTextView) ParentActivity.this.findViewById(com.lanvedex.network.R.id.now_playing_author);
                if (authorView != null) {
                    authorView.setText(book.getAuthor());
                }
                // Reuses the existing player fragment when there is one; otherwise creates one for
                // the book.
                MediaPlayerFragment mediaPlayerFragment = ParentActivity.this.getMediaPlayerFragment();
                if (mediaPlayerFragment == null) {
                    L.iT("TJCAST", "PA 2");
                    mediaPlayerFragment = MediaPlayerFragment.newInstance(book);
                    // commitNow runs the replace synchronously, so the fragment is attached before
                    // it is stored and before setCoverImage is called on it below.
                    ParentActivity.getInstance().getSupportFragmentManager().beginTransaction()
                            .replace(io.intercom.android.sdk.R.id.fragment_container, mediaPlayerFragment, "MPF")
                            .commitNow();
                    ParentActivity.this.setMediaPlayerFragment(mediaPlayerFragment);
                } else {
                    L.iT("TJCAST", "PA 3");
                    // An existing fragment is refreshed by rebuilding its layout and then
                    // re-running init, in that order.
                    mediaPlayerFragment.initLayout();
                    mediaPlayerFragment.init();
                }
                L.iT("TJMPF0", "calling setCoverImage");
                mediaPlayerFragment.setCoverImage(book.getCoverUrl());
                // slidingLayout is null until the layout has been set up, so the panel is only
                // expanded once it exists.
                if (ParentActivity.this.slidingLayout != null) {
                    ParentActivity.this.setPanelState(SlidingUpPanelLayout.PanelState.EXPANDED);
                }
                // Looks up the My Books screen by its menu-type tag; the instanceof test also
                // rejects a null result.
                AudiobooksFragment fragment = (AudiobooksFragment) ParentActivity.this.getSupportFragmentManager()
                        .findFragmentByTag(AppConstants.MenuType.MY_BOOKS.toString());
                if (fragment instanceof MyBooksMainFragment) {
                    MyBooksMainFragment myBooksMainFragment = (MyBooksMainFragment) fragment;
                    // Only a fragment that is attached and not being removed is told to reset its
                    // library modal.
                    if (myBooksMainFragment != null && myBooksMainFragment.isAdded() && !myBooksMainFragment.isRemoving()) {
                        myBooksMainFragment.resetModalInLibrary(true);
                    }
                }
            }
        };
        // Podcast player callbacks, mirroring the audiobook listener but for an Episode and its
        // PodcastType.
        mediaPlayerListenerPodcast = new MediaPlayerListenerPodcast() {
            @Override
            public void onAttachMediaPlayerFragment(Episode episode, PodcastType type) {
                L.iT("TJPMPF", "onAttachMediaPlayerFragment");
                // The bar uses the episode thumbnail URL, while the player fragment's cover
                // further down uses getImageUrl.
                ImageHelper.loadIntoImageView(ParentActivity.this, episode.getThumbnailUrl(),
                        com.lanvedex.network.R.id.now_playing_cover);
                // The audiobook service is stopped only when it is in a playable state and
                // actually playing, so both players never run together.
                boolean inPlayableState = MediaPlayerService.isInPlayableState();
                // Stop the audiobook player before the podcast player takes over
                if (inPlayableState && MediaPlayerService.isPlaying()) {
                    MediaPlayerService.getInstance().stop(false);
                }
                ParentActivity.this.showPlayerBackgroundAnimation();
                FontTextView titleView = (FontTextView) ParentActivity.this.findViewById(com.lanvedex.network.R.id.now_playing_title);
                if (titleView != null) {
                    titleView.setText(episode.getEpisodeTitle());
                }
                FontTextView podcastTitleView = (FontTextView) ParentActivity.this.findViewById(com.lanvedex.network.R.id.now_playing_author);
                if (podcastTitleView != null) {
                    podcastTitleView.setText(episode.getPodcastTitle());
                }
                MediaPlayerPodcastFragment mediaPlayerFragmentPodcast = ParentActivity.this.getMediaPlayerFragmentPodcast();
                // Both type values are logged only for diagnosis; nothing branches on them.
                if (mediaPlayerFragmentPodcast != null && mediaPlayerFragmentPodcast.getPodcastType() != null) {
                    L.iT("TJNEWS", "mpf.getPodcastType() = " + mediaPlayerFragmentPodcast.getPodcastType());
                    L.iT("TJNEWS", "episode.getPodcastTypeForEpisode() = " + episode.getPodcastTypeForEpisode());
                }
                // Unlike the audiobook path, which reuses any non-null fragment, the podcast
                // fragment is reused only if it is still added to the activity.
                if (mediaPlayerFragmentPodcast != null && mediaPlayerFragmentPodcast.isAdded()) {
                    L.iT("TJPMPF0", "re init mpfp");
                    // The type is set first so the following initLayout and init calls run with
                    // the new episode's type.
                    mediaPlayerFragmentPodcast.setPodcastType(type);
                    mediaPlayerFragmentPodcast.initLayout();
                    mediaPlayerFragmentPodcast.init();
                    LinearLayout layout = (LinearLayout) ParentActivity.this.findViewById(com.lanvedex.androidapp.R.id.now_playing_layout_container);
                    // The now-playing bar colour depends on whether the new type is SLEEP.
                    ParentActivity.this.showNowPlayingBarColor(layout, type == PodcastType.SLEEP);
                } else {
                    // A fresh fragment is created with the episode and type and committed
                    // synchronously under the tag MPFP, then stored.
                    mediaPlayerFragmentPodcast = MediaPlayerPodcastFragment.newInstance(episode, type);
                    ParentActivity.getInstance().getSupportFragmentManager().beginTransaction()
                            .replace(io.intercom.android.sdk.R.id.fragment_container, mediaPlayerFragmentPodcast,
                                    "MPFP").commitNow();
                    ParentActivity.this.setMediaPlayerFragmentPodcast(mediaPlayerFragmentPodcast);
                }
                L.iT("TJPMPF", "calling setCoverImage");
                mediaPlayerFragmentPodcast.setCoverImage(episode.getImageUrl());
                // The panel is expanded directly on slidingLayout here, rather than through
                // setPanelState as in the audiobook path.
                if (ParentActivity.this.slidingLayout != null) {
                    ParentActivity.this.slidingLayout.setPanelState(SlidingUpPanelLayout.PanelState.EXPANDED);
                }
                // Lets the library screen re-place its modal now that the player panel is open.
                ParentActivity.this.resetModalLocationInLibrary();
            }
        };
        mWaitingForReconnect = false;
        mApplicationStarted = false;
        mViewModel = null;
        lastDeepLinkProcessed = "";
        myNotesFragment = null;
        myProfileMainFragment = null;
        myViewCustomBookmarkFragment = null;
        menuSelectRequest = false;
        isNewSearch = false;
        doubleBackToExitPressedOnce = false;
        isMyInfoEditEnabled = false;
        myInfoTabFragmentTag = "";
        // The order here is the order any code walking this array visits the menu rows.
        arrayMenuItems = new int[]{com.lanvedex.network.R.id.your_books_menu_item,
                com.lanvedex.network.R.id.my_notes_menu_item, com.lanvedex.network.R.id.featured_menu_item,
                com.lanvedex.network.R.id.settings_menu_item, com.lanvedex.network.R.id.customer_service_menu_item,
                com.lanvedex.network.R.id.browse_menu_item, com.lanvedex.network.R.id.menu_login,
                com.lanvedex.network.R.id.menu_logout, com.lanvedex.network.R.id.menu_signup,
                com.lanvedex.network.R.id.members_deals_menu_item, com.lanvedex.network.R.id.my_profile_menu_item,
                com.lanvedex.network.R.id.my_recommendations_menu_item,
                com.lanvedex.network.R.id.free_books_menu_item, com.lanvedex.network.R.id.podcast_menu_item,
                com.lanvedex.network.R.id.news_menu_item, com.lanvedex.network.R.id.magazines_menu_item,
                com.lanvedex.network.R.id.summaries_menu_item, com.lanvedex.network.R.id.sleep_menu_item,
                com.lanvedex.network.R.id.learn_more_menu_item, com.lanvedex.network.R.id.vip_menu_item,
                com.lanvedex.network.R.id.unlimited_book_clubs_menu_item,
                com.lanvedex.network.R.id.corporate_menu_item};
        menu_image_featured = null;
        menu_image_browse = null;
        menu_image_signup = null;
        menu_image_login = null;
        menu_image_logout = null;
        menu_image_mybooks = null;
        menu_image_mynotes = null;
        menu_image_options = null;
        menu_image_customer_service = null;
        menu_image_memebers_deals = null;
        menu_image_achievements = null;
        menu_image_recommendations = null;
        menu_image_podcasts = null;
        menu_image_sleep = null;
        menu_image_learn_more = null;
        menu_image_vip = null;
        menu_image_free_books = null;
        menu_image_unlimited_book_clubs = null;
        menu_image_news = null;
        menu_image_magazines = null;
        menu_image_summaries = null;
        menu_image_bi_corporate = null;
        featured_menu_item = null;
        install_menu_item = null;
        browse_menu_item = null;
        menu_signup = null;
        menu_login = null;
        menu_logout = null;
        your_books_menu_item = null;
        my_notes_menu_item = null;
        settings_menu_item = null;
        customer_service_menu_item = null;
        members_deals_menu_item = null;
        achievements_menu_item = null;
        my_recommendations_menu_item = null;
        podcasts_menu_item = null;
        sleep_menu_item = null;
        learn_more_menu_item = null;
        vip_menu_item = null;
        free_books_menu_item = null;
        unlimited_book_clubs_menu_item = null;
        news_menu_item = null;
        magazines_menu_item = null;
        summaries_menu_item = null;
        corporate_image = null;
        // Starts empty; filled with menu views later.
        menuViewsList = new ArrayList<>();
        new_tag_magazines = null;
        new_tag_summaries = null;
        dialog = null;
        isMessagesDialogShowing = false;
        // Ids of books and episodes the download runnables must not start automatically; they are
        // tested with contains, so ids match by equals.
        dontAttemptDownloadBookList = new ArrayList<>();
        dontAttemptDownloadEpisodeList = new ArrayList<>();
        // Periodically checks the user's episodes and starts the next pending download
        checkEpisodeDownloads = new Runnable() {
            @Override
            public void run() {
                try {
                    // Called with false to decide automatic downloading; a separate call with
                    // true, on AudiobookDownloader, acts as the overall gate below.
                    boolean permittedToDownload = EpisodeDownloader.isPermittedToDownload(false);
                    L.iT("EpisodeDownloader", " ");
                    L.iT("EpisodeDownloader", "run");
                    L.iT("EpisodeDownloader", "checkEpisodeDownloads");
                    L.iT("EpisodeDownloader", "automaticDownloadEnabled: " + permittedToDownload);
                    // Reschedule this check
                    ParentActivity.this.checkDownloads(ParentActivity.this.checkEpisodeDownloads, 6000);
                    // Even episode downloads are gated by AudiobookDownloader's check, so when it
                    // returns false nothing is started this run.
                    if (!AudiobookDownloader.isPermittedToDownload(true)) {
                        L.iT("EpisodeDownloader", "isPermittedToDownload(true) returned false 3");
                        return;
                    }
                    EpisodeDownloader activeDownloader = EpisodeDownloader.getActiveDownloader();
                    Episode episode;
                    if (activeDownloader != null) {
                        episode = activeDownloader.getEpisode();
                    } else {
                        episode = null;
                    }
                    if (activeDownloader != null) {
                        L.iT("EpisodeDownloader", "downloader is not null");
                    } else {
                        L.iT("EpisodeDownloader", "downloader is null");
                    }
                    // Only one episode download runs at a time: if the active downloader already
                    // has an episode, this run stops.
                    if (episode != null) {
                        L.iT("EpisodeDownloader", "currentEpisode is not null");
                        L.iT("EpisodeDownloader", "currentEpisode = " + episode.getEpisodeTitle());
                        return;
                    }
                    L.iT("EpisodeDownloader", "currentEpisode is null");
                    HashSet<Episode> myEpisodeList = MyEpisodeHelper.getInstance().getMyEpisodeList();
                    // A null set ends the run; an empty set passes through and the loops below
                    // simply do nothing.
                    if (myEpisodeList == null) {
                        L.iT("EpisodeDownloader", "episodeList is null");
                        return;
                    }
                    if (myEpisodeList.size() > 0) {
                        L.iT("EpisodeDownloader", "episodeList has entries");
                    } else {
                        L.iT("EpisodeDownloader", "episodeList is empty");
                    }
                    // This loop and the next only log each episode's downloaded, paused and
                    // requested state; they start nothing.
                    for (Episode myEpisode : myEpisodeList) {
                        L.iT("EpisodeDownloader", " ");
                        L.iT("EpisodeDownloader",
                                "myEpisodeList has : " + myEpisode.getEpisodeId() + " : " + myEpisode.getEpisodeTitle());
                        if (EpisodeDownloader.isDownloadCompleteForEpisode(myEpisode)) {
                            L.iT("EpisodeDownloader", myEpisode.getEpisodeTitle() + " is downloaded");
                            continue;
                        }
                        L.iT("EpisodeDownloader", myEpisode.getEpisodeTitle() + " is not downloaded");
                    }
                    L.iT("EpisodeDownloader", "1");
                    for (Episode myEpisode : myEpisodeList) {
                        if (EpisodeDownloader.getEpisodeStatus(myEpisode) == 2) {
                            continue;
                        }
                        if (EpisodeDownloader.isDownloadingPaused(myEpisode)) {
                            L.iT("EpisodeDownloader - episode is paused ", myEpisode.getEpisodeTitle());
                            continue;
                        }
                        // Exceptions from the request check are caught per episode so logging
                        // continues with the next one.
                        try {
                            if (EpisodeDownloader.didUserRequestedEpisode(myEpisode)) {
                                L.iT("EpisodeDownloader",
                                        "episode I should be download = " + myEpisode.getEpisodeTitle());
                            }
                        } catch (Exception e) {}
                    }
                    L.iT("EpisodeDownloader", "2");
                    // The first episode whose status is not 2 and that is not paused decides the
                    // whole run; every branch after that returns.
                    for (Episode myEpisode : myEpisodeList) {
                        int episodeStatus = EpisodeDownloader.getEpisodeStatus(myEpisode);
                        L.iT("EpisodeDownloader", "status = " + episodeStatus);
                        // Status 2 and paused episodes are skipped without ending the loop.
                        if (episodeStatus == 2) {
                            continue;
                        }
                        if (EpisodeDownloader.isDownloadingPaused(myEpisode)) {
                            L.iT("EpisodeDownloader", "isDownloadingPaused = true");
                            continue;
                        }
                        L.iT("EpisodeDownloader", "else");
                        // With automatic downloading on, a downloader starts unless the episode id
                        // is in dontAttemptDownloadEpisodeList; the run then returns either way.
                        if (permittedToDownload) {
                            L.iT("EpisodeDownloader", "a");
                            if (!ParentActivity.this.dontAttemptDownloadEpisodeList.contains(myEpisode.getEpisodeId())) {
                                L.iT("EpisodeDownloader", "checkDownloads starting a downloader.");
                                new EpisodeDownloader(myEpisode, true, null);
                            }
                            return;
                        }
                        L.iT("EpisodeDownloader", "b");
                        // With automatic downloading off, only an episode whose preference
                        // user_requested_episode_<id> is true is started.
                        if (PreferencesManager.getInstance()
                                .getBooleanPreference("user_requested_episode_" + myEpisode.getEpisodeId())) {
                            L.iT("EpisodeDownloader", "checkDownloads starting a downloader..");
                            new EpisodeDownloader(myEpisode, true, null);
                        }
                        // Later episodes are not examined in this run; since a HashSet has no set
                        // order, which candidate comes first can vary between runs.
                        return;
                    }
                } catch (Exception e) {}
            }
        };
        // Periodically checks the user's books and starts the next pending download
        checkDownloads = new Runnable() {
            @Override
            public void run() {
                try {
                    boolean permittedToDownload = AudiobookDownloader.isPermittedToDownload(false);
                    // Reschedule this check
                    ParentActivity.this.checkDownloads(ParentActivity.this.checkDownloads, 6000);
                    L.iT("TJDOWN", " ");
                    L.iT("TJDOWN", " ");
                    L.iT("TJDOWN", "checkDownloads");
                    // When AudiobookDownloader.isPermittedToDownload(true) returns false, the run
                    // stops here, though the next one is already queued.
                    if (!AudiobookDownloader.isPermittedToDownload(true)) {
                        L.iT("TJDOWN", "isPermittedToDownload(true) returned false 3");
                        return;
                    }
                    AudiobookDownloader activeDownloader = AudiobookDownloader.getActiveDownloader();
                    Book book;
                    if (activeDownloader != null) {
                        book = activeDownloader.getBook();
                    } else {
                        book = null;
                    }
                    if (activeDownloader != null) {
                        L.iT("TJDOWN", "downloader is not null");
                    } else {
                        L.iT("TJDOWN", "downloader is null");
                    }
                    // A downloader already working on a book means no second book download is
                    // started.
                    if (book != null) {
                        L.iT("TJDOWN", "currentBook not null");
                        L.iT("TJDOWN", "currentBook = " + book.getTitle());
                        return;
                    }
                    L.iT("TJDOWN", "currentBook is null");
                    // A null book set ends the run; an empty one leaves the loops with nothing to
                    // do.
                    HashSet<Book> yourBookList = YourBookHelper.getInstance().getYourBookList();
                    if (yourBookList == null) {
                        return;
                    }
                    // Only logs which eligible books were requested by the user; the loop that
                    // starts downloads follows.
                    for (Book yourBook : yourBookList) {
                        if (AudiobookDownloader.getBookStatus(yourBook) == 2
                                || AudiobookDownloader.isDownloadingPaused(yourBook)) {
                            continue;
                        }
                        try {
                            if (AudiobookDownloader.didUserRequestedBook(yourBook)) {
                                L.iT("TJDOWN", "book I should be download = " + yourBook.getTitle());
                            }
                        } catch (Exception e) {}
                    }
                    // As for episodes, the first book that is neither status 2 nor paused decides
                    // the run. For a set visited as {A with status 2, B paused, C}, A and B are
                    // skipped and only C is considered.
                    for (Book yourBook : yourBookList) {
                        if (AudiobookDownloader.getBookStatus(yourBook) == 2
                                || AudiobookDownloader.isDownloadingPaused(yourBook)) {
                            continue;
                        }
                        // Automatic mode starts C unless its id is in dontAttemptDownloadBookList,
                        // then returns.
                        if (permittedToDownload) {
                            if (!ParentActivity.this.dontAttemptDownloadBookList.contains(yourBook.getBookId())) {
                                L.iT("TJDOWN", "checkDownloads starting a downloader.");
                                new AudiobookDownloader(yourBook, true);
                            }
                            return;
                        }
                        // Otherwise the book is started only when the preference
                        // user_requested_<bookId> is true; the run returns after the first
                        // candidate regardless.
                        if (PreferencesManager.getInstance().getBooleanPreference("user_requested_" + yourBook.getBookId())) {
                            L.iT("TJDOWN", "checkDownloads starting a downloader..");
                            new AudiobookDownloader(yourBook, true);
                        }
                        return;
                    }
                } catch (Exception e) {}
            }
        };
        // Hides the notification text view when it is present in the current layout.
        hideMessage = new Runnable() {
            @Override
            public void run() {
                FontTextView notificationView = (FontTextView) ParentActivity.this.findViewById(com.lanvedex.mediaplayer.R.id.txt_notification);
                if (notificationView != null) {
                    notificationView.setVisibility(View.GONE);
                }
            }
        };
        // Read through AudiobooksApp's resources rather than this activity's, since the
        // constructor runs before the activity is attached to a context.
        mTitle = AudiobooksApp.getAppResources().getString(com.lanvedex.androidapp.R.string.app_name);
        mClubSubTitle = "";
        mSubTitle = "";
        mNeedToExpand = false;
        mHidePlayer = false;
        activityRunning = false;
        activityStopped = false;
        now_playing_include = null;
        now_playing_button = null;
        advertisingIdSent = false;
        main_toolbar_shadow = null;
        fragmentResumed = false;
        toolbarTitle = null;
        // Re-selects the toolbar title so its marquee keeps scrolling
        ToolBarTitleMarqueeResetRunnable = new Runnable() {
            @Override
            public void run() {
                // Skips the work once the activity returned by getInstance() is finishing, and
                // does nothing while the title view is still null.
                if (ParentActivity.getInstance().isFinishing()) {
                    return;
                }
                if (ParentActivity.this.toolbarTitle == null) {
                    return;
                }
                ParentActivity.this.toolbarTitle.setSelected(true);
            }
        };
        SYSTEMUIVISIBLITY = 0;
        showingTutorial = false;
        showingFreeLoginView = true;
        // Starts at -1, a value distinct from the 0 stored in SYSTEMUIVISIBLITY.
        defaultSystemUIVisibility = -1;
        // Fallback sort options as a JSON array of six entries, each with label, sortId and
        // isDefault; exactly one has isDefault 1, the fourth, at index 3, and sortId values are
        // strings that are not all numeric, such as 5a.
        sortFallBack = "[{\"isDefault\":0,\"label\":\"Publication Date\",\"sortId\":\"1\"},{\"isDefault\":0,\"label\":\"Recently Added\",\"sortId\":\"2\"},{\"isDefault\":0,\"label\":\"Highest Rated\",\"sortId\":\"3\"},{\"isDefault\":1,\"label\":\"Best Selling this Month\",\"sortId\":\"4\"},{\"isDefault\":0,\"label\":\"Book Title [A-Z]\",\"sortId\":\"5a\"},{\"isDefault\":0,\"label\":\"Book Title [Z-A]\",\"sortId\":\"5\"}]";
        // Holding values for a bookmark position and a total duration, both starting at 0.
        bookmarkSecondsTemporaryValueHolder = 0;
        bookTotalDurationTemporaryValueHolder = 0;
        // The activity starts assuming it is online.
        onlineMode = true;
        timeSinceonPlayFullAudiobookCalled = 0L;
        currentMenuWhenBookPlayed = "";
        lastRecommendationStage = "";
        isShowingContextMenu = false;
        // Clears every context menu once the hide animation has finished
        contextMenuHideAnimationStatus = new ContextViewConst.ContextMenuHideAnimationStatus() {
            @Override
            public void animationDone() {
                // The container may not exist yet, so it is only emptied when set.
                if (ParentActivity.this.context_menu_container != null) {
                    ParentActivity.this.context_menu_container.removeAllViews();
                }
                ParentActivity.this.contextMenuBooks = null;
                ParentActivity.this.imageUploadView = null;
                ParentActivity.this.contextViewPodcast = null;
                ParentActivity.this.episodeContextMenuView = null;
                ParentActivity.this.contextViewSleep = null;
                ParentActivity.this.sleepEpisodeContextMenuView = null;
                ParentActivity.this.contextViewNews = null;
                ParentActivity.this.newsEpisodeContextMenuView = null;
                ParentActivity.this.contextViewMagazine = null;
                ParentActivity.this.commonEpisodeContextMenuView = null;
            }
        };
        swipablePopupView = null;
        showingPodcastBottomNav = false;
        // Both toolbar colour fields start from the same ThemePrimary colour.
        currentToolbarColor = LayoutHelper.getColor(com.lanvedex.network.R.color.ThemePrimary);
        currentToolbarColorValue = LayoutHelper.getColor(com.lanvedex.network.R.color.ThemePrimary);
    }
}
