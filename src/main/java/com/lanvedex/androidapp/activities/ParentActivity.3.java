/*
 * Hosts the app's main screen state: the now-playing bar, the sliding player panel, the animated
 * toolbar, the side-menu sign-up entry and the media player fragments for books and podcasts. The
 * static displayNowPlaying and displayNowPlayingPodcast methods make sure a player fragment is
 * attached to the fragment container, then fill the now-playing bar from the most recent book or
 * episode, and can collapse the player panel. hideToolBar and showToolBar slide the toolbar
 * container and track its position in isToolBarShowing. The setMenuFor methods toggle three
 * sign-up text views and one icon according to the account state and the current menu.
 */
package com.lanvedex.androidapp.activities;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.os.Build;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import com.lanvedex.androidapp.AudiobooksApp;
import com.lanvedex.androidapp.fragments.MediaPlayerPodcastFragment;
import com.lanvedex.androidapp.fragments.NativeSignUpCompleteFragment;
import com.lanvedex.androidapp.fragments.RVGenreFragment;
import com.lanvedex.androidapp.fragments.UnlimitedGenresFragment;
import com.lanvedex.base.AppConstants;
import com.lanvedex.base.ContextHolder;
import com.lanvedex.base.fragments.AudiobooksFragment;
import com.lanvedex.base.fragments.FeaturedBooksFragment;
import com.lanvedex.base.helpers.AccountHelper;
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
import com.lanvedex.base.model.Episode;
import com.lanvedex.base.model.PodcastType;
import com.lanvedex.base.ui.Alerts;
import com.lanvedex.base.utils.ImageHelper;
import com.lanvedex.base.utils.MenuManager;
import com.lanvedex.base.views.FontTextView;
import com.lanvedex.mediaplayer.fragments.MediaPlayerFragment;
import com.lanvedex.mediaplayer.listeners.CastInterface;
import com.lanvedex.mediaplayer.listeners.MediaPlayerFragmentListener;
import com.lanvedex.mediaplayer.listeners.MediaPlayerFragmentListenerPodcast;
import com.lanvedex.mediaplayer.services.MediaPlayerService;
import com.lanvedex.mediaplayer.services.MediaPlayerServicePodcast;
import com.lanvedex.mediaplayer.utils.MediaPlayerController;
import com.lanvedex.mediaplayer.utils.MediaPlayerControllerPodcast;
import com.bosch.myspin.serversdk.MySpinServerSDK;
import com.braintreepayments.api.BraintreeFragment;
import com.sothree.slidinguppanel.SlidingUpPanelLayout;
import com.sollevel.sdk.WazeAudioSdk;
import com.sollevel.sdk.WazeNavigationBar;
import com.sollevel.sdk.WazeSdkCallback;
import org.json.JSONObject;

/*
 * Main activity hosting the now-playing bar, the sliding player panel, the toolbar,
 * the menu state and the media player fragments.
 */
public class ParentActivity extends AppCompatActivity
        implements MediaPlayerController.OnPlayerStateChangeListener,
        MediaPlayerControllerPodcast.OnPlayerStateChangeListener,
        MySpinServerSDK.ConnectionStateListener, FeaturedBooksFragment.OnSettingsUpdatedListener,
        RVGenreFragment.OnGenresUpdatedListener, MessageReceivedInterface,
        Alerts.AlertsInterface, MediaPlayerFragmentListener, MediaPlayerFragmentListenerPodcast,
        ParentActivityListener, CarouselFragmentListener, YourBooksFragmentListener,
        MyBooksFragmentListener, FeaturedBooksFragmentListener, RVBrowseBooksFragmentListener,
        BookReviewsFragmentListener, WriteAReviewFragmentListener, AudiobooksFragment.AudiobookFragmentListener,
        CastInterface, WazeSdkCallback, WazeAudioSdk.NavigationListener,
        UnlimitedGenresFragment.UnlimitedGenresUpdateListener{

    /**
     * Static handle to an activity instance, kept by this class for code that has no activity
     * reference.
     */
    public static ParentActivity currentInstance = null;

    private ImageButton castButton;
    /**
     * Key of the selected menu entry; the setMenuFor methods pass it to MenuManager.getMenu to
     * decide whether the sign-up icon uses its active drawable.
     */
    private String currentMenu;

    /**
     * Current sort choices; resetCurrentSort copies the two default fields below back into them.
     */
    private int currentSortSearchOption;
    private int currentSortBrowseOption;
    private int defaultSortSearchOption;
    private int defaultSortBrowseOption;

    /**
     * True only after a show animation has ended and false after a hide animation has ended; it is
     * not changed while an animation is still running.
     */
    private boolean isToolBarShowing;
    /**
     * Zero means the toolbar has not been measured yet; hideToolBar and showToolBar read it from
     * the toolbar on first use and keep it afterwards.
     */
    private int toolbarHeight;
    private boolean shallUseVectorGraphics;

    private LinearLayout toolbar_container;
    private ImageView now_playing_button;
    private WazeNavigationBar wazeNavigationBar;
    Toolbar toolbar;

    MediaPlayerFragment mediaPlayerFragment;
    SlidingUpPanelLayout slidingLayout;

    /**
     * Payment fragment handed in through setBrainTreeInstance; null until a caller sets it.
     */
    private BraintreeFragment mBraintreeFragment;

    /**
     * Returns null when the activity or its views are missing, or when there is neither a running
     * player service nor a recent book; otherwise it returns the attached fragment even if filling
     * the bar throws, since the exception is caught and only logged.
     */
    public static MediaPlayerFragment displayNowPlaying(ParentActivity parentActivity, boolean shallCollapse) {
        L.iT("TJMPS", "displayNowPlaying collapsed = " + shallCollapse);

        L.iT("TJCAST", "displayNowPlaying");
        if (parentActivity == null) {
            return null;
        }

        // Both the bar and the fragment container must already be inflated; without them the
        // method stops before touching any fragment.
        RelativeLayout now_playing_include = parentActivity.get_now_playing_include();
        LinearLayout fragmentContainer = (LinearLayout) parentActivity.findViewById(io.intercom.android.sdk.R.id.fragment_container);
        if (now_playing_include == null || fragmentContainer == null ) {
            return null;
        }

        // An existing fragment is reused only while it is still added; a detached or missing one
        // is replaced by a new fragment built from the most recent book and committed under the
        // tag MPF.
        MediaPlayerFragment fragment = parentActivity.getMediaPlayerFragment();
        L.iT("TJCAST", "PA 4");
        if (fragment == null) {
            L.iT("TJCAST", "PA 5");
            fragment = MediaPlayerFragment.newInstance(MediaPlayerController.getMostRecentBook());
            parentActivity.getSupportFragmentManager().beginTransaction().replace(io.intercom.android.sdk.R.id.fragment_container, fragment, "MPF").commit();
            parentActivity.setMediaPlayerFragment(fragment);
        } else {
            L.iT("TJCAST", "PA 6");
            if (!parentActivity.getMediaPlayerFragment().isAdded()) {
                L.iT("TJCAST", "PA 7");
                fragment = MediaPlayerFragment.newInstance(MediaPlayerController.getMostRecentBook());
                parentActivity.getSupportFragmentManager().beginTransaction().replace(io.intercom.android.sdk.R.id.fragment_container, fragment, "MPF").commit();
                parentActivity.setMediaPlayerFragment(fragment);
            }
        }

        // This check runs after the fragment transaction, so a fragment may already be committed
        // when the bar is hidden and null is returned.
        if (MediaPlayerService.currentInstance == null && MediaPlayerController.getMostRecentBook() == null) {
            now_playing_include.setVisibility(View.GONE);
            return null;
        }

        Book currentBookDetailsView = MediaPlayerController.getMostRecentBook();
        if (currentBookDetailsView == null) {
            L.iT("TJMPS", "currentBookDetailsView = null");
        } else {
            L.iT("TJMPS", "currentBookDetailsView = " + currentBookDetailsView.getTitle());
        }

        try {

            if (currentBookDetailsView != null) {

                // The views are cast without null checks; if a layout lacks one, the catch block
                // below logs the exception and the bar keeps its previous state.
                FontTextView author = (FontTextView) parentActivity.findViewById(com.lanvedex.network.R.id.now_playing_author);
                author.setLayerType(View.LAYER_TYPE_HARDWARE, null);

                // Despite its name, narrator refers to the now_playing_title view and receives the
                // book title.
                FontTextView narrator = (FontTextView) parentActivity.findViewById(com.lanvedex.network.R.id.now_playing_title);
                narrator.setLayerType(View.LAYER_TYPE_HARDWARE, null);

                LinearLayout nowPlayingLayoutContainer = (LinearLayout) parentActivity.findViewById(com.lanvedex.androidapp.R.id.now_playing_layout_container);

                // The now-playing button and cast button are made visible only when no book is
                // currently playing; otherwise their visibility is left as it was.
                if (MediaPlayerController.getPlayingBook() == null) {
                    if (parentActivity.get_now_playing_button() != null) {
                        parentActivity.get_now_playing_button().setVisibility(View.VISIBLE);
                    }

                    if (parentActivity.castButton != null) {
                        parentActivity.castButton.setVisibility(View.VISIBLE);
                    }
                }

                L.iT("TJMPF0", "changing the now playingh text");

                author.setText(currentBookDetailsView.getAuthor());
                // Articles and title are joined with no separator added, so for example "The "
                // plus "Hobbit" shows "The Hobbit".
                narrator.setText(currentBookDetailsView.getArticles() + currentBookDetailsView.getTitle());

                // Book playback always uses the normal bar colour; only the podcast path can pass
                // the sleep flag.
                parentActivity.showNowPlayingBarColor(nowPlayingLayoutContainer, false);

                dropFullCoverIntoImageView(parentActivity, currentBookDetailsView, com.lanvedex.network.R.id.now_playing_cover);

                now_playing_include.setVisibility(View.VISIBLE);

                // Collapsing is requested only when asked for and an instance is available, and
                // only after the bar has been filled and made visible.
                if (shallCollapse && getInstance() != null) {
                    getInstance().showPlayerCollapsed();
                }
            } else {
                now_playing_include.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            L.iT("TJMPS", "ahem exception here! e = " + e.toString());
            L.printStackTrace(e);
        }

        return fragment;
    }

    /**
     * Podcast version of displayNowPlaying with the same return rules; it attaches
     * MediaPlayerPodcastFragment under the tag MPFP, built from the most recent episode and its
     * podcast type.
     */
    public static MediaPlayerPodcastFragment displayNowPlayingPodcast(ParentActivity parentActivity, boolean shallCollapse) {
        L.iT("TJMPS", "displayNowPlaying collapsed = " + shallCollapse);
        if (parentActivity == null) {
            return null;
        }

        RelativeLayout now_playing_include = parentActivity.get_now_playing_include();
        LinearLayout fragmentContainer = (LinearLayout) parentActivity.findViewById(io.intercom.android.sdk.R.id.fragment_container);
        if (now_playing_include == null || fragmentContainer == null ) {
            return null;
        }

        MediaPlayerPodcastFragment fragment = parentActivity.getMediaPlayerFragmentPodcast();
        if (fragment == null) {
            L.iT("TJPMPF", "3");
            fragment = MediaPlayerPodcastFragment.newInstance(MediaPlayerServicePodcast.getMostRecentEpisode(), MediaPlayerServicePodcast.getMostRecentPodcastType());
            parentActivity.getSupportFragmentManager().beginTransaction().replace(io.intercom.android.sdk.R.id.fragment_container, fragment, "MPFP").commit();
            parentActivity.setMediaPlayerFragmentPodcast(fragment);
        } else if (!parentActivity.getMediaPlayerFragmentPodcast().isAdded()) {
            L.iT("TJPMPF", "2");
            fragment = MediaPlayerPodcastFragment.newInstance(MediaPlayerServicePodcast.getMostRecentEpisode(), MediaPlayerServicePodcast.getMostRecentPodcastType());
            parentActivity.getSupportFragmentManager().beginTransaction().replace(io.intercom.android.sdk.R.id.fragment_container, fragment, "MPFP").commit();
            parentActivity.setMediaPlayerFragmentPodcast(fragment);
        }

        // As in the book path, the fragment may already be committed when this returns null.
        if (MediaPlayerServicePodcast.currentInstance == null && MediaPlayerServicePodcast.getMostRecentEpisode() == null) {
            now_playing_include.setVisibility(View.GONE);
            return null;
        }

        Episode currentBookDetailsView = MediaPlayerServicePodcast.getMostRecentEpisode();
        PodcastType podcastType = MediaPlayerServicePodcast.getMostRecentPodcastType();

        if (currentBookDetailsView == null) {
            L.iT("TJMPS", "currentBookDetailsView = null");
        } else {
            L.iT("TJMPS", "currentBookDetailsView = " + currentBookDetailsView.getEpisodeTitle());
        }

        try {

            if (currentBookDetailsView != null) {

                FontTextView author = (FontTextView) parentActivity.findViewById(com.lanvedex.network.R.id.now_playing_author);
                author.setLayerType(View.LAYER_TYPE_HARDWARE, null);

                FontTextView narrator = (FontTextView) parentActivity.findViewById(com.lanvedex.network.R.id.now_playing_title);
                narrator.setLayerType(View.LAYER_TYPE_HARDWARE, null);

                LinearLayout nowPlayingLayoutContainer = (LinearLayout) parentActivity.findViewById(com.lanvedex.androidapp.R.id.now_playing_layout_container);

                // The now-playing button is shown only when the book player service reports no
                // book; the cast button is always hidden below, since casting is not offered for
                // podcasts.
                if (MediaPlayerService.getBook() == null) {
                    if (parentActivity.get_now_playing_button() != null) {
                        parentActivity.get_now_playing_button().setVisibility(View.VISIBLE);
                    }
                }

                L.iT("TJMPF0", "changing the now playingh text");

                // The top line shows the podcast title and the second line the episode title.
                author.setText(currentBookDetailsView.getPodcastTitle());
                narrator.setText(currentBookDetailsView.getEpisodeTitle());

                dropFullCoverIntoImageViewPodcast(parentActivity, currentBookDetailsView, com.lanvedex.network.R.id.now_playing_cover);

                // A SLEEP podcast type turns the bar the sleep colour; every other type, including
                // a null type, gets the normal grey.
                parentActivity.showNowPlayingBarColor(nowPlayingLayoutContainer, podcastType == PodcastType.SLEEP);

                if (parentActivity.castButton != null) {
                    parentActivity.castButton.setVisibility(View.GONE);
                }

                now_playing_include.setVisibility(View.VISIBLE);


                if (shallCollapse && getInstance() != null) {
                    getInstance().showPlayerCollapsed();
                }
            } else {
                now_playing_include.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            L.iT("TJMPS", "ahem exception here! e = " + e.toString());
            L.printStackTrace(e);
        }

        return fragment;
    }

    /**
     * Loads the book thumbnail URL into the view with the given id in parentActivity; the book
     * must be non-null, because getThumbnailUrl is called on it directly.
     */
    public static void dropFullCoverIntoImageView(Activity parentActivity, Book book, int view_id) {
        ImageHelper.loadIntoImageView(parentActivity, book.getThumbnailUrl(), view_id);
    }

    /**
     * Same as dropFullCoverIntoImageView, but uses the episode image URL; the episode must be
     * non-null.
     */
    public static void dropFullCoverIntoImageViewPodcast(Activity parentActivity, Episode episode, int view_id) {
        ImageHelper.loadIntoImageView(parentActivity, episode.getImageUrl(), view_id);
    }

    /**
     * Colours are resolved through ContextHolder's activity rather than this one, so that holder
     * must have an activity set; a null container is ignored.
     */
    public void showNowPlayingBarColor(View nowPlayingLayoutContainer, boolean isSleep) {
        if (nowPlayingLayoutContainer != null) {
            if (isSleep) {
                nowPlayingLayoutContainer.setBackgroundColor(ContextHolder.getActivity().getResources().getColor(com.lanvedex.androidapp.R.color.sleep_a));

            } else {
                nowPlayingLayoutContainer.setBackgroundColor(ContextHolder.getActivity().getResources().getColor(com.lanvedex.network.R.color.NEWGrey5));
            }
        }
    }


    /**
     * During test runs incoming messages are dropped before any dialog is shown.
     */
    @Override
    public void onMessageReceived(JSONObject messageData, String senderId) {
        if (AudiobooksApp.getAppInstance().isRunningTest()) {
            return;
        }

        showMessageDialog(messageData, senderId);
    }

    /**
     * Requires both the stored flag and API level 21 or higher; on older devices it returns false
     * even when the flag is set.
     */
    public boolean shallUseVectorGraphics() {
        return shallUseVectorGraphics && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP;
    }

    /**
     * Does nothing when the layout is missing or already in the requested state. HIDDEN sets the
     * panel height to zero before changing state, and COLLAPSED sets the state first and then
     * restores the action bar height; any other non-expanded state restores the height before
     * changing state, and EXPANDED leaves the height alone.
     */
    private void setPanelState(SlidingUpPanelLayout.PanelState state) {
        if (slidingLayout != null) {
            L.iT("actionbarheight", "" + getActionBarHeightPixel());
            if (state != slidingLayout.getPanelState()) {
                if (state == SlidingUpPanelLayout.PanelState.EXPANDED) {
                    slidingLayout.setPanelState(state);
                } else if (state == SlidingUpPanelLayout.PanelState.HIDDEN) {
                    //make SL height zero
                    slidingLayout.setPanelHeight(0);
                    slidingLayout.setPanelState(state);
                } else if (state != SlidingUpPanelLayout.PanelState.COLLAPSED) {
                    slidingLayout.setPanelHeight(getActionBarHeightPixel());
                    slidingLayout.setPanelState(state);
                } else {
                    slidingLayout.setPanelState(state);
                    slidingLayout.setPanelHeight(getActionBarHeightPixel());
                }
            }
        }
    }

    /**
     * Stores the reference without copying it; later calls replace it.
     */
    public void setBrainTreeInstance(BraintreeFragment braintreeFragment) {
        L.iT("TJBRAIN", "setBrainTreeInstance");

        mBraintreeFragment = braintreeFragment;
    }

    public BraintreeFragment getBrainTreeInstance() {
        return mBraintreeFragment;
    }

    /**
     * Returns the same layout as getSlidingUpPanelLayout.
     */
    public SlidingUpPanelLayout getSlidingLayout() {
        return slidingLayout;
    }

    /**
     * Returns early when the toolbar is already hidden. The cast button is left alone in podcast
     * mode, because the podcast bar keeps it hidden.
     */
    public void hideToolBar() {
        if (!isToolBarShowing) {
            return;
        }

        if (now_playing_button != null) {
            AnimationHelper.setVisibility(now_playing_button, View.GONE);
        }

        if (!AudiobooksApp.isInPodcastMode()) {
            AnimationHelper.setVisibility(castButton, View.GONE);
        }

        // The height is read lazily because a view reports zero before layout; if it is still zero
        // the slide distance is zero and the read is tried again on the next call.
        if (toolbarHeight == 0) {
            toolbarHeight = toolbar.getHeight();
        }

        float toPos = -toolbarHeight;
        float fromPos = 0;

        // When the navigation bar is visible the toolbar sits below it, so the slide starts at its
        // height; for example, a 120 px bar and a 56 px toolbar animate y from 120 to -56.
        if (wazeNavigationBar.getVisibility() == View.VISIBLE) {
            fromPos = wazeNavigationBar.getHeight();
        }

        ObjectAnimator anim = ObjectAnimator.ofFloat(toolbar_container, "y", fromPos, toPos);
        anim.setDuration(180);
        // The flag flips only when the animation finishes, so a second call made during the 180 ms
        // run starts another animation.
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
     * Mirror of hideToolBar: slides the container from minus the toolbar height down to zero, or
     * to the navigation bar height when that bar is visible, and sets the flag when the animation
     * ends.
     */
    public void showToolBar() {
        if (isToolBarShowing) {
            return;
        }

        if (toolbarHeight == 0) {
            toolbarHeight = toolbar.getHeight();
        }

        // Unlike hideToolBar, this call does not check now_playing_button for null first.
        AnimationHelper.setVisibility(now_playing_button, View.VISIBLE);

        // In podcast mode the cast button is kept hidden, matching displayNowPlayingPodcast.
        if (!AudiobooksApp.isInPodcastMode()) {
            AnimationHelper.setVisibility(castButton, View.VISIBLE);
        }

        float fromPos = -toolbarHeight;
        float toPos = 0;
        // With a 120 px visible navigation bar and a 56 px toolbar this animates y from -56 to
        // 120, so the toolbar ends just below that bar.
        if (wazeNavigationBar.getVisibility() == View.VISIBLE) {
            toPos = wazeNavigationBar.getHeight();
        }
        ObjectAnimator anim = ObjectAnimator.ofFloat(toolbar_container, "y", fromPos, toPos);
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

    public SlidingUpPanelLayout getSlidingUpPanelLayout() {
        return slidingLayout;
    }

    /**
     * Restores both sort choices to their defaults; the defaults themselves are not changed.
     */
    @Override
    public void resetCurrentSort() {
        L.iT("TJSORT1", "resetCurrentSort");
        currentSortSearchOption = defaultSortSearchOption;
        currentSortBrowseOption = defaultSortBrowseOption;
    }

    /**
     * A failed payment takes priority over a stub account, and both need a logged-in user; every
     * other case, including logged-out users, restores the normal sign-up entry. The calls go
     * through getInstance() rather than this object.
     */
    public void setMenuForAccountType() {
        if (AccountHelper.isPaymentFailed() && AudiobooksApp.getAppInstance().isLoggedIn()) {
            getInstance().setMenuForPaymentFailed();
        } else if (AccountHelper.isStubAccount() && AudiobooksApp.getAppInstance().isLoggedIn()) {
            getInstance().setMenuForStubAccount();
        } else {
            getInstance().unSetMenuForPaymentFailed();
        }
    }

    /**
     * Each menu method makes exactly one of the three sign-up text views visible; here it is the
     * bold sign-up text. The icon uses its active drawable only while the current menu maps to
     * SIGNUP.
     */
    public void setMenuForPaymentFailed() {
        if (MenuManager.getMenu(currentMenu) == AppConstants.MenuType.SIGNUP) {
            ((ImageView) findViewById(com.lanvedex.network.R.id.menu_image_signup)).setImageResource(com.lanvedex.network.R.drawable.icon_signup_active);
        } else {
            ((ImageView) findViewById(com.lanvedex.network.R.id.menu_image_signup)).setImageResource(com.lanvedex.network.R.drawable.icon_signup);
        }

        findViewById(com.lanvedex.androidapp.R.id.signup_textview_bold).setVisibility(View.VISIBLE);
        findViewById(com.lanvedex.androidapp.R.id.signup_textview).setVisibility(View.GONE);
        findViewById(com.lanvedex.androidapp.R.id.upgrade_to_premium_textview).setVisibility(View.GONE);
    }

    /**
     * Shows the plain sign-up text with the same active or inactive icon choice as
     * setMenuForPaymentFailed, hiding the bold and upgrade texts.
     */
    public void unSetMenuForPaymentFailed() {
        if (MenuManager.getMenu(currentMenu) == AppConstants.MenuType.SIGNUP) {
            ((ImageView) findViewById(com.lanvedex.network.R.id.menu_image_signup)).setImageResource(com.lanvedex.network.R.drawable.icon_signup_active);
        } else {
            ((ImageView) findViewById(com.lanvedex.network.R.id.menu_image_signup)).setImageResource(com.lanvedex.network.R.drawable.icon_signup);
        }

        findViewById(com.lanvedex.androidapp.R.id.upgrade_to_premium_textview).setVisibility(View.GONE);
        findViewById(com.lanvedex.androidapp.R.id.signup_textview_bold).setVisibility(View.GONE);
        findViewById(com.lanvedex.androidapp.R.id.signup_textview).setVisibility(View.VISIBLE);
    }

    /**
     * Stub accounts see the upgrade text and a premium icon in place of the sign-up icon, again
     * choosing the active drawable when the current menu maps to SIGNUP.
     */
    public void setMenuForStubAccount() {
        if (MenuManager.getMenu(currentMenu) == AppConstants.MenuType.SIGNUP) {
            ((ImageView) findViewById(com.lanvedex.network.R.id.menu_image_signup)).setImageResource(com.lanvedex.androidapp.R.drawable.icon_premium_update_active);
        } else {
            ((ImageView) findViewById(com.lanvedex.network.R.id.menu_image_signup)).setImageResource(com.lanvedex.androidapp.R.drawable.icon_premium_update);
        }

        findViewById(com.lanvedex.androidapp.R.id.upgrade_to_premium_textview).setVisibility(View.VISIBLE);
        findViewById(com.lanvedex.androidapp.R.id.signup_textview_bold).setVisibility(View.GONE);
        findViewById(com.lanvedex.androidapp.R.id.signup_textview).setVisibility(View.GONE);
    }

    /**
     * Adds the completion screen under the SIGNUP menu key, passing false as the last argument to
     * addFragment.
     */
    public void showSignupComplete() {
        L.iT("TJSIGNUP", "showSignupComplete");
        addFragment(new NativeSignUpCompleteFragment(), AppConstants.MenuType.SIGNUP.toString(), false);
    }

}
