/*
 * Declares the state and callback contract of an AppCompatActivity, with no behaviour of its own.
 * It implements a long list of listener interfaces, so one activity object can be handed to the
 * book and podcast player controllers, the MySpin connection, the Waze SDK, cast code and many
 * fragments, and all their callbacks land on it. Its fields hold references to the navigation
 * drawer, the bottom navigation bars, the context menus, the sliding player panel, the toolbar,
 * the sort controls and several fragments, along with the flags that track them. Most fields are
 * package-private, so other classes in this package can read and write them directly. Every field
 * starts at its Java default (null, false or 0) until something assigns it.
 */
package com.lanvedex.androidapp.activities;
import android.animation.AnimatorSet;
import android.net.Uri;
import android.os.Handler;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewStub;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.viewpager.widget.ViewPager;

import com.airbnb.lottie.LottieAnimationView;
import com.lanvedex.androidapp.AudiobooksApp;
import com.lanvedex.androidapp.adapters.TutorialViewPagerAdapter;
import com.lanvedex.androidapp.dialog.MessageDialog;
import com.lanvedex.androidapp.fragments.LoginFragmentFreeApp;
import com.lanvedex.androidapp.fragments.MediaPlayerPodcastFragment;
import com.lanvedex.androidapp.fragments.MyNotesFragment;
import com.lanvedex.androidapp.fragments.MyProfileMainFragment;
import com.lanvedex.androidapp.fragments.RVGenreFragment;
import com.lanvedex.androidapp.fragments.RVSearchFragment;
import com.lanvedex.androidapp.fragments.UnlimitedGenresFragment;
import com.lanvedex.androidapp.fragments.ViewCustomBookmarkFragment;
import com.lanvedex.androidapp.fragments.YourBooksFragment;
import com.lanvedex.androidapp.utils.ImageManager;
import com.lanvedex.androidapp.viewmodel.ParentActivityViewModel;
import com.lanvedex.androidapp.views.CommonEpisodeContextMenuView;
import com.lanvedex.androidapp.views.ContextMenuBooks;
import com.lanvedex.androidapp.views.ImageUploadView;
import com.lanvedex.androidapp.views.MagazinesBottomNavigationView;
import com.lanvedex.androidapp.views.NewsBottomNavigationView;
import com.lanvedex.androidapp.views.NotificationInterstitialPopup;
import com.lanvedex.androidapp.views.PodcastBottomNavigationView;
import com.lanvedex.androidapp.views.PodcastCommonContextMenuView;
import com.lanvedex.androidapp.views.SearchTextView;
import com.lanvedex.androidapp.views.SleepBottomNavigationView;
import com.lanvedex.androidapp.views.SleepContextMenuView;
import com.lanvedex.androidapp.views.SleepEpisodeContextMenuView;
import com.lanvedex.androidapp.views.SummariesBottomNavigationView;
import com.lanvedex.androidapp.views.SwipablePopup;
import com.lanvedex.base.dialog.SleepDialog;
import com.lanvedex.base.fragments.AudiobooksFragment;
import com.lanvedex.base.fragments.FeaturedBooksFragment;
import com.lanvedex.base.helpers.ContextViewConst;
import com.lanvedex.base.interfaces.BookReviewsFragmentListener;
import com.lanvedex.base.interfaces.CarouselFragmentListener;
import com.lanvedex.base.interfaces.FeaturedBooksFragmentListener;
import com.lanvedex.base.interfaces.MessageReceivedInterface;
import com.lanvedex.base.interfaces.MyBooksFragmentListener;
import com.lanvedex.base.interfaces.ParentActivityListener;
import com.lanvedex.base.interfaces.RVBrowseBooksFragmentListener;
import com.lanvedex.base.interfaces.WriteAReviewFragmentListener;
import com.lanvedex.base.interfaces.YourBooksFragmentListener;
import com.lanvedex.base.model.BrowseType;
import com.lanvedex.base.ui.Alerts;
import com.lanvedex.base.views.FontTextView;
import com.lanvedex.base.views.UnlimitedBanner;
import com.lanvedex.mediaplayer.fragments.MediaPlayerFragment;
import com.lanvedex.mediaplayer.listeners.CastInterface;
import com.lanvedex.mediaplayer.listeners.MediaPlayerFragmentListener;
import com.lanvedex.mediaplayer.listeners.MediaPlayerFragmentListenerPodcast;
import com.lanvedex.mediaplayer.listeners.MediaPlayerInterface;
import com.lanvedex.mediaplayer.listeners.MediaPlayerInterfacePodcast;
import com.lanvedex.mediaplayer.utils.MediaPlayerController;
import com.lanvedex.mediaplayer.utils.MediaPlayerControllerPodcast;
import com.bosch.myspin.serversdk.MySpinServerSDK;
import com.braintreepayments.api.BraintreeFragment;
import com.google.android.gms.cast.RemoteMediaPlayer;
import com.google.android.gms.common.api.GoogleApiClient;
import com.joanzapata.iconify.widget.IconTextView;
import com.sothree.slidinguppanel.SlidingUpPanelLayout;
import com.sollevel.sdk.WazeAudioSdk;
import com.sollevel.sdk.WazeNavigationBar;
import com.sollevel.sdk.WazeSdkCallback;
import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Stack;

/**
 * Callbacks from every implemented interface arrive on this one instance and share its fields, so
 * state changed by one listener method is what the next one reads.
 */
public class ParentActivity extends AppCompatActivity implements MediaPlayerController.OnPlayerStateChangeListener, MediaPlayerControllerPodcast.OnPlayerStateChangeListener, MySpinServerSDK.ConnectionStateListener, FeaturedBooksFragment.OnSettingsUpdatedListener, RVGenreFragment.OnGenresUpdatedListener,MessageReceivedInterface, Alerts.AlertsInterface, MediaPlayerFragmentListener, MediaPlayerFragmentListenerPodcast, ParentActivityListener, CarouselFragmentListener, YourBooksFragmentListener, MyBooksFragmentListener, FeaturedBooksFragmentListener, RVBrowseBooksFragmentListener, BookReviewsFragmentListener, WriteAReviewFragmentListener, AudiobooksFragment.AudiobookFragmentListener, CastInterface, WazeSdkCallback , WazeAudioSdk.NavigationListener, UnlimitedGenresFragment.UnlimitedGenresUpdateListener {

    /**
     * These two are compile-time constants, so uses of them are inlined; a type string compared
     * with equals has to match one of them exactly, including case.
     */
    static final String PLAYER_ITEM_TYPE_BOOK = "book";
    static final String PLAYER_ITEM_TYPE_EPISODE = "episode";

    //current instance of parent class
    public static ParentActivity currentInstance = null;

    LoginFragmentFreeApp loginFragmentFreeApp;

    /**
     * The no-argument Handler constructor binds to the Looper of the thread that runs this field
     * initializer, which for a framework-created activity is the main thread, so work posted
     * through it runs there and may touch views.
     */
    Handler handler = new Handler();

    // assigned outside of this declaration block
    final boolean SHORTCUTSENABLED;

    /**
     * Static, so the value is one slot shared by every instance of this class and survives
     * activity recreation for the life of the process; it reads 0 until written.
     */
    private static int actionBarHeight = 0;

    AudiobooksApp app;

    //flag for processing a deep link
    boolean nextFragmentIsADeepLink;
    String lastDeepLinkProcessed;
    RelativeLayout deeplink_overlay;
    ImageView deeplink_spinner;

    /**
     * Three separate references share this view type; each can be null or set independently of the
     * other two.
     */
    CommonEpisodeContextMenuView commonEpisodeContextMenuView;
    CommonEpisodeContextMenuView episodeContextMenuView;
    CommonEpisodeContextMenuView newsEpisodeContextMenuView;
    ContextMenuBooks contextMenuBooks;
    SleepEpisodeContextMenuView sleepEpisodeContextMenuView;

    /**
     * Podcast, magazine, summaries and news menus share one view type, while the sleep menu has
     * its own, so code that handles them generically cannot treat contextViewSleep the same way.
     */
    PodcastCommonContextMenuView contextViewPodcast;
    SleepContextMenuView contextViewSleep;
    PodcastCommonContextMenuView contextViewMagazine;
    PodcastCommonContextMenuView contextViewSummaries;
    PodcastCommonContextMenuView contextViewNews;
    LinearLayout context_menu_container;

    // bottom navigation views
    private RelativeLayout bottom_navigation_container;
    /**
     * There are five distinct bar types, one field each, and each is null until assigned.
     */
    PodcastBottomNavigationView podcastNavigationView;
    SleepBottomNavigationView sleepNavigationView;
    NewsBottomNavigationView newsNavigationView;
    MagazinesBottomNavigationView magazinesNavigationView;
    SummariesBottomNavigationView summariesNavigationView;
    /**
     * A single flag: it records only whether the podcast bar is in use and says nothing about
     * which of the other four bars is showing.
     */
    boolean showingPodcastBottomNav;

    //media player objects
    MediaPlayerFragment mediaPlayerFragment;
    /**
     * Two independent player fragments, each paired with its own speed label below, so a speed
     * change shown in one label does not appear in the other.
     */
    MediaPlayerPodcastFragment mediaPlayerPodcastFragment;
    RelativeLayout free_layout_container;
    SlidingUpPanelLayout slidingLayout;
    /**
     * Null until first assigned, so a read before then has to allow for a missing panel state.
     */
    SlidingUpPanelLayout.PanelState panelState;
    FontTextView player_speed_textview;
    FontTextView podcast_player_speed_textview;
    /**
     * All three flags start false: the player counts as collapsed, with no pending expand and not
     * hidden.
     */
    boolean mPlayerExpanded;
    private boolean mNeedToExpand;
    private boolean mHidePlayer;

    // Unlimited Banner
    private UnlimitedBanner unlimitedBanner;

    /**
     * getSimpleName is evaluated once at class initialization and tracks the class name if the
     * class is renamed.
     */
    private static final String TAG = ParentActivity.class.getSimpleName();
    private String mSearchTerm;
    protected SearchTextView mTextSearchView;
    protected MenuItem mSearchMenuItem;
    private MenuItem searchMenuItemForCollapse;
    private ImageView search_button;
    private EditText search_edittext;

    //Primary menu request if this is true
    private boolean menuSelectRequest;
    // Are we searching...
    private boolean isNewSearch;

    // track sort from back
    String sortFallBack;

    // sorting controls
    private BrowseType sortType;
    private MenuItem mSortMenuItem;
    private View mSortLayout;
    private IconTextView mSortButton;
    private FontTextView txtResultsLabel;
    /**
     * Search and browse each keep separate label and id lists; wherever a label is matched to an
     * id by position, the two lists of a mode must keep the same length and order.
     */
    private ArrayList<String> serverSortOptionsSearchLabels;
    private ArrayList<String> serverSortOptionsSearchSortIds;
    private ArrayList<String> serverSortOptionsBrowseLabels;
    private ArrayList<String> serverSortOptionsBrowseSortIds;
    /**
     * These four ints default to 0, so before assignment the current and default options of both
     * modes read as position 0.
     */
    private int currentSortSearchOption;
    private int currentSortBrowseOption;
    private int defaultSortSearchOption;
    private int defaultSortBrowseOption;

    // browse state
    private int genreId;
    /**
     * Defaults to 0 and the action URL below to null; neither carries a category until assigned.
     */
    private int mBookListCategoryID;
    private String mBookListActionUrl;

    // A reference to the current fragment
    AudiobooksFragment currentFragment;

    /**
     * Soft references let the garbage collector clear these fragments under memory pressure, so
     * get() can return null even after a fragment was stored, and each caller must check the
     * result every time; the reference fields themselves are null until first set.
     */
    private SoftReference<YourBooksFragment> yourBooksFragmentReference;
    private SoftReference<FeaturedBooksFragment> featuredBooksFragmentReference;
    private SoftReference<RVSearchFragment> rVSearchFragmentReference;

    /**
     * Held as ordinary strong references, unlike the soft-referenced fragments above, so these
     * stay reachable for as long as the activity holds them.
     */
    MyNotesFragment myNotesFragment;
    MyProfileMainFragment myProfileMainFragment;
    ViewCustomBookmarkFragment myViewCustomBookmarkFragment;
    boolean isMyInfoEditEnabled;
    String myInfoTabFragmentTag;

    // back stacks
    private HashMap<String, Stack<String>> backStacks;

    // View Pager (For Tutorial)
    private ViewPager tutorial_viewPager;
    private TutorialViewPagerAdapter tutorialAdapter;

    NotificationInterstitialPopup notifInterPopup;

    private boolean updateSignUpInfo;
    private boolean doubleBackToExitPressedOnce;

    // sample and sleep dialogs
    private boolean mShouldDisplaySampleDialog;
    /**
     * displayedSampleDialog and mDisplayedSampleDialog are independent flags; setting one leaves
     * the other unchanged.
     */
    boolean displayedSampleDialog;
    private boolean mDisplayedSampleDialog;
    /**
     * Null until a dialog is assigned; the boolean below defaults to false.
     */
    SleepDialog mSleepDialog;
    boolean mShouldDisplaySleepDialog;

    // navigation drawer
    private DrawerLayout mDrawerLayout;
    private ActionBarDrawerToggle mDrawerToggle;
    private ScrollView mMenuLayout;
    /**
     * A ViewStub inflates its layout only once: after inflate() it leaves the view hierarchy, and
     * a second inflate() on the same stub throws IllegalStateException.
     */
    ViewStub menu_view_stub;
    private FrameLayout grey_fog;

    /**
     * Null until assigned, so it must be set before it is indexed or its length is read.
     */
    private int[] arrayMenuItems;

    // collapsable menu sections
    private ImageView abc_arrow;
    /**
     * The drawer sections follow one pattern, each with an arrow image, a collapsible layout and a
     * divider, so a new section needs all three fields.
     */
    private LinearLayout abc_collapsablelayout;
    private LinearLayout abc_divider;
    private ImageView account_arrow;
    private LinearLayout account_collapsablelayout;
    private LinearLayout account_divider;
    private ImageView additional_audio_arrow;
    private LinearLayout additional_audio_divider;
    private LinearLayout additional_collapsablelayout;
    private ImageView communication_arrow;
    private LinearLayout communication_collapsablelayout;
    private LinearLayout communication_divider;

    //menu_item ImageViews
    private ImageView menu_image_featured;
    /**
     * One image per drawer entry, each null until bound to its view.
     */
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
    private ImageView menu_image_news;
    private ImageView menu_image_sleep;
    private ImageView menu_image_learn_more;
    private ImageView menu_image_vip;
    private ImageView menu_image_free_books;
    private ImageView menu_image_unlimited_book_clubs;
    private ImageView menu_image_magazines;
    private ImageView menu_image_summaries;
    private ImageView menu_image_bi;
    private ImageView menu_image_bi_corporate;

    //menu item LinearLayouts
    private LinearLayout featured_menu_item;
    /**
     * Most entries are LinearLayouts, but the magazines and summaries entries below are
     * RelativeLayouts, so any lookup or cast has to use the matching type.
     */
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
    private LinearLayout my_recommendations_menu_item;
    private LinearLayout podcasts_menu_item;
    private LinearLayout sleep_menu_item;
    private LinearLayout learn_more_menu_item;
    private LinearLayout vip_menu_item;
    private LinearLayout free_books_menu_item;
    private LinearLayout unlimited_book_clubs_menu_item;
    private LinearLayout news_menu_item;
    private RelativeLayout magazines_menu_item;
    private RelativeLayout summaries_menu_item;
    private LinearLayout corporate_image;
    /**
     * Typed as View so it can hold the Linear and Relative layout entries together.
     */
    private ArrayList<View> menuViewsList;

    /**
     * Separate animation views for the magazines and summaries entries, which can be shown or
     * stopped independently.
     */
    private LottieAnimationView new_tag_magazines;
    private LottieAnimationView new_tag_summaries;


    //message dialog & helper fields
    MessageDialog dialog;

    /**
     * These hold Integer ids; ArrayList.remove(int) removes by position, so removing an id by
     * value needs an Integer argument, and contains() scans the whole list.
     */
    ArrayList<Integer> dontAttemptDownloadBookList;
    ArrayList<Integer> dontAttemptDownloadEpisodeList;

    /**
     * volatile makes a write from one thread visible to reads on others, but a check-then-set on
     * it is still two separate steps and not atomic.
     */
    volatile boolean isMessagesDialogShowing;

    /**
     * Keeping each Runnable in a field lets the same instance later be passed to removeCallbacks,
     * which matches by reference.
     */
    Runnable checkEpisodeDownloads;
    Runnable checkDownloads;
    private Runnable hideMessage;

    //dynamic Image manager to handle all dynamic images
    private ImageManager imageManager;
    /**
     * The now-playing include and its button start null until bound.
     */
    private RelativeLayout now_playing_include;
    private ImageView now_playing_button;

    private LottieAnimationView player_background_animation;

    //chromecast fields
    private GoogleApiClient mApiClient;
    /**
     * The cast button and remote player reference start null, like the API client above.
     */
    private ImageButton castButton;
    private RemoteMediaPlayer mRemoteMediaPlayer;

    private WazeNavigationBar wazeNavigationBar;
    /**
     * Defaults to false, so the Waze bar counts as not closing until set.
     */
    private boolean isWazeBarClosing;

    private BraintreeFragment mBraintreeFragment;

    /**
     * Defaults to false until a fragment resume sets it.
     */
    boolean fragmentResumed;

    /**
     * Null until the view model is obtained, so it cannot be read earlier.
     */
    ParentActivityViewModel mViewModel;

    // toolbar
    Toolbar toolbar;
    TextView toolbarTitle;
    /**
     * Kept as a field so the same Runnable instance can later be passed to removeCallbacks, which
     * matches by reference.
     */
    Runnable ToolBarTitleMarqueeResetRunnable;
    ImageView main_toolbar_shadow;
    private int toolbarHeight;
    private LinearLayout toolbar_container;
    private boolean isToolBarShowing;
    private boolean navBarClosed;
    /**
     * Two separate color ints, both 0 until assigned.
     */
    int currentToolbarColor;
    int currentToolbarColorValue;
    /**
     * The title and both subtitles are null until set, so they need null checks before string use.
     */
    private String mTitle;
    private String mClubSubTitle;
    private String mSubTitle;

    private LottieAnimationView sleep_background_animation;

    //save current menu screen
    private String currentMenu;
    /**
     * currentMenu and previousMenu start null, so comparing them with equals needs the non-null
     * value on the left or an explicit null check.
     */
    private String previousMenu;

    /**
     * Null until an animator set is built.
     */
    private AnimatorSet spinnerRotationSet;

    ImageUploadView imageUploadView;
    /**
     * Null until an image URI is stored.
     */
    Uri mCropImageUri;

    private boolean showingFreeLoginView;
    private boolean showingTutorial;

    /**
     * mCanShowNowPlaying is protected and mIsPaused public, so subclasses, and for mIsPaused any
     * class, can change them directly.
     */
    protected boolean mCanShowNowPlaying;
    public boolean mIsPaused;

    /**
     * activityRunning and activityStopped are separate public flags that both start false; one is
     * never derived from the other here, so each must be updated on its own.
     */
    public boolean activityRunning;
    public boolean activityStopped;
    private boolean loadingFromSavedInstance;
    private boolean didAppStartFired;
    private boolean freeBooksMenu_OnBack_ShouldGoTo_BrowseMenu;
    private boolean shallUseVectorGraphics;
    boolean advertisingIdSent;
    private boolean onlineMode;

    /**
     * Both visibility ints start at 0 until assigned.
     */
    private int SYSTEMUIVISIBLITY;
    int defaultSystemUIVisibility;

    private RelativeLayout tutorial_container;

    private RelativeLayout swipe_popup_container;
    SwipablePopup swipablePopupView;

    /**
     * These holders start at 0; the long beside them allows values far beyond the int range.
     */
    int bookmarkSecondsTemporaryValueHolder;
    int bookTotalDurationTemporaryValueHolder;
    long timeSinceonPlayFullAudiobookCalled;
    String currentMenuWhenBookPlayed;
    String lastRecommendationStage;
    boolean isShowingContextMenu;

    /**
     * Null until a status is assigned, so a switch on it before then throws NullPointerException.
     */
    ContextViewConst.ContextMenuHideAnimationStatus contextMenuHideAnimationStatus;

    /**
     * Book and podcast listener references are kept apart, each null until set.
     */
    private MediaPlayerInterface mediaPlayerListener;
    private MediaPlayerInterfacePodcast mediaPlayerListenerPodcast;

    /**
     * Both reconnect and started flags begin false.
     */
    private boolean mWaitingForReconnect;
    private boolean mApplicationStarted;

}
