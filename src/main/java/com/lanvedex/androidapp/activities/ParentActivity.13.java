/*
 * Drives how the navigation menu looks for the activity. It takes the stored menu key and resolves
 * it to a menu type, paints that row and its icon as active, and resets every other row. It then
 * decides which section bottom bars, background animations and toolbar go with that menu. The
 * isAnyOf helpers group menu types into the Podcasts, Sleep, News, Magazines and Summaries
 * sections, each in an enum form and a string form that compares against the enum's toString.
 * currentMenu is the state shared by the highlighting and by both getters, and the sleep setup
 * records in the view model whether its background animation is on.
 */
package com.lanvedex.androidapp.activities;
import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import androidx.appcompat.app.AppCompatActivity;

import com.airbnb.lottie.LottieAnimationView;
import com.lanvedex.androidapp.AudiobooksApp;
import com.lanvedex.androidapp.fragments.RVGenreFragment;
import com.lanvedex.androidapp.fragments.UnlimitedGenresFragment;
import com.lanvedex.androidapp.viewmodel.ParentActivityViewModel;
import com.lanvedex.base.AppConstants;
import com.lanvedex.base.fragments.AudiobooksFragment;
import com.lanvedex.base.fragments.FeaturedBooksFragment;
import com.lanvedex.base.helpers.AccountHelper;
import com.lanvedex.base.helpers.CorporateAccountHelper;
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
import com.lanvedex.base.preferences.PreferencesManager;
import com.lanvedex.base.ui.Alerts;
import com.lanvedex.base.utils.MenuManager;
import com.lanvedex.mediaplayer.listeners.CastInterface;
import com.lanvedex.mediaplayer.listeners.MediaPlayerFragmentListener;
import com.lanvedex.mediaplayer.listeners.MediaPlayerFragmentListenerPodcast;
import com.lanvedex.mediaplayer.utils.MediaPlayerController;
import com.lanvedex.mediaplayer.utils.MediaPlayerControllerPodcast;
import com.bosch.myspin.serversdk.MySpinServerSDK;
import com.sollevel.sdk.WazeAudioSdk;
import com.sollevel.sdk.WazeSdkCallback;
import java.util.ArrayList;

/**
 * Implements the callback interfaces of the player controllers, fragments, alerts, casting and the
 * in-car and navigation SDKs, so those components can call back into this activity.
 */
public class ParentActivity extends AppCompatActivity
    implements MediaPlayerController.OnPlayerStateChangeListener, MediaPlayerControllerPodcast.OnPlayerStateChangeListener, MySpinServerSDK.ConnectionStateListener, FeaturedBooksFragment.OnSettingsUpdatedListener, RVGenreFragment.OnGenresUpdatedListener, MessageReceivedInterface, Alerts.AlertsInterface, MediaPlayerFragmentListener, MediaPlayerFragmentListenerPodcast, ParentActivityListener, CarouselFragmentListener, YourBooksFragmentListener, MyBooksFragmentListener, FeaturedBooksFragmentListener, RVBrowseBooksFragmentListener, BookReviewsFragmentListener, WriteAReviewFragmentListener, AudiobooksFragment.AudiobookFragmentListener, CastInterface,
    WazeSdkCallback, WazeAudioSdk.NavigationListener, UnlimitedGenresFragment.UnlimitedGenresUpdateListener {

    /**
     * View model written by the sleep setup, which sets showingBackgroundAnimation to record
     * whether the sleep background animation was turned on for the current menu.
     */
    ParentActivityViewModel mViewModel;


    /**
     * When false, highlightMenuItem skips every sign-in, sign-up, logout and notes visibility
     * change and only restyles the menu rows.
     */
    private boolean onlineMode;
    /**
     * Key of the selected menu, in the form of an AppConstants.MenuType toString. Highlighting
     * resolves it through MenuManager.getMenu and the getters compare against it, so a key outside
     * that set falls through to the raw key in getCurrentMenu.
     */
    private String currentMenu;

    /**
     * Menu row views, read by position in the highlight loop. The loop runs to
     * arrayMenuItems.length, so once loaded this list must hold at least that many entries, and an
     * empty list triggers loadMenuViews.
     */
    private ArrayList<View> menuViewsList;

    /**
     * Only its length is read here, as the bound of the highlight loop.
     */
    private int[] arrayMenuItems;

    /**
     * Icon views whose image is swapped to the matching type's active drawable when their row is
     * selected; several podcast, sleep, news, magazine and summary types share one icon each.
     */
    private ImageView menu_image_featured;
    private ImageView menu_image_browse;
    private ImageView menu_image_signup;
    private ImageView menu_image_login;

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


    /**
     * Account rows whose visibility follows the sign-in state at the top of highlightMenuItem.
     */
    private LinearLayout menu_signup;
    private LinearLayout menu_login;
    private LinearLayout menu_logout;
    private LinearLayout my_notes_menu_item;

    /**
     * The player animation is shown or hidden through visibility and the sleep one through alpha;
     * each is also disabled while hidden.
     */
    private LottieAnimationView player_background_animation;
    private LottieAnimationView sleep_background_animation;


    /**
     * sets the nav item to highlighted color and puts the drawable images to their active state
     */
    @Override
    public void highlightMenuItem(AppConstants.MenuType type) {
        // The null check on menu_login means the account rows are changed only once they are
        // bound. The other three rows are then used without checks of their own, so they must be
        // bound at the same time.
        if (onlineMode && menu_login != null) {
            // Signed in: login and logout are hidden, notes is shown, and sign-up is shown only
            // when AccountHelper asks for the upgrade entry. Signed out: login and sign-up are
            // shown, logout is hidden, and the notes row keeps whatever visibility it already had.
            if (AudiobooksApp.getAppInstance().isLoggedIn()) {
                menu_login.setVisibility(View.GONE);
                if (AccountHelper.shouldShowUpgradeMenuItem()) {
                    menu_signup.setVisibility(View.VISIBLE);
                } else {
                    menu_signup.setVisibility(View.GONE);
                }
                my_notes_menu_item.setVisibility(View.VISIBLE);
                menu_logout.setVisibility(View.GONE);
            } else {
                menu_logout.setVisibility(View.GONE);
                menu_login.setVisibility(View.VISIBLE);
                menu_signup.setVisibility(View.VISIBLE);
            }
        }

        // Runs before the loop so every icon starts from its idle image; the switch below then
        // only has to set the one active icon.
        setMenuItemToGrey();

        L.iT("TJHIGH", "currentMenu = " + currentMenu);
        // The menu is resolved from the stored currentMenu key, not from the type argument, so the
        // highlighted row always follows the stored key.
        AppConstants.MenuType menu = MenuManager.getMenu(currentMenu); //grab the enum that is currently chosen

        // Fills the row list on first use; without this, the get(i) below would throw on an empty
        // list.
        if (menuViewsList.size() < 1) {
            loadMenuViews();
        }

        // Walks every row. The row whose id equals the menu's layout id gets the theme colour and
        // its active icon, and every other row is reset to the selector background. If menu is
        // null, no row is changed at all.
        for (int i = 0; i < arrayMenuItems.length; i++) {
            View view = menuViewsList.get(i);
            if ((view != null) && (menu != null)) {
                if (view.getId() == menu.getLayoutId()) {
                    view.setBackgroundResource(com.lanvedex.network.R.color.ThemePrimary);
                    L.iT("TJMENU", "i = " + i);
                    // Types in the same section light one shared icon, so PODCASTS_DISCOVER and
                    // PODCASTS_MY_EPISODES both set menu_image_podcasts. Types without a case here
                    // only get the background colour.
                    switch (menu) {
                        case FEATURED:
                            menu_image_featured.setImageResource(menu.getActiveDrawable());
                            break;
                        case BROWSE:
                            menu_image_browse.setImageResource(menu.getActiveDrawable());
                            break;
                        case SIGNUP:
                            // Stub accounts see the premium-upgrade active icon instead of the
                            // sign-up type's own active drawable.
                            if (PreferencesManager.getInstance().getBooleanPreference("is_stub_account")) {
                                menu_image_signup.setImageResource(com.lanvedex.androidapp.R.drawable.icon_premium_update_active);
                            } else {
                                menu_image_signup.setImageResource(menu.getActiveDrawable());
                            }
                            break;
                        case LOGIN:
                            menu_image_login.setImageResource(menu.getActiveDrawable());
                            break;
                        case MY_BOOKS:
                            menu_image_mybooks.setImageResource(menu.getActiveDrawable());
                            break;
                        case MY_NOTES:
                            menu_image_mynotes.setImageResource(menu.getActiveDrawable());
                            break;
                        case SETTINGS:
                            menu_image_options.setImageResource(menu.getActiveDrawable());
                            break;
                        case CUSTOMER_SERVICE:
                            menu_image_customer_service.setImageResource(menu.getActiveDrawable());
                            break;
                        case MEMBERS_DEALS:
                            menu_image_memebers_deals.setImageResource(menu.getActiveDrawable());
                            break;
                        case MY_PROFILE:
                            menu_image_achievements.setImageResource(menu.getActiveDrawable());
                            break;
                        case MY_RECOMMENDATIONS:
                            menu_image_recommendations.setImageResource(menu.getActiveDrawable());
                            break;
                        case PODCASTS_MY_EPISODES:
                            menu_image_podcasts.setImageResource(menu.getActiveDrawable());
                            break;
                        case PODCASTS_MY_PLAYLIST:
                            menu_image_podcasts.setImageResource(menu.getActiveDrawable());
                            break;
                        case PODCASTS_MY_PODCASTS:
                            menu_image_podcasts.setImageResource(menu.getActiveDrawable());
                            break;
                        case PODCASTS_DISCOVER:
                            menu_image_podcasts.setImageResource(menu.getActiveDrawable());
                            break;
                        case LEARN_MORE:
                            // Learn More always gets a fixed white icon rather than the type's
                            // active drawable.
                            menu_image_learn_more.setImageResource(com.lanvedex.network.R.drawable.learn_more_icon_white);
                            break;
                        case VIP:
                            menu_image_vip.setImageResource(menu.getActiveDrawable());
                            break;
                        case UNLIMITED_BOOK_CLUBS:
                            menu_image_unlimited_book_clubs.setImageResource(menu.getActiveDrawable());
                            break;
                        case SLEEP_DISCOVER:
                            menu_image_sleep.setImageResource(menu.getActiveDrawable());
                            break;
                        case SLEEP_MY_EPISODES:
                            menu_image_sleep.setImageResource(menu.getActiveDrawable());
                            break;
                        case SLEEP_MY_JOURNEY:
                            menu_image_sleep.setImageResource(menu.getActiveDrawable());
                            break;
                        case FREE_BOOKS:
                            menu_image_free_books.setImageResource(menu.getActiveDrawable());
                            break;
                        case NEWS_PLAYLIST:
                            menu_image_news.setImageResource(menu.getActiveDrawable());
                            break;
                        case NEWS_MY_EPISODES:
                            menu_image_news.setImageResource(menu.getActiveDrawable());
                            break;
                        case NEWS_DISCOVER:
                            menu_image_news.setImageResource(menu.getActiveDrawable());
                            break;
                        case MAGAZINES_PLAYLIST:
                            menu_image_magazines.setImageResource(menu.getActiveDrawable());
                            break;
                        case MAGAZINES_MY_EPISODES:
                            menu_image_magazines.setImageResource(menu.getActiveDrawable());
                            break;
                        case MAGAZINES_DISCOVER:
                            menu_image_magazines.setImageResource(menu.getActiveDrawable());
                            break;
                        case SUMMARIES_PLAYLIST:
                        case SUMMARIES_MY_EPISODES:
                        case SUMMARIES_DISCOVER:
                            menu_image_summaries.setImageResource(menu.getActiveDrawable());
                            break;
                        case BI_BROWSE:
                            // Replaces the theme colour set just above with the corporate colour
                            // string. Color.parseColor throws IllegalArgumentException for any
                            // string it cannot parse.
                            view.setBackgroundColor(Color.parseColor(CorporateAccountHelper.getCorporateColor()));
                            break;
                        default:
                            break;
                    }
                } else {
                    view.setBackgroundResource(com.lanvedex.network.R.drawable.new_general_selector_navmenu);
                }
            }

        }

        // The podcast bottom bar needs both a signed-in user and a podcast menu; a signed-out user
        // on a podcast menu has it hidden.
        if (AudiobooksApp.getAppInstance().isLoggedIn() && isAnyOfPodcastMenus(menu)) {
            showPodcastBottomNavigation();
        } else {
            hidePodcastBottomNavigation();
        }

        //Handle bottom nav and background for the Sleep, News, Magazines and Summaries menus
        setupSleepBottomNavAndBackground(menu.toString());
        // Each section setup runs for every menu and hides its own bar when the menu lies outside
        // its section. Calling all four therefore clears the bars of the sections the user is not
        // in.
        setupNewsBottomNavAndBackground(menu.toString());
        setupMagazinesBottomNavAndBackground(menu.toString());
        setupSummariesBottomNavAndBackground(menu.toString());

        //Menus without their own toolbar get the default one
        if (!isAnyOfNewsMenus(menu) && !isAnyOfSleepMenus(menu) && !isAnyOfMagazinesMenus(menu) && !isAnyOfSummariesMenus(menu)) {
            // Sections with their own setup are excluded. For example, NEWS_DISCOVER skips this,
            // while FEATURED or any podcast menu gets the default toolbar.
            setToolbarForEverythingElse();
        }

    }

    /**
     * Enum form of the podcast check; a null type returns false, so a menu key that did not
     * resolve counts as outside the section.
     */
    boolean isAnyOfPodcastMenus(AppConstants.MenuType type) {
        if (type == null) {
            return false;
        }
        if (type.equals(AppConstants.MenuType.PODCASTS_MY_EPISODES)) {
            return true;
        }
        if (type.equals(AppConstants.MenuType.PODCASTS_MY_PLAYLIST)) {
            return true;
        }
        if (type.equals(AppConstants.MenuType.PODCASTS_MY_PODCASTS)) {
            return true;
        }
        if (type.equals(AppConstants.MenuType.PODCASTS_DISCOVER)) {
            return true;
        }
        return false;
    }

    /**
     * Compares the string exactly against each podcast type's toString. Unlike the enum form it
     * has no null guard, so the caller must pass a non-null string.
     */
    boolean isAnyOfPodcastMenus(String string) {
        if (string.equals(AppConstants.MenuType.PODCASTS_MY_EPISODES.toString())) {
            return true;
        }
        if (string.equals(AppConstants.MenuType.PODCASTS_MY_PLAYLIST.toString())) {
            return true;
        }
        if (string.equals(AppConstants.MenuType.PODCASTS_MY_PODCASTS.toString())) {
            return true;
        }
        if (string.equals(AppConstants.MenuType.PODCASTS_DISCOVER.toString())) {
            return true;
        }
        return false;
    }

    /**
     * The Sleep section is SLEEP_MY_JOURNEY, SLEEP_MY_EPISODES and SLEEP_DISCOVER; a null type
     * counts as outside it.
     */
    boolean isAnyOfSleepMenus(AppConstants.MenuType type) {
        if (type == null) {
            return false;
        }
        if (type.equals(AppConstants.MenuType.SLEEP_MY_JOURNEY)) {
            return true;
        }
        if (type.equals(AppConstants.MenuType.SLEEP_MY_EPISODES)) {
            return true;
        }
        if (type.equals(AppConstants.MenuType.SLEEP_DISCOVER)) {
            return true;
        }
        return false;
    }

    /**
     * Used by setupSleepBottomNavAndBackground with the menu's toString; it needs a non-null
     * string and matches only an exact toString value.
     */
    boolean isAnyOfSleepMenus(String string) {
        if (string.equals(AppConstants.MenuType.SLEEP_MY_JOURNEY.toString())) {
            return true;
        }
        if (string.equals(AppConstants.MenuType.SLEEP_MY_EPISODES.toString())) {
            return true;
        }
        if (string.equals(AppConstants.MenuType.SLEEP_DISCOVER.toString())) {
            return true;
        }
        return false;
    }

    /**
     * The News section is NEWS_PLAYLIST, NEWS_MY_EPISODES and NEWS_DISCOVER; a null type counts as
     * outside it.
     */
    boolean isAnyOfNewsMenus(AppConstants.MenuType type) {
        if (type == null) {
            return false;
        }
        if (type.equals(AppConstants.MenuType.NEWS_PLAYLIST)) {
            return true;
        }
        if (type.equals(AppConstants.MenuType.NEWS_MY_EPISODES)) {
            return true;
        }
        if (type.equals(AppConstants.MenuType.NEWS_DISCOVER)) {
            return true;
        }
        return false;
    }

    /**
     * Used by setupNewsBottomNavAndBackground with the menu's toString; like the other string
     * forms, it needs a non-null argument.
     */
    boolean isAnyOfNewsMenus(String string) {
        if (string.equals(AppConstants.MenuType.NEWS_PLAYLIST.toString())) {
            return true;
        }
        if (string.equals(AppConstants.MenuType.NEWS_MY_EPISODES.toString())) {
            return true;
        }
        if (string.equals(AppConstants.MenuType.NEWS_DISCOVER.toString())) {
            return true;
        }
        return false;
    }

    /**
     * The Magazines section is MAGAZINES_PLAYLIST, MAGAZINES_MY_EPISODES and MAGAZINES_DISCOVER; a
     * null type counts as outside it.
     */
    boolean isAnyOfMagazinesMenus(AppConstants.MenuType type) {
        if (type == null) {
            return false;
        }
        if (type.equals(AppConstants.MenuType.MAGAZINES_PLAYLIST)) {
            return true;
        }
        if (type.equals(AppConstants.MenuType.MAGAZINES_MY_EPISODES)) {
            return true;
        }
        if (type.equals(AppConstants.MenuType.MAGAZINES_DISCOVER)) {
            return true;
        }
        return false;
    }

    /**
     * String form of the Magazines check; it matches only an exact toString value and needs a
     * non-null string.
     */
    boolean isAnyOfMagazinesMenus(String string) {
        if (string.equals(AppConstants.MenuType.MAGAZINES_PLAYLIST.toString())) {
            return true;
        }
        if (string.equals(AppConstants.MenuType.MAGAZINES_MY_EPISODES.toString())) {
            return true;
        }
        if (string.equals(AppConstants.MenuType.MAGAZINES_DISCOVER.toString())) {
            return true;
        }
        return false;
    }

    /**
     * The Summaries section is SUMMARIES_PLAYLIST, SUMMARIES_MY_EPISODES and SUMMARIES_DISCOVER,
     * the same three types that share menu_image_summaries in the highlight switch.
     */
    boolean isAnyOfSummariesMenus(AppConstants.MenuType type) {
        if (type == null) {
            return false;
        }
        if (type.equals(AppConstants.MenuType.SUMMARIES_PLAYLIST)) {
            return true;
        }
        if (type.equals(AppConstants.MenuType.SUMMARIES_MY_EPISODES)) {
            return true;
        }
        if (type.equals(AppConstants.MenuType.SUMMARIES_DISCOVER)) {
            return true;
        }
        return false;
    }

    /**
     * String form of the Summaries check; it matches only an exact toString value and needs a
     * non-null string.
     */
    boolean isAnyOfSummariesMenus(String string) {
        if (string.equals(AppConstants.MenuType.SUMMARIES_PLAYLIST.toString())) {
            return true;
        }
        if (string.equals(AppConstants.MenuType.SUMMARIES_MY_EPISODES.toString())) {
            return true;
        }
        if (string.equals(AppConstants.MenuType.SUMMARIES_DISCOVER.toString())) {
            return true;
        }
        return false;
    }

    /**
     * gets the current menu type (not human friendly)
     *
     * @return string
     */
    public String getCurrentMenuType() {
        // A null key yields an empty string, so callers never receive null.
        if (currentMenu != null) {
            return currentMenu;
        }
        return "";
    }

    /**
     * gets the current human friendly menu item name
     *
     * @return string
     */
    public String getCurrentMenu() {
        // Checks the key against each type's toString in turn. All three News types give "Audio
        // News", and likewise for Magazines and Summaries, while the podcast types give only their
        // sub-page name, such as "Discover" for PODCASTS_DISCOVER.
        if (currentMenu != null) {
            if (currentMenu.equals(AppConstants.MenuType.FEATURED.toString())) {
                return "Featured";
            } else if (currentMenu.equals(AppConstants.MenuType.MY_BOOKS.toString())) {
                return "My Books";
            } else if (currentMenu.equals(AppConstants.MenuType.BROWSE.toString())) {
                return "Browse";
            } else if (currentMenu.equals(AppConstants.MenuType.MY_NOTES.toString())) {
                return "My Notes";
            } else if (currentMenu.equals(AppConstants.MenuType.MY_PROFILE.toString())) {
                return "My Achievements";
            } else if (currentMenu.equals(AppConstants.MenuType.MEMBERS_DEALS.toString())) {
                return "Member Deals";
            } else if (currentMenu.equals(AppConstants.MenuType.MY_RECOMMENDATIONS.toString())) {
                return "My Recommendations";
            } else if (currentMenu.equals(AppConstants.MenuType.SIGNUP.toString())) {
                return "Sign Up";
            } else if (currentMenu.equals(AppConstants.MenuType.LOGIN.toString())) {
                return "Sign In";
            } else if (currentMenu.equals(AppConstants.MenuType.LOGOUT.toString())) {
                return "Sign Out";
            } else if (currentMenu.equals(AppConstants.MenuType.SETTINGS.toString())) {
                return "Settings";
            } else if (currentMenu.equals(AppConstants.MenuType.CUSTOMER_SERVICE.toString())) {
                return "Customer Service";
            } else if (currentMenu.equals(AppConstants.MenuType.SEARCH.toString())) {
                return "Search";
            } else if (currentMenu.equals(AppConstants.MenuType.VIP.toString())) {
                return "VIP Rewards";
            } else if (currentMenu.equals(AppConstants.MenuType.UNLIMITED_BOOK_CLUBS.toString())) {
                return "Audiobook Clubs";
            } else if (currentMenu.equals(AppConstants.MenuType.PODCASTS_MY_EPISODES.toString())) {
                return "My Episodes";
            } else if (currentMenu.equals(AppConstants.MenuType.PODCASTS_MY_PLAYLIST.toString())) {
                return "My Playlist";
            } else if (currentMenu.equals(AppConstants.MenuType.PODCASTS_MY_PODCASTS.toString())) {
                return "My Podcasts";
            } else if (currentMenu.equals(AppConstants.MenuType.PODCASTS_DISCOVER.toString())) {
                return "Discover";
            } else if (currentMenu.equals(AppConstants.MenuType.FREE_BOOKS.toString())) {
                return "Free Books";
            } else if (currentMenu.equals(AppConstants.MenuType.NEWS_PLAYLIST.toString())) {
                return "Audio News";
            } else if (currentMenu.equals(AppConstants.MenuType.NEWS_MY_EPISODES.toString())) {
                return "Audio News";
            } else if (currentMenu.equals(AppConstants.MenuType.NEWS_DISCOVER.toString())) {
                return "Audio News";
            } else if (currentMenu.equals(AppConstants.MenuType.MAGAZINES_PLAYLIST.toString())) {
                return "Audio Magazines";
            } else if (currentMenu.equals(AppConstants.MenuType.MAGAZINES_MY_EPISODES.toString())) {
                return "Audio Magazines";
            } else if (currentMenu.equals(AppConstants.MenuType.MAGAZINES_DISCOVER.toString())) {
                return "Audio Magazines";
            } else if (currentMenu.equals(AppConstants.MenuType.SUMMARIES_PLAYLIST.toString())) {
                return "Summaries & More";
            } else if (currentMenu.equals(AppConstants.MenuType.SUMMARIES_MY_EPISODES.toString())) {
                return "Summaries & More";
            } else if (currentMenu.equals(AppConstants.MenuType.SUMMARIES_DISCOVER.toString())) {
                return "Summaries & More";
            } else {
                // just in case
                return currentMenu;
            }
        }
        return "";
    }

    /**
     * hides the background animation
     */
    void hideBackgroundAnimation() {
        // Alpha zero hides the sleep animation while keeping its place in the layout, and it is
        // also disabled. The player animation below is set GONE instead, which removes it from the
        // layout.
        sleep_background_animation.setAlpha(0f);
        sleep_background_animation.setEnabled(false);
    }

    /**
     * show the background animation
     */
    void showBackgroundAnimation() {
        // Sets full alpha at once, whereas the sleep setup below fades to it through animate().
        sleep_background_animation.setAlpha(1f);
        sleep_background_animation.setEnabled(true);
    }

    /**
     * GONE both hides the player animation and takes it out of the layout pass.
     */
    void hidePlayerBackgroundAnimation() {
        player_background_animation.setVisibility(View.GONE);
        player_background_animation.setEnabled(false);
    }

    void showPlayerBackgroundAnimation() {
        player_background_animation.setVisibility(View.VISIBLE);
        player_background_animation.setEnabled(true);
    }

    /**
     * The parameter shadows the field currentMenu and receives menu.toString(). Signed out on
     * SLEEP_DISCOVER: the bar is hidden, alpha fades to 1, the flag is set true and the method
     * returns. Signed in on it: the bar is shown instead. Any other menu: the bar is hidden, alpha
     * fades to 0, the flag is cleared and the window background becomes NEWGrey1.
     */
    void setupSleepBottomNavAndBackground(String currentMenu) {

        //Not signed in and on a Sleep menu needs bottom nav gone & background animation on.
        if (!AudiobooksApp.getAppInstance().isLoggedIn() && isAnyOfSleepMenus(currentMenu)) {
            hideSleepBottomNavigation();
            // animate().alpha fades over the default animator duration rather than switching at
            // once.
            sleep_background_animation.animate().alpha(1f);
            sleep_background_animation.setEnabled(true);
            mViewModel.showingBackgroundAnimation = true;
            return;
        }

        //Signed in and on a Sleep menu will show bottom nav & background animation
        if (AudiobooksApp.getAppInstance().isLoggedIn() && isAnyOfSleepMenus(currentMenu)) {
            showSleepBottomNavigation();
            sleep_background_animation.animate().alpha(1f);
            sleep_background_animation.setEnabled(true);
            mViewModel.showingBackgroundAnimation = true;
        } else {
            //Not on a Sleep menu so hide bottom nav and turn off background animation
            hideSleepBottomNavigation();
            sleep_background_animation.animate().alpha(0f);
            sleep_background_animation.setEnabled(false);
            mViewModel.showingBackgroundAnimation = false;
            // Only the non-Sleep path sets the window background, so Sleep menus leave it as it
            // was.
            getWindow().setBackgroundDrawableResource(com.lanvedex.androidapp.R.color.NEWGrey1);
        }
    }

    /**
     * News controls only its bottom bar: no animation, flag or window background is touched here.
     */
    void setupNewsBottomNavAndBackground(String currentMenu) {

        //Not signed in and on a News menu
        // hide bottom nav
        if (!AudiobooksApp.getAppInstance().isLoggedIn() && isAnyOfNewsMenus(currentMenu)) {
            hideNewsBottomNavigation();
            return;
        }

        //Signed in and on a News menu
        // show bottom nav
        if (AudiobooksApp.getAppInstance().isLoggedIn() && isAnyOfNewsMenus(currentMenu)) {
            showNewsBottomNavigation();
        } else {
            //Not on a News menu so hide bottom nav
            hideNewsBottomNavigation();
        }

    }
}
