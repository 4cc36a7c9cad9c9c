/*
 * Main activity shell that drives the sliding now-playing panel, the side menu drawer, the action
 * bar title and the sort bar above browse results, and reacts to callbacks from the book and
 * podcast player controllers, the cast helper, the in-car connection SDK and the hosted fragments.
 * Player callbacks flow into playerStateChanged, which shows and expands the now-playing bar and
 * picks the play or pause icon. It also raises sample or sleep dialogs. The sort bar reads two
 * parallel server lists of sort ids and labels through the shared index currentSortBrowseOption.
 * currentMenu decides which fragment a genre refresh reaches, and mIsPaused suppresses panel
 * updates while the activity is paused.
 */
package com.lanvedex.androidapp.activities;

import android.app.Service;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.Surface;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.view.MenuItemCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;

import com.airbnb.lottie.LottieAnimationView;
import com.lanvedex.androidapp.AudiobooksApp;
import com.lanvedex.androidapp.fragments.RVGenreFragment;
import com.lanvedex.androidapp.fragments.UnlimitedGenresFragment;
import com.lanvedex.androidapp.fragments.YourBooksFragment;
import com.lanvedex.base.AppConstants;
import com.lanvedex.base.dialog.SleepDialog;
import com.lanvedex.base.fragments.AudiobooksFragment;
import com.lanvedex.base.fragments.FeaturedBooksFragment;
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
import com.lanvedex.base.preferences.FeatureCheck;
import com.lanvedex.base.preferences.PreferencesManager;
import com.lanvedex.base.ui.Alerts;
import com.lanvedex.base.ui.DialogCreator;
import com.lanvedex.base.views.FontTextView;
import com.lanvedex.base.views.UnlimitedBanner;
import com.lanvedex.mediaplayer.fragments.MediaPlayerFragment;
import com.lanvedex.mediaplayer.listeners.CastInterface;
import com.lanvedex.mediaplayer.listeners.MediaPlayerFragmentListener;
import com.lanvedex.mediaplayer.listeners.MediaPlayerFragmentListenerPodcast;
import com.lanvedex.mediaplayer.listeners.MediaPlayerReceiver;
import com.lanvedex.mediaplayer.model.MediaPlayerState;
import com.lanvedex.mediaplayer.services.MediaPlayerService;
import com.lanvedex.mediaplayer.utils.CastHelper;
import com.lanvedex.mediaplayer.utils.MediaPlayerController;
import com.lanvedex.mediaplayer.utils.MediaPlayerControllerPodcast;
import com.bosch.myspin.serversdk.MySpinServerSDK;
import com.joanzapata.iconify.widget.IconTextView;
import com.sothree.slidinguppanel.SlidingUpPanelLayout;
import com.sollevel.sdk.WazeAudioSdk;
import com.sollevel.sdk.WazeSdkCallback;
import java.lang.ref.SoftReference;
import java.util.ArrayList;

public class ParentActivity extends AppCompatActivity
        implements MediaPlayerController.OnPlayerStateChangeListener,
        MediaPlayerControllerPodcast.OnPlayerStateChangeListener,
        MySpinServerSDK.ConnectionStateListener, FeaturedBooksFragment.OnSettingsUpdatedListener,
        RVGenreFragment.OnGenresUpdatedListener, MessageReceivedInterface,
        Alerts.AlertsInterface, MediaPlayerFragmentListener, MediaPlayerFragmentListenerPodcast,
        ParentActivityListener, CarouselFragmentListener, YourBooksFragmentListener, MyBooksFragmentListener,
        FeaturedBooksFragmentListener, RVBrowseBooksFragmentListener, BookReviewsFragmentListener,
        WriteAReviewFragmentListener, AudiobooksFragment.AudiobookFragmentListener, CastInterface,
        WazeSdkCallback, WazeAudioSdk.NavigationListener, UnlimitedGenresFragment.UnlimitedGenresUpdateListener {

    private ImageButton castButton;
    private LottieAnimationView new_tag_magazines;
    private LottieAnimationView new_tag_summaries;
    private DrawerLayout mDrawerLayout;
    private ScrollView mMenuLayout;

    /**
     * A null title falls back to the app_name string. The title and subtitle are also kept in
     * mTitle and mSubTitle so they can be reapplied later.
     */
    @Override
    public void setTitle(String aTitle, String aSubtitle) {

        if (aTitle == null)
            aTitle = getString(com.lanvedex.androidapp.R.string.app_name);

        super.setTitle(aTitle);

        mTitle = aTitle;
        mSubTitle = aSubtitle;
        // A subtitle that is empty or only whitespace becomes null, so the action bar shows no
        // subtitle line instead of a blank one.
        if (mSubTitle != null && "".equals(mSubTitle.trim()))
            mSubTitle = null;

        if (getSupportActionBar() != null) {
            getSupportActionBar().setTitle(aTitle);
            getSupportActionBar().setSubtitle(mSubTitle);
        }
    }

    SlidingUpPanelLayout slidingLayout;

    /**
     * Toggles the player panel: EXPANDED closes it, and any other state (collapsed, anchored,
     * hidden) opens it.
     */
    public void nowPlayingClick (View v) {
        if (slidingLayout.getPanelState() == SlidingUpPanelLayout.PanelState.EXPANDED) {
            closePlayerDrawer();
        }
        else {
            openPlayerDrawer();
        }
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // The hardware menu key toggles the side drawer and is consumed.
        if (keyCode == KeyEvent.KEYCODE_MENU) {
            toggleMenu();
            return true;
        }
        else if (keyCode == KeyEvent.KEYCODE_SEARCH) {
            // The search key is consumed only when a search menu item exists, and then nothing
            // else happens. Otherwise it falls through to the default handling.
            if (mSearchMenuItem != null) {
                return true;
            }
        }
        return super.onKeyUp(keyCode, event);
    }


    /**
     * Returns true when the drawer was opened and false when it was closed. new_tag_magazines must
     * already be bound here, while new_tag_summaries may be absent and is null-checked.
     */
    public boolean toggleMenu() {
        if (mDrawerLayout.isDrawerOpen(mMenuLayout)) {
            closeMenuDrawer();
            return false;
        } else {
            openMenuDrawer(true);
            new_tag_magazines.playAnimation();
            if (new_tag_summaries != null)
                new_tag_summaries.playAnimation();
            return true;
        }
    }

    public void collapseSearchView () {
        if (mSearchMenuItem != null) {
            MenuItemCompat.collapseActionView(mSearchMenuItem);
        }
    }

    /**
     * Shown only when the static activity instance exists, because the dialog is attached to that
     * instance rather than to this.
     */
    private void displayExternalStorageError () {
        if (ParentActivity.getInstance() != null) {
            DialogCreator.createDismissableDialog(ParentActivity.getInstance(), getString(com.lanvedex.androidapp.R.string.error_sd_card_required_title), getString(com.lanvedex.androidapp.R.string.error_sd_card_required_message));
        }
    }

    /**
     * Locks the screen to its current physical orientation by combining the configuration
     * orientation with the display rotation. For example, landscape at ROTATION_270 gives
     * REVERSE_LANDSCAPE, and portrait at ROTATION_180 gives REVERSE_PORTRAIT. An orientation that
     * is neither landscape nor portrait keeps the initial LANDSCAPE.
     */
    public void disableRotation() {

        int rotation = ((WindowManager) getSystemService(Service.WINDOW_SERVICE)).getDefaultDisplay().getRotation();

        int requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
        switch (getResources().getConfiguration().orientation) {
            case Configuration.ORIENTATION_LANDSCAPE:
                requestedOrientation = rotation == Surface.ROTATION_0 || rotation == Surface.ROTATION_90 ? ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE : ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE;
                break;
            case Configuration.ORIENTATION_PORTRAIT:
                requestedOrientation = rotation == Surface.ROTATION_0 || rotation == Surface.ROTATION_270 ? ActivityInfo.SCREEN_ORIENTATION_PORTRAIT : ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT;
        }
        setRequestedOrientation(requestedOrientation);
        // While rotation is locked the window resizes for the soft keyboard. enableRotation
        // switches back to pan mode.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
    }

    public void enableRotation() {
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
    }

    @Override
    public void showGoogleCastButton(int state) {
        // Maps the cast state code to an icon: 1 shows the pause icon, 2 or 5 show the play icon,
        // and any other value leaves the current icon unchanged.
        if (state == 1) {
            now_playing_button.setImageResource(com.lanvedex.network.R.drawable.light_pause_icon);
        }
        if (state == 2 || state == 5) {
            now_playing_button.setImageResource(com.lanvedex.network.R.drawable.light_play_icon);
        }
    }

    @Override
    public void onCastStateUpdated(CastHelper.CastState castState) {
        // Buffering text appears during LOADING only once the player fragment exists and its seek
        // bar is set. Every other state hides it.
        if (castState == CastHelper.CastState.LOADING) {
            MediaPlayerFragment mediaPlayerFragment = MediaPlayerFragment.getInstance();
            if (this.findViewById(com.lanvedex.androidapp.app.R.id.text_buffering) != null
                    && mediaPlayerFragment != null
                    && mediaPlayerFragment.isSeekBarSet()) {
                this.findViewById(com.lanvedex.androidapp.app.R.id.text_buffering).setVisibility(View.VISIBLE);
            }
        } else {
            if (this.findViewById(com.lanvedex.androidapp.app.R.id.text_buffering) != null) {
                this.findViewById(com.lanvedex.androidapp.app.R.id.text_buffering).setVisibility(View.INVISIBLE);
            }
        }
        // When cast playback completes, the panel collapses. A sample dialog is then offered only
        // if the playing book is neither free nor purchased, and a null book is passed through to
        // the dialog path.
        if (castState == CastHelper.CastState.COMPLETED) {
            collapsePlayer();
            if (MediaPlayerController.getPlayingBook() != null && !MediaPlayerController.getPlayingBook().getIsFree()
            && !MediaPlayerController.getPlayingBook().getIsPurchased()) {
                displaySampleCompleteDialog(null);
            }
        }
    }

    @Override
    public void onCastConnectionChanged(boolean isConnected) {
        // The speed label is looked up through the static activity instance and hidden while
        // casting, since it is shown again only on disconnect. Disconnecting also hides any
        // leftover buffering text.
        player_speed_textview = (FontTextView) ParentActivity.getInstance().findViewById(com.lanvedex.androidapp.app.R.id.player_speed_textview);
        if (player_speed_textview != null) {
            if (isConnected) {
                player_speed_textview.setVisibility(View.INVISIBLE);
            } else {
                player_speed_textview.setVisibility(View.VISIBLE);
                if (this.findViewById(com.lanvedex.androidapp.app.R.id.text_buffering) != null) {
                    this.findViewById(com.lanvedex.androidapp.app.R.id.text_buffering).setVisibility(View.INVISIBLE);
                }
            }
        }
    }

    boolean displayedSampleDialog = false;

    /**
     * For a sample, a logged-in user sees the sample dialog for the most recent book. A guest gets
     * that book saved with the "play" action so it reloads after login, and then sees the login or
     * signup prompt. For a non-sample book the drawer closes, unless the user is dragging the seek
     * bar.
     */
    public void displaySampleCompleteDialog(Book book) {
        if (MediaPlayerController.isSample()) {
            L.iT("TJSAMPLE", "about to call displaySampleDialog");
            if (AudiobooksApp.getAppInstance().isLoggedIn()) {
                displaySampleDialog(MediaPlayerController.getMostRecentBook());
            }
            else {
                PreferencesManager.getInstance().setBookToLoadAfterLogin(MediaPlayerController.getMostRecentBook(), "play");
                displayLoginOrSignupPrompt(AudiobooksApp.getAppResources().getString(com.lanvedex.network.R.string.login_required_title),
                    AudiobooksApp.getAppResources().getString(com.lanvedex.network.R.string.login_required_message), book, "play");
            }
        }
        else if (!MediaPlayerFragment.isUserSeeking()) {
            closePlayerDrawer();
        }
    }



    @Override
    public void playerStateChanged(MediaPlayerState playerState, Book book) {

        // While the activity is paused, only a finished sample with a playing book gets handled,
        // by showing the sample dialog. All panel and icon updates are skipped until the next
        // callback after resuming.
        if (this.mIsPaused) {
            if (MediaPlayerController.isSample() && MediaPlayerController.getPlayingBook() != null && playerState.equals(MediaPlayerState.PLAYBACK_COMPLETED)) {
                displaySampleDialog(MediaPlayerController.getMostRecentBook());
            }
            return;
        }

        if (MediaPlayerService.isInPlayableState()) {

            // mNeedToExpand records that the bar was hidden before this callback, so the panel
            // expands only on that first appearance and not on every later state change.
            if (now_playing_include.getVisibility() != View.VISIBLE) {
                mNeedToExpand = true;
            }
            now_playing_include.setVisibility(View.VISIBLE);

            now_playing_button.setVisibility(View.VISIBLE);

            castButton.setVisibility(View.VISIBLE);

            if (mNeedToExpand) {
                setPanelState(SlidingUpPanelLayout.PanelState.EXPANDED);
                mNeedToExpand = false;
            }
        }

        // PREPARING refreshes the now-playing view. STARTED or PREPARED clears the sample-dialog
        // flag and dismisses an open sleep dialog. PAUSED for the SLEEP reason raises the sleep
        // dialog. PLAYBACK_COMPLETED goes through the sample-complete handling.
        if (playerState == MediaPlayerState.PREPARING) {
            displayNowPlaying(this, false);
        } else if (playerState == MediaPlayerState.STARTED || playerState == MediaPlayerState.PREPARED) {
            displayedSampleDialog = false;
            if(mSleepDialog != null && mSleepDialog.isShowing()) {
                mSleepDialog.cancel();
                mSleepDialog = null;
            }

        } else if (playerState == MediaPlayerState.PAUSED) {
            if (MediaPlayerService.getPauseReason() == MediaPlayerService.PauseReason.SLEEP) {
                MediaPlayerReceiver.callDisplaySleepDialog();
            }
        } else if (playerState == MediaPlayerState.PLAYBACK_COMPLETED) {
            displaySampleCompleteDialog (book);
        }

        // The pause icon is set first and then replaced by the play icon whenever the service
        // reports it is not playing, so the final icon follows isPlaying.
        now_playing_button.setImageResource(com.lanvedex.network.R.drawable.light_pause_icon);
        if(MediaPlayerService.isPlaying()) {
            now_playing_button.setImageResource(com.lanvedex.network.R.drawable.light_pause_icon);

            mDisplayedSampleDialog = false;
        } else {
            now_playing_button.setImageResource(com.lanvedex.network.R.drawable.light_play_icon);
        }
    }

    @Override
    public void onPlayInformationUpdate(MediaPlayerState playerState, int duration, int position, int bufferPercent, int playbackSpeedMillis, boolean isPlaying) {

        // Updates are ignored on ERROR or when no book is loaded.
        if (playerState == MediaPlayerState.ERROR || MediaPlayerController.getPlayingBook() == null) {
            return;
        }

        MediaPlayerController.isSample();
        // Visibility is rechecked only when position is an exact multiple of 10000. For example,
        // 20000 passes while 20001 does not, which keeps most per-tick updates from touching the
        // view.
        if (position % 10000 == 0) {
            if (MediaPlayerService.isInPlayableState()) {
                now_playing_include.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Drops both soft fragment references so the fragments are no longer reachable through this
     * activity.
     */
    public void clearFragmentReferences() {
        this.featuredBooksFragmentReference = null;
        this.yourBooksFragmentReference = null;
    }

    /**
     * Held softly so the garbage collector can reclaim these fragments under memory pressure.
     * Readers must expect get() to return null.
     */
    private SoftReference<YourBooksFragment> yourBooksFragmentReference;
    private SoftReference<FeaturedBooksFragment> featuredBooksFragmentReference;
    private boolean mNeedToExpand;
    private RelativeLayout now_playing_include;
    private ImageView now_playing_button;
    protected MenuItem mSearchMenuItem;
    /**
     * Public flag read by playerStateChanged to skip UI work while paused.
     */
    public boolean mIsPaused;
    FontTextView player_speed_textview;
    SleepDialog mSleepDialog;
    private boolean mDisplayedSampleDialog;
    private String currentMenu;
    private String mSearchTerm;
    private View mSortLayout;
    private IconTextView mSortButton;
    private BrowseType sortType;
    private FontTextView txtResultsLabel;
    /**
     * Parallel lists: the label at index n names the sort id at index n, and
     * currentSortBrowseOption indexes both.
     */
    private ArrayList<String> serverSortOptionsBrowseLabels;
    private ArrayList<String> serverSortOptionsBrowseSortIds;
    private int currentSortBrowseOption;
    private UnlimitedBanner unlimitedBanner;
    private String mTitle;
    private String mSubTitle;

    public void setSearchTerm(String search) {
        this.mSearchTerm = search;
    }

    public void showSortButton() {
        L.iT("TJSORTBAR", "showSortButton");
        mSortLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideSortMode() {
        L.iT("TJSORTBAR", "hideSortMode");
        mSortLayout.setVisibility(View.GONE);
    }

    /**
     * Shows a fixed title on the sort bar with the sort button hidden, for views that offer no
     * sort choice.
     */
    public void setTextOnSortBar(BrowseType sortType, String sortModeTitle) {
        L.iT("TJSORTBAR", "setTextOnSortBar = " + sortModeTitle);
        this.sortType = sortType;
        mSortLayout.setVisibility(View.VISIBLE);
        txtResultsLabel.setText(sortModeTitle);
        mSortButton.setVisibility(View.GONE);
        mSortLayout.invalidate();
    }

    @Override
    public void setSortMode(BrowseType sortType, String allText, String sortMode, int resultCount) {

        this.sortType = sortType;
        String titleSort = getCurrentBrowseSortTitle();
        L.iT("TJSORTBAR", "setSortMode: sortMode = " + sortMode);
        mSortButton.setTag(sortMode);
        mSortButton.setVisibility(View.VISIBLE);
        if (sortType != BrowseType.UNLIMTED) {
            // An empty sort title leaves the label at whatever it showed before.
            if (!titleSort.isEmpty()) {
                txtResultsLabel.setText(AudiobooksApp.getAppInstance().getString(com.lanvedex.network.R.string.sort_by_colon_space) + titleSort);
            }
        }
        else {
            txtResultsLabel.setText(allText);
        }
        showSortButton();
        mSortLayout.invalidate();
    }

    @Override
    public void setUnlimitedBannerVisibility(boolean isVisible) {
        // A new click listener replaces the previous one on every call, including calls that hide
        // the banner.
        unlimitedBanner.setVisibility(isVisible ? View.VISIBLE : View.GONE);
        unlimitedBanner.setClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                L.iT("MMAUnlimited","Unlimited Banner selected");
                unlimitedBookClubSelected();
            }
        });
    }

    @Override
    public void setSortModeToNumber(BrowseType sortType, int resultCount, int i, String genre) {
        // With the my-books search feature on, result counts of 1, 2 or 3 return early and leave
        // the sort bar untouched.
        if (FeatureCheck.isMyBooksSearchEnabled()) {
            if (resultCount == 2 || resultCount == 1 || resultCount == 3) {
                return;
            }
        }
        this.sortType = sortType;
        // For example, i = 12 and genre "Mystery" produce "12 ", then the books_in string, then "
        // Mystery".
        txtResultsLabel.setText(i + " " + AudiobooksApp.getAppResources().getString(com.lanvedex.network.R.string.books_in) + " " + genre);
        mSortButton.setVisibility(View.GONE);
        showSortButton();
        mSortLayout.invalidate();
    }

    @Override
    public void setCurrentBrowseSort(String currentBrowseSort) {
        L.iT("TJSORTBAR", "setCurrentBrowseSort: currentBrowseSort = " + currentBrowseSort);
        // indexOf returns -1 for an id that is not in the list. The caller must pass a known id,
        // because get(-1) in getCurrentBrowseSortTitle throws IndexOutOfBoundsException.
        currentSortBrowseOption = serverSortOptionsBrowseSortIds.indexOf(currentBrowseSort);
        L.iT("TJSORTBAR", "currentSortBrowseOption = " + currentSortBrowseOption);
    }

    public String getCurrentBrowseSortTitle() {
        return serverSortOptionsBrowseLabels.get(currentSortBrowseOption);
    }

    /**
     * Returns the first server sort id, or "1" when no server list has been loaded. A loaded but
     * empty list would make get(0) throw.
     */
    public String getDefaultSortMode() {
        if (serverSortOptionsBrowseSortIds != null) {
            return serverSortOptionsBrowseSortIds.get(0);
        } else
            return "1";
    }



    @Override
    public void onConnectionStateChanged(boolean isConnected) {

        // Only a connect event acts. A disconnect leaves the activity as it is.
        if (isConnected) {
            L.iT("TJDRAWER", "hide() 5");

            hideToolBar();
            findViewById(com.lanvedex.mediaplayer.R.id.hmi_splash).setVisibility(View.VISIBLE);
            AudiobooksApp.getAppInstance().getSettingsFromServerJLR();


            // After 3000 ms on the current thread's looper, the car-display activity starts with
            // launchedBySplash set to false, and this activity finishes so it does not stay on the
            // back stack.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    Intent intent = new Intent(ParentActivity.this, HMIParentActivity.class);
                    Bundle extras = new Bundle();
                    extras.putBoolean("launchedBySplash", false);
                    intent.putExtras(extras);
                    L.iT("TJJLR", "ParentActivity starting HMI Activity");
                    ParentActivity.this.startActivity(intent);
                    ParentActivity.this.finish();
                }
            }, 3000);
        }
    }



    @Override
    public void onsettingsUpdated() {
        L.iT("TJINFINITE", "onsettingsUpdated");


        // The featured fragment is found by its menu-type tag. Carousel images are reloaded before
        // the layout is rebuilt, and nothing happens when the fragment is not attached.
        FeaturedBooksFragment featuredBooksFragment = ((FeaturedBooksFragment) this.getSupportFragmentManager().findFragmentByTag(AppConstants.MenuType.FEATURED.toString()));

        if (featuredBooksFragment != null) {
            featuredBooksFragment.loadCarouselImages();
            featuredBooksFragment.createLayout();
        }
    }

    @Override
    public void onGenresUpdated(boolean gotDataFlag) {
        L.iT("TJINFINITE", "onGenresUpdated");
        L.iT("TJGENREFRAGMENT", "onGenresUpdated:completed = " + gotDataFlag);
        L.iT("TJGETCATEGORIES", "onGenresUpdated completed eh= " + gotDataFlag);
        // Genre results are delivered only while the current menu is BROWSE, BI_BROWSE or
        // UNLIMITED_BOOK_CLUBS, and currentMenu must be non-null for these equals calls.
        if (
                (currentMenu.equals(AppConstants.MenuType.BROWSE.toString()) ||
                currentMenu.equals(AppConstants.MenuType.BI_BROWSE.toString()))
                || currentMenu.equals(AppConstants.MenuType.UNLIMITED_BOOK_CLUBS.toString())
        ) {
            Fragment genreFragment = findTopFragmentInMenu(currentMenu);
            // Only a top fragment that is an RVGenreFragment is refreshed. It shows the genre list
            // on success or its error view when gotDataFlag is false.
            if (genreFragment != null && genreFragment instanceof RVGenreFragment) {
                L.iT("TJGETCATEGORIES", "Trying to find browse fragment");
                RVGenreFragment browseFragment = (RVGenreFragment) genreFragment;
                if (browseFragment != null) {
                    L.iT("TJGENREFRAGMENT", "genre fragment is on");
                    L.iT("TJGETCATEGORIES", "genre fragment is on");
                    if (gotDataFlag) {
                        browseFragment.displayGenreList();
                    } else
                        browseFragment.showError();
                } else {
                    L.iT("TJGETCATEGORIES", "genre fragment is off!");
                }
            }
        }

    }

    @Override
    public void onUnlimitedGenresUpdated(boolean gotDataFlag) {
        L.iT("MMAUnlimited", "onUnlimitedGenresUpdated");
        // Unlimited genre results apply only under the UNLIMITED_BOOK_CLUBS menu.
        if (!currentMenu.equals(AppConstants.MenuType.UNLIMITED_BOOK_CLUBS.toString()))
            return;

        // The fragment is looked up by its fixed tag. It shows the list when data arrived and the
        // error view otherwise.
        UnlimitedGenresFragment unlimitedGenresFragment = (UnlimitedGenresFragment) getSupportFragmentManager().findFragmentByTag("UNLIMITED_GENRES_FRAGMENT");
        if (unlimitedGenresFragment != null) {
            L.iT("MMAUnlimited", "unlimited genre fragment is on");
            if (gotDataFlag) {
                unlimitedGenresFragment.displayUnlimitedGenreList();
            } else
                unlimitedGenresFragment.showError();
        } else {
            L.iT("MMAUnlimited", "unlimited genre fragment is off");
        }

        // The top fragment of the menu is refreshed too when it is an RVGenreFragment, so both
        // views can update from one callback.
        Fragment genreFragment = findTopFragmentInMenu(currentMenu);
        if (genreFragment != null && genreFragment instanceof RVGenreFragment) {
            RVGenreFragment browseFragment = (RVGenreFragment) genreFragment;
            if (browseFragment != null) {
                L.iT("TJGENREFRAGMENT", "genre fragment is on");
                L.iT("TJGETCATEGORIES", "genre fragment is on");
                if (gotDataFlag) {
                    browseFragment.displayGenreList();
                } else
                    browseFragment.showError();
            } else {
                L.iT("TJGETCATEGORIES", "genre fragment is off!");
            }
        }
    }
}
