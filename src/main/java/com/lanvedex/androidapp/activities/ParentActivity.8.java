/*
 * Hosts the app's main menus and the podcast player bar in one activity. Each menu handler records
 * the choice with setMenu, highlights the item and hands a fragment to addFragment under that
 * menu's tag, and per-menu stacks of fragment tags keep each menu's history. Deep-link handlers
 * for sleep, news, magazines and summaries parse a podcast id from the link and route it to the
 * matching bottom navigation view, falling back to the plain menu. Podcast player state callbacks
 * show, expand and update the now playing bar. Featured, search and classic My Books fragments are
 * cached in soft references so they can be reused until the system clears them under memory
 * pressure.
 */
package com.lanvedex.androidapp.activities;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import com.lanvedex.androidapp.AudiobooksApp;
import com.lanvedex.androidapp.fragments.MembersDealsFragment;
import com.lanvedex.androidapp.fragments.MyBooksLoggedOutFragment;
import com.lanvedex.androidapp.fragments.MyBooksMainFragment;
import com.lanvedex.androidapp.fragments.MyNotesFragment;
import com.lanvedex.androidapp.fragments.MyProfileMainFragment;
import com.lanvedex.androidapp.fragments.RVGenreFragment;
import com.lanvedex.androidapp.fragments.RVSearchFragment;
import com.lanvedex.androidapp.fragments.UnlimitedGenresFragment;
import com.lanvedex.androidapp.fragments.VIPDealsFragment;
import com.lanvedex.androidapp.fragments.ViewCustomBookmarkFragment;
import com.lanvedex.androidapp.fragments.YourBooksFragment;
import com.lanvedex.androidapp.views.MagazinesBottomNavigationView;
import com.lanvedex.androidapp.views.NewsBottomNavigationView;
import com.lanvedex.androidapp.views.PodcastListView;
import com.lanvedex.androidapp.views.SleepBottomNavigationView;
import com.lanvedex.androidapp.views.SummariesBottomNavigationView;
import com.lanvedex.base.AppConstants;
import com.lanvedex.base.ContextHolder;
import com.lanvedex.base.dialog.SleepDialog;
import com.lanvedex.base.fragments.AudiobooksFragment;
import com.lanvedex.base.fragments.FeaturedBooksFragment;
import com.lanvedex.base.helpers.LoggedInStateHelper;
import com.lanvedex.base.interfaces.ApplicationInterface;
import com.lanvedex.base.interfaces.BookReviewsFragmentListener;
import com.lanvedex.base.interfaces.CarouselFragmentListener;
import com.lanvedex.base.interfaces.DataLoadedListener;
import com.lanvedex.base.interfaces.FeaturedBooksFragmentListener;
import com.lanvedex.base.interfaces.MessageReceivedInterface;
import com.lanvedex.base.interfaces.MyBooksFragmentListener;
import com.lanvedex.base.interfaces.ParentActivityListener;
import com.lanvedex.base.interfaces.RVBrowseBooksFragmentListener;
import com.lanvedex.base.interfaces.WriteAReviewFragmentListener;
import com.lanvedex.base.interfaces.YourBooksFragmentListener;
import com.lanvedex.base.logging.L;
import com.lanvedex.base.model.BrowseType;
import com.lanvedex.base.model.Episode;
import com.lanvedex.base.network.EventTracker;
import com.lanvedex.base.preferences.FeatureCheck;
import com.lanvedex.base.preferences.PreferencesManager;
import com.lanvedex.base.ui.Alerts;
import com.lanvedex.mediaplayer.listeners.CastInterface;
import com.lanvedex.mediaplayer.listeners.MediaPlayerFragmentListener;
import com.lanvedex.mediaplayer.listeners.MediaPlayerFragmentListenerPodcast;
import com.lanvedex.mediaplayer.listeners.MediaPlayerInterface;
import com.lanvedex.mediaplayer.model.MediaPlayerState;
import com.lanvedex.mediaplayer.services.MediaPlayerServicePodcast;
import com.lanvedex.mediaplayer.utils.MediaPlayerController;
import com.lanvedex.mediaplayer.utils.MediaPlayerControllerPodcast;
import com.bosch.myspin.serversdk.MySpinServerSDK;
import com.sothree.slidinguppanel.SlidingUpPanelLayout;
import com.sollevel.sdk.WazeAudioSdk;
import com.sollevel.sdk.WazeSdkCallback;
import java.lang.ref.SoftReference;
import java.util.HashMap;
import java.util.Stack;

/**
 * Implements many listener interfaces, so fragments, the book and podcast player controllers,
 * casting and the car and navigation SDKs all call back into this one activity.
 */
public class ParentActivity extends AppCompatActivity implements
        MediaPlayerController.OnPlayerStateChangeListener, MediaPlayerControllerPodcast.OnPlayerStateChangeListener,
        MySpinServerSDK.ConnectionStateListener, FeaturedBooksFragment.OnSettingsUpdatedListener,
        RVGenreFragment.OnGenresUpdatedListener, MessageReceivedInterface, Alerts.AlertsInterface,
        MediaPlayerFragmentListener, MediaPlayerFragmentListenerPodcast,
        ParentActivityListener, CarouselFragmentListener,
        YourBooksFragmentListener, MyBooksFragmentListener, FeaturedBooksFragmentListener,
        RVBrowseBooksFragmentListener, BookReviewsFragmentListener, WriteAReviewFragmentListener,
        AudiobooksFragment.AudiobookFragmentListener, CastInterface,
        WazeSdkCallback, WazeAudioSdk.NavigationListener, UnlimitedGenresFragment.UnlimitedGenresUpdateListener {

    /**
     * Static handle on the live activity; getActionBarHeightPixel reads its theme and resources,
     * and while it is null that method returns the cached value unchanged.
     */
    public static ParentActivity currentInstance = null;

    //Parent displays MediaPlayers UI in some instances
    SlidingUpPanelLayout slidingLayout;
    /**
     * Set only when the now playing bar goes from hidden to visible, so the sliding panel is
     * expanded once per appearance and not on every later state change.
     */
    private boolean mNeedToExpand;

    /**
     * Hold MenuType.toString() values; setMenu moves the current value into previousMenu before
     * storing the new one.
     */
    private String currentMenu, previousMenu;

    //Back stacks to store the history of activity transitions for all the main Menus
    private HashMap<String, Stack<String>> backStacks;

    //Hold SoftReference to any fragment that needs to preserve current state
    private SoftReference<YourBooksFragment> yourBooksFragmentReference;
    /**
     * Reused by getFeaturedBooksFragment so the featured screen keeps its state; a cleared
     * reference makes that method build a new instance.
     */
    private SoftReference<FeaturedBooksFragment> featuredBooksFragmentReference;
    /**
     * Only read by getSearchFragment, which never creates a fragment and returns null when this is
     * unset or cleared.
     */
    private SoftReference<RVSearchFragment> rVSearchFragmentReference;

    /**
     * getFeaturedBooksFragment checks this fragment's tag to decide whether the featured screen is
     * already on show.
     */
    AudiobooksFragment currentFragment;

    //Menu/Navigation views
    SleepBottomNavigationView sleepNavigationView;
    NewsBottomNavigationView newsNavigationView;
    MagazinesBottomNavigationView magazinesNavigationView;
    SummariesBottomNavigationView summariesNavigationView;

    /**
     * Cancelled and set to null when podcast playback starts or is prepared, so a stale sleep
     * prompt does not stay open over live audio.
     */
    SleepDialog mSleepDialog;
    boolean displayedSampleDialog;

    MyNotesFragment myNotesFragment;

    ViewCustomBookmarkFragment myViewCustomBookmarkFragment;
    MyProfileMainFragment myProfileMainFragment;

    /**
     * Static cache for the pixel height; 0 means not yet resolved, so lookups are retried until
     * one succeeds.
     */
    private static int actionBarHeight = 0;

    private boolean mDisplayedSampleDialog;

    /**
     * Set to true by every setMenu call, including the first.
     */
    private boolean menuSelectRequest;

    /**
     * Set when Free Books is opened from member deals; it is never reset here.
     */
    private boolean freeBooksMenu_OnBack_ShouldGoTo_BrowseMenu = false;

    private RelativeLayout now_playing_include;
    private ImageView now_playing_button;
    private ImageButton castButton;

    private MediaPlayerInterface mediaPlayerListener;

    /**
     * Builds a PodcastListView from the bundle's categoryId and categoryName and appends it to the
     * end of the container. The bundle must not be null; a missing categoryId reads as 0. The view
     * is bound to the activity held by ContextHolder and to the given parent fragment.
     */
    @Override
    public void addPodcastListViewToContainer(LinearLayout view,
                                              Bundle dataBundle,
                                              DataLoadedListener dataLoadedListener,
                                              Fragment parentFragment) {

        PodcastListView podcastListView = new PodcastListView(ContextHolder.getActivity(), parentFragment,
                                                              dataBundle.getInt("categoryId"),
                                                              dataBundle.getString("categoryName"),
                                                              dataLoadedListener);
        L.iT("TJFEATUREDPOD", "adding view to container");
        view.addView(podcastListView);
    }

    /**
     * Runs only when the podcasts_enabled preference is true. The text after "m-sleep" (7
     * characters long) is split on "/", so a link ending in "m-sleep/123" gives ["", "123"] and
     * podcast 123. A missing segment or a non-numeric one falls back to opening the sleep menu.
     */
    public void processSleepDeeplink(String deeplink, String messageId) {
        if (PreferencesManager.getInstance().getGlobalBooleanPreference("podcasts_enabled")) {
            String encodedpath = deeplink.substring(deeplink.indexOf("m-sleep") + 7);
            String[] parts = encodedpath.split("/");
            if (parts.length > 1) {
                try {
                    // A non-numeric segment throws here and is caught below, so it reaches the
                    // menu fallback.
                    int podcastId = Integer.parseInt(parts[1]);
                    // Reached only after the id has parsed, so a bad link never resets podcast
                    // state.
                    resetMyPodcast();
                    // If the sleep navigation view has not been created, nothing navigates, but
                    // the message preferences below are still written.
                    if (sleepNavigationView != null) {
                        // Logged-in users land on new episodes for the podcast; everyone else
                        // lands on discover podcasts for it.
                        if (AudiobooksApp.getAppInstance().isLoggedIn()) {
                            sleepNavigationView.goToNewEpisodes(podcastId);
                        } else {
                            sleepNavigationView.goToDiscoverPodcasts(podcastId);
                        }
                    }
                } catch (Exception e) {
                    sleepMenuClick(null);
                }
            } else {
                sleepMenuClick(null);
            }

            // Written on every path inside the enabled check, including the fallback paths, and
            // always with the "achievements" link type.
            PreferencesManager.getInstance().setStringPreference("deep_message_id", messageId);
            PreferencesManager.getInstance().setStringPreference("deep_link_type", "achievements");
        }
    }

    /**
     * Same flow as processSleepDeeplink for news links; 6 is the length of "m-news", so parts[1]
     * is the segment after the next "/".
     */
    public void processNewsDeeplink(String deeplink, String messageId) {
        if (PreferencesManager.getInstance().getGlobalBooleanPreference("podcasts_enabled")) {
            String encodedpath = deeplink.substring(deeplink.indexOf("m-news") + 6);
            String[] parts = encodedpath.split("/");
            if (parts.length > 1) {
                try {
                    int podcastId = Integer.parseInt(parts[1]);
                    resetMyPodcast();
                    // A null news view skips navigation without falling back to the menu.
                    if (newsNavigationView != null) {
                        if (AudiobooksApp.getAppInstance().isLoggedIn()) {
                            newsNavigationView.goToNewEpisodes(podcastId);
                        } else {
                            newsNavigationView.goToDiscoverPodcasts(podcastId);
                        }
                    }
                } catch (Exception e) {
                    newsMenuClick(null);
                }
            } else {
                newsMenuClick(null);
            }

            PreferencesManager.getInstance().setStringPreference("deep_message_id", messageId);
            PreferencesManager.getInstance().setStringPreference("deep_link_type", "achievements");
        }
    }

    /**
     * Same flow for magazine links; 11 is the length of "m-magazines".
     */
    public void processMagazineDeeplink(String deeplink, String messageId) {
        if (PreferencesManager.getInstance().getGlobalBooleanPreference("podcasts_enabled")) {
            String encodedpath = deeplink.substring(deeplink.indexOf("m-magazines") + 11);
            String[] parts = encodedpath.split("/");
            if (parts.length > 1) {
                try {
                    int podcastId = Integer.parseInt(parts[1]);
                    resetMyPodcast();
                    if (magazinesNavigationView != null) {
                        if (AudiobooksApp.getAppInstance().isLoggedIn()) {
                            magazinesNavigationView.goToNewEpisodes(podcastId);
                        } else {
                            magazinesNavigationView.goToDiscoverPodcasts(podcastId);
                        }
                    }
                } catch (Exception e) {
                    magazinesMenuClick(null);
                }
            } else {
                magazinesMenuClick(null);
            }

            PreferencesManager.getInstance().setStringPreference("deep_message_id", messageId);
            PreferencesManager.getInstance().setStringPreference("deep_link_type", "achievements");
        }
    }

    /**
     * Same flow for summaries links; 11 is the length of "m-summaries".
     */
    public void processSummariesDeeplink(String deeplink, String messageId) {
        if (PreferencesManager.getInstance().getGlobalBooleanPreference("podcasts_enabled")) {
            String encodedpath = deeplink.substring(deeplink.indexOf("m-summaries") + 11);
            String[] parts = encodedpath.split("/");
            if (parts.length > 1) {
                try {
                    int podcastId = Integer.parseInt(parts[1]);
                    resetMyPodcast();
                    if (summariesNavigationView != null) {
                        if (AudiobooksApp.getAppInstance().isLoggedIn()) {
                            summariesNavigationView.goToNewEpisodes(podcastId);
                        } else {
                            summariesNavigationView.goToDiscoverPodcasts(podcastId);
                        }
                    }
                } catch (Exception e) {
                    summariesMenuClick(null);
                }
            } else {
                summariesMenuClick(null);
            }

            PreferencesManager.getInstance().setStringPreference("deep_message_id", messageId);
            PreferencesManager.getInstance().setStringPreference("deep_link_type", "achievements");
        }
    }

    /**
     * Called by the podcast player controller on each state change. It shows and expands the now
     * playing bar when the service is playable, reacts to the new state, and finally sets the
     * play/pause icon from the service's live playing flag, not from newState.
     */
    @Override
    public void playerStateChangedPodcast(MediaPlayerState newState, Episode episode) {
        // The bar is shown only when the service reports a playable state; otherwise its
        // visibility is left as it is.
        if (MediaPlayerServicePodcast.isInPlayableState()) {
            // Checked before the bar is made visible, so only a hidden-to-visible change triggers
            // the one-time expansion.
            if (now_playing_include.getVisibility() != View.VISIBLE) {
                mNeedToExpand = true;
            }
            now_playing_include.setVisibility(View.VISIBLE);
            now_playing_button.setVisibility(View.VISIBLE);
            // The cast button is hidden while the podcast player drives the bar.
            castButton.setVisibility(View.GONE);

            if (mNeedToExpand) {
                slidingLayout.setPanelState(SlidingUpPanelLayout.PanelState.EXPANDED);
                mNeedToExpand = false;
            }
        }

        // PREPARING opens the now playing podcast display; none of the dialog or drawer handling
        // below runs for it.
        if (newState == MediaPlayerState.PREPARING) {
            displayNowPlayingPodcast(this, false);
        } else {
            // Once audio is started or prepared, the sample-dialog flag is cleared and any open
            // sleep dialog is cancelled.
            if (newState == MediaPlayerState.STARTED || newState == MediaPlayerState.PREPARED) {
                displayedSampleDialog = false;
                if (null != mSleepDialog && mSleepDialog.isShowing()) {
                    mSleepDialog.cancel();
                    mSleepDialog = null;
                }
            } else {
                // Only a pause whose reason is SLEEP asks mediaPlayerListener to show the sleep
                // dialog; other pause reasons change nothing except the icon.
                if (newState == MediaPlayerState.PAUSED) {
                    MediaPlayerServicePodcast.PauseReason reason = MediaPlayerServicePodcast.getPauseReason();
                    if (reason == MediaPlayerServicePodcast.PauseReason.SLEEP) {
                        //Display dialog for sleep timer
                        mediaPlayerListener.displaySleepDialog();
                    }

                } else if (newState == MediaPlayerState.PLAYBACK_COMPLETED) {
                    //Close down drawer
                    closePlayerDrawer();
                }
            }
        }

        now_playing_button.setImageResource(com.lanvedex.network.R.drawable.light_pause_icon);

        // The final icon follows MediaPlayerServicePodcast.isPlaying(): pause while playing, play
        // otherwise.
        if (MediaPlayerServicePodcast.isPlaying()) {
            now_playing_button.setImageResource(com.lanvedex.network.R.drawable.light_pause_icon);
            mDisplayedSampleDialog = false;
        } else {
            now_playing_button.setImageResource(com.lanvedex.network.R.drawable.light_play_icon);
        }
    }

    /**
     * Passes 0, meaning no deep-link category.
     */
    private FeaturedBooksFragment getFeaturedBooksFragment() {
        return getFeaturedBooksFragment(0);
    }
    /**
     * Returns the cached featured fragment or builds one. A new instance gets the category id from
     * newInstance. With a cached instance and an id such as 42, it scrolls straight to category 42
     * when the current fragment's tag contains the FEATURED menu string; otherwise it stores 42
     * for later use. An id of 0 or less leaves the cached fragment unchanged.
     */
    private FeaturedBooksFragment getFeaturedBooksFragment(int deepLinkCategoryId) {
        if (featuredBooksFragmentReference == null ||
            featuredBooksFragmentReference.get() == null) {
            featuredBooksFragmentReference = new SoftReference<>(FeaturedBooksFragment.newInstance(deepLinkCategoryId));
        }
        else {
            FeaturedBooksFragment soft = featuredBooksFragmentReference.get();

            if (deepLinkCategoryId > 0) {
                if (currentFragment != null && currentFragment.getTag() != null &&
                    currentFragment.getTag().contains(AppConstants.MenuType.FEATURED.toString())) {
                    soft.smoothScrollToCategory(deepLinkCategoryId);
                }
                else {
                    soft.setDeepLinkCategoryId(deepLinkCategoryId);
                }
            }
            return soft;
        }

        // Reached only on the creation path and returns the instance just cached.
        return featuredBooksFragmentReference.get();
    }

    /**
     * Never creates a fragment; callers must handle null.
     */
    private AudiobooksFragment getSearchFragment() {
        if (rVSearchFragmentReference == null || rVSearchFragmentReference.get() == null) {
            return null;
        }
        return rVSearchFragmentReference.get();
    }

    /**
     * Resolves android.R.attr.actionBarSize from the live activity's theme and converts it to
     * pixels for the current display metrics. Until a lookup succeeds the value stays 0, so later
     * calls retry.
     */
    public static int getActionBarHeightPixel() {
        if (actionBarHeight == 0 && currentInstance != null) {
            TypedValue tv = new TypedValue();
            if (currentInstance.getTheme().resolveAttribute(
                    android.R.attr.actionBarSize, tv, true)) {
                actionBarHeight = TypedValue.complexToDimensionPixelSize(
                        tv.data, currentInstance.getResources().
                                getDisplayMetrics());
            }
        }
        return actionBarHeight;
    }

    /**
     * A null view marks a call from code, not a tap, so no menu tap event is sent; the same
     * convention holds for the other menu handlers.
     */
    public void yourBooksMenuClick(View v) {

        if (v != null) {
            EventTracker.getInstance(ContextHolder.getApplication()).sendMenuTapEvent("My Books");
        }

        displayYourBooks(true);
    }

    /**
     * A new MyNotesFragment is built on each call and kept in myNotesFragment, so
     * updateMyNotesFragment can refresh the shown instance.
     */
    public void myNotesMenuClick(View v) {
        if (v != null) {
            EventTracker.getInstance(ContextHolder.getApplication()).sendMenuTapEvent("My Notes");
        }
        setMenu(AppConstants.MenuType.MY_NOTES);
        highlightMenuItem(AppConstants.MenuType.MY_NOTES);
        myNotesFragment = MyNotesFragment.newInstance();
        addFragment(myNotesFragment, AppConstants.MenuType.MY_NOTES.toString(), true);
    }

    /**
     * A tap sends both a menu event and a genre event with the same genre id that ShowFreeBooks
     * passes to setGenreId.
     */
    public void freeBooksMenuClick(View v) {
        if (v != null) {
            EventTracker.getInstance(AudiobooksApp.getAppInstance()).sendMenuTapEvent("Free Books");
            EventTracker.getInstance(AudiobooksApp.getAppInstance()).sendGenreTapEvent(1100000, "Free Books", "Free Books");
        }
        ShowFreeBooks(false);
    }

    /**
     * Coming from member deals, it sets the back-to-browse flag and empties the Free Books back
     * stack so that menu starts fresh. That stack must already exist in backStacks.
     */
    public void ShowFreeBooks(boolean bIsFromMemberDeals){
        if(bIsFromMemberDeals){
            freeBooksMenu_OnBack_ShouldGoTo_BrowseMenu = true;
            backStacks.get(AppConstants.MenuType.FREE_BOOKS.toString()).clear();
        }
        setMenu(AppConstants.MenuType.FREE_BOOKS);
        highlightMenuItem(AppConstants.MenuType.FREE_BOOKS);
        setGenreId(1100000, BrowseType.STANDARD);
    }

    /**
     * Unlike the other handlers, this sends no tracking event, even on a tap.
     */
    public void vipMenuClick(View v) {
        setMenu(AppConstants.MenuType.VIP);
        highlightMenuItem(AppConstants.MenuType.VIP);
        VIPDealsFragment fragmentToDisplay = VIPDealsFragment.newInstance();
        addFragment(fragmentToDisplay, AppConstants.MenuType.VIP.toString(), true);
    }

    /**
     * A tap sends two events: the achievements tap and the My Profile menu tap.
     */
    public void myProfileMenuClick(View v) {
        if (v != null) {
            EventTracker.getInstance(AudiobooksApp.getAppInstance()).sendMyAchievemntsTap();
        }
        if (v != null) {
            EventTracker.getInstance(ContextHolder.getApplication()).sendMenuTapEvent("My Profile");
        }
        setMenu(AppConstants.MenuType.MY_PROFILE);
        highlightMenuItem(AppConstants.MenuType.MY_PROFILE);
        myProfileMainFragment = MyProfileMainFragment.newInstance(0);
        addFragment(myProfileMainFragment, AppConstants.MenuType.MY_PROFILE.toString(), true);
    }

    /**
     * Same as myProfileMenuClick, but opens the given sub-tab and sends no events;
     * myProfileMenuClick always passes 0.
     */
    public void myProfileMenuClickSub(int subTab) {
        L.iT("TJACHIEVEMENTS", "achievementsMenuClickSub subTab : " + subTab);
        setMenu(AppConstants.MenuType.MY_PROFILE);
        highlightMenuItem(AppConstants.MenuType.MY_PROFILE);
        myProfileMainFragment = MyProfileMainFragment.newInstance(subTab);
        addFragment(myProfileMainFragment, AppConstants.MenuType.MY_PROFILE.toString(), true);
    }

    /**
     * Passes null to MembersDealsFragment.newInstance.
     */
    public void membersDealsMenuClick(View v) {

        if (v != null) {
            EventTracker.getInstance(ContextHolder.getApplication()).sendMenuTapEvent("Member Deals");
        }
        setMenu(AppConstants.MenuType.MEMBERS_DEALS);
        highlightMenuItem(AppConstants.MenuType.MEMBERS_DEALS);
        MembersDealsFragment fragmentToDisplay = MembersDealsFragment.newInstance(null);
        addFragment(fragmentToDisplay, AppConstants.MenuType.MEMBERS_DEALS.toString(), true);
    }

    /**
     * Refreshes the notes fragment only while the activity title equals "My Notes", so an
     * off-screen notes fragment is not updated.
     */
    public void updateMyNotesFragment() {
        L.iT("TJNOTESUPDATE", "updateMyNotesFragment");
        if (myNotesFragment != null) {
            L.iT("TJNOTESUPDATE", "myNotesFragment not null");

            if (getTitle().equals("My Notes")) {
                myNotesFragment.update();
            }
        } else L.iT("TJNOTESUPDATE", "myNotesFragment = null");
    }

    /**
     * No-op until setViewCustomBookmarkFragment has supplied a fragment.
     */
    public void updateViewCustomBookmarkFragment() {
        if (myViewCustomBookmarkFragment != null) {
            myViewCustomBookmarkFragment.update();
        }
    }

    public void setViewCustomBookmarkFragment(ViewCustomBookmarkFragment fragment) {
        myViewCustomBookmarkFragment = fragment;
    }

    /**
     * Chooses the My Books screen. When the 2019 feature check fails, it shows the logged-out
     * fragment. Otherwise it looks at the fragment on top of the My Books back stack and refreshes
     * wishlists if there is none. It then shows the classic YourBooksFragment when the user
     * preference allows and asks for it, and MyBooksMainFragment if not. A switch between the two
     * styles resets My Books and refreshes wishlists first.
     */
    public void displayYourBooks(boolean addToBackstack) {
        setMenu(AppConstants.MenuType.MY_BOOKS);

        if (yourBooksFragmentReference == null || yourBooksFragmentReference.get() == null) {
            // The soft reference is filled before any branch, even the ones that end up not using
            // it.
            yourBooksFragmentReference = new SoftReference<>(YourBooksFragment.newInstance());
        }

        if (!FeatureCheck.show2019MyBooks()) {
            addFragment(MyBooksLoggedOutFragment.newInstance(),
                    AppConstants.MenuType.MY_BOOKS.toString(), addToBackstack);
        }
        else {
            /**
             * Get the fragment currently on top of the My Books back stack
             */
            Stack<String> myBooksBackstack = backStacks.get(AppConstants.MenuType.MY_BOOKS.toString());
            Fragment currentMyBooksFragment = null;
            if (myBooksBackstack != null && myBooksBackstack.size() > 0) {
                // Looks the fragment up by the tag on top of the stack; a tag whose fragment is
                // gone gives null.
                currentMyBooksFragment = getSupportFragmentManager().findFragmentByTag(myBooksBackstack.peek());
            }

            if (currentMyBooksFragment == null) {
                ((ApplicationInterface) ContextHolder.getApplication()).refreshWishlists(true);
            }

            if (PreferencesManager.getInstance().canUseUserPreferenceForClassicBooks() && PreferencesManager.getInstance().getBooleanPreference("audiobooksUseClassicMyBooks")) {
                // Only a switch away from a different top fragment resets the stack; returning to
                // an existing classic screen keeps its history.
                if (currentMyBooksFragment != null && !(currentMyBooksFragment instanceof YourBooksFragment)) {
                    resetMyBooks();
                    ((ApplicationInterface) ContextHolder.getApplication()).refreshWishlists(true);
                }

                addFragment(yourBooksFragmentReference.get(), AppConstants.MenuType.MY_BOOKS.toString(), addToBackstack);
            } else {
                // When the stack held the classic fragment, the reference is also dropped, so a
                // later switch back builds a new YourBooksFragment.
                if (currentMyBooksFragment != null && !(currentMyBooksFragment instanceof MyBooksMainFragment)) {
                    resetMyBooks();
                    ((ApplicationInterface) ContextHolder.getApplication()).refreshWishlists(true);
                    // clear your book fragment reference
                    yourBooksFragmentReference = null;
                }

                addFragment(MyBooksMainFragment.newInstance(0),
                        AppConstants.MenuType.MY_BOOKS.toString(), addToBackstack);
            }
        }
    }

    /**
     * Returns null when the fragment was never created, was dropped on a switch to
     * MyBooksMainFragment, or was cleared by the system.
     */
    public YourBooksFragment getYourBooksFragment() {
        if (yourBooksFragmentReference != null) {
            return yourBooksFragmentReference.get();
        }

        return null;
    }

    /**
     * Always sends the menu tap event, because the view is not checked here.
     */
    public void featuredMenuClick(View v) {
        EventTracker.getInstance(ContextHolder.getApplication()).sendMenuTapEvent("Featured");
        displayFeaturedBooks();
    }

    /**
     * Records a menu switch. Trace: the first call only sets currentMenu; the second moves it into
     * previousMenu, but hasCurrentMenu is still false; from the third call on, hasCurrentMenu is
     * true. Only then, for a logged-out user moving to any menu other than LOGIN or SIGNUP, is the
     * post-login redirect location reset.
     */
    public void setMenu(AppConstants.MenuType menuType) {
        L.iT("TJNAV", "setMenu m = " + menuType.toString());
        if (currentMenu == null) {
            menuSelectRequest = true;
            currentMenu = menuType.toString();
            return;
        }

        // Read before previousMenu is overwritten, so it reflects whether an earlier switch has
        // already happened.
        boolean hasCurrentMenu = previousMenu != null;
        menuSelectRequest = true;
        previousMenu = currentMenu;
        currentMenu = menuType.toString();

        if ((!AudiobooksApp.getAppInstance().isLoggedIn()) && hasCurrentMenu
                && !currentMenu.equals(AppConstants.MenuType.LOGIN.toString())
                && !currentMenu.equals(AppConstants.MenuType.SIGNUP.toString())) {
            LoggedInStateHelper.resetPostLoginSignupRedirectLocation();
        }
    }

    /**
     * Defaults to adding to the back stack with no deep-link category.
     */
    public void displayFeaturedBooks() {
        displayFeaturedBooks(true);
    }

    /**
     * Adds to the back stack and passes the category on for scrolling or later use.
     */
    public void displayFeaturedBooks(int deepLinkCategoryId) {
        displayFeaturedBooks(true, deepLinkCategoryId);
    }

    /**
     * Uses category 0, so a cached featured fragment is reused without any scroll.
     */
    public void displayFeaturedBooks(boolean addToBackstack) {
        displayFeaturedBooks(addToBackstack, 0);
    }
}
