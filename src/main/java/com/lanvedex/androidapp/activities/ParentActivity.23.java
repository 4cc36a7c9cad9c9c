/*
 * Coordinates the main screen's shared chrome: a grey overlay and a popup container, the
 * per-section bottom navigation bars, a toolbar whose color animates between section colors, a
 * Waze navigation bar sitting above a sliding panel, and a Google Cast connection callback.
 * Showing a section bar records a flag, recolors the toolbar through changeToolBarColor, then
 * shows the bar's menu. The toolbar color relies on two fields: the last requested target and the
 * last animated value. The Waze close listener and a layout listener share the isWazeBarClosing
 * flag, and the Cast callbacks share mWaitingForReconnect so a resumed connection does not
 * relaunch the receiver.
 */
package com.lanvedex.androidapp.activities;

import android.animation.Animator;
import android.animation.ArgbEvaluator;
import android.animation.ValueAnimator;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import com.lanvedex.androidapp.AudiobooksApp;
import com.lanvedex.androidapp.fragments.RVGenreFragment;
import com.lanvedex.androidapp.fragments.UnlimitedGenresFragment;
import com.lanvedex.androidapp.viewmodel.ParentActivityViewModel;
import com.lanvedex.androidapp.views.MagazinesBottomNavigationView;
import com.lanvedex.androidapp.views.NewsBottomNavigationView;
import com.lanvedex.androidapp.views.NotificationInterstitialPopup;
import com.lanvedex.androidapp.views.PodcastBottomNavigationView;
import com.lanvedex.androidapp.views.SleepBottomNavigationView;
import com.lanvedex.androidapp.views.SummariesBottomNavigationView;
import com.lanvedex.base.fragments.AudiobooksFragment;
import com.lanvedex.base.fragments.FeaturedBooksFragment;
import com.lanvedex.base.helpers.LayoutHelper;
import com.lanvedex.base.helpers.UnlimitedProductsHelper;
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
import com.lanvedex.base.model.UnlimitedProduct;
import com.lanvedex.base.ui.Alerts;
import com.lanvedex.mediaplayer.listeners.CastInterface;
import com.lanvedex.mediaplayer.listeners.MediaPlayerFragmentListener;
import com.lanvedex.mediaplayer.listeners.MediaPlayerFragmentListenerPodcast;
import com.lanvedex.mediaplayer.model.MediaPlayerState;
import com.lanvedex.mediaplayer.services.MediaPlayerService;
import com.lanvedex.mediaplayer.utils.MediaPlayerController;
import com.lanvedex.mediaplayer.utils.MediaPlayerControllerPodcast;
import com.lanvedex.mediaplayer.utils.WazeHelper;
import com.bosch.myspin.serversdk.MySpinServerSDK;
import com.google.android.gms.cast.Cast;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.ResultCallback;
import com.sothree.slidinguppanel.SlidingUpPanelLayout;
import com.sollevel.sdk.WazeAudioSdk;
import com.sollevel.sdk.WazeNavigationBar;
import com.sollevel.sdk.WazeSdkCallback;
import com.sollevel.sdk.WazeSdkConstants;

/**
 * Implements many player, fragment, alert, Cast and Waze listener interfaces so other components
 * can call back into this one activity; many of the callbacks here have empty bodies and accept
 * the call without acting.
 */
public class ParentActivity extends AppCompatActivity implements MediaPlayerController.OnPlayerStateChangeListener,
        MediaPlayerControllerPodcast.OnPlayerStateChangeListener,
        MySpinServerSDK.ConnectionStateListener,
        FeaturedBooksFragment.OnSettingsUpdatedListener, RVGenreFragment.OnGenresUpdatedListener,
        MessageReceivedInterface, Alerts.AlertsInterface, MediaPlayerFragmentListener,
        MediaPlayerFragmentListenerPodcast, ParentActivityListener, CarouselFragmentListener,
        YourBooksFragmentListener, MyBooksFragmentListener,
        FeaturedBooksFragmentListener, RVBrowseBooksFragmentListener,
        BookReviewsFragmentListener, WriteAReviewFragmentListener, AudiobooksFragment.AudiobookFragmentListener,
        CastInterface, WazeSdkCallback, WazeAudioSdk.NavigationListener,
        UnlimitedGenresFragment.UnlimitedGenresUpdateListener {

    /**
     * Full-screen overlay that showGreyFog fades in and hideGreyFog fades out and sets GONE.
     */
    private FrameLayout grey_fog;
    private GoogleApiClient mApiClient;
    MagazinesBottomNavigationView magazinesNavigationView;
    NewsBottomNavigationView newsNavigationView;
    NotificationInterstitialPopup notifInterPopup;
    PodcastBottomNavigationView podcastNavigationView;
    SleepBottomNavigationView sleepNavigationView;
    SummariesBottomNavigationView summariesNavigationView;
    /**
     * Holds at most one popup, since showPodcastInterstitalPopup clears it before adding a new
     * one.
     */
    private RelativeLayout swipe_popup_container;
    SlidingUpPanelLayout slidingLayout;
    Toolbar toolbar;
    /**
     * Set when the Cast connection is suspended, so the next onConnected treats it as a reconnect
     * and does not launch the receiver application again.
     */
    private boolean mWaitingForReconnect;
    /**
     * Becomes true only after launchApplication reports success; a failed or thrown launch leaves
     * it unchanged.
     */
    private boolean mApplicationStarted;
    ParentActivityViewModel mViewModel;
    /**
     * The sleep, news, magazines and summaries flags live on mViewModel, but this podcast flag is
     * kept on the activity itself.
     */
    boolean showingPodcastBottomNav;
    /**
     * Target of the most recent toolbar animation, recorded as soon as that animation starts;
     * changeToolBarColor compares against it to skip repeat requests.
     */
    int currentToolbarColor;

    /**
     * Builds a fresh popup on every call and drops the previous one; removeAllViews keeps two
     * popups from stacking in the container.
     */
    public void showPodcastInterstitalPopup() {
        this.notifInterPopup = null;
        this.notifInterPopup = new NotificationInterstitialPopup(this);

        swipe_popup_container.removeAllViews();
        swipe_popup_container.addView(notifInterPopup);

        // On close, the popup writes true to the "subscribeNotificationShown" preference so other
        // code reading that key can tell it was dismissed.
        notifInterPopup.setInterface(new NotificationInterstitialPopup.NotificationInterstitialInterface() {
            @Override
            public void interestitialClosed() {
                com.lanvedex.base.preferences.PreferencesManager.getInstance().setBooleanPreference("subscribeNotificationShown",true);
            }
        });

        showGreyFog();

        // The fog starts hiding when the close animation begins, not when it is done, so the
        // overlay and the popup fade out together.
        notifInterPopup.setPopupCloseAnimationStatusListener(new NotificationInterstitialPopup.PopupCloseAnimationStatus() {
            @Override
            public void animationDone() {

            }

            @Override
            public void animationStarting() {
                hideGreyFog();
            }
        });
        // Called last so both listeners are attached before the popup can start closing.
        notifInterPopup.show();
    }

    @Override
    public void onBrowseUnlimitedGenres(Book book) {

        L.iT("TJUNLIMITED", "onBrowseUnlimitedGenres");

        // The product shortcut applies only to a logged-in user with an active product; every
        // other case shows the generic unlimited browse screen for the given book.
        UnlimitedProduct activeProduct = UnlimitedProductsHelper.getInstance().getActiveProduct();

        if (AudiobooksApp.getAppInstance().isLoggedIn() && activeProduct != null) {

            L.iT("TJUNLIMITED", "activeProduct not null");
            // Opens the active product's own category with the UNLIMTED browse type, then returns
            // so the browse fragment is not also displayed.
            setGenreId(activeProduct.getCategoryId(), BrowseType.UNLIMTED);

            return;
        }


        L.iT("TJUNLIMITED", "activeProduct is null");
        displayUnlimitedBrowseFragment(book);
    }

    void showGreyFog() {

        // Resetting alpha to 0 before making the fog VISIBLE means the fade always starts from
        // transparent, even if an earlier hide stopped partway.
        grey_fog.setAlpha(0f);
        grey_fog.setVisibility(View.VISIBLE);

        // setListener replaces the listener hideGreyFog left on this view's animator, so its GONE
        // handlers do not run when this fade-in ends; the empty callbacks stand in for it.
        grey_fog.animate().alpha(1.0f).setListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {

            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
    }

    void hideGreyFog() {

        L.iT("TJVIPSHOW", "hideGreyFog");

        // Fades from the current alpha, so a hide that starts during a fade-in continues from the
        // level already reached.
        grey_fog.animate().alpha(0.0f).setListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // GONE takes the fully transparent fog out of layout instead of leaving it VISIBLE
                // at alpha 0.
                grey_fog.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                // A cancelled fade, for example one replaced by a new animate() call, still ends
                // with the fog GONE rather than left partly visible.
                grey_fog.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
    }

    /**
     * Returns quietly when the bar view was never set; otherwise it records the flag before
     * showing the menu.
     */
    public void showPodcastBottomNavigation() {
        if (podcastNavigationView == null) {
            return;
        }

        L.iT("PodcastBottomNavigationViewPA", "showBottomNavigation");
        L.iT("PodcastBottomNavigationViewPA", "isShowing = " + podcastNavigationView.isShowing());
        showingPodcastBottomNav = true;
        // Both branches call showMenu(); isShowing() only decides whether the extra log line is
        // written.
        if (podcastNavigationView.isShowing()) {
            podcastNavigationView.showMenu();
            return;
        }

        L.iT("PodcastBottomNavigationViewPA", "removeAllViews");
        podcastNavigationView.showMenu();
    }

    public void hidePodcastBottomNavigation() {
        if (podcastNavigationView == null) {
            return;
        }

        showingPodcastBottomNav = false;
        L.iT("PodcastBottomNavigationViewPA", "hideBottomNavigation");
        // Always true after the guard above; the hide path mirrors the show path using hideMenu().
        if (podcastNavigationView != null) {
            podcastNavigationView.hideMenu();
        }

    }

    /**
     * Last ARGB value the toolbar animator wrote, starting at 0. It is passed as fromColor so each
     * new animation begins from the color actually on screen.
     */
    int currentToolbarColorValue;

    /**
     * The early exit compares the request with the last target, not the visible color. Calling
     * setToolbarForSleep twice therefore starts only one animation, and a target equal to the
     * initial 0 is skipped until some other color has been set.
     */
    void changeToolBarColor(int fromColor, int toColor) {
        if (toColor == currentToolbarColor) {
            return;
        }

        // ArgbEvaluator blends each color channel, so the toolbar passes through intermediate
        // colors instead of jumping straight to the new one.
        ValueAnimator colorAnimation = ValueAnimator.ofObject(new ArgbEvaluator(), fromColor, toColor);
        colorAnimation.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

            @Override
            public void onAnimationUpdate(ValueAnimator animator) {
                currentToolbarColorValue = (int) animator.getAnimatedValue();

                toolbar.setBackgroundColor((Integer) animator.getAnimatedValue());
                // Window.setStatusBarColor exists only from API 21, so on older devices only the
                // toolbar changes color.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    getWindow().setStatusBarColor((Integer) animator.getAnimatedValue());
                }
            }

        });
        colorAnimation.setDuration(360); // milliseconds
        colorAnimation.start();

        // Stored when the 360 ms animation starts, not when it ends, so a request for the same
        // color while it is still running is ignored.
        currentToolbarColor = toColor;
    }

    /**
     * Each setToolbarFor method resolves a color resource and passes it to changeToolBarColor,
     * starting from the last animated value.
     */
    public void setToolbarForEverythingElse() {
        changeToolBarColor(currentToolbarColorValue, LayoutHelper.getColor(com.lanvedex.network.R.color.ThemePrimary));
    }

    public void setToolbarForSleep() {
        changeToolBarColor(currentToolbarColorValue, LayoutHelper.getColor(com.lanvedex.androidapp.R.color.sleep_a));
    }

    public void setToolbarForNews() {
        changeToolBarColor(currentToolbarColorValue, LayoutHelper.getColor(com.lanvedex.androidapp.R.color.news_b));
    }

    public void setToolbarForMagazines() {
        changeToolBarColor(currentToolbarColorValue, LayoutHelper.getColor(com.lanvedex.androidapp.R.color.magazines_b));
    }

    public void setToolbarForSummaries() {
        changeToolBarColor(currentToolbarColorValue, LayoutHelper.getColor(com.lanvedex.androidapp.R.color.summaries_b));
    }

    /**
     * Sets the view model flag, switches the toolbar to the sleep color, then shows the menu. The
     * matching hide method leaves the toolbar color alone, so callers must choose a new color
     * themselves, for example with setToolbarForEverythingElse.
     */
    public void showSleepBottomNavigation() {
        if (sleepNavigationView == null) {
            return;
        }
        mViewModel.showingSleepBottomNav = true;

        setToolbarForSleep();
        L.iT("SleepBottomNavigationView", "showBottomNavigation");
        L.iT("SleepBottomNavigationView", "isShowing = " + sleepNavigationView.isShowing());
        if (sleepNavigationView.isShowing()) {
            sleepNavigationView.showMenu();
            return;
        }

        L.iT("SleepBottomNavigationView", "removeAllViews");
        sleepNavigationView.showMenu();
    }

    public void hideSleepBottomNavigation() {
        if (sleepNavigationView == null) {
            return;
        }

        mViewModel.showingSleepBottomNav = false;
        L.iT("SleepBottomNavigationView", "hideBottomNavigation");
        if (sleepNavigationView != null) {
            sleepNavigationView.hideMenu();
        }
    }

    /**
     * Follows the same sequence as the sleep bar, using the news flag and the news color.
     */
    public void showNewsBottomNavigation() {
        if (newsNavigationView == null) {
            return;
        }

        mViewModel.showingNewsBottomNav = true;

        setToolbarForNews();
        L.iT("NewsBottomNavigationView", "showBottomNavigation");
        L.iT("NewsBottomNavigationView", "isShowing = " + newsNavigationView.isShowing());
        if (newsNavigationView.isShowing()) {
            newsNavigationView.showMenu();
            return;
        }

        L.iT("NewsBottomNavigationView", "removeAllViews");
        newsNavigationView.showMenu();
    }

    public void hideNewsBottomNavigation() {
        if (newsNavigationView == null) {
            return;
        }

        mViewModel.showingNewsBottomNav = false;
        L.iT("NewsBottomNavigationView", "hideBottomNavigation");
        if (newsNavigationView != null) {
            newsNavigationView.hideMenu();
        }
    }

    /**
     * Follows the same sequence, using the magazines flag and the magazines color.
     */
    public void showMagazinesBottomNavigation() {
        if (magazinesNavigationView == null) {
            return;
        }
        mViewModel.showingMagazinesBottomNav = true;

        setToolbarForMagazines();
        L.iT("MagazinesBottomNavigationView", "showBottomNavigation");
        L.iT("MagazinesBottomNavigationView", "isShowing = " + magazinesNavigationView.isShowing());
        if (magazinesNavigationView.isShowing()) {
            magazinesNavigationView.showMenu();
            return;
        }

        L.iT("MagazinesBottomNavigationView", "removeAllViews");
        magazinesNavigationView.showMenu();
    }

    public void hideMagazinesBottomNavigation() {
        if (magazinesNavigationView == null) {
            return;
        }
        mViewModel.showingMagazinesBottomNav = false;
        L.iT("MagazinesBottomNavigationView", "hideBottomNavigation");


        if (magazinesNavigationView != null) {
            magazinesNavigationView.hideMenu();
        }
    }

    /**
     * Follows the same sequence, using the summaries flag and the summaries color.
     */
    public void showSummariesBottomNavigation() {
        if (summariesNavigationView == null) {
            return;
        }
        mViewModel.showingSummariesBottomNav = true;

        setToolbarForSummaries();
        L.iT("SummariesBottomNavigationView", "showBottomNavigation");
        L.iT("SummariesBottomNavigationView", "isShowing = " + summariesNavigationView.isShowing());
        if (summariesNavigationView.isShowing()) {
            summariesNavigationView.showMenu();
            return;
        }

        L.iT("SummariesBottomNavigationView", "removeAllViews");
        summariesNavigationView.showMenu();
    }

    public void hideSummariesBottomNavigation() {
        if (summariesNavigationView == null) {
            return;
        }
        mViewModel.showingSummariesBottomNav = false;
        L.iT("SummariesBottomNavigationView", "hideBottomNavigation");


        if (summariesNavigationView != null) {
            summariesNavigationView.hideMenu();
        }
    }

    /******* WAZE ********/
    private WazeNavigationBar wazeNavigationBar;
    /**
     * Set to true when the user closes the Waze bar with its close control.
     */
    private boolean navBarClosed;
    /**
     * Shared by the close listener and the global layout listener: the close sets it, and it is
     * cleared once the panel height has been reset to 0.
     */
    private boolean isWazeBarClosing;

    /**
     * Lets other code mark a Waze bar close as in progress, so the layout listener collapses the
     * hidden panel on its next pass.
     */
    public void setIsWazeBarClosing(boolean isWazeBarClosing) {
        this.isWazeBarClosing = isWazeBarClosing;
    }

    public void setWazeBarVisibility() {
        L.iT("WazeAudioSdk", (MediaPlayerService.wazeAudioSdk != null) + "");

        // shouldEnabledWaze() drives both blocks; when it returns false, Bluetooth detection is
        // turned off here and again in the else branch.
        if (!WazeHelper.shouldEnabledWaze()) {
            wazeNavigationBar.enableBluetoothDetection(false);
        }

        if (WazeHelper.shouldEnabledWaze()) {
            wazeNavigationBar.enableBluetoothDetection(true);
            wazeNavigationBar.invalidate();
            // Runs on every layout pass of the bar, not just once; the isWazeBarClosing check
            // limits the panel reset to once per close.
            wazeNavigationBar.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    slidingLayout.invalidate();
                    if (wazeNavigationBar.getVisibility() == View.GONE) {
                        L.iT("sliding layout", "panelState: " + slidingLayout.getPanelState());
                        // Collapse the panel once the Waze bar has been closed while the panel is hidden
                        if (slidingLayout.getPanelState() == SlidingUpPanelLayout.PanelState.HIDDEN && isWazeBarClosing) {
                            L.iT("sliding layout", "setting height to 0");
                            isWazeBarClosing = false;
                            // Sets the hidden panel's height to 0 and invalidates it so the layout
                            // is redrawn with that height.
                            slidingLayout.setPanelHeight(0);
                            slidingLayout.invalidate();
                        }
                    }
                }
            });
            wazeNavigationBar.setListener(new WazeNavigationBar.WazeNavigationBarListener() {
                @Override
                public void onStartSdk() {
                    L.iT("ParentActivity", "Waze onStartSdk called");
                    // Hands SDK startup to connectToWazeIfNeeded when the bar asks for it.
                    connectToWazeIfNeeded();
                }

                @Override
                public boolean onCloseNavigationBar() {
                    L.iT("waze", "onCloseNavigationBar clicked");
                    isWazeBarClosing = true;
                    navBarClosed = true;
                    // Hiding the bar requests a layout pass, which lets the global layout listener
                    // above act on isWazeBarClosing.
                    wazeNavigationBar.setVisibility(View.GONE);
                    // Returning true reports to the bar that the close was handled here.
                    return true;
                }
            });
        } else {
            wazeNavigationBar.enableBluetoothDetection(false);
            // With Waze disabled, the bar is hidden and no listeners are attached.
            wazeNavigationBar.setVisibility(View.GONE);
        }
    }

    /**
     * Empty hooks: incrementing or decrementing has no effect.
     */
    public void incrementIdlingResource() {

    }

    public void decrementIdlingResource() {

    }

    /**
     * The Waze navigation callbacks below are received but ignored, so instructions, distances,
     * street names and status updates are not acted on here.
     */
    @Override
    public void onInstructionDistanceUpdated(String s, int i) {

    }

    @Override
    public void onConnected() {

    }

    @Override
    public void onDisconnected(int i) {

    }

    @Override
    public void onStreetNameChanged(String s) {

    }

    @Override
    public void onInstructionUpdated(WazeSdkConstants.WazeInstructions wazeInstructions) {

    }

    @Override
    public void onNavigationStatusChanged(boolean b) {

    }

    @Override
    public void onTrafficSideUpdated(boolean b) {

    }

    @Override
    public void onRoundaboutExitUpdated(int i) {

    }

    @Override
    public void onShowInstallPrompt() {

    }


    /**
     * These player and download callbacks have empty bodies, so their events are dropped here.
     */
    @Override
    public void onDownloadButtonClicked(Book book) {

    }

    public void downloadButtonTappedFromPlayer(View v) {

    }

    @Override
    public void onPlayerStateUpdated(MediaPlayerState newMediaPlayerState) {

    }

    public void addToMyPlaylistButtonTappedFromPlayer(View v) {

    }


    @Override
    public void onPlayInformationUpdatePodcast(MediaPlayerState newMediaPlayerState, int currentPosition, int duration, int bufferedPercentage) {

    }

    @Override
    public void onPlayFullEpisode(Episode episode) {

    }

    @Override
    public void onShowMediaPlayer(Book book) {

    }

    /**
     * Empty, so calling setupTheme changes nothing.
     */
    void setupTheme() {

    }

    /**
     * Cast connection handling for mApiClient: a fresh connection launches the receiver
     * application, while a connection resumed after suspension does not.
     */
    private class ConnectionCallbacks implements GoogleApiClient.ConnectionCallbacks {
        @Override
        public void onConnected(Bundle bundle) {
            Log.d("TJGOOGLEAPI", "onConnected");
            // Clearing the flag means a later suspend and reconnect cycle is handled the same way.
            if (mWaitingForReconnect) {
                mWaitingForReconnect = false;
            } else {
                try {
                    // The third argument, false, tells Cast not to relaunch the receiver if it is
                    // already running; the application id comes from the app_id string resource.
                    Cast.CastApi.launchApplication(mApiClient,
                            getString(com.lanvedex.androidapp.R.string.app_id), false)
                            .setResultCallback(new ResultCallback<Cast.ApplicationConnectionResult>() {
                        @Override
                        public void onResult(Cast.ApplicationConnectionResult result) {
                            if (result.getStatus().isSuccess()) {
                                // The values these getters return are discarded; only the success
                                // is recorded, in mApplicationStarted.
                                result.getApplicationMetadata();
                                result.getSessionId();
                                result.getApplicationStatus();
                                result.getWasLaunched();
                                mApplicationStarted = true;
                            }
                        }
                    });
                } catch (Exception e) {
                }
            }
        }

        @Override
        public void onConnectionSuspended(int i) {
            Log.d("TJGOOGLEAPI", "suspended");
            // Marks the next onConnected as a reconnect, so it skips the launch.
            mWaitingForReconnect = true;
        }
    }
}
