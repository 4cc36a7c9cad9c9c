/*
 * Hosts the instant-app screen: a drawer menu, a main fragment area tracked by one stack of
 * fragment tags per menu, a sliding panel holding the media player, and a sort bar for book lists.
 * Deep links arrive through the launch intent or onNewIntent, are parsed by processLink and become
 * book-details or featured fragments. Every screen change goes through addFragment, which detaches
 * the old top fragment, adds or reattaches the new one and pushes its tag; onBackPressed pops the
 * same stacks, so fragment-manager tags and stack entries must stay in step. Player callbacks
 * update the now-playing bar and the panel, and are ignored while mIsPaused is set. Sort options
 * are loaded once in processData, and their selected indices are shared by the sort dialog, the
 * list-opening methods and the sort bar.
 */
package com.lanvedex.mediaplayer.activities;

import android.animation.Animator;
import android.animation.AnimatorInflater;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.lanvedex.androidapp.R;
import com.lanvedex.base.AppConstants;
import com.lanvedex.base.AppContants;
import com.lanvedex.base.AppContants.MenuType;
import com.lanvedex.base.ContextHolder;
import com.lanvedex.base.dialog.ImprovedStyleDialog;
import com.lanvedex.base.fragments.AudiobooksFragment;
import com.lanvedex.base.fragments.BookDetailsFragmentNewV2;
import com.lanvedex.base.fragments.BookReviewsFragmentV2;
import com.lanvedex.base.fragments.CarouselFragmentV2;
import com.lanvedex.base.fragments.FeaturedBooksFragment;
import com.lanvedex.base.fragments.RVBrowseBooksFragmentV2;
import com.lanvedex.base.helpers.ContextViewConst;
import com.lanvedex.base.helpers.RedeemListener;
import com.lanvedex.base.interfaces.ApplicationInterface;
import com.lanvedex.base.interfaces.HomeFragmentListener;
import com.lanvedex.base.interfaces.BookReviewsFragmentListener;
import com.lanvedex.base.interfaces.CarouselFragmentListener;
import com.lanvedex.base.interfaces.DataLoadedListener;
import com.lanvedex.base.interfaces.FeaturedBooksFragmentListener;
import com.lanvedex.base.interfaces.FragmentOnBackPressed;
import com.lanvedex.base.interfaces.ParentActivityListener;
import com.lanvedex.base.interfaces.RVBrowseBooksFragmentListener;
import com.lanvedex.base.interfaces.SwipePopupClosedInterface;
import com.lanvedex.base.logging.L;
import com.lanvedex.base.model.Book;
import com.lanvedex.base.model.BrowseType;
import com.lanvedex.base.model.FollowItem;
import com.lanvedex.base.model.FollowType;
import com.lanvedex.base.model.Genre;
import com.lanvedex.base.model.PodcastType;
import com.lanvedex.base.model.RedeemableItem;
import com.lanvedex.base.network.APIRequest;
import com.lanvedex.base.network.APIRequests;
import com.lanvedex.base.network.APIWaiter;
import com.lanvedex.base.preferences.PreferencesManager;
import com.lanvedex.base.ui.Alerts;
import com.lanvedex.base.utils.ImageHelper;
import com.lanvedex.base.utils.InputUtil;
import com.lanvedex.base.utils.MenuManager;
import com.lanvedex.base.views.FontTextView;
import com.lanvedex.androidapp.AudiobooksApp;
import com.lanvedex.mediaplayer.fragments.InstantSignUpCompleteFragment;
import com.lanvedex.mediaplayer.fragments.MediaPlayerFragment;
import com.lanvedex.mediaplayer.fragments.WebSignupFragment;
import com.lanvedex.mediaplayer.listeners.MediaPlayerFragmentListener;
import com.lanvedex.mediaplayer.listeners.MediaPlayerInterface;
import com.lanvedex.mediaplayer.listeners.MediaPlayerListener;
import com.lanvedex.mediaplayer.listeners.MediaPlayerReceiver;
import com.lanvedex.mediaplayer.model.MediaPlayerState;
import com.lanvedex.mediaplayer.services.MediaPlayerService;
import com.lanvedex.mediaplayer.services.MediaPlayerService.PauseReason;
import com.lanvedex.mediaplayer.cast.CastMainFragment;
import com.lanvedex.mediaplayer.utils.MediaPlayerController;
import com.google.android.gms.instantapps.InstantApps;
import com.joanzapata.iconify.widget.IconTextView;
import com.sothree.slidinguppanel.SlidingUpPanelLayout;
import com.sothree.slidinguppanel.SlidingUpPanelLayout.PanelState;

import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Stack;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements the listener interfaces of the fragments it hosts, so those fragments call back here
 * to navigate, start playback or change the sort bar; many callbacks have empty bodies in this
 * activity.
 */
public class InstantAppActivity extends AppCompatActivity implements AudiobooksFragment.AudiobookFragmentListener, ParentActivityListener, CarouselFragmentListener, MediaPlayerController.OnPlayerStateChangeListener, MediaPlayerFragmentListener, FeaturedBooksFragmentListener, FeaturedBooksFragment.OnSettingsUpdatedListener, RVBrowseBooksFragmentListener, BookReviewsFragmentListener, HomeFragmentListener
{
    private static final String TAG = InstantAppActivity.class.getSimpleName();
    /**
     * Bundle key that onCreate reads to learn whether the player panel was expanded before the
     * activity was recreated.
     */
    private static final String KEY_PLAYER_EXPANDED = "playerExpanded";

    /**
     * Set in onCreate and again in onResumeFragments; static helpers such as
     * getActionBarHeightPixel and displayNowPlaying, and the network callback in getBookInfo,
     * reach the activity through it.
     */
    public static InstantAppActivity currentInstance = null;

    private DrawerLayout mDrawerLayout;
    private ScrollView mMenuLayout;

    private ActionBarDrawerToggle mDrawerToggle;
    /**
     * Key into backStacks for the menu now shown; setMenu updates it, and addFragment and
     * onBackPressed use it to pick the stack they work on.
     */
    private String currentMenu;
    /**
     * Menu that was current before the last setMenu call; addFragment detaches the top fragment of
     * that menu's stack when a menu switch is requested.
     */
    private String previousMenu;

    private View mView;

    // toolbar
    private boolean isToolBarShowing = true;
    // end toolbar

    private final static String KEY_CURRENTMENU = "currentMenu";
    private final static String KEY_STACKS = "stacks";

    /**
     * Layout ids that highlightMenuItem checks; entry i is paired with entry i of menuViewsList,
     * so both lists must keep the same order.
     */
    private int[] arrayMenuItems = new int[]{
            R.id.featured_menu_item
    };
    private IconTextView mSortButton = null;
    private FontTextView txtResultsLabel = null;
    private LinearLayout toolbar_container = null;

    Toolbar toolbar = null;

    private View mSortLayout = null;
    SlidingUpPanelLayout slidingLayout = null;
    private SlidingUpPanelLayout.PanelSlideListener mPanelSlideListener = null;

    /**
     * Cached from toolbar.getHeight on the first animation; it stays 0 and is read again while the
     * toolbar has not been laid out.
     */
    private int toolbarHeight = 0;
    /**
     * Set by hidePlayer and cleared the next time the panel reports it has collapsed.
     */
    private boolean mHidePlayer = false;

    private ImageView menu_image_featured = null;
    private ImageView menu_image_install = null;
    private ImageView menu_image_browse = null;
    private ImageView menu_image_signup = null;
    private ImageView menu_image_login = null;
    private ImageView menu_image_logout = null;
    private ImageView menu_image_mybooks = null;
    private ImageView menu_image_mynotes = null;
    private ImageView menu_image_options = null;
    private ImageView menu_image_customer_service = null;
    private ImageView menu_image_memebers_deals = null;
    private ImageView menu_image_achievements = null;
    private ImageView menu_image_recommendations = null;
    private ImageView menu_image_learn_more = null;

    private LinearLayout featured_menu_item = null;
    private LinearLayout install_menu_item = null;
    private LinearLayout browse_menu_item = null;
    private LinearLayout menu_signup = null;
    private LinearLayout menu_login = null;
    private LinearLayout menu_logout = null;
    private LinearLayout your_books_menu_item = null;
    private LinearLayout my_notes_menu_item = null;
    private LinearLayout settings_menu_item = null;
    private LinearLayout customer_service_menu_item = null;
    private LinearLayout members_deals_menu_item = null;
    private LinearLayout achievements_menu_item = null;
    private LinearLayout my_recommendations_menu_item = null;
    private LinearLayout learn_more_menu_item = null;
    private LinearLayout account_divider = null;
    private LinearLayout communication_divider = null;

    /**
     * Rebuilt by loadMenuViews with the featured item at index 0 and the install item at index 1,
     * matching the order of arrayMenuItems.
     */
    private ArrayList<View> menuViewsList = new ArrayList<>();
    /**
     * Shared by the full-screen loading spinner and the smaller more-results spinner;
     * animateLoadingImage replaces it, while displayMoreResults reuses whatever set already
     * exists.
     */
    private AnimatorSet spinnerRotationSet;

    // menu stack
    private HashMap<String, Stack<String>> backStacks;

    private RelativeLayout now_playing_include = null;
    private ImageView now_playing_button = null;
    private FontTextView player_speed_textview;
    /**
     * Written in onPause from the panel state and restored from the saved bundle;
     * onResumeFragments reads it to reopen the player and then clears it.
     */
    private boolean mPlayerExpanded = false;
    /**
     * Set when the now-playing bar was not visible as playback became possible, so
     * playerStateChanged expands the panel once and then clears it.
     */
    private boolean mNeedToExpand = false;

    /**
     * The search lists start with a relevance entry whose sort id is "0" and then repeat the
     * browse entries, so a search index is always the matching browse index plus one.
     */
    private ArrayList<String> serverSortOptionsSearchLabels = new ArrayList<String>();
    private ArrayList<String> serverSortOptionsSearchSortIds = new ArrayList<String>();

    /**
     * Labels and sort ids are filled together in processData, so index i of the labels always
     * names sort id i.
     */
    private ArrayList<String> serverSortOptionsBrowseLabels = new ArrayList<String>();
    private ArrayList<String> serverSortOptionsBrowseSortIds = new ArrayList<String>();

    /**
     * Indices into the search and browse lists for the sort currently chosen; resetCurrentSort
     * puts them back to the defaults below.
     */
    private int currentSortSearchOption = 0;
    private int currentSortBrowseOption = 0;

    private int defaultSortSearchOption = 0;
    private int defaultSortBrowseOption = 0;

    /**
     * Empty or the literal text null means no link is known, which makes the sort dialog reload by
     * category id instead.
     */
    private String mBookListActionUrl = "";
    /**
     * Stays -1 until a category list is opened or actuallySetBookGenreId is called.
     */
    private int mBookListCategoryID = -1;

    ImageView main_toolbar_shadow = null;

    /**
     * Evaluated when the activity object is constructed, so ContextHolder must already hold the
     * application at that point.
     */
    private String mTitle = ContextHolder.getApplication().getString(com.lanvedex.mediaplayer.R.string.app_name);
    private String mSubTitle = "";

    /**
     * Armed by showFeaturedBooks and book deep links; the next addFragment copies it onto the new
     * fragment and clears it.
     */
    boolean nextFragmentIsADeepLink = false;

    /**
     * Set by setMenu and cleared by the private addFragment, so it only affects the first fragment
     * added after a menu change.
     */
    private boolean menuSelectRequest = false;

    /**
     * Last fragment pushed by addFragment; onBackPressed checks its deep-link flag to decide
     * whether back should exit.
     */
    AudiobooksFragment currentFragment = null;

    private boolean isNewSearch = false;

    /**
     * True for two seconds after the first back press that would leave the app; a second press
     * inside that window exits.
     */
    private boolean doubleBackToExitPressedOnce = false;

    /**
     * Six sort options with the fourth flagged as default, used by processData when no server
     * options are stored in preferences.
     */
    String sortFallBack = "[{\"isDefault\":0,\"label\":\"Publication Date\",\"sortId\":\"1\"},{\"isDefault\":0,\"label\":\"Recently Added\",\"sortId\":\"2\"},{\"isDefault\":0,\"label\":\"Highest Rated\",\"sortId\":\"3\"},{\"isDefault\":1,\"label\":\"Best Selling this Month\",\"sortId\":\"4\"},{\"isDefault\":0,\"label\":\"Book Title [A-Z]\",\"sortId\":\"5a\"},{\"isDefault\":0,\"label\":\"Book Title [Z-A]\",\"sortId\":\"5\"}]";

    /**
     * Player fragment placed in fragment_container under the tag MPF, created by
     * onAttachMediaPlayerFragment or displayNowPlaying.
     */
    MediaPlayerFragment mediaPlayerFragment = null;

    /**
     * Lets the featured fragment be reused across menu switches while it is still reachable;
     * getFeaturedBooksFragment builds a new one once the reference has been cleared.
     */
    private SoftReference<FeaturedBooksFragment> featuredBooksFragmentReference = new SoftReference<>(null);

    /**
     * Non-null while the sleep dialog is open, so displaySleepDialog never stacks a second one.
     */
    ImprovedStyleDialog mSleepDialog = null;

    /**
     * True between onPause and the next onResumeFragments; playerStateChanged returns early while
     * it is set.
     */
    public boolean mIsPaused = false;

    /**
     * Static cache where 0 means not yet known; getActionBarHeightPixel fills it from the theme.
     */
    private static int actionBarHeight = 0;

    /**
     * Requires main_toolbar_shadow, which is looked up in onResumeFragments.
     */
    public void hideToolBarShadow()
    {
        main_toolbar_shadow.setVisibility(View.INVISIBLE);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        // Creates the views, wires the drawer, player panel and sort button, then restores or
        // creates the per-menu stacks and sets the initial panel state.
        super.onCreate(savedInstanceState);

        setContentView(com.lanvedex.mediaplayer.R.layout.activity_instantapp);

        // Root view kept for the spinner methods, which look up the loading views through it.
        mView = this.getWindow().getDecorView().getRootView();

        L.iT(TAG, "oncreate");

        currentInstance = this;

        ContextHolder.setActivity(this);

        toolbar_container = (LinearLayout) findViewById(com.lanvedex.mediaplayer.R.id.toolbar_container);
        toolbar = (Toolbar) findViewById(com.lanvedex.mediaplayer.R.id.main_toolbar);

        toolbar.setTitleTextAppearance(this, com.lanvedex.mediaplayer.R.style.ActionBarTitleApperance);
        toolbar.setSubtitleTextAppearance(this, com.lanvedex.mediaplayer.R.style.ActionSubtitleApperance);

        // Any failure installing the toolbar as action bar is swallowed; the later
        // getSupportActionBar calls depend on it having succeeded.
        try
        {
            setSupportActionBar(toolbar);
        }
        catch (Throwable t)
        {
        }
        try
        {
            // Before layout the bar reports a height of 0, which getActionBarHeightPixel treats as
            // unknown and resolves from the theme later; the fallback here runs only when the call
            // throws.
            actionBarHeight = getSupportActionBar().getHeight();
        }
        catch (Exception e)
        {
            actionBarHeight = getActionBarHeightPixel();
        }

        initMenu();

        slidingLayout = (SlidingUpPanelLayout) findViewById(com.lanvedex.mediaplayer.R.id.sliding_layout);

        // Also assigns slidingLayout again, so the field and the listener always refer to the same
        // panel.
        setSliderListener();
        
        // Registered here and again in onResumeFragments, and removed in onDestroy, so player
        // events reach this instance while it exists.
        MediaPlayerController.getInstance().setOnPlayerStateChangeListener(this);
        MediaPlayerReceiver.setMediaPlayerInterfaceListeners(mediaPlayerListener);

        mSortButton = (IconTextView) findViewById(com.lanvedex.mediaplayer.R.id.sortBtn);
        txtResultsLabel = (FontTextView) findViewById(com.lanvedex.mediaplayer.R.id.txtResultsLabel);

        mSortLayout = findViewById(com.lanvedex.mediaplayer.R.id.sort_container);

        // The sort bar stays hidden until a list fragment calls setSortMode or
        // setSortModeToNumber.
        hideSortMode();
        
        setUnlimitedBannerVisibility(false);

        mSortButton = (IconTextView) findViewById(com.lanvedex.mediaplayer.R.id.sortBtn);

        txtResultsLabel = (FontTextView) findViewById(com.lanvedex.mediaplayer.R.id.txtResultsLabel);

        // Shows a single-choice dialog of sort labels and reloads the current list with the picked
        // sort.
        mSortButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                CharSequence[] sortCharSequence;

                // A tag of "search" selects the search labels, which begin with the relevance
                // entry; otherwise setSortMode has stored a browse sort id as the tag and the
                // browse labels are used.
                if("search".equals(view.getTag()))
                {
                    sortCharSequence = serverSortOptionsSearchLabels.toArray(new CharSequence[serverSortOptionsSearchLabels.size()]);
                }
                else
                {
                    sortCharSequence = serverSortOptionsBrowseLabels.toArray(new CharSequence[serverSortOptionsBrowseLabels.size()]);
                }

                // Index preselected in the dialog; it comes from the search or browse index to
                // match the list shown.
                int currentItem = 0;

                if("search".equals(mSortButton.getTag()))
                {
                    currentItem = currentSortSearchOption;
                }
                else
                {
                    currentItem = currentSortBrowseOption;
                }

                L.iT("TJSORT", "currentItem = " + currentItem);

                AlertDialog.Builder builder = new AlertDialog.Builder(InstantAppActivity.this, com.lanvedex.mediaplayer.R.style.AlertDialogCustom);

                builder.setSingleChoiceItems(sortCharSequence, currentItem, new DialogInterface.OnClickListener()
                {
                    @Override
                    public void onClick(DialogInterface dialog, int which)
                    {
                        // Chooses how to reload: by action URL when one is known, otherwise by
                        // category id with the chosen sort id.
                        if(!mBookListActionUrl.equals("null") && !mBookListActionUrl.isEmpty())
                        {
                            currentSortBrowseOption = which;
                            String sortMode = serverSortOptionsBrowseSortIds.get(which);

                            // showBooksListWithLink reads currentSortBrowseOption, just set above,
                            // when it builds the fragment, before addFragment calls
                            // resetCurrentSort; passing true replaces the current list in the
                            // stack instead of stacking a second one.
                            showBooksListWithLink(mTitle, mBookListActionUrl, "null", true, true, BrowseType.STANDARD);
                        }
                        else
                        {
                            currentSortBrowseOption = which;
                            String sortMode = serverSortOptionsBrowseSortIds.get(which);

                            // The sort id is passed explicitly on this path, and true again
                            // replaces the list on top of the stack.
                            showBooksListUsingCategoryID(mBookListCategoryID, sortMode, mTitle, "", true);
                        }

                        dialog.dismiss();
                    }
                });

                AlertDialog dialog = builder.create();

                // Showing a dialog on a finishing activity is avoided; the choice is then simply
                // dropped.
                if(!isFinishing())
                {
                    dialog.show();
                }
            }
        });

        // The home button opens and closes the drawer through onOptionsItemSelected.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(false);

        // With currentMenu still null this only records BROWSE without highlighting; a saved state
        // read below overrides it.
        setMenu(AppContants.MenuType.BROWSE);

        if (savedInstanceState != null)
        {
            L.iT("TJBACKSTACK", "backstack loading from saved state");

            currentMenu = savedInstanceState.getString(KEY_CURRENTMENU);
            // Unchecked cast of the serialized map; checkInstancesOfStacks below fills any menu
            // whose stack is missing.
            backStacks = (HashMap<String, Stack<String>>) savedInstanceState.getSerializable(KEY_STACKS);

            mPlayerExpanded = savedInstanceState.getBoolean(KEY_PLAYER_EXPANDED, false);
        }
        else
        {
            // Fresh start: one empty stack per menu.
            putMenusIntoBackStack();
        }

        checkInstancesOfStacks();

        // A collapsed panel is the default; showToolBar returns at once here because
        // isToolBarShowing starts as true.
        if (!mPlayerExpanded)
        {
            slidingLayout.setPanelState(PanelState.COLLAPSED);
        }
        else
        {
            showToolBar();
        }
    }

    /**
     * Handles a pending deep link in the current intent, then loads the sort options the first
     * time it runs.
     */
    public void processData(boolean closeDeepLinkedFragment)
    {
        Intent intent = getIntent();

        if (intent != null)
        {
            Uri intentData = intent.getData();

            // verify the intent is what we want
            if (Intent.ACTION_VIEW.equals(intent.getAction()) && intentData != null)
            {
                try
                {
                    processLink(intentData, closeDeepLinkedFragment);
                } catch (Exception exception)
                {
                    // Any failure while parsing the link falls back to the featured screen.
                    showFeaturedBooks();

                    L.iT("DEEPLINK", "exception e = " + exception.getStackTrace());
                    exception.printStackTrace();
                }
            }
        }

        // Guarded by the browse list so onResume, which calls this every time, loads the options
        // only once.
        if(serverSortOptionsBrowseLabels.isEmpty())
        {
            try
            {
                JSONArray jsonArray;

                // Stored server options win; without them the built-in fallback list is parsed.
                if(PreferencesManager.getInstance().getStringPreference("server_sorting_options") == null)
                {
                    jsonArray = new JSONArray(sortFallBack);
                }
                else
                {
                    jsonArray = new JSONArray(PreferencesManager.getInstance().getStringPreference("server_sorting_options"));
                }

                JSONObject jsonObject;

                // Relevance is added first to the search lists only, shifting every search index
                // by one.
                serverSortOptionsSearchLabels.add(ContextHolder.getApplication().getString(R.string.relevance_sort));
                serverSortOptionsSearchSortIds.add("0");

                currentSortSearchOption = 0;
                defaultSortSearchOption = 0;

                // With the fallback list, i runs 0 to 5; i = 3 carries isDefault 1, so the browse
                // default becomes 3 while the same label sits at search index 4.
                for (int i = 0; i < jsonArray.length(); i++)
                {
                    jsonObject = jsonArray.getJSONObject(i);

                    serverSortOptionsBrowseLabels.add(jsonObject.getString("label"));
                    serverSortOptionsBrowseSortIds.add(jsonObject.getString("sortId"));

                    if(jsonObject.getInt("isDefault") == 1)
                    {
                        currentSortBrowseOption = i;
                        defaultSortBrowseOption = i;
                    }

                    serverSortOptionsSearchLabels.add(jsonObject.getString("label"));
                    serverSortOptionsSearchSortIds.add(jsonObject.getString("sortId"));
                }
            }
            catch (JSONException e)
            {
                // A parse failure stops the loop; entries already added stay, and a later call
                // retries only if the browse labels are still empty.
                e.printStackTrace();
            }
        }
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();

        // Unregisters from the player service and receiver so they stop calling into a destroyed
        // activity.
        MediaPlayerController.getInstance().removeOnPlayerStateChangeListener(this);
        MediaPlayerReceiver.INSTANCE.removeMediaPlayerInterfaceListeners(mediaPlayerListener);

        try {
            // Clears drawable callbacks and removes child views under the panel; any exception
            // during teardown is ignored.
            unbindDrawables(findViewById(com.lanvedex.mediaplayer.R.id.sliding_layout));
        } catch (Exception e) {
        }
        System.gc();
    }

    @Override
    protected void onStop()
    {
        super.onStop();

        // Leaving the screen always pauses playback with USER as the reason.
        MediaPlayerService.pausePlayer(PauseReason.USER);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        // Only the home button is handled; every item returns true as consumed.
        if (item.getItemId() == android.R.id.home)
        {
            toggleMenu();

            InputUtil.hideTheKeyboard(toolbar, this);
        }

        return true;
    }

    /**
     * Returns true when the drawer was opened and false when it was closed.
     */
    public boolean toggleMenu()
    {
        if (mDrawerLayout.isDrawerOpen(mMenuLayout))
        {
            closeMenuDrawer();
            return false;
        }
        else
        {
            openMenuDrawer(true);
            return true;
        }
    }

    /**
     * Walks the tree depth first: each view's background drops its callback, then each ViewGroup
     * clears its children only after they were visited.
     */
    protected void unbindDrawables(View view) {
        if (view.getBackground() != null) {
            view.getBackground().setCallback(null);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                unbindDrawables(((ViewGroup) view).getChildAt(i));
            }
            ((ViewGroup) view).removeAllViews();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu)
    {
        return super.onCreateOptionsMenu(menu);
    }

    /**
     * Returns the last instance set in onCreate or onResumeFragments, or null if none was created
     * yet.
     */
    public static InstantAppActivity getInstance()
    {
        return currentInstance;
    }

    /**
     * Resolves the theme's actionBarSize into pixels the first time the cached value is 0 and an
     * instance exists, then keeps it; it returns 0 when no instance exists or the attribute cannot
     * be resolved.
     */
    public static int getActionBarHeightPixel()
    {
        if (actionBarHeight == 0 && currentInstance != null)
        {
            TypedValue tv = new TypedValue();

            if (currentInstance.getTheme().resolveAttribute(android.R.attr.actionBarSize, tv, true))
            {
                actionBarHeight = TypedValue.complexToDimensionPixelSize(tv.data, currentInstance.getResources().getDisplayMetrics());

            }
        }

        return actionBarHeight;
    }

    @Override
    protected void onResume()
    {
        super.onResume();

        // Reassigned on every resume so shared helpers use this activity.
        ContextHolder.setActivity(this);

        // Deep links and sort options are processed only after app startup has finished; until
        // then the loading spinner runs.
        if(AudiobooksApp.V2_STARTUP_COMPLETED)
        {
            processData(true);
        }
        else
        {
            animateLoadingImage();
        }
    }

    @Override
    protected void onResumeFragments()
    {
        super.onResumeFragments();

        // Sets the instance and clears mIsPaused, so player callbacks are handled again from here
        // on.
        currentInstance = this;

        mIsPaused = false;
        // Rebuilds the drawer toggle and listener on every resume.
        initMenu();

        getSupportActionBar().setBackgroundDrawable(new ColorDrawable(Color.parseColor("#EF7521")));
        getSupportActionBar().setIcon(R.drawable.empty_drawable);
        setTitle(com.lanvedex.mediaplayer.R.string.app_name);

        // Finds the menu rows and icons again and hides every row except featured and install.
        loadMenuViews();
        loadMenuIconViews();

        Alerts.register(this);

        if(now_playing_include == null)
        {
            now_playing_include = (RelativeLayout) findViewById(com.lanvedex.mediaplayer.R.id.now_playing_include);
        }

        // The now-playing bar is shown only while the service reports a playable state.
        if(MediaPlayerService.isInPlayableState())
        {
            now_playing_include.setVisibility(View.VISIBLE);
        }
        else
        {
            now_playing_include.setVisibility(View.GONE);
        }

        main_toolbar_shadow = (ImageView) findViewById(com.lanvedex.mediaplayer.R.id.main_toolbar_shadow);

        setSliderListener();

        MediaPlayerController.getInstance().setOnPlayerStateChangeListener(this);
        MediaPlayerReceiver.setMediaPlayerInterfaceListeners(mediaPlayerListener);

        // The play button image tracks the service: pause when playing, play otherwise.
        now_playing_button = (ImageView) findViewById(R.id.now_playing_button);
        player_speed_textview = (FontTextView) findViewById(com.lanvedex.mediaplayer.R.id.player_speed_textview);

        if(MediaPlayerService.isPlaying())
        {
            now_playing_button.setImageResource(R.drawable.light_pause_icon);
        }
        else
        {
            now_playing_button.setImageResource(R.drawable.light_play_icon);
        }

        // With a book loaded the tap toggles play and pause; with none, the previously played book
        // is started again.
        now_playing_button.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                Book book = MediaPlayerService.getBook();

                if(book != null)
                {
                    MediaPlayerController.getInstance().togglePlay(false);
                }
                else
                {
                    book = AudiobooksApp.getInstance().getBookHelper().getPreviouslyPlayedBook();

                    MediaPlayerController.getInstance().startMediaPlayer(book);
                }
            }
        });

        // Fills the now-playing bar from the most recent book, if there is one.
        Book book = MediaPlayerController.getInstance().getMostRecentBook();

        if(book != null)
        {
            L.iT("TJMPF0", "updating now playing parent");

            ImageHelper.loadIntoImageView(this, book.getCoverUrl(), R.id.now_playing_cover);

            ((FontTextView) findViewById(R.id.now_playing_title)).setText(book.getTitle());
            ((FontTextView) findViewById(R.id.now_playing_author)).setText(book.getAuthor());
        }

        // Passes forceHide as true unless the player was open before the pause, so the panel is
        // collapsed in the normal case.
        displayNowPlaying(this, !mPlayerExpanded);

        if(mPlayerExpanded)
        {
            // The 200 ms delay lets the panel finish laying out before it is expanded again.
            slidingLayout.postDelayed(new Runnable()
            {
                @Override
                public void run()
                {
                    openPlayerDrawer();
                }
            }, 200);
        }
        else
        {
            L.iT("TJDRAWER", "showToolBar onResume");
            showToolBar();
        }

        // Cleared so the next resume depends only on what onPause records.
        mPlayerExpanded = false;
    }

    public RelativeLayout get_now_playing_include()
    {
        return now_playing_include;
    }

    public ImageView get_now_playing_button()
    {
        return now_playing_button;
    }

    @Override
    protected void onPause()
    {
        super.onPause();

        // Recorded here because onResumeFragments uses it to reopen the player after the pause.
        mPlayerExpanded = slidingLayout.getPanelState() == PanelState.EXPANDED;

        mIsPaused = true;
    }

    /**
     * Looks up the drawer views and creates a toggle whose callbacks switch the action bar title
     * between the app name and the saved title and subtitle.
     */
    private void initMenu()
    {
        mDrawerLayout = (DrawerLayout) findViewById(com.lanvedex.mediaplayer.R.id.drawer_layout);
        mMenuLayout = (ScrollView) findViewById(com.lanvedex.mediaplayer.R.id.menu_layout);

        mDrawerToggle = new ActionBarDrawerToggle(this, mDrawerLayout, R.string.drawer_open, R.string.drawer_close)
        {

            @Override
            public void onDrawerClosed(View view)
            {
                // Restores the title and subtitle that setTitle saved before the drawer opened.
                getSupportActionBar().setTitle(mTitle);
                getSupportActionBar().setSubtitle(mSubTitle);
            }

            @Override
            public void onDrawerOpened(View view)
            {
                getSupportActionBar().setTitle(com.lanvedex.mediaplayer.R.string.app_name);
                getSupportActionBar().setSubtitle(null);

                InputMethodManager imm = (InputMethodManager) InstantAppActivity.getInstance().getSystemService(Context.INPUT_METHOD_SERVICE);
            }
        };

        // Syncs the toggle's indicator with the drawer's current state; the drawer is unlocked so
        // it can be swiped open from the start edge.
        mDrawerToggle.syncState();
        mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED, GravityCompat.START);
        mDrawerLayout.setDrawerListener(mDrawerToggle);

        mDrawerLayout.setDrawerShadow(R.drawable.drawer_shadow, GravityCompat.START);
    }

    /**
     * Looks up every menu row, keeps featured and install as the only entries of menuViewsList,
     * and hides all other rows and dividers.
     */
    void loadMenuViews()
    {
        featured_menu_item = (LinearLayout) findViewById(AppContants.MenuType.FEATURED.getLayoutId());
        install_menu_item = (LinearLayout) findViewById(AppContants.MenuType.INSTALL.getLayoutId());
        browse_menu_item = (LinearLayout) findViewById(AppContants.MenuType.BROWSE.getLayoutId());
        menu_signup = (LinearLayout) findViewById(AppContants.MenuType.SIGNUP.getLayoutId());
        menu_login = (LinearLayout) findViewById(AppContants.MenuType.LOGIN.getLayoutId());
        menu_logout = (LinearLayout) findViewById(AppContants.MenuType.LOGOUT.getLayoutId());
        your_books_menu_item = (LinearLayout) findViewById(AppContants.MenuType.MY_BOOKS.getLayoutId());
        my_notes_menu_item = (LinearLayout) findViewById(AppContants.MenuType.MY_NOTES.getLayoutId());

        settings_menu_item = (LinearLayout) findViewById(AppContants.MenuType.SETTINGS.getLayoutId());
        customer_service_menu_item = (LinearLayout) findViewById(AppContants.MenuType.CUSTOMER_SERVICE.getLayoutId());

        members_deals_menu_item = (LinearLayout) findViewById(AppContants.MenuType.MEMBERS_DEALS.getLayoutId());
        achievements_menu_item = (LinearLayout) findViewById(AppContants.MenuType.MY_PROFILE.getLayoutId());
        my_recommendations_menu_item = (LinearLayout) findViewById(AppContants.MenuType.MY_RECOMMENDATIONS.getLayoutId());
        learn_more_menu_item = (LinearLayout) findViewById(AppContants.MenuType.LEARN_MORE.getLayoutId());

        account_divider = (LinearLayout) findViewById(R.id.account_divider);
        communication_divider = (LinearLayout) findViewById(R.id.communication_divider);

        menuViewsList = new ArrayList<>();

        menuViewsList.add(featured_menu_item);
        menuViewsList.add(install_menu_item);

        browse_menu_item.setVisibility(View.GONE);
        menu_signup.setVisibility(View.GONE);
        menu_login.setVisibility(View.GONE);
        menu_logout.setVisibility(View.GONE);

        your_books_menu_item.setVisibility(View.GONE);
        my_notes_menu_item.setVisibility(View.GONE);
        settings_menu_item.setVisibility(View.GONE);
        customer_service_menu_item.setVisibility(View.GONE);
        members_deals_menu_item.setVisibility(View.GONE);
        achievements_menu_item.setVisibility(View.GONE);
        my_recommendations_menu_item.setVisibility(View.GONE);
        learn_more_menu_item.setVisibility(View.GONE);
        account_divider.setVisibility(View.GONE);
        communication_divider.setVisibility(View.GONE);
    }
    /**
     * Looks up the icon view of every menu entry for setMenuItemToGrey and highlightMenuItem.
     */
    void loadMenuIconViews()
    {
        menu_image_featured = findViewById(AppContants.MenuType.FEATURED.getIconView());
        menu_image_install = findViewById(AppContants.MenuType.INSTALL.getIconView());
        menu_image_browse = findViewById(AppContants.MenuType.BROWSE.getIconView());
        menu_image_signup = findViewById(AppContants.MenuType.SIGNUP.getIconView());
        menu_image_login = findViewById(AppContants.MenuType.LOGIN.getIconView());
        menu_image_logout = findViewById(AppContants.MenuType.LOGOUT.getIconView());
        menu_image_mybooks = findViewById(AppContants.MenuType.MY_BOOKS.getIconView());
        menu_image_mynotes = findViewById(AppContants.MenuType.MY_NOTES.getIconView());
        menu_image_options = findViewById(AppContants.MenuType.SETTINGS.getIconView());
        menu_image_customer_service = findViewById(AppContants.MenuType.CUSTOMER_SERVICE.getIconView());
        menu_image_memebers_deals = findViewById(AppContants.MenuType.MEMBERS_DEALS.getIconView());
        menu_image_achievements = findViewById(AppContants.MenuType.MY_PROFILE.getIconView());
        menu_image_recommendations = findViewById(AppContants.MenuType.MY_RECOMMENDATIONS.getIconView());
        menu_image_learn_more = findViewById(AppContants.MenuType.LEARN_MORE.getIconView());
    }

    /**
     * Replaces the whole map with one empty stack per navigable menu; INSTALL gets none, as it
     * opens a prompt, not a fragment.
     */
    public void putMenusIntoBackStack()
    {
        backStacks = new HashMap<>();

        backStacks.put(AppContants.MenuType.FEATURED.toString(), new Stack<String>());
        backStacks.put(AppContants.MenuType.BROWSE.toString(), new Stack<String>());
        backStacks.put(AppContants.MenuType.MY_BOOKS.toString(), new Stack<String>());
        backStacks.put(AppContants.MenuType.MY_NOTES.toString(), new Stack<String>());
        backStacks.put(AppContants.MenuType.LOGIN.toString(), new Stack<String>());
        backStacks.put(AppContants.MenuType.LOGOUT.toString(), new Stack<String>());
        backStacks.put(AppContants.MenuType.SETTINGS.toString(), new Stack<String>());
        backStacks.put(AppContants.MenuType.CUSTOMER_SERVICE.toString(), new Stack<String>());
        backStacks.put(AppContants.MenuType.SIGNUP.toString(), new Stack<String>());
        backStacks.put(AppContants.MenuType.SEARCH.toString(), new Stack<String>());
        backStacks.put(AppContants.MenuType.MEMBERS_DEALS.toString(), new Stack<String>());
        backStacks.put(AppContants.MenuType.MY_PROFILE.toString(), new Stack<String>());
        backStacks.put(AppContants.MenuType.MY_RECOMMENDATIONS.toString(), new Stack<String>());
        backStacks.put(AppContants.MenuType.LEARN_MORE.toString(), new Stack<String>());
    }

    /**
     * Puts an empty stack back for any menu whose entry is missing or of another type, as can
     * happen after restoring saved state.
     */
    public void checkInstancesOfStacks()
    {
        // just in case we lost the instance
        if (backStacks.get(AppContants.MenuType.FEATURED.toString()) == null || !(backStacks.get(AppContants.MenuType.FEATURED.toString()) instanceof Stack<?>))
        {
            backStacks.put(AppContants.MenuType.FEATURED.toString(), new Stack<String>());
        }

        if (backStacks.get(AppContants.MenuType.BROWSE.toString()) == null || !(backStacks.get(AppContants.MenuType.BROWSE.toString()) instanceof Stack<?>))
        {
            backStacks.put(AppContants.MenuType.BROWSE.toString(), new Stack<String>());
        }

        if (backStacks.get(AppContants.MenuType.MY_BOOKS.toString()) == null || !(backStacks.get(AppContants.MenuType.MY_BOOKS.toString()) instanceof Stack<?>))
        {
            backStacks.put(AppContants.MenuType.MY_BOOKS.toString(), new Stack<String>());
        }

        if (backStacks.get(AppContants.MenuType.MY_NOTES.toString()) == null || !(backStacks.get(AppContants.MenuType.MY_NOTES.toString()) instanceof Stack<?>))
        {
            backStacks.put(AppContants.MenuType.MY_NOTES.toString(), new Stack<String>());
        }

        if (backStacks.get(AppContants.MenuType.LOGIN.toString()) == null || !(backStacks.get(AppContants.MenuType.LOGIN.toString()) instanceof Stack<?>))
        {
            backStacks.put(AppContants.MenuType.LOGIN.toString(), new Stack<String>());
        }

        if (backStacks.get(AppContants.MenuType.LOGOUT.toString()) == null || !(backStacks.get(AppContants.MenuType.LOGIN.toString()) instanceof Stack<?>))
        {
            backStacks.put(AppContants.MenuType.LOGOUT.toString(), new Stack<String>());
        }

        if (backStacks.get(AppContants.MenuType.SETTINGS.toString()) == null || !(backStacks.get(AppContants.MenuType.SETTINGS.toString()) instanceof Stack<?>))
        {
            backStacks.put(AppContants.MenuType.SETTINGS.toString(), new Stack<String>());
        }

        if (backStacks.get(AppContants.MenuType.CUSTOMER_SERVICE.toString()) == null || !(backStacks.get(AppContants.MenuType.CUSTOMER_SERVICE.toString()) instanceof Stack<?>))
        {
            backStacks.put(AppContants.MenuType.CUSTOMER_SERVICE.toString(), new Stack<String>());
        }

        if (backStacks.get(AppContants.MenuType.SIGNUP.toString()) == null || !(backStacks.get(AppContants.MenuType.SIGNUP.toString()) instanceof Stack<?>))
        {
            backStacks.put(AppContants.MenuType.SIGNUP.toString(), new Stack<String>());
        }

        if (backStacks.get(AppContants.MenuType.SEARCH.toString()) == null || !(backStacks.get(AppContants.MenuType.SEARCH.toString()) instanceof Stack<?>))
        {
            backStacks.put(AppContants.MenuType.SEARCH.toString(), new Stack<String>());
        }

        if (backStacks.get(AppContants.MenuType.MEMBERS_DEALS.toString()) == null || !(backStacks.get(AppContants.MenuType.MEMBERS_DEALS.toString()) instanceof Stack<?>))
        {
            backStacks.put(AppContants.MenuType.MEMBERS_DEALS.toString(), new Stack<String>());
        }

        if (backStacks.get(AppContants.MenuType.MY_PROFILE.toString()) == null || !(backStacks.get(AppContants.MenuType.MY_PROFILE.toString()) instanceof Stack<?>))
        {
            backStacks.put(AppContants.MenuType.MY_PROFILE.toString(), new Stack<String>());
        }

        if (backStacks.get(AppContants.MenuType.MY_RECOMMENDATIONS.toString()) == null || !(backStacks.get(AppContants.MenuType.MY_RECOMMENDATIONS.toString()) instanceof Stack<?>))
        {
            backStacks.put(AppContants.MenuType.MY_RECOMMENDATIONS.toString(), new Stack<String>());
        }

        if (backStacks.get(AppContants.MenuType.LEARN_MORE.toString()) == null || !(backStacks.get(AppContants.MenuType.LEARN_MORE.toString()) instanceof Stack<?>))
        {
            backStacks.put(AppContants.MenuType.LEARN_MORE.toString(), new Stack<String>());
        }
    }
    /**
     * Replaces every stack with an empty one; fragments already in the fragment manager are left
     * where they are.
     */
    public void resetBackstack()
    {
        L.iT("TJBACKSTACK", "reseting backstack");

        putMenusIntoBackStack();
        checkInstancesOfStacks();
    }

    @Override
    public void displayBookDetails(Book book)
    {
        // A null book only shows the toast and logs a stack trace; the details fragment is still
        // created with it.
        if (book == null)
        {
            Toast.makeText(ContextHolder.getApplication(), getString(R.string.error_loading_book_details), Toast.LENGTH_LONG).show();
            L.stacktrace();
        }
        addFragment(BookDetailsFragmentNewV2.newInstance(book));
    }

    @Override
    public void displayBookDetails(Book book, View view, String transitionName)
    {
        if (book == null)
        {
            Toast.makeText(ContextHolder.getApplication(), getString(R.string.error_loading_book_details), Toast.LENGTH_LONG).show();
            L.stacktrace();
        }

        addFragment(BookDetailsFragmentNewV2.newInstance(book));
    }

    /**
     * An empty title is ignored, so the previous title stays.
     */
    @Override
    public void setTitle(String title)
    {
        if (!title.isEmpty())
        {
            setTitle(title, null);
        }
    }

    @Override
    public void onShowMediaPlayer(Book book)
    {
        // Stops current playback before switching the service to the new book.
        MediaPlayerService.stopPlayer();

        L.iT(TAG, "onShowMediaPlayer called");
        MediaPlayerController.getInstance().setCurrentBook(book);

        // Attaches or reinitialises the player fragment and expands the panel.
        mediaPlayerListener.onAttachMediaPlayerFragment(book);

        mPlayerExpanded = true;

        if(1 == 1)
        {
            // A second expand after 200 ms covers the case where the panel was not ready for the
            // first one.
            slidingLayout.postDelayed(new Runnable()
            {
                @Override
                public void run()
                {
                    openPlayerDrawer();
                }
            }, 200);
        }
    }

    /**
     * Receives media player UI events, shows the sleep dialog and attaches the player fragment for
     * a new book.
     */
    private MediaPlayerInterface mediaPlayerListener = new MediaPlayerListener(TAG)
    {
        @Override
        public void displaySleepDialog()
        {
            // Only one sleep dialog at a time; it is cleared again when the user picks an option.
            if (mSleepDialog != null)
            {
                return;
            }

            mSleepDialog = ImprovedStyleDialog.createMultipleChoiceDialog(InstantAppActivity.this, ContextHolder.getApplication().getResources().getString(R.string.sleeping_title), ContextHolder.getApplication().getResources().getString(R.string.sleeping_dialog), new String[]{getString(R.string.ok), getString(R.string.resume)}, 0, (CharSequence charSequence, Integer i, Integer i2) -> {
                    // Option 1 (resume) restarts playback; option 0 only closes the dialog.
                    if (i == 1)
                    {
                        MediaPlayerController.getInstance().playIfPaused();
                    }

                    mSleepDialog = null;

                    return false;
                });
        }

        @Override
        public void onAttachMediaPlayerFragment(Book book)
        {
            ImageHelper.loadIntoImageView(InstantAppActivity.this, book.getCoverUrl(), R.id.now_playing_cover);

            // A book already playing is stopped before the fragment switches to the new one.
            if (MediaPlayerService.isInPlayableState())
            {
                if (MediaPlayerService.isPlaying())
                {
                    MediaPlayerService.getInstance().stop(false);
                }
            }

            MediaPlayerFragment mediaPlayerFragment;

            FontTextView fontTextView = (FontTextView) findViewById(R.id.now_playing_title);

            if (fontTextView != null)
            {
                fontTextView.setText(book.getTitle());
            }

            fontTextView = (FontTextView) findViewById(R.id.now_playing_author);

            if (fontTextView != null)
            {
                fontTextView.setText(book.getAuthor());
            }

            // Reuses the existing player fragment when there is one; otherwise creates one.
            mediaPlayerFragment = InstantAppActivity.this.getMediaPlayerFragment();

            if (mediaPlayerFragment == null)
            {
                mediaPlayerFragment = MediaPlayerFragment.Companion.newInstance(book);

                // commitNow runs the transaction synchronously, so the fragment is attached before
                // setCoverImage is called below.
                getSupportFragmentManager().beginTransaction().replace(com.lanvedex.mediaplayer.R.id.fragment_container, mediaPlayerFragment, "MPF").commitNow();

                InstantAppActivity.this.setMediaPlayerFragment(mediaPlayerFragment);
            }
            else
            {
                // An existing fragment rebuilds its layout and state for the book now set in the
                // service.
                mediaPlayerFragment.initLayout();
                mediaPlayerFragment.init();
            }

            L.iT("TJMPF0", "calling setCoverImage");
            mediaPlayerFragment.setCoverImage(book.getCoverUrl());

            if(slidingLayout != null)
            {
                slidingLayout.setPanelState(PanelState.EXPANDED);
            }
        }
    };

    @Override
    public void setTitle(String title, String subTitle)
    {
        // A null title becomes the app name, so the bar never shows an empty title.
        if(title == null)
        {
            title = getString(com.lanvedex.mediaplayer.R.string.app_name);
        }

        super.setTitle(title);
        this.mTitle = title;
        this.mSubTitle = subTitle;

        // A blank subtitle becomes null: "  " trims to "", so no subtitle line is shown.
        if (subTitle != null && "".equals(subTitle.trim()))
        {
            mSubTitle = null;
        }

        getSupportActionBar().setTitle(mTitle);
        getSupportActionBar().setSubtitle(mSubTitle);
    }

    /**
     * Resets every menu icon to its inactive image before one is highlighted.
     */
    void setMenuItemToGrey()
    {
        try
        {
            // Icons are loaded lazily; a null featured icon is taken to mean none were loaded yet.
            if (menu_image_featured == null)
            {
                loadMenuIconViews();
            }

            menu_image_featured.setImageResource(AppContants.MenuType.FEATURED.getInActiveDrawable());
            menu_image_install.setImageResource(AppContants.MenuType.INSTALL.getInActiveDrawable());
            menu_image_browse.setImageResource(AppContants.MenuType.BROWSE.getInActiveDrawable());
            menu_image_signup.setImageResource(AppContants.MenuType.SIGNUP.getInActiveDrawable());
            menu_image_login.setImageResource(AppContants.MenuType.LOGIN.getInActiveDrawable());
            menu_image_logout.setImageResource(AppContants.MenuType.LOGOUT.getInActiveDrawable());
            menu_image_mybooks.setImageResource(AppContants.MenuType.MY_BOOKS.getInActiveDrawable());
            menu_image_mynotes.setImageResource(AppContants.MenuType.MY_NOTES.getInActiveDrawable());
            menu_image_options.setImageResource(AppContants.MenuType.SETTINGS.getInActiveDrawable());
            menu_image_customer_service.setImageResource(AppContants.MenuType.CUSTOMER_SERVICE.getInActiveDrawable());
            menu_image_memebers_deals.setImageResource(AppContants.MenuType.MEMBERS_DEALS.getInActiveDrawable());
            menu_image_achievements.setImageResource(AppContants.MenuType.MY_PROFILE.getInActiveDrawable());
            menu_image_recommendations.setImageResource(AppContants.MenuType.MY_RECOMMENDATIONS.getInActiveDrawable());
            menu_image_learn_more.setImageResource(AppContants.MenuType.LEARN_MORE.getInActiveDrawable());
        }
        catch (Exception e)
        {
            // A missing icon view throws partway through; the error is logged and the icons not
            // yet set keep their old images.
            L.iT("TJMENU", "problem = " + e.toString());
        }
    }

    @Override
    public void highlightMenuItem(MenuType m)
    {
        // The item to highlight is resolved from currentMenu through MenuManager.
        MenuType menu = MenuManager.getMenu(currentMenu);

        setMenuItemToGrey();

        // An empty list means loadMenuViews has not run yet.
        if (menuViewsList.size() < 1)
        {
            loadMenuViews();
        }

        View v;

        // Only the first arrayMenuItems.length rows are checked, so with one entry only the
        // featured row is coloured or reset.
        for (int i = 0; i < arrayMenuItems.length; i++)
        {
            v = menuViewsList.get(i);

            if (v != null && menu != null)
            {
                // The row matching the current menu gets the primary colour and its active icon;
                // other rows get the normal selector background.
                if (arrayMenuItems[i] == menu.getLayoutId())
                {
                    v.setBackgroundResource(R.color.ThemePrimary);

                    switch (menu)
                    {
                        case FEATURED:
                            menu_image_featured.setImageResource(menu.getActiveDrawable());
                            break;
                        default:
                            break;
                    }
                }
                else
                {
                    v.setBackgroundResource(R.drawable.new_general_selector_navmenu);

                }
            }
        }
    }

    public SlidingUpPanelLayout getSlidingUpPanelLayout()
    {
        return slidingLayout;
    }

    /**
     * Records a menu change and marks the next addFragment as a menu switch; the first call only
     * stores the menu, as there is nothing to highlight from.
     */
    public void setMenu(MenuType m)
    {
        L.iT("TJNAV", "setMenu m = " + m.toString());

        if (currentMenu == null)
        {
            menuSelectRequest = true;
            currentMenu = m.toString();
        }
        else
        {
            menuSelectRequest = true;

            // previousMenu lets addFragment detach the top fragment of the menu being left.
            previousMenu = currentMenu;
            currentMenu = m.toString();
            highlightMenuItem(m);
        }
    }

    public void processLink(Uri intentData, boolean closeDeepLinkedFragment)
    {
        // Parses a deep link and opens book details or the featured screen.
        String sIntentData = intentData.toString();

        if (intentData != null && intentData.isHierarchical())
        {
            String uri = sIntentData;

            Log.d("InstantAppActivity", "Link clicked: " + uri);

            // Book links: the text after the marker is split on "/"; for
            // ".../m-audiobook/123/play" the rest is "/123/play", parts are ["", "123", "play"],
            // so bookId is "book/data/123" and play is requested.
            if(sIntentData.contains("m-audiobook"))
            {
                String bookId = null;
                // 11 is the length of "m-audiobook", so the substring starts right after the
                // marker.
                String partialLink = sIntentData.substring(sIntentData.indexOf("m-audiobook") + 11);

                String[] parts = partialLink.split("/");
                bookId = "book/data/" + parts[1];
                boolean playButtonClicked = false;

                // The next fragment added is flagged as a deep link, which changes how back
                // behaves on it.
                nextFragmentIsADeepLink = true;

                // Book details always open in the BROWSE menu's stack.
                if(!currentMenu.equals(AppContants.MenuType.BROWSE.toString()))
                {
                    setMenu(AppContants.MenuType.BROWSE);
                }

                if(parts.length > 2)
                {
                    if(parts[2].equalsIgnoreCase("play"))
                    {
                        playButtonClicked = true;
                    }
                }

                // With true the details fragment is given only the id; with false the book is
                // fetched first by getBookInfo.
                if(closeDeepLinkedFragment)
                {
                    stopLoadingImageAnimation();
                    InstantAppActivity.getInstance().displayBookDetails(bookId, playButtonClicked);
                    // Clearing the intent keeps processData from opening the same link on the next
                    // resume.
                    setIntent(null);
                }
                else
                {
                    getBookInfo(bookId, playButtonClicked);
                }
            }
            else if(sIntentData.contains("m-location"))
            {
                Log.d("InstantAppActivity", "Link clicked: " + uri);

                L.iT(TAG, "featured audiobooks");

                // 10 is the length of "m-location".
                String partialLink = sIntentData.substring(sIntentData.indexOf("m-location") + 10);
                L.iT("DEEPLINK", "partialLink = " + partialLink);

                String[] parts = partialLink.split("[/\\?]");

                for(int j = 0; j < parts.length; j++)
                {
                    L.iT("DEEPLINK", "parts[" + j + "] = " + parts[j]);
                }

                // Only the featured location is handled; any other location leaves the screen
                // unchanged.
                if(parts[1].equals("featured"))
                {
                    L.iT("DEEPLINK", "featured");
                    showFeaturedBooks();
                    setIntent(null);
                }
            }
            else
            {
                // Any other hierarchical link falls back to the featured screen.
                showFeaturedBooks();
            }
        }
    }

    /**
     * Flags the next fragment as a deep link, stops the loading spinner, shows the featured screen
     * and clears the intent.
     */
    public void showFeaturedBooks()
    {
        nextFragmentIsADeepLink = true;

        InstantAppActivity.getInstance().stopLoadingImageAnimation();
        InstantAppActivity.getInstance().displayFeatureBooks();
        setIntent(null);
    }

    /**
     * Fetches a book by its API path and opens its details once the response reports success.
     */
    public void getBookInfo(String bookId, final boolean playButtonClicked)
    {
        APIRequest.connect(APIRequests.V2_GET_BOOK).addToUri(bookId).useUriOnly().fire(new APIWaiter()
        {
            @Override
            public void executionError(String code, int responseCode)
            {
                // Errors are only logged, and the intent is left in place.
                L.iT("TJGETBOOK", "error = " + responseCode);
            }

            @Override
            public void executionCompleted(String url, JSONObject jsonObject, boolean cached, String freshlyPulled)
            {
                L.iT("TJGETBOOK", "result = " + jsonObject);

                try
                {
                    // A response whose status is not success is ignored; a missing field throws
                    // and is printed by the catch below.
                    if(jsonObject.getString("status").equals("success"))
                    {
                        InstantAppActivity.getInstance().stopLoadingImageAnimation();

                        jsonObject = jsonObject.getJSONObject("data");

                        Book book = new Book(jsonObject);

                        InstantAppActivity.getInstance().displayBookDetails(book, playButtonClicked);
                        InstantAppActivity.this.setIntent(null);
                    }
                }
                catch (JSONException e)
                {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Links delivered to the running activity go straight to processLink, with the loading spinner
     * shown until the fragment is ready.
     */
    @Override
    protected void onNewIntent(Intent intent)
    {
        super.onNewIntent(intent);

        L.iT(TAG, "onNewIntent called");

        if (intent != null)
        {
            Uri intentData = intent.getData();

            if (intentData != null)
            {
                try
                {
                    getInstance().animateLoadingImage();
                    processLink(intentData, true);
                }
                catch (Exception exception)
                {
                    // A parsing failure only stops the spinner; nothing else is shown.
                    getInstance().stopLoadingImageAnimation();

                    L.iT("DEEPLINK", "exception e = " + exception.getStackTrace());
                    exception.printStackTrace();
                }
            }
        }
    }

    @Override
    public void resetCurrentSort()
    {
        // Called by every addFragment, so opening any screen returns both sorts to their defaults.
        currentSortSearchOption = defaultSortSearchOption;
        currentSortBrowseOption = defaultSortBrowseOption;
    }

    /**
     * Builds a details fragment from a book id; the play flag selects the variant that starts
     * playback.
     */
    public void displayBookDetails(String bookId, boolean playButtonClicked)
    {
        AudiobooksFragment audiobooksFragment;

        if(playButtonClicked)
        {
            audiobooksFragment = BookDetailsFragmentNewV2.newInstance(bookId, true);
        }
        else
        {
            audiobooksFragment = BookDetailsFragmentNewV2.newInstance(bookId);
        }

        addFragment(audiobooksFragment);
    }

    /**
     * Same as above, but from an already loaded book.
     */
    public void displayBookDetails(Book book, boolean playButtonClicked)
    {
        AudiobooksFragment audiobooksFragment;

        if(playButtonClicked)
        {
            audiobooksFragment = BookDetailsFragmentNewV2.newInstance(book, true);
        }
        else
        {
            audiobooksFragment = BookDetailsFragmentNewV2.newInstance(book);
        }

        addFragment(audiobooksFragment);
    }

    /**
     * Switches to FEATURED and adds the cached featured fragment under its menu's tag.
     */
    public void displayFeatureBooks()
    {
        setMenu(AppContants.MenuType.FEATURED);

        if(getFeaturedBooksFragment() == null)
        {
            L.iT(TAG, "getFeatureBooksFragment is null");
        }
        else
        {
            L.iT(TAG, "getFeatureBooksFragment is NOT null");
        }

        addFragment(getFeaturedBooksFragment(), AppContants.MenuType.FEATURED.toString(), true);
    }

    /**
     * Returns the cached featured fragment, creating a new one when the soft reference has been
     * cleared.
     */
    private FeaturedBooksFragment getFeaturedBooksFragment()
    {
        if (featuredBooksFragmentReference == null || featuredBooksFragmentReference.get() == null)
        {
            featuredBooksFragmentReference = new SoftReference<>(FeaturedBooksFragment.newInstance());
        }

        return featuredBooksFragmentReference.get();
    }

    public void addFragment(AudiobooksFragment audiobooksFragment)
    {
        addFragment(audiobooksFragment, null);
    }

    public void addFragment(AudiobooksFragment audiobooksFragment, String tag)
    {
        addFragment(audiobooksFragment, tag, true);
    }

    /**
     * Central navigation step: sets the keyboard mode, closes both drawers, detaches the visible
     * fragment and adds or reattaches the target, keeping backStacks in step with the fragment
     * manager.
     */
    public void addFragment(AudiobooksFragment audiobooksFragment, String tag, boolean addToBack)
    {
        // Tags containing the text SIGNUP resize the window for the keyboard; every other tag, and
        // no tag, pans it.
        if(tag != null)
        {
            if(!tag.contains("SIGNUP"))
            {
                setLayoutToPanOnShowKeyboard();
            }
            else
            {
                setLayoutToReizeOnShowKeyboard();
            }
        }
        else
        {
            setLayoutToPanOnShowKeyboard();
        }

        L.iT("TJNAV", "\naddFragment");
        L.iT("TJNAV", "fragment.getTitle() = " + audiobooksFragment.getTitle());

        // Copies the pending deep-link flag onto this fragment and clears it, so only one fragment
        // carries it.
        if(nextFragmentIsADeepLink)
        {
            audiobooksFragment.setIsADeepLink(true);

            nextFragmentIsADeepLink = false;
        }

        // Each new screen starts with default sorts, a hidden sort bar and both drawers closed.
        resetCurrentSort();
        hideSortMode();

        setUnlimitedBannerVisibility(false);

        closeMenuDrawer();

        closePlayerDrawer();

        getSupportFragmentManager();
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();

        // Returning to SEARCH from a menu click removes every search fragment except the bottom
        // one.
        if (currentMenu.equals(AppContants.MenuType.SEARCH.toString()))
        {
            if (menuSelectRequest)
            {
                Stack<String> backStack;

                backStack = backStacks.get(currentMenu);

                Fragment fragment;

                while (backStack.size() > 1)
                {
                    fragment = fragmentManager.findFragmentByTag(backStack.pop());

                    fragmentTransaction.remove(fragment);
                }
            }
        }

        Fragment fragment;
        Stack<String> backStack;
        Stack<String> previousBackStack;

        backStack = backStacks.get(currentMenu);

        boolean isEntryPoint = false;

        fragmentTransaction.setCustomAnimations(R.anim.fadein, R.anim.fadeout, R.anim.fadein, R.anim.fadeout);

        // The first navigation treats the current menu as both previous and current and marks it
        // as the entry point.
        if (previousMenu == null)
        {
            previousMenu = currentMenu;

            isEntryPoint = true;
        }

        previousBackStack = backStacks.get(previousMenu);

        L.iT("TJNAV", "previousBackStack = " + previousBackStack.toString());

        // On a menu switch the left menu's top fragment is detached; within the same menu the
        // current top is detached so the new one can be shown over it.
        if (previousBackStack.size() > 0 && menuSelectRequest)
        {
            String currentTag = previousBackStack.peek();

            L.iT("TJNAV", "1 detaching fragment " + currentTag + " from  = " + previousMenu);

            Fragment currentPreviousFragment = fragmentManager.findFragmentByTag(currentTag);

            fragmentTransaction.detach(currentPreviousFragment);
        }
        else if (!menuSelectRequest && backStack.size() > 0)
        {
            String currentTag = backStack.peek();

            L.iT("TJNAV", "2 detaching fragment " + currentTag + " from  = " + currentMenu);

            Fragment currentPreviousFragment = fragmentManager.findFragmentByTag(currentTag);
            fragmentTransaction.detach(currentPreviousFragment);
        }

        // An empty stack always gets the fragment added under a fresh tag.
        if (backStack == null || backStack.size() < 1)
        {
            L.iT("TJNAV", "backstack is null or empty");

            addFragment(audiobooksFragment, tag, backStack, fragmentTransaction, true, false);
        }
        else
        {
            if (menuSelectRequest)
            {
                L.iT("TJNAV", "menuSelectRequest = " + menuSelectRequest);

                // Consumed here so later navigation in this menu is treated as traversal.
                menuSelectRequest = false;

                // Selecting the menu already shown.
                if (previousMenu.equals(currentMenu))
                {
                    L.iT("TJNAV", "same menu");

                    // These cases rebuild the menu from scratch: every fragment in its stack is
                    // removed and the given one is pushed alone.
                    if (isNewSearch || currentMenu.equals(AppContants.MenuType.MY_PROFILE.toString()))
                    {
                        // clear stack and then add
                        Fragment fragmentToPop;
                        int size = backStack.size();

                        while (backStack.size() > 0)
                        {
                            fragmentToPop = fragmentManager.findFragmentByTag(backStack.pop());

                            fragmentTransaction.remove(fragmentToPop);
                        }

                        backStack.clear();

                        // A fragment still known to the manager is reattached; a new one is added.
                        if (audiobooksFragment.isAdded() || audiobooksFragment.isDetached())
                        {
                            addFragment(audiobooksFragment, tag, backStack, fragmentTransaction, false, true);
                        }
                        else
                        {
                            addFragment(audiobooksFragment, tag, backStack, fragmentTransaction, false, false);
                        }

                        // Committed here because this branch returns before the shared commit at
                        // the end.
                        fragmentTransaction.commitNow();

                        return;
                    }
                    else
                    {
                        // The menu already shows its entry screen, so nothing is committed and the
                        // detach queued above never takes effect.
                        if (backStack.size() == 1)
                        {
                            L.iT("TJNAV", "entry point, returning");
                            return;
                        }
                        else
                        {
                            // Only the tags are dropped; the fragments behind them stay in the
                            // manager.
                            backStack.clear();

                            L.iT("TJNAV", "fragment.isAdded() = " + audiobooksFragment.isAdded());
                            L.iT("TJNAV", "fragment.isDetached() = " + audiobooksFragment.isDetached());

                            if (isEntryPoint)
                            {
                                addFragment(audiobooksFragment, tag, backStack, fragmentTransaction, true, false);
                            }
                            else
                            {
                                if (audiobooksFragment.isAdded() || audiobooksFragment.isDetached())
                                {
                                    addFragment(audiobooksFragment, tag, backStack, fragmentTransaction, false, true);
                                }
                                else
                                {
                                    addFragment(audiobooksFragment, tag, backStack, fragmentTransaction, true, false);
                                }
                            }
                        }
                    }
                }
                else
                {
                    // Switching to another menu that already has history: its top tag is popped
                    // and the same fragment is reattached and pushed again, restoring where that
                    // menu was left; the fragment passed in is not shown on this path unless it is
                    // a new deep-linked fragment, which is pushed on top instead.
                    L.iT("TJNAV", "different menu");

                    if (backStack.size() < 1 || (audiobooksFragment.isADeepLink() && !audiobooksFragment.isAdded() && !audiobooksFragment.isDetached()))
                    {
                        L.iT("TJNAV", "nothing to pop");
                        addFragment(audiobooksFragment, tag, backStack, fragmentTransaction, true, false);
                    }
                    else
                    {
                        String currentTag = backStack.pop();
                        fragment = fragmentManager.findFragmentByTag(currentTag);

                        L.iT("TJNAV", "popped a fragment from " + currentMenu);
                        if (fragment == null)
                        {
                            L.iT("TJNAV", "popped fragment is null!");
                        }

                        addFragment((AudiobooksFragment) fragment, currentTag, backStack, fragmentTransaction, false, true);
                    }
                }
            }
            else
            {
                // Ordinary forward navigation inside the current menu.
                L.iT("TJNAV", "just traverse in the same menu");

                addFragment(audiobooksFragment, tag, backStack, fragmentTransaction, true, false);
            }
        }

        // A destroyed or finishing activity must not commit; the stack changes made above still
        // remain.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1)
        {
            if(isDestroyed())
            {
                return;
            }
        }

        if(!isFinishing())
        {
            fragmentTransaction.commitNow();
        }
    }

    /**
     * Adds or reattaches one fragment in the transaction and pushes its tag onto the given stack.
     */
    private void addFragment(AudiobooksFragment audiobooksFragment, String tag, Stack<String> backStack, FragmentTransaction fragmentTransaction, boolean createNewTag, boolean doAttach)
    {
        // Clears both request flags so only the first add after a menu change or new search is
        // treated specially.
        this.menuSelectRequest = false;
        this.isNewSearch = false;

        if(tag == null)
        {
            tag = "";
        }

        String newTag = tag;

        // Tags naming one of these five menus are kept as they are so they can be found again by
        // name; any other tag, including "", gets "_" plus a random UUID, so two review screens
        // never share a tag.
        if(!tag.contains(AppContants.MenuType.FEATURED.toString()) && !tag.contains(AppContants.MenuType.BROWSE.toString()) && !tag.contains(AppContants.MenuType.MY_BOOKS.toString()) && !tag.contains(AppContants.MenuType.SEARCH.toString()) && !tag.contains(AppContants.MenuType.CUSTOMER_SERVICE.toString()))
        {
            newTag = tag + "_" + UUID.randomUUID().toString();
        }

        // Reattached fragments keep their existing tag, since it is what the manager already knows
        // them by.
        if(createNewTag)
        {
            tag = newTag;
        }

        if(doAttach)
        {
            L.iT("TJNAV", "attaching the fragment");

            fragmentTransaction.attach(audiobooksFragment);
        }
        else
        {
            fragmentTransaction.add(com.lanvedex.mediaplayer.R.id.main_fragment_container, audiobooksFragment, tag);
        }

        // Replaces the screen on top instead of stacking: with stack [A, B] and a new C flagged
        // this way, B is removed and the stack becomes [A, C].
        if(audiobooksFragment.getRemovePreviousFragmentFromBackStack())
        {
            L.iT("TJNAV", "getRemovePreviousFragmentFromBackStack = true");

            if(!backStack.isEmpty())
            {
                String currentTag = backStack.pop();

                Fragment fragment;

                L.iT("TJNAV", "3 detaching fragment " + currentTag + " from  = " + currentMenu);

                fragment = getSupportFragmentManager().findFragmentByTag(currentTag);

                fragmentTransaction.remove(fragment);
            }
        }

        if (tag.isEmpty())
        {
            L.iT("TJNAV", "tag is empty");
        }

        L.iT("TJNAV", "pushing tag = " + tag + " to backstack");

        // The pushed tag is what onBackPressed and later menu switches use to find this fragment
        // again.
        backStack.push(tag);

        L.iT("TJNAV", "backStack = " + backStack.toString());

        Stack<String> settingsBackStack = backStacks.get(AppContants.MenuType.SETTINGS.toString());

        if(settingsBackStack != null)
        {
            L.iT("TJNAV", "settingsBackStack = " + settingsBackStack.toString());
        }
        else
        {
            L.iT("TJNAV", "settingsBackStack is null");
        }

        backStack.size();

        // Recorded so onBackPressed can check whether the visible screen came from a deep link.
        this.currentFragment = audiobooksFragment;
    }

    public void setLayoutToPanOnShowKeyboard()
    {
        // Pan mode moves the window up to show the focused field instead of resizing the layout.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
    }

    public void setLayoutToReizeOnShowKeyboard()
    {
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
    }

    public void closeMenuDrawer()
    {
        mDrawerLayout.closeDrawer(mMenuLayout);
    }

    public void openMenuDrawer(boolean animate)
    {
        // Opening the menu also collapses the player panel so the two do not overlap.
        mDrawerLayout.openDrawer(mMenuLayout);
        closePlayerDrawer();
    }

    /**
     * Back closes the menu, then collapses the player, then pops the current menu's stack, and
     * exits only on a second press within two seconds.
     */
    @Override
    public void onBackPressed()
    {
        if (mDrawerLayout != null && mDrawerLayout.isDrawerOpen(mMenuLayout))
        {
            closeMenuDrawer();
        }
        else if (slidingLayout != null && slidingLayout.getPanelState() == PanelState.EXPANDED)
        {
            collapsePlayer();
        }
        else
        {
            Stack<String> backStack;

            L.iT("TJBACKDEEP", "currentMenu = " + currentMenu);
            backStack = backStacks.get(currentMenu);

            // On a deep-linked screen back does not walk the stack: a first press arms the exit
            // and a second press removes the stack's fragments and leaves.
            if(currentFragment != null)
            {
                if (currentFragment.isADeepLink())
                {
                    if (doubleBackToExitPressedOnce)
                    {
                        FragmentManager fragmentManager = getSupportFragmentManager();
                        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                        Fragment fragment;

                        String currentTag;

                        while(!backStack.isEmpty())
                        {
                            currentTag = backStack.pop();

                            L.iT("TJBACKDEEP", "removing frag with tag = " + currentTag);

                            fragmentTransaction.setCustomAnimations(R.anim.fadein, R.anim.fadeout, R.anim.fadein, R.anim.fadeout);

                            fragment = getSupportFragmentManager().findFragmentByTag(currentTag);
                            fragmentTransaction.remove(fragment);
                        }

                        fragmentTransaction.commitNow();

                        // The activity's default back handling runs after the fragments are
                        // removed.
                        super.onBackPressed();

                        return;
                    }

                    this.doubleBackToExitPressedOnce = true;

                    Toast.makeText(this, ContextHolder.getApplication().getResources().getString(R.string.back_again_to_exit), Toast.LENGTH_SHORT).show();

                    // Disarms the exit two seconds after the first press.
                    new Handler().postDelayed(new Runnable()
                    {

                        @Override
                        public void run()
                        {
                            doubleBackToExitPressedOnce = false;

                        }
                    }, 2000);

                    return;
                }
            }

            Fragment fragment = null;

            if(!backStack.isEmpty())
            {
                String currentTag = backStack.peek();
                fragment = getSupportFragmentManager().findFragmentByTag(currentTag);
            }

            // A top fragment implementing FragmentOnBackPressed may consume the press by returning
            // true.
            if (fragment instanceof FragmentOnBackPressed)
            {
                L.iT("TJBACK", "has onback function");

                if(((FragmentOnBackPressed) fragment).onBackPressed())
                {
                    return;
                }
            }

            String currentTag = null;

            L.iT(TAG, "Backstack size : " + backStack.size());

            // With fewer than two tags there is nothing to go back to, so the double-press exit
            // applies.
            if (backStack.size() < 2)
            {
                if (doubleBackToExitPressedOnce)
                {
                    super.onBackPressed();
                    return;
                }

                this.doubleBackToExitPressedOnce = true;
                Toast.makeText(this, ContextHolder.getApplication().getResources().getString(R.string.back_again_to_exit), Toast.LENGTH_SHORT).show();

                new Handler().postDelayed(new Runnable() {

                    @Override
                    public void run() {
                        doubleBackToExitPressedOnce = false;

                    }
                }, 2000);
            }
            else
            {
                if (backStack.size() > 1)
                {
                    // Pops the visible screen's tag; the fragment below becomes the top.
                    currentTag = backStack.pop();
                }

                FragmentManager fragmentManager = getSupportFragmentManager();
                FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();

                fragment = getSupportFragmentManager().findFragmentByTag(currentTag);

                fragmentTransaction.setCustomAnimations(R.anim.fadein, R.anim.fadeout, R.anim.fadein, R.anim.fadeout);
                fragmentTransaction.remove(fragment);

                // Removes the popped fragment and reattaches the new top in one transaction.
                showFragment(backStack, fragmentTransaction);
                fragmentTransaction.commitNow();
            }
        }
    }

    /**
     * Requires a non-empty stack whose top tag names a fragment held detached in the manager.
     */
    private void showFragment(Stack<String> backStack, FragmentTransaction fragmentTransaction)
    {
        String currentTag = backStack.peek();
        Fragment fragment = getSupportFragmentManager().findFragmentByTag(currentTag);

        fragmentTransaction.attach(fragment);
    }

    /**
     * Binds the panel field and a listener that hides the toolbar once the player is mostly open.
     */
    protected SlidingUpPanelLayout setSliderListener()
    {
        SlidingUpPanelLayout slidingLayout = (SlidingUpPanelLayout) findViewById(com.lanvedex.mediaplayer.R.id.sliding_layout);

        this.slidingLayout = slidingLayout;

        if (mPanelSlideListener != null)
        {
            slidingLayout.removePanelSlideListener(mPanelSlideListener);
        }

        mPanelSlideListener = new SlidingUpPanelLayout.PanelSlideListener()
        {
            // The library reports every state change through one callback; each new state goes to
            // the handler of that state below.
            @Override
            public void onPanelStateChanged(View panel, SlidingUpPanelLayout.PanelState previousState, SlidingUpPanelLayout.PanelState newState)
            {
                switch (newState) {
                    case EXPANDED: onPanelExpanded(panel); break;
                    case COLLAPSED: onPanelCollapsed(panel); break;
                    case ANCHORED: onPanelAnchored(panel); break;
                    case HIDDEN: onPanelHidden(panel); break;
                    default: break;
                }
            }

            @Override
            public void onPanelSlide(View panel, float slideOffset)
            {
                // Past 0.6 of the way open the toolbar slides away, below 0.6 it comes back; at
                // exactly 0.6 neither happens.
                if(slideOffset > .6)
                {
                    hideToolBar();
                }
                else if(slideOffset < .6)
                {
                    showToolBar();
                }
            }

            public void onPanelCollapsed(View view)
            {
                L.e("PAnel is collapsed");

                // Clears the flag set by hidePlayer once the panel has collapsed.
                if(mHidePlayer)
                {
                    mHidePlayer = false;
                }
            }

            public void onPanelExpanded(View view)
            {
            }

            public void onPanelAnchored(View view)
            {
                L.e("Panel is anchored");
            }

            public void onPanelHidden(View view)
            {
            }
        };

        slidingLayout.addPanelSlideListener(mPanelSlideListener);

        return slidingLayout;
    }

    /**
     * Hides the panel entirely and brings the toolbar back, since no player covers the screen.
     */
    public void hidePlayer()
    {
        slidingLayout.setPanelState(PanelState.HIDDEN);

        L.iT("TJDRAWER", "show() 5");

        showToolBar();

        mHidePlayer = true;
    }

    public boolean isPlayerVisible()
    {
        // Collapsed, anchored and expanded all count as visible.
        return slidingLayout.getPanelState() != PanelState.HIDDEN;
    }

    public void collapsePlayer()
    {
        // A hidden player stays hidden; only a visible panel is collapsed.
        if(slidingLayout.getPanelState() != PanelState.HIDDEN)
        {
            slidingLayout.setPanelState(PanelState.COLLAPSED);
        }
    }

    public void showPlayerCollapsed()
    {
        // Unlike collapsePlayer, this also brings a hidden panel back to the collapsed bar.
        slidingLayout.setPanelState(PanelState.COLLAPSED);
    }

    public void expandPlayer()
    {
        slidingLayout.setPanelState(PanelState.EXPANDED);
    }

    /**
     * Slides the toolbar container up by its own height.
     */
    private void hideToolBar()
    {
        if(!isToolBarShowing)
        {
            return;
        }

        if(toolbarHeight == 0)
        {
            toolbarHeight = toolbar.getHeight();
        }
        // For a 168-pixel toolbar the container moves from y 0 to y -168 over 180 ms.
        ObjectAnimator anim = ObjectAnimator.ofFloat(toolbar_container, "y", 0f, -toolbarHeight);
        anim.setDuration(180);
        anim.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                isToolBarShowing = false;
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        anim.start();
    }

    /**
     * Slides the toolbar container back from above the screen to y 0.
     */
    private void showToolBar()
    {
        if(isToolBarShowing)
        {
            return;
        }

        if(toolbarHeight == 0)
        {
            toolbarHeight = toolbar.getHeight();
        }
        ObjectAnimator anim = ObjectAnimator.ofFloat(toolbar_container, "y", -toolbarHeight, 0);
        anim.setDuration(180);
        anim.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                isToolBarShowing = true;
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        anim.start();
    }

    /**
     * Builds a carousel fragment from the given list parameters and pushes it on the current
     * menu's stack.
     */
    public void showCorouselFragment(String header, String blurbHeader, int listType, APIRequests APIRequest, String sortId, int offset, int numResults, ArrayList<Book> theBooks, int selectedPosition, String filter, String display, String title)
    {
        CarouselFragmentV2 newCarouselFragment = CarouselFragmentV2.newInstance(header, blurbHeader, listType, APIRequest, sortId, offset, numResults, theBooks, selectedPosition, filter, display, title);
        addFragment(newCarouselFragment);
    }

    /**
     * The now-playing bar toggles between the collapsed and expanded player.
     */
    public void nowPlayingClick(View v)
    {
        if (slidingLayout.getPanelState() == PanelState.EXPANDED)
        {
            closePlayerDrawer();
        }
        else
        {
            openPlayerDrawer();
        }
    }

    public void closePlayerDrawer()
    {
        // Collapses only a visible panel, so a hidden player is not brought back.
        if (slidingLayout != null && slidingLayout.getPanelState() != PanelState.HIDDEN)
        {
            slidingLayout.setPanelState(PanelState.COLLAPSED);
        }
    }

    public void openPlayerDrawer()
    {
        if (slidingLayout != null)
        {
            slidingLayout.setPanelState(PanelState.EXPANDED);
        }
    }

    public void showSortButton()
    {
        L.iT("TJSORTBAR", "showSortButton");
        mSortLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideSortMode()
    {
        L.iT("TJSORTBAR", "hideSortMode");
        mSortLayout.setVisibility(View.GONE);
    }

    /**
     * Opens the install prompt with a browsable VIEW intent for the m-location featured path that
     * processLink handles, request code 0 and the referrer "InstantApp".
     */
    @Override
    public void onShowInstallPrompt()
    {
        Uri uri = Uri.parse("https://listen.example/m-location/featured");
        int requestCode = 0;

        Intent intent = new Intent(Intent.ACTION_VIEW,
            uri).addCategory(Intent.CATEGORY_BROWSABLE);

        String referrer = "InstantApp";

        InstantApps.showInstallPrompt(this, intent, requestCode, referrer);
    }

    /** The player's bookmark button opens the bookmark menu for the current position. */
    @Override
    public void onBookmarkClicked() {
        showBookmarkOptionsDialog(null);
    }

    /** The player's other buttons: the skips go to the player, the rest open their pickers. */
    @Override
    public void onBackClicked() {
        MediaPlayerController.getInstance().skipBackward();
    }

    @Override
    public void onForwardClicked() {
        MediaPlayerController.getInstance().skipForward();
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
    public void onSetCoverImage(String coverImage)
    {

    }

    /**
     * Expands the player only when the service has taken the requested book as its current one.
     */
    @Override
    public void onPlayButtonClicked(Book book, String coverImage)
    {
        MediaPlayerController.getInstance().playBook(book);

        Book tempBook = MediaPlayerService.getBook();

        if(tempBook != null && tempBook.getId() == book.getId())
        {
            openPlayerDrawer();
        }
    }

    @Override
    public void onRatingsClicked(Book book)
    {
        onDisplayBookReviewFragment(book);
    }

    @Override
    public void onBookCoverClicked(Book book)
    {
        onDisplayBookReviewFragment(book);
    }

    @Override
    public void onDisplayBookDetailsForAbridgement(Book book)
    {
        displayBookDetailsForAbridgement(book);
    }

    @Override
    public void onDisplayBookReviewFragment(Book book)
    {
        addFragment(BookReviewsFragmentV2.newInstance(book));
    }

    @Override
    public void displayBookDetails(String beginLinkValueOfBook)
    {

    }

    @Override
    public void onDisplayMyReviews(String userId)
    {

    }

    /**
     * A user who is not logged in gets a dialog; option 0 calls displayLoginFragment and the other
     * choice only closes it.
     */
    @Override
    public void onDisplayAddReviewFragment(Book book)
    {
        ApplicationInterface appDataInterface = (ApplicationInterface) ContextHolder.getApplication();

        if (!appDataInterface.isLoggedIn())
        {
            String title = getString(R.string.login_required_title);
            String message = getString(R.string.login_required_to_review);

            ImprovedStyleDialog.createMultipleChoiceDialog(this, title, message, new String[]{getString(R.string.login), getString(R.string.cancel)}, 0, (CharSequence charSequence, Integer i, Integer i2) -> {
                    if (i == 0)
                    {
                        InstantAppActivity.this.displayLoginFragment(false);
                    }

                    return false;
                });
        }
    }

    @Override
    public void displayLoginFragment(boolean startCancellationFlow)
    {

    }

    @Override
    public void onDisplayLoginFragment(boolean startCancellationFlow)
    {

    }

    @Override
    public void onGetMetrics(DisplayMetrics metrics)
    {

    }

    @Override
    public void processDeepLink(Uri link, boolean fromAudioURL)
    {

    }

    /** The home screen's form: a category with no book of its own. */
    @Override
    public void onDisplayBookCategoryId(String categoryId, String actionUrl, String heading, BrowseType browseType)
    {
        onDisplayBookCategoryId(categoryId, actionUrl, heading, null, browseType);
    }

    /**
     * Fields compared with the literal text null: both null opens book details, only the category
     * null opens a list by link with routerParameters as title; a real category id does nothing
     * here.
     */
    @Override
    public void onDisplayBookCategoryId(String categoryId, String actionUrl, String routerParameters, Book book, BrowseType browseType)
    {
        if(categoryId.equals("null") && actionUrl.equals("null"))
        {
            displayBookDetails(book);
        }
        else if(categoryId.equals("null"))
        {
            showBooksListWithLink(routerParameters, actionUrl, "null", false, true, browseType);
        }
    }

    @Override
    public void onShowFollowingItemWithLink(FollowType type, FollowItem item, String title, BrowseType browseType)
    {

    }

    /**
     * A null tag name falls back to getDefaultSortMode; a non-null title and a null title select
     * different list fragment constructors.
     */
    @Override
    public void onDisplaySeeMore(String url, int itemId, String itemTagName, String title, BrowseType browseType)
    {
        if(itemTagName == null)
        {
            itemTagName = getDefaultSortMode();
        }

        L.iT("PARENTACTIVITY", "yourbookslistID : " + itemId);

        AudiobooksFragment audiobooksFragment;

        if(title != null)
        {
            audiobooksFragment = RVBrowseBooksFragmentV2.newInstance(url, itemId, itemTagName, "", browseType);
        }
        else
        {
            audiobooksFragment = RVBrowseBooksFragmentV2.newInstance(url, itemId, itemTagName, true, browseType);
        }

        addFragment(audiobooksFragment);
    }

    @Override
    public void onShowCarouselFragment(String header, String blurbHeader, int listType, APIRequests apiRequest, String sortId, int offset, int numResults, ArrayList<Book> theBooks, int selectedPosition, String filter, String display, String title)
    {
        // A missing sort id falls back to the first browse sort id.
        if(sortId == null)
        {
            sortId = getDefaultSortMode();
        }

        showCorouselFragment(header, blurbHeader, listType, apiRequest, sortId, offset, numResults, theBooks, selectedPosition, filter, display, title);
    }

    @Override
    public void onShowCarouselFragment(String header, String blurbHeader, int listType, APIRequests apiRequest, String sortId, int offset, int numResults, ArrayList<Book> theBooks, int selectedPosition, String filter, String display, String title, View v, String transitionName)
    {
        if(sortId == null)
        {
            sortId = getDefaultSortMode();
        }

        showCorouselFragment(header, blurbHeader, listType, apiRequest, sortId, offset, numResults, theBooks, selectedPosition, filter, display, title);
    }

    @Override
    public void addPodcastListViewToContainer(LinearLayout audiobooksListViewContainer, Bundle args, DataLoadedListener listener, Fragment fragment)
    {

    }

    @Override
    public void onShowSignUpPage()
    {

    }

    public void showBookmarkOptionsDialog(View view)
    {

    }

    /**
     * Returns the first browse sort id, which is "1" with the fallback list; it does not consult
     * isDefault, so it can differ from defaultSortBrowseOption, which is 3 there. It needs
     * processData to have loaded at least one option.
     */
    public String getDefaultSortMode()
    {
        String defaultTag = "1";

        if(serverSortOptionsBrowseSortIds != null)
        {
            defaultTag = serverSortOptionsBrowseSortIds.get(0);
        }

        return defaultTag;
    }

    @Override
    public void displayPublicProfile(String tag, String publicProfile)
    {

    }

    public void onSetScrollableView(ListView listView)
    {
        // Hands the list to the panel so drags inside it scroll the list instead of moving the
        // player.
        if(getSlidingUpPanelLayout() != null)
        {
            if(listView != null)
            {
                getSlidingUpPanelLayout().setScrollableView(listView);
            }
        }
    }

    @Override
    public void onShowingCategoryText()
    {
        hideToolBarShadow();
    }

    @Override
    public void resetTitleMarquee()
    {

    }

    @Override
    public void setClubTitle(String clubTitle)
    {

    }

    /**
     * Reacts to player state: shows and expands the now-playing bar, closes or shows the sleep
     * dialog, prompts after a sample ends and syncs the play button image.
     */
    @Override
    public void playerStateChanged(MediaPlayerState mediaPlayerState, Book book)
    {
        // Nothing is changed while the activity is paused.
        if(mIsPaused)
        {
            if(MediaPlayerController.isSample() && MediaPlayerService.getBook() != null)
            {
                mediaPlayerState.equals(MediaPlayerState.PLAYBACK_COMPLETED);
            }

            return;
        }

        if(MediaPlayerService.isInPlayableState())
        {
            // The bar is expanded only when it becomes visible now, not on every state change.
            if(now_playing_include.getVisibility() != View.VISIBLE)
            {
                mNeedToExpand = true;
            }

            now_playing_include.setVisibility(View.VISIBLE);
            now_playing_button.setVisibility(View.VISIBLE);

            if(mNeedToExpand)
            {
                slidingLayout.setPanelState(PanelState.EXPANDED);
                mNeedToExpand = false;
            }
        }

        if(mediaPlayerState == MediaPlayerState.PREPARING)
        {
            // Refreshes the bar for the book being prepared without forcing the panel closed.
            displayNowPlaying(this, false);
        }
        else if(mediaPlayerState == MediaPlayerState.STARTED || mediaPlayerState == MediaPlayerState.PREPARED)
        {
            // Playback starting again closes any open sleep dialog.
            if (mSleepDialog != null && mSleepDialog.isShowing())
            {
                mSleepDialog.cancel();
                mSleepDialog = null;
            }
        }
        else if (mediaPlayerState == MediaPlayerState.PAUSED)
        {
            // Only a pause caused by the sleep timer shows the sleep dialog.
            if(MediaPlayerService.getPauseReason() == PauseReason.SLEEP)
            {
                mediaPlayerListener.displaySleepDialog();
            }
        }
        else if (mediaPlayerState == MediaPlayerState.PLAYBACK_COMPLETED)
        {
            // A finished sample asks a logged-out user to install or sign up; a finished full book
            // just collapses the player.
            if (MediaPlayerController.isSample())
            {
                L.iT("TJSAMPLE", "about to call displaySampleDialog");
                ApplicationInterface appDataInterface = (ApplicationInterface) ContextHolder.getApplication();

                if (!appDataInterface.isLoggedIn())
                {
                    displayInstallOrSignupPrompt(ContextHolder.getApplication().getResources().getString(R.string.login_required_title), ContextHolder.getApplication().getResources().getString(R.string.install_and_login_required_message));
                }
            }
            else
            {
                closePlayerDrawer();
            }
        }

        now_playing_button.setImageResource(R.drawable.light_pause_icon);

        if(MediaPlayerService.isPlaying())
        {
            now_playing_button.setImageResource(R.drawable.light_pause_icon);
        }
        else
        {
            now_playing_button.setImageResource(R.drawable.light_play_icon);
        }
    }

    /**
     * Ignores errors and updates that come without a loaded book.
     */
    @Override
    public void onPlayInformationUpdate(MediaPlayerState mediaPlayerState, int trackIndex, int currentPosition, int trackDuration, int totalDuration, boolean isUpdate)
    {
        if(mediaPlayerState == MediaPlayerState.ERROR)
        {
            return;
        }

        if(MediaPlayerService.getBook() == null)
        {
            return;
        }

        MediaPlayerController.isSample();

        // periodically make sure the now playing bar is shown
        if(currentPosition % 10000 == 0 && MediaPlayerService.isInPlayableState())
        {
            // Runs only when the position is an exact multiple of 10000, such as 20000 but not
            // 20001, and the service is in a playable state.
            now_playing_include.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onDisplayLoginOrSignupPrompt(String title, String message, Book book, String source)
    {

    }

    /**
     * Option 0 opens the install prompt, option 1 pushes the web signup screen, and the cancel
     * option only closes the dialog.
     */
    public void displayInstallOrSignupPrompt(String title, String message)
    {
        ImprovedStyleDialog.createMultipleChoiceDialog(this, title, message, new String[]{getString(R.string.install), getString(R.string.create_account), getString(R.string.cancel)}, 0, (CharSequence charSequence, Integer i, Integer i2) -> {
                if (i == 0)
                {
                    InstantAppActivity.this.onShowInstallPrompt();
                }
                else if (i == 1)
                {
                    InstantAppActivity.this.addFragment(WebSignupFragment.newInstance());
                }

                return false;
            });
    }
    /**
     * Loads the book's thumbnail URL into the given view.
     */
    public static void dropFullCoverIntoImageView(Activity activity, Book book, int viewId)
    {
        ImageHelper.loadIntoImageView(activity, book.getThumbnailUrl(), viewId);
    }

    /**
     * Makes sure the player fragment exists and is added, fills the now-playing bar from the most
     * recent book and optionally collapses the panel; returns the fragment, or null when the bar
     * is hidden or the views are missing.
     */
    public static MediaPlayerFragment displayNowPlaying(InstantAppActivity instantAppActivity, boolean forceHide)
    {
        L.iT("TJMPS", "displayNowPlaying collapsed = " + forceHide);

        if (instantAppActivity == null)
        {
            return null;
        }

        MediaPlayerFragment mediaPlayerFragment = null;
        RelativeLayout nowPlayingLayout = instantAppActivity.get_now_playing_include();
        LinearLayout fragmentContainer = (LinearLayout) instantAppActivity.findViewById(com.lanvedex.mediaplayer.R.id.fragment_container);

        if (nowPlayingLayout != null && fragmentContainer != null)
        {
            mediaPlayerFragment = instantAppActivity.getMediaPlayerFragment();

            Book currentBook = MediaPlayerController.getInstance().getMostRecentBook();

            // A missing fragment, or one no longer added, is replaced with a new one under the MPF
            // tag.
            if(mediaPlayerFragment == null)
            {
                mediaPlayerFragment = MediaPlayerFragment.Companion.newInstance(currentBook);

                // Plain commit runs later, unlike the commitNow in onAttachMediaPlayerFragment, so
                // the new fragment is not yet attached when this method returns.
                instantAppActivity.getSupportFragmentManager().beginTransaction().replace(com.lanvedex.mediaplayer.R.id.fragment_container, mediaPlayerFragment, "MPF").commit();

                instantAppActivity.setMediaPlayerFragment(mediaPlayerFragment);
            }
            else if (!instantAppActivity.getMediaPlayerFragment().isAdded())
            {
                mediaPlayerFragment = MediaPlayerFragment.Companion.newInstance(currentBook);

                instantAppActivity.getSupportFragmentManager().beginTransaction().replace(com.lanvedex.mediaplayer.R.id.fragment_container, mediaPlayerFragment, "MPF").commit();

                instantAppActivity.setMediaPlayerFragment(mediaPlayerFragment);
            }

            // No running service and no recent book: the bar is hidden and null is returned.
            if (MediaPlayerService.getInstance() == null && MediaPlayerController.getInstance().getMostRecentBook() == null)
            {
                nowPlayingLayout.setVisibility(View.GONE);
                return null;
            }

            Book currentBookDetailsView = MediaPlayerController.getInstance().getMostRecentBook();

            if(currentBookDetailsView == null)
            {
                L.iT("TJMPS", "currentBookDetailsView = null");
            }
            else
            {
                L.iT("TJMPS", "currentBookDetailsView = " + currentBookDetailsView.getTitle());
            }

            try
            {
                if (currentBookDetailsView != null)
                {
                    FontTextView authorTextView = (FontTextView) instantAppActivity.findViewById(R.id.now_playing_author);
                    authorTextView.setLayerType(View.LAYER_TYPE_HARDWARE, null);

                    FontTextView titleTextView = (FontTextView) instantAppActivity.findViewById(R.id.now_playing_title);
                    titleTextView.setLayerType(View.LAYER_TYPE_HARDWARE, null);

                    // With no book in the service the play button is shown, so a tap restarts the
                    // previous book through the click handler set in onResumeFragments.
                    if (MediaPlayerService.getBook() == null)
                    {
                        ImageView imageView;

                        if (instantAppActivity.get_now_playing_button() != null)
                        {
                            imageView = instantAppActivity.get_now_playing_button();

                            imageView.setVisibility(View.VISIBLE);
                        }
                    }

                    L.iT("TJMPF0", "changing the now playingh text");

                    authorTextView.setText(currentBookDetailsView.getAuthor());

                    // The title line is the book's articles followed by its title.
                    titleTextView.setText(currentBookDetailsView.getArticles() + currentBookDetailsView.getTitle());
                    dropFullCoverIntoImageView(instantAppActivity, currentBookDetailsView, R.id.now_playing_cover);
                    nowPlayingLayout.setVisibility(View.VISIBLE);

                    // forceHide collapses the panel through the current instance.
                    if (forceHide && InstantAppActivity.getInstance() != null)
                    {
                        InstantAppActivity.getInstance().showPlayerCollapsed();
                    }
                }
                else
                {
                    nowPlayingLayout.setVisibility(View.GONE);
                }
            }
            catch (Exception exception)
            {
                // Any exception while filling the bar is logged, and the fragment is still
                // returned.
                L.iT("TJMPS", "ahem exception here! e = " + exception.toString());
                L.printStackTrace(exception);
            }

            return mediaPlayerFragment;
        }

        return mediaPlayerFragment;
    }

    /**
     * Shows the full-screen spinner and starts a freshly inflated rotation on it, replacing the
     * shared spinnerRotationSet.
     */
    public void animateLoadingImage()
    {
        if(mView == null)
        {
            return;
        }

        mView.findViewById(com.lanvedex.mediaplayer.R.id.spinner_layout).setAlpha(1f);
        mView.findViewById(com.lanvedex.mediaplayer.R.id.spinner_layout).setVisibility(View.VISIBLE);

        ImageView spinner = (ImageView) mView.findViewById(com.lanvedex.mediaplayer.R.id.rotational_spinner);
        spinner.setImageResource(R.drawable.rotational_spinner_orange);

        spinnerRotationSet = (AnimatorSet) AnimatorInflater.loadAnimator(ContextHolder.getApplication(), R.animator.spinner_rotational);
        spinnerRotationSet.setTarget(spinner);
        spinnerRotationSet.start();
    }
    /**
     * Fades the spinner layout to alpha 0 and ends the rotation when the fade ends or is
     * cancelled.
     */
    public void stopLoadingImageAnimation()
    {
        if(mView == null)
        {
            return;
        }

        View spinnerLayout;
        spinnerLayout = mView.findViewById(com.lanvedex.mediaplayer.R.id.spinner_layout);

        spinnerLayout.animate().alpha(0).setListener(new Animator.AnimatorListener()
        {
            @Override
            public void onAnimationStart(Animator animation)
            {

            }

            @Override
            public void onAnimationEnd(Animator animation)
            {
                if (spinnerRotationSet != null)
                {
                    spinnerRotationSet.end();
                }
            }

            @Override
            public void onAnimationCancel(Animator animation)
            {
                if (spinnerRotationSet != null)
                {
                    spinnerRotationSet.end();
                }
            }

            @Override
            public void onAnimationRepeat(Animator animation)
            {

            }
        });
    }

    public void setMediaPlayerFragment(MediaPlayerFragment mediaPlayerFragment)
    {
        this.mediaPlayerFragment = mediaPlayerFragment;
    }

    public MediaPlayerFragment getMediaPlayerFragment()
    {
        return mediaPlayerFragment;
    }

    /**
     * Shows the buffering label while preparing and hides it once playback starts, stops, ends,
     * fails or completes.
     */
    public void onPlayerStateUpdated(MediaPlayerState mediaPlayerState)
    {
        L.iT(TAG, "ON PLAYER STATED UPDATED: " + mediaPlayerState.name());

        if(mediaPlayerState == MediaPlayerState.PREPARING && findViewById(com.lanvedex.mediaplayer.R.id.text_buffering) != null)
        {
            findViewById(com.lanvedex.mediaplayer.R.id.text_buffering).setVisibility(View.VISIBLE);
        }

        if((mediaPlayerState == MediaPlayerState.STARTED || mediaPlayerState == MediaPlayerState.STOPPED || mediaPlayerState == MediaPlayerState.END || mediaPlayerState == MediaPlayerState.ERROR || mediaPlayerState == MediaPlayerState.PLAYBACK_COMPLETED) && findViewById(com.lanvedex.mediaplayer.R.id.text_buffering) != null)
        {
            findViewById(com.lanvedex.mediaplayer.R.id.text_buffering).setVisibility(View.GONE);
        }
    }

    @Override
    public void setUnlimitedBannerVisibility(boolean showBanner)
    {

    }

    @Override
    public void showLoginModal(String loginTitle, String loginMessage, CharSequence[] options, boolean moveToPlayer)
    {

    }

    @Override
    public void onDownloadButtonClicked(Book book)
    {

    }

    /**
     * Only free books start here, resuming from the position the player fragment reports for the
     * book.
     */
    @Override
    public void onPlayFullAudiobook(Book book)
    {
        if(book != null)
        {
            if(book.getIsFree())
            {
                int lastPosition = MediaPlayerFragment.getResumePosition(book);

                MediaPlayerService.startMediaPlayerService(book, lastPosition, true);
            }
        }
    }

    /**
     * Offers cancel or a 15 to 90 minute sleep timer; the picked item index maps onto
     * choicesTimes.
     */
    public void showSleepPicker(View theView)
    {
        final CharSequence[] items;
        final Application appInstance = ContextHolder.getApplication();

        final List<String> optionsList = new ArrayList<String>();
        optionsList.add(appInstance.getResources().getString(com.lanvedex.mediaplayer.R.string.cancel));

        optionsList.add("15" + " " + appInstance.getResources().getString(R.string.minutes));
        optionsList.add("30" + " " + appInstance.getResources().getString(R.string.minutes));
        optionsList.add("45" + " " + appInstance.getResources().getString(R.string.minutes));
        optionsList.add("60" + " " + appInstance.getResources().getString(R.string.minutes));
        optionsList.add("90" + " " + appInstance.getResources().getString(R.string.minutes));

        items = optionsList.toArray(new CharSequence[optionsList.size()]);
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(getString(com.lanvedex.mediaplayer.R.string.set_sleep_timer));
        builder.setItems(items, new DialogInterface.OnClickListener()
        {
            @Override
            public void onClick(DialogInterface dialog, int item)
            {
                int choicesTimes[];
                // Index-aligned with the options: item 0 is cancel, items 1 to 5 are 15, 30, 45,
                // 60 and 90 minutes.
                choicesTimes = new int[] { 0,15,30,45,60,90 };

                // Minutes are stored in milliseconds: item 3 gives 45, stored as 45 × 60 × 1000 =
                // 2,700,000 under sleepTimerDelayMillis.
                int delay = choicesTimes[item] ;
                String message;

                if(delay == 0)
                {
                    // Cancel only stops a timer that is running; otherwise nothing happens.
                    if(MediaPlayerController.getInstance().isSleepTimerOn())
                    {
                        MediaPlayerController.getInstance().cancelSleepTimer();

                        message = getString(com.lanvedex.mediaplayer.R.string.sleep_timer_cancelled);
                        Toast.makeText(appInstance, message, Toast.LENGTH_LONG).show();
                    }

                    return;
                }

                // the delay is given in minutes
                PreferencesManager.getInstance().setIntPreference("sleepTimerDelayMillis", delay * 60 * 1000);

                MediaPlayerController.getInstance().setSleepTimer(false);

                message = getString(com.lanvedex.mediaplayer.R.string.sleep_timer_delay_set_to) + delay + " " + getString(R.string.minutes);
                Toast.makeText(appInstance, message, Toast.LENGTH_LONG).show();
            }
        });

        AlertDialog alert = builder.create();

        // The dialog is shown only while a live, unfinished instance exists.
        if(getInstance() == null || InstantAppActivity.getInstance().isFinishing())
        {
            // can't properly post a new dialog while activity is finished
        }
        else
        {
            alert.show();
        }
    }

    /**
     * Steps the stored playback speed by 0.25 and wraps past 2: 1.0, 1.25, 1.5, 1.75, 2.0, then
     * 2.25 becomes 1.0.
     */
    public void changePlaybackSpeed(View v)
    {
        float defaultSpeed = PreferencesManager.getInstance().getFloatPreference("PLAYBACKSPEED", 1);

        defaultSpeed += .25f;

        if(defaultSpeed > 2)
        {
            defaultSpeed = 1.0f;
        }

        // The new speed is applied to a running service and stored either way, so the next
        // playback uses it.
        if(MediaPlayerService.getInstance() != null)
        {
            MediaPlayerService.getInstance().changePlaybackSpeed(defaultSpeed, true);
        }

        PreferencesManager.getInstance().setFloatPreference("PLAYBACKSPEED", defaultSpeed);

        if(player_speed_textview == null)
        {
            player_speed_textview = (FontTextView) findViewById(com.lanvedex.mediaplayer.R.id.player_speed_textview);
        }

        // Below 1.25 reads "1x", above 1.75 reads "2x", and the steps between use the float text,
        // such as "1.5x".
        if(defaultSpeed < 1.25f)
        {
            player_speed_textview.setText("1x");
        }
        else if(defaultSpeed > 1.75f)
        {
            player_speed_textview.setText("2x");
        }
        else
        {
            player_speed_textview.setText(defaultSpeed + "x");
        }
    }

    public void back_click(View v)
    {
        // Forwards the skip to the media player service.
        MediaPlayerController.getInstance().skipBackward();
    }


    public void forward_click(View v)
    {
        MediaPlayerController.getInstance().skipForward();
    }

    @Override
    public void showContextMenuForBook(Book book, int position, ContextViewConst.ContextViewClosedInterface contextViewClosedInterface)
    {

    }

    public void showRateBook(View v)
    {

    }

    @Override
    public void showSwipePopup(SwipePopupClosedInterface swipePopupClosedInterface, ArrayList<Integer> displayIndexes)
    {

    }

    public void track_info_layout_clicked(View view)
    {
        MediaPlayerFragment mediaPlayerFragment=getMediaPlayerFragment();

        // -1 is passed as the track index to showTrackList.
        mediaPlayerFragment.showTrackList();
    }

    /**
     * Shows a count label, such as "12 books in" followed by the category text, and hides the sort
     * button.
     */
    @Override
    public void setSortModeToNumber(BrowseType browseType, int browseResultsType, int numberOfBooks, String charString)
    {
        txtResultsLabel.setText(numberOfBooks + " " + ContextHolder.getApplication().getResources().getString(R.string.books_in) + " " + charString);

        mSortButton.setVisibility(View.GONE);

        showSortButton();
        mSortLayout.invalidate();
    }

    /**
     * Stores the browse sort id as the button tag, which the sort click handler checks, and labels
     * the bar with the current browse sort.
     */
    @Override
    public void setSortMode(BrowseType browseType, String currentViewAbridgement, String currentBrowseSortId, int browseReults)
    {
        String currentSort = getCurrentBrowseSortTitle();

        L.iT("TJSORTBAR", "setSortMode: sortMode = " + currentBrowseSortId);

        mSortButton.setTag(currentBrowseSortId);
        mSortButton.setVisibility(View.VISIBLE);

        // An empty label leaves the previous text in place.
        if(!currentSort.isEmpty())
        {
            txtResultsLabel.setText(ContextHolder.getApplication().getResources().getString(R.string.sort_by_colon_space) + currentSort);
        }

        showSortButton();
        mSortLayout.invalidate();
    }

    /**
     * Requires currentSortBrowseOption to be a valid index into the browse labels.
     */
    public String getCurrentBrowseSortTitle()
    {
        return serverSortOptionsBrowseLabels.get(currentSortBrowseOption);
    }

    @Override
    public void setCurrentBrowseSort(String sortMode)
    {
        L.iT("TJSORTBAR", "setCurrentBrowseSort: currentBrowseSort = " + sortMode);


        // indexOf returns -1 when the id is not among the loaded browse sort ids.
        currentSortBrowseOption = serverSortOptionsBrowseSortIds.indexOf(sortMode);
    }

    @Override
    public void displayMoreResults(int moreResults, boolean isPopularTab, PodcastType podcastType)
    {
        displayMoreResults(moreResults, isPopularTab);
    }

    /**
     * Fades in the more-results banner with its count and spins its small spinner.
     */
    @Override
    public void displayMoreResults(int moreResults, boolean isPopularTab)
    {
        final View moreResultsView= findViewById(com.lanvedex.mediaplayer.R.id.layout_loading_more_results);

        FontTextView txtLoadingResults = (FontTextView) findViewById(com.lanvedex.mediaplayer.R.id.txt_loading_results);
        txtLoadingResults.setText(getString(R.string.loading_wihout_dotdotdot) + moreResults + " " + getString(R.string.more_results));

        moreResultsView.animate().alpha(1.0f).setListener(new Animator.AnimatorListener()
        {
            @Override
            public void onAnimationStart(Animator animation)
            {
                moreResultsView.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animator animation)
            {
            }

            @Override
            public void onAnimationCancel(Animator animation)
            {

            }

            @Override
            public void onAnimationRepeat(Animator animation)
            {

            }
        }).start();

        ImageView mImageSpinner = ((ImageView) findViewById(com.lanvedex.mediaplayer.R.id.img_loading_animation));
        mImageSpinner.setImageResource(R.drawable.rotational_spinner_orange_small);

        // An existing rotation set is reused and pointed at the small spinner.
        if(spinnerRotationSet == null)
        {
            spinnerRotationSet = (AnimatorSet) AnimatorInflater.loadAnimator(ContextHolder.getApplication(), com.lanvedex.mediaplayer.R.animator.spinner_rotational);
        }

        spinnerRotationSet.setTarget(mImageSpinner);

        spinnerRotationSet.start();
    }

    /**
     * Stops the spinner and fades out the banner, hiding it when the fade ends or is cancelled.
     */
    @Override
    public void hideMoreResults()
    {
        final LinearLayout moreResultsView = (LinearLayout) findViewById(com.lanvedex.mediaplayer.R.id.layout_loading_more_results);

        if(moreResultsView != null && moreResultsView.getVisibility() == View.VISIBLE)
        {
            spinnerRotationSet.end();

            moreResultsView.animate().alpha(0.0f).setListener(new Animator.AnimatorListener()
            {
                @Override
                public void onAnimationStart(Animator animation)
                {
                }

                @Override
                public void onAnimationEnd(Animator animation)
                {
                    moreResultsView.setVisibility(View.GONE);
                }

                @Override
                public void onAnimationCancel(Animator animation)
                {
                    moreResultsView.setVisibility(View.GONE);
                }

                @Override
                public void onAnimationRepeat(Animator animation)
                {

                }
            }).start();
        }
    }

    @Override
    public void onShowBooksListForLinksUsingCategoryID(final String actionURL, final String title, String searchCategory, BrowseType browseType)
    {
        // The category id is the third "/" element; "/genre/42" splits into ["", "genre", "42"],
        // giving 42.
        String[] urlElements = actionURL.split("/");

        int categoryId = Integer.parseInt(urlElements[2]);

        mBookListCategoryID = categoryId;
        mBookListActionUrl = actionURL;

        // Opens the list with the current browse sort and keeps the id and URL for a later sort
        // change.
        showBooksListUsingCategoryID(categoryId, serverSortOptionsBrowseSortIds.get(currentSortBrowseOption), title, searchCategory, false);
    }

    /**
     * Opens a browse list for a category, recording the genre's id and action URL so the sort
     * dialog can reload the same list.
     */
    public void showBooksListUsingCategoryID(int categoryId, String sortMode, String title, String searchCategory, boolean removePreviousFragementFromBackStack)
    {
        L.iT("TJSORT", "performSearch, categoryId = " + categoryId + " ,sortMode = " + sortMode + " , title = " + title);

        Genre genre = Genre.getGenreAtId(categoryId, false, false);

        // A null title falls back to the generic books label.
        String bookListTitle = getString(R.string.books);

        if(title != null)
        {
            bookListTitle = title;
        }

        // A known genre replaces both id and URL; an unknown one stores only the id and keeps the
        // previous URL.
        if(genre != null)
        {
            mBookListCategoryID = genre.getId();
            mBookListActionUrl = genre.getActionURL();
        }
        else
        {
            mBookListCategoryID = categoryId;
        }

        L.iT("TJTITLE", "title = " + title);

        RVBrowseBooksFragmentV2 rvBrowseBooksFragment = RVBrowseBooksFragmentV2.newInstance(bookListTitle, mBookListCategoryID, sortMode, searchCategory, BrowseType.STANDARD);
        rvBrowseBooksFragment.setRemovePreviousFragmentFromBackStack(removePreviousFragementFromBackStack);

        addFragment(rvBrowseBooksFragment);
    }

    @Override
    public void onShowBooksListWithLink(String title, String actionURL, String searchCategory, boolean removePreviousFragementFromBackStack, boolean showSortOption, BrowseType browseType)
    {
        // Records the action URL so a later sort change reloads through the link; no fragment is
        // added here.
        mBookListActionUrl = actionURL;

        getDefaultSortMode();
    }

    @Override
    public void showBooksListWithLink(String title, String actionURL, String searchCategory, boolean removePreviousFragementFromBackStack, boolean showSortOption, BrowseType browseType)
    {
        // The sort id is read from the current browse index when the fragment is built, before
        // addFragment resets it.
        RVBrowseBooksFragmentV2 rvBrowseBooksFragment = RVBrowseBooksFragmentV2.newInstance(title, actionURL, searchCategory, serverSortOptionsBrowseSortIds.get(currentSortBrowseOption), showSortOption, browseType);
        rvBrowseBooksFragment.setRemovePreviousFragmentFromBackStack(removePreviousFragementFromBackStack);
        addFragment(rvBrowseBooksFragment);
    }

    @Override
    public void onExpandPlayer()
    {
        expandPlayer();
    }

    public void showSignUpComplete()
    {
        // Uses the SIGNUP menu's stack; its string serves as the tag, so addFragment chooses
        // resize mode if it contains the text SIGNUP.
        setMenu(AppContants.MenuType.SIGNUP);

        addFragment(new InstantSignUpCompleteFragment(), AppContants.MenuType.SIGNUP.toString(), false);
    }

    @Override
    public void onListenWithUnlimited(Book book)
    {

    }

    @Override
    public void onBrowseUnlimitedGenres(Book book)
    {

    }

    @Override
    public void actuallySetBookGenreId(int categoryId, String actionURL)
    {
        // Stored so the sort dialog reloads the same genre by link or by id.
        mBookListCategoryID = categoryId;
        mBookListActionUrl = actionURL;
    }

    @Override
    public void displayBookReviewsForAlternativeAbridgment(Book book)
    {
        if (book == null)
        {
            Toast.makeText(ContextHolder.getApplication(), getString(R.string.error_loading_book_details), Toast.LENGTH_LONG).show();
            L.stacktrace();
        }

        BookReviewsFragmentV2 bookReviewsFragment = BookReviewsFragmentV2.newInstance(book);
        // Replaces the screen on top of the stack instead of stacking another reviews screen.
        bookReviewsFragment.setRemovePreviousFragmentFromBackStack(true);

        addFragment(bookReviewsFragment);
    }

    public void displayBookDetailsForAbridgement(Book book)
    {
        if (book == null)
        {
            Toast.makeText(ContextHolder.getApplication(), getString(R.string.error_loading_book_details), Toast.LENGTH_LONG).show();
            L.stacktrace();
        }

        BookDetailsFragmentNewV2 newFragment = BookDetailsFragmentNewV2.newInstance(book);
        // Replaces the current details screen with the other abridgement's details.
        newFragment.setRemovePreviousFragmentFromBackStack(true);
        addFragment(newFragment);
    }

    public void featuredMenuClick(View view)
    {
        displayFeaturedBooks();
    }

    public void installMenuClick(View view)
    {
        // Opens the install prompt, then resets the sorts and closes the drawer.
        onShowInstallPrompt();

        resetCurrentSort();
        closeMenuDrawer();
    }

    @Override
    public void onsettingsUpdated()
    {
        // Found by the FEATURED tag, which addFragment never suffixes, then reloads its carousel
        // images and layout.
        FeaturedBooksFragment featuredBooksFragment = (FeaturedBooksFragment) getSupportFragmentManager().findFragmentByTag(AppContants.MenuType.FEATURED.toString());

        if(featuredBooksFragment != null)
        {
            featuredBooksFragment.loadCarouselImages();
            featuredBooksFragment.createLayout();
        }
    }

    public void displayFeaturedBooks()
    {
        displayFeaturedBooks(true);
    }

    /**
     * Switches to FEATURED and adds the cached featured fragment under its menu tag; addToBack is
     * passed on to addFragment.
     */
    public void displayFeaturedBooks(boolean addToBack)
    {
        setMenu(AppContants.MenuType.FEATURED);

        addFragment(getFeaturedBooksFragment(), AppContants.MenuType.FEATURED.toString(), addToBack);
    }

    @Override
    public void onWishListUpdated()
    {

    }

    @Override
    public void onCheckRedeemState(final RedeemableItem item, final Activity activity, final RedeemListener redeemListener, String url)
    {

    }
}
