/*
 * Acts as the single host screen for the app and ties together the toolbar title marquee, system
 * UI visibility, a tutorial pager shown over the content, a sliding-up player panel, skip controls
 * and custom bookmark actions. Fragments, player controllers and SDK callbacks reach it through
 * its listener interfaces or the static currentInstance. setSliderListener must run before any
 * method that reads slidingLayout, and showTutorial must run before closeTutorial because only
 * showTutorial creates tutorialAdapter. Navigation state (currentMenu and backStacks) goes through
 * the saved-instance bundle, and the bookmark dialog options read position and duration values
 * stored earlier in the two temporary holder fields.
 */
package com.lanvedex.androidapp.activities;
import android.app.Activity;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;
import com.lanvedex.androidapp.AudiobooksApp;
import com.lanvedex.androidapp.adapters.TutorialViewPagerAdapter;
import com.lanvedex.androidapp.fragments.AddAndEditCustomBookmarkFragment;
import com.lanvedex.androidapp.fragments.MediaPlayerPodcastFragment;
import com.lanvedex.androidapp.fragments.MyBooksMainFragment;
import com.lanvedex.androidapp.fragments.RVGenreFragment;
import com.lanvedex.androidapp.fragments.UnlimitedGenresFragment;
import com.lanvedex.androidapp.fragments.ViewCustomBookmarkFragment;
import com.lanvedex.androidapp.helpers.CustomBookmarksHelper;
import com.lanvedex.androidapp.helpers.YourBookHelper;
import com.lanvedex.androidapp.views.FixedSpeedScroller;
import com.lanvedex.base.AppConstants;
import com.lanvedex.base.dialog.ImprovedStyleDialog;
import com.lanvedex.base.fragments.AudiobooksFragment;
import com.lanvedex.base.fragments.FeaturedBooksFragment;
import com.lanvedex.base.helpers.AnimationHelper;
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
import com.lanvedex.base.network.EventTracker;
import com.lanvedex.base.ui.Alerts;
import com.lanvedex.base.utils.InputUtil;
import com.lanvedex.mediaplayer.fragments.MediaPlayerFragment;
import com.lanvedex.mediaplayer.listeners.CastInterface;
import com.lanvedex.mediaplayer.listeners.CastReceiver;
import com.lanvedex.mediaplayer.listeners.MediaPlayerFragmentListener;
import com.lanvedex.mediaplayer.listeners.MediaPlayerFragmentListenerPodcast;
import com.lanvedex.mediaplayer.listeners.MediaPlayerInterface;
import com.lanvedex.mediaplayer.listeners.MediaPlayerReceiver;
import com.lanvedex.mediaplayer.services.MediaPlayerService;
import com.lanvedex.mediaplayer.services.MediaPlayerServicePodcast;
import com.lanvedex.mediaplayer.utils.CustomSeekUtil;
import com.lanvedex.mediaplayer.utils.MediaPlayerController;
import com.lanvedex.mediaplayer.utils.MediaPlayerControllerPodcast;
import com.bosch.myspin.serversdk.MySpinServerSDK;
import com.sothree.slidinguppanel.SlidingUpPanelLayout;
import com.sollevel.sdk.WazeAudioSdk;
import com.sollevel.sdk.WazeSdkCallback;
import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Stack;

/**
 * Implements the player, cast, MySpin, Waze and fragment listener interfaces so each of those
 * sources calls back into this one activity instead of a separate object per concern.
 */
public class ParentActivity extends AppCompatActivity implements MediaPlayerController.OnPlayerStateChangeListener,
        MediaPlayerControllerPodcast.OnPlayerStateChangeListener, MySpinServerSDK.ConnectionStateListener, FeaturedBooksFragment.OnSettingsUpdatedListener, RVGenreFragment.OnGenresUpdatedListener,
        MessageReceivedInterface, Alerts.AlertsInterface, MediaPlayerFragmentListener, MediaPlayerFragmentListenerPodcast, ParentActivityListener, CarouselFragmentListener,
        YourBooksFragmentListener, MyBooksFragmentListener, FeaturedBooksFragmentListener, RVBrowseBooksFragmentListener, BookReviewsFragmentListener, WriteAReviewFragmentListener,
        AudiobooksFragment.AudiobookFragmentListener, CastInterface, WazeSdkCallback, WazeAudioSdk.NavigationListener, UnlimitedGenresFragment.UnlimitedGenresUpdateListener {

    // Generic
    private ViewPager tutorial_viewPager;
    /**
     * Static handle returned by getInstance and getCurrentInstanceCastedToActivity, so callers
     * without an activity reference can reach it; it can be null, and callers must check for that.
     */
    public static ParentActivity currentInstance = null;
    /**
     * Read by displaySampleDialog: while true, a sample dialog request is deferred by setting
     * mShouldDisplaySampleDialog instead of being shown.
     */
    public boolean mIsPaused;
    /**
     * Set true when a sample dialog request arrives while paused, and cleared once the dialog flow
     * actually runs.
     */
    private boolean mShouldDisplaySampleDialog;
    /**
     * Guards displaySampleDialog so the end-of-sample flow runs at most once until something
     * resets it.
     */
    private boolean mDisplayedSampleDialog;
    private RelativeLayout tutorial_container;
    private ImageButton castButton;
    private ImageView now_playing_button;
    private TutorialViewPagerAdapter tutorialAdapter;
    private DrawerLayout mDrawerLayout;
    /**
     * Maps a menu key to a stack of strings; it is written to and read from the instance-state
     * bundle under the key "stacks".
     */
    private HashMap<String, Stack<String>> backStacks;
    AudiobooksApp app;

    // Toolbar
    Toolbar toolbar;
    TextView toolbarTitle;
    /**
     * Posted one second after resetTitleMarquee deselects the title.
     */
    Runnable ToolBarTitleMarqueeResetRunnable;

    // Slider
    SlidingUpPanelLayout slidingLayout;
    /**
     * Last remembered panel state; closeTutorial reapplies it when it is non-null, so the player
     * comes back as it was before the tutorial.
     */
    SlidingUpPanelLayout.PanelState panelState;

    // Other
    private boolean mHidePlayer;
    /**
     * Passed to MediaPlayerReceiver.removeMediaPlayerInterfaceListeners in onDestroy, so it must
     * be the same object that was registered.
     */
    private MediaPlayerInterface mediaPlayerListener;
    private boolean showingTutorial;
    /**
     * While true, every system UI visibility change calls activateImmersiveMode again, so the
     * flags cannot stay changed during that view.
     */
    private boolean showingFreeLoginView;
    /**
     * Captured by each activateImmersiveMode call, so it holds the flags from just before the most
     * recent call, not necessarily the window's original flags.
     */
    int defaultSystemUIVisibility;
    /**
     * Position in seconds for the bookmark dialog options; it must be set before those options
     * run, and values below 1 make addAndContinueCustomBookmarkDialogOption do nothing.
     */
    int bookmarkSecondsTemporaryValueHolder;
    /**
     * Total book duration passed to the add-bookmark screen together with the position above.
     */
    int bookTotalDurationTemporaryValueHolder;

    /***************************************
     * Toolbar
     **************************************/
    @Override
    public void resetTitleMarquee() {
        // The title view may not exist yet, so the reset is skipped in that case.
        if (toolbarTitle == null) {
            return;
        }

        // A TextView marquee only scrolls while selected, so deselecting stops and rewinds it
        // until the runnable runs.
        toolbarTitle.setSelected(false);

        // Removing any pending runnable first means repeated calls restart a single one-second
        // delay rather than queuing several resets.
        toolbarTitle.removeCallbacks(ToolBarTitleMarqueeResetRunnable);
        toolbarTitle.postDelayed(ToolBarTitleMarqueeResetRunnable, 1000);
    }

    public void activateImmersiveMode() {
        View decorView = getWindow().getDecorView();
        // Saves the current flags so deactivateImmersiveMode can put them back.
        defaultSystemUIVisibility = decorView.getSystemUiVisibility();
        // Replaces all flags with LAYOUT_STABLE alone, so any other flags set earlier are cleared,
        // not merged.
        decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
    }

    public void deactivateImmersiveMode() {
        getWindow().getDecorView().setSystemUiVisibility(defaultSystemUIVisibility);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);

        // Runs on every focus gain or loss, so the flags are reapplied each time the window focus
        // changes.
        activateImmersiveMode();

        // A view holds one such listener, so registering on each focus change replaces the
        // previous listener and does not stack them.
        getWindow().getDecorView().setOnSystemUiVisibilityChangeListener
                (new View.OnSystemUiVisibilityChangeListener() {
                    @Override
                    public void onSystemUiVisibilityChange(int result) {
                        if (showingFreeLoginView) {
                            activateImmersiveMode();
                        }
                    }
                });
    }

    public void hideStatusBar() {
        activateImmersiveMode();
    }

    public void showStatusBar() {

        // Before API 16 the status bar is controlled through the window fullscreen flag.
        if (Build.VERSION.SDK_INT < 16) {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
        if (Build.VERSION.SDK_INT >= 16) {
            // From API 16 on, clearing every system UI flag brings back the status and navigation
            // bars.
            getWindow().getDecorView().setSystemUiVisibility(0);
        }
    }

    /**
     * Hides the status bar, shows the tutorial views, swaps the pager scroller, installs the
     * tutorial adapter and locks the drawer closed until closeTutorial unlocks it.
     */
    public void showTutorial() {
        showingTutorial = true;
        hideStatusBar();

        tutorial_container = (RelativeLayout) findViewById(com.lanvedex.mediaplayer.R.id.tutorial_container);
        tutorial_container.setVisibility(View.VISIBLE);

        tutorial_viewPager = (ViewPager) findViewById(com.lanvedex.mediaplayer.R.id.tutorial_viewPager);
        tutorial_viewPager.setVisibility(View.VISIBLE);
        tutorial_viewPager.setAlpha(1);

        // Swap in a scroller with a fixed speed for the tutorial pages
        try {
            Field mScroller;
            // Reaches the pager's private scroller by reflection; any failure is ignored and the
            // pager keeps its default scroll speed.
            mScroller = ViewPager.class.getDeclaredField("mScroller");
            mScroller.setAccessible(true);
            Interpolator sInterpolator = new DecelerateInterpolator();
            FixedSpeedScroller scroller = new FixedSpeedScroller(tutorial_viewPager.getContext(), sInterpolator);
            mScroller.set(tutorial_viewPager, scroller);
        } catch (NoSuchFieldException e) {

        } catch (IllegalArgumentException e) {

        } catch (IllegalAccessException e) {

        }

        tutorialAdapter = new TutorialViewPagerAdapter(this);
        PagerAdapter adapter = tutorial_viewPager.getAdapter();

        tutorialAdapter.setView(tutorial_viewPager);

        adapter = tutorialAdapter;
        // Captured once as a final value so the page listener can compare positions against it.
        final int count = adapter.getCount();

        // Keeps three pages on each side alive so swiping between tutorial pages does not rebuild
        // them.
        tutorial_viewPager.setOffscreenPageLimit(3);

        tutorial_viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                L.iT("TJPAGE", "state = " + position);

            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                L.iT("TJPAGE", "position = " + position);
                L.iT("TJPAGE", "positionOffset = " + positionOffset);
                L.iT("TJPAGE", "positionOffsetPixels = " + positionOffsetPixels);

                // The last page acts as an exit: scrolling onto it closes the tutorial, while the
                // page before it fades out. With count 5 and a swipe halfway from page 3,
                // positionOffset 0.5 gives alpha 0.5; once position reaches 4 the tutorial closes.
                if (position == count - 1) {
                    closeTutorial();
                } else if (position == count - 2) {

                    tutorial_viewPager.setAlpha(1 - positionOffset);

                } else {
                    // Any earlier page resets full opacity, undoing a partial fade if the user
                    // swipes back.
                    tutorial_viewPager.setAlpha(1);
                }
            }

            @Override
            public void onPageScrollStateChanged(int position) {
                L.iT("TJPAGE", "onPageScrollStateChanged position = " + position);
            }
        });

        tutorial_viewPager.setAdapter(adapter);

        // Locks the drawer so it cannot be pulled over the tutorial; closeTutorial unlocks it.
        mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
    }

    /**
     * Views are looked up again if missing, but tutorialAdapter is only created in showTutorial,
     * so that method must have run first.
     */
    public void closeTutorial() {

        showingTutorial = false;

        if (tutorial_container == null) {
            tutorial_container = (RelativeLayout) findViewById(com.lanvedex.mediaplayer.R.id.tutorial_container);
        }

        if (tutorial_viewPager == null) {
            tutorial_viewPager = (ViewPager) findViewById(com.lanvedex.mediaplayer.R.id.tutorial_viewPager);
        }

        tutorial_viewPager.setVisibility(View.GONE);
        tutorial_viewPager.setEnabled(false);

        // Releases whatever the tutorial adapter holds before the container is hidden.
        tutorialAdapter.freeMemory();

        tutorial_container.setVisibility(View.GONE);

        getSupportActionBar().show();

        mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);

        // Restores the player panel state remembered before the tutorial, if one was recorded.
        if (panelState != null) {
            setPanelState(panelState);
        }

        // Clears the flags that showTutorial applied through hideStatusBar.
        showStatusBar();
    }

    public static ParentActivity getInstance() {
        return ParentActivity.currentInstance;
    }

    public static Activity getCurrentInstanceCastedToActivity() {
        return currentInstance;
    }

    /***************************************
     * Lifecycle
     **************************************/
    @Override
    public void onDestroy() {
        // Removing this activity from the static player, receiver and cast listener registries
        // keeps those registries from calling into, or holding on to, a destroyed activity.
        super.onDestroy();

        L.iT("ParentActivity", "onDestroy called");

        // Unregister receivers
        MediaPlayerService.removeOnPlayerStateChangeListener(ParentActivity.this);
        MediaPlayerReceiver.removeMediaPlayerInterfaceListeners(mediaPlayerListener);
        CastReceiver.removeCastInterfaceListeners(this);

        // Marks the app as no longer in the foreground in the event tracker.
        EventTracker.getInstance(app).setAppInForegroundSinceAppStart(false);

        // Release drawables held by the view tree
        try {
            // If the sliding layout is not found, the null view fails inside unbindDrawables and
            // the exception is caught, so teardown continues.
            unbindDrawables(findViewById(com.lanvedex.androidapp.app.R.id.sliding_layout));
        } catch (Exception e) {

        }

        System.gc();

        L.iT("Life_state :", "ParentActivity destroyed");
    }

    /***************************************
     * Navigation
     **************************************/
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        L.iT("TJNAV", "onOptionsItemSelected, item = " + item.getTitle());

        // Only the home/navigation item toggles the menu and hides the keyboard, yet true is
        // returned for every item, so all items count as handled here.
        if (item.getItemId() == android.R.id.home) {

            toggleMenu();
            InputUtil.hideTheKeyboard(toolbar, this);
        }

        return true;
    }

    protected void toggleViewVisiblity(int id) {
        View view = this.findViewById(id);

        if (view == null)
            return;
        // Flips between VISIBLE and GONE; a view that is INVISIBLE counts as not visible and
        // becomes VISIBLE.
        view.setVisibility(view.getVisibility() == View.VISIBLE
                ? View.GONE : View.VISIBLE);
    }

    public void back_click(View v) {

        // The seek event is sent before the skip, using the configured backward skip length in
        // seconds.
        EventTracker.getInstance(AudiobooksApp.getAppInstance()).sendPlayerSeekEvent("backwards", CustomSeekUtil.getBackwardSkipInSeconds());

        // Podcast mode routes the skip to the podcast service; otherwise the audiobook controller
        // handles it.
        if (AudiobooksApp.isInPodcastMode()) {
            MediaPlayerServicePodcast.skipBackward();
        } else {
            MediaPlayerController.skipBackward();
        }
    }

    public void forward_click(View v) {
        EventTracker.getInstance(AudiobooksApp.getAppInstance()).sendPlayerSeekEvent("forwards", CustomSeekUtil.getForwardSkipInSeconds());

        if (AudiobooksApp.isInPodcastMode()) {
            MediaPlayerServicePodcast.skipForward();
        } else {
            MediaPlayerController.skipForward();
        }
    }

    private String currentMenu;

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        L.iT("TJNAV", "onRestoreInstanceState called");
        // Reads the same keys onSaveInstanceState writes; if no stacks were saved, backStacks
        // becomes null.
        currentMenu = (String) savedInstanceState.getString("currentMenu");
        backStacks = (HashMap<String, Stack<String>>) savedInstanceState.getSerializable("stacks");
    }

    @Override
    protected void onSaveInstanceState(Bundle savedInstanceState) {
        if (savedInstanceState == null)
            return;
        savedInstanceState.putString("WORKAROUND_FOR_BUG_19917_KEY", "WORKAROUND_FOR_BUG_19917_VALUE");
        savedInstanceState.putBoolean("firstRun", false);
        // Stored as true only when the slider exists and is fully expanded; collapsed, anchored or
        // hidden all store false.
        savedInstanceState.putBoolean("playerExpanded",
                slidingLayout != null && slidingLayout.getPanelState() == SlidingUpPanelLayout.PanelState.EXPANDED);
        savedInstanceState.putString("currentMenu", currentMenu);
        // HashMap and Stack are both Serializable, so the whole map of stacks fits in the bundle.
        savedInstanceState.putSerializable("stacks", backStacks);
        super.onSaveInstanceState(savedInstanceState);
        L.iT("TJCRASH", "onSaveInstanceState");
    }

    /**
     * Must be called before isPlayerVisible or collapsePlayer, because those dereference
     * slidingLayout, which is assigned only here.
     */
    protected SlidingUpPanelLayout setSliderListener() {

        SlidingUpPanelLayout slidingUpPanelLayout = (SlidingUpPanelLayout) findViewById(com.lanvedex.androidapp.app.R.id.sliding_layout);
        slidingLayout = slidingUpPanelLayout;

        slidingUpPanelLayout.setPanelSlideListener(new SlidingUpPanelLayout.PanelSlideListener() {

            @Override
            public void onPanelSlide(View arg0, float arg1) {

                // Resets the panel height to the action bar height on every slide event.
                slidingLayout.setPanelHeight(getActionBarHeightPixel());

                // At 0.6 of the slide the toolbar switches: above hides it, below shows it, and
                // exactly 0.6 leaves it unchanged.
                if (arg1 > .6) {
                    hideToolBar();
                } else if (arg1 < .6) {
                    showToolBar();
                }
            }

            @Override
            public void onPanelExpanded(View arg0) {
                // A fully expanded player hides popups and the floating now-playing and cast
                // buttons.
                hidePopupViews();
                AnimationHelper.setVisibility(now_playing_button, View.GONE);
                AnimationHelper.setVisibility(castButton, View.GONE);
            }

            @Override
            public void onPanelCollapsed(View arg0) {
                L.e("PAnel is collapsed");
                // Clears the flag that hidePlayer set, once the panel reports collapsed.
                if (mHidePlayer) {
                    mHidePlayer = false;
                }

            }

            @Override
            public void onPanelAnchored(View arg0) {
                L.e("Panel is anchored");
            }

            @Override
            public void onPanelHidden(View arg0) {
                // When the panel is hidden, the library modal position is reset to match.
                resetModalLocationInLibrary();
            }
        });

        return (SlidingUpPanelLayout) slidingUpPanelLayout;
    }

    void resetModalLocationInLibrary() {

        // Looks up the My Books fragment by its menu tag; the instanceof check also covers a
        // missing fragment or one of another type.
        AudiobooksFragment fragment = (AudiobooksFragment) getSupportFragmentManager()
                .findFragmentByTag(AppConstants.MenuType.MY_BOOKS.toString());

        MyBooksMainFragment myBooksMainFragment = null;
        if (fragment instanceof MyBooksMainFragment) {
            myBooksMainFragment = (MyBooksMainFragment) fragment;
        }

        if (myBooksMainFragment != null) {
            // Only touches the fragment while it is attached and not being removed.
            if (myBooksMainFragment.isAdded() && !myBooksMainFragment.isRemoving()) {
                myBooksMainFragment.resetModalInLibrary(false);
            }
        }
    }

    public MediaPlayerFragment getMediaPlayerFragment() {
        return mediaPlayerFragment;
    }

    public MediaPlayerPodcastFragment getMediaPlayerFragmentPodcast() {
        return mediaPlayerPodcastFragment;
    }

    /**
     * Runs the end-of-sample flow: blocks it when the unlimited book limit applies, skips it if
     * already run, defers it while paused, and otherwise bookmarks near the end and starts the
     * full-book flow.
     */
    void displaySampleDialog(Book book) {
        L.iT("TJSAMPLE", "displaySampleDialog()");

        // Blocks the flow only when all three hold: the unlimited customer check passes, more than
        // one book is counted, and this book is not already counted.
        if (AudiobooksApp.getAppInstance().isUnlimitedCustomerOldABC() &&
                YourBookHelper.getInstance().getBookCount() > 1 &&
                !YourBookHelper.getInstance().isInYourBooks(book)) {

            Alerts.displayError(getString(com.lanvedex.network.R.string.unlimited_limit_message));
            return;
        }

        L.iT("TJSAMPLE", "111");

        if (mDisplayedSampleDialog) {
            return;
        }

        L.iT("TJSAMPLE", "222");

        // While paused, the request is recorded in mShouldDisplaySampleDialog and nothing is
        // shown.
        if (mIsPaused) {
            mShouldDisplaySampleDialog = true;
            mDisplayedSampleDialog = false;
            return;
        }

        L.iT("TJSAMPLE", "333");
        // Bookmarks five seconds before the end; for a 3600-second duration the bookmark lands at
        // 3595.
        MediaPlayerController.bookmark(book, MediaPlayerController.getDurationSeconds() - 5);

        // Flags are set before onPlayFullAudiobook, so a call made during it returns early at the
        // mDisplayedSampleDialog check.
        mDisplayedSampleDialog = true;
        mShouldDisplaySampleDialog = false;

        onPlayFullAudiobook(book);
    }

    public void hidePlayer() {
        setPanelState(SlidingUpPanelLayout.PanelState.HIDDEN);
        L.iT("TJDRAWER", "show() 5");
        showToolBar();
        // Set after the panel is hidden; the collapse callback clears it again.
        mHidePlayer = true;
    }

    public boolean isPlayerVisible() {
        // Any state other than HIDDEN, including collapsed or anchored, counts as visible.
        return slidingLayout.getPanelState() != SlidingUpPanelLayout.PanelState.HIDDEN;
    }

    public void collapsePlayer() {
        // A hidden panel stays hidden, so collapsing never reveals a player that is not shown.
        if (slidingLayout.getPanelState() == SlidingUpPanelLayout.PanelState.HIDDEN) {
            // Dont show the player if no active playing.
        } else {
            setPanelState(SlidingUpPanelLayout.PanelState.COLLAPSED);
        }
    }

    public void showPlayerCollapsed() {
        setPanelState(SlidingUpPanelLayout.PanelState.COLLAPSED);
    }

    public void expandPlayer() {
        setPanelState(SlidingUpPanelLayout.PanelState.EXPANDED);
    }

    public void forceHidePlayer() {
        // While a MySpin connection is active the player panel is left as it is.
        if (MySpinServerSDK.sharedInstance().isConnected()) {
            return;
        }
        L.iT("TJDRAWER", "show() 6");
        showToolBar();
        setPanelState(SlidingUpPanelLayout.PanelState.HIDDEN);
    }

    /**
     * Created when the activity is constructed, so it is bound to that thread's looper; getHandler
     * recreates it only if the field was set to null.
     */
    Handler handler = new Handler();

    public Handler getHandler() {
        if (handler == null) {
            this.handler = new Handler();
        }
        return handler;
    }

    /***************************************
     * Audiobook controls
     **************************************/
    @Override
    public void displayTooManyBooksDialong(Book book, boolean isUnlimitedDialog) {
        // With no book, no dialog is shown.
        if (book == null) {
            return;
        }

        String[] buttonTexts = new String[1];

        buttonTexts[0] = AudiobooksApp.getAppResources().getString(com.lanvedex.network.R.string.ok);

        // Shows one OK button; the listener always returns false and takes no other action.
        ImprovedStyleDialog.createMultipleChoiceDialog(
                ParentActivity.getInstance(),
                AudiobooksApp.getAppResources().getString(com.lanvedex.androidapp.R.string.maximum_two_books_title),
                AudiobooksApp.getAppResources().getString(com.lanvedex.androidapp.R.string.maximum_two_books_dialog),
                buttonTexts,
                4, new ImprovedStyleDialog.DialogListener() {
                    @Override
                    public boolean onDialogAction(CharSequence selected, int which, int type) {

                        return false;
                    }
                });
    }

    public void setMediaPlayerFragment(MediaPlayerFragment fragment) {
        this.mediaPlayerFragment = fragment;

    }

    public void setMediaPlayerFragmentPodcast(MediaPlayerPodcastFragment fragment) {
        this.mediaPlayerPodcastFragment = fragment;

    }

    /**
     * Walks the tree depth-first, detaching each background drawable's callback, then removes a
     * group's children after all of them are processed, so drawables no longer refer back to
     * views.
     */
    protected void unbindDrawables(View view) {
        if (view.getBackground() != null)
            view.getBackground().setCallback(null);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
                unbindDrawables(((ViewGroup) view).getChildAt(i));
            ((ViewGroup) view).removeAllViews();
        }
    }

    MediaPlayerFragment mediaPlayerFragment;
    MediaPlayerPodcastFragment mediaPlayerPodcastFragment;

    void addAndContinueCustomBookmarkDialogOption() {
        MediaPlayerService.isInPlayableState();

        Book book = null;

        // Prefers the book from the player fragment and falls back to the controller's playing
        // book.
        if (getMediaPlayerFragment() != null) {
            book = getMediaPlayerFragment().getBook();
        }

        if (book == null) {
            book = MediaPlayerController.getPlayingBook();
        }

        // Positions under one second are ignored, so a holder left at 0 never creates a bookmark.
        if (bookmarkSecondsTemporaryValueHolder < 1) {
            return;
        }

        // Saves the bookmark at the held position with an empty note.
        CustomBookmarksHelper.setCustomBookmark(book.getBookId(), bookmarkSecondsTemporaryValueHolder, "", false, true);
    }

    /**
     * Opens the screen for adding a custom bookmark with a note.
     */
    void addAndLeaveNoteCustomBookmarkDialogOption() {
        MediaPlayerService.isInPlayableState();
        Book book = null;

        if (getMediaPlayerFragment() != null) {
            book = getMediaPlayerFragment().getBook();
        }

        // Unlike the continue option, there is no fallback to the controller's book; without a
        // fragment book nothing opens.
        if (book == null) {
            return;
        }

        // Opens the add screen using the two holder values, so both must be set beforehand.
        AudiobooksFragment fragment = AddAndEditCustomBookmarkFragment.newInstance_Add(book, bookTotalDurationTemporaryValueHolder, bookmarkSecondsTemporaryValueHolder);

        addFragment(fragment);

        L.iT("TJCB", "onNegativeEvent");
    }

    /**
     * View custom bookmark dialog fragment option, inside the dialog.
     */
    void viewCustomBookmarkDialogOption() {
        L.iT("TJCB", "onNeutralEvent");
        Book book = null;
        if (getMediaPlayerFragment() != null) {
            book = getMediaPlayerFragment().getBook();
        }
        if (book == null) {
            return;
        }
        // Opens the bookmark list for the book from the player fragment.
        AudiobooksFragment fragment = ViewCustomBookmarkFragment.newInstance(book);
        addFragment(fragment);
    }
}
