/*
 * Hosts the app's side menu and serves as the single listener for its fragments, the media player,
 * the car and navigation SDK callbacks, and deep-link intents. Connectivity changes enter through
 * networkStatusUpdate or refreshMenu, which pick activateOfflineMode or activateOnlineMode; both
 * rewrite which menu entries are visible and then tell the book and podcast fragments the new
 * status. The onlineMode field is shared state: each mode method overwrites it, and
 * networkStatusUpdate reads the old value first to decide whether to show a toast. Most listener
 * callbacks forward to the activity's own display methods, while onPlayFullAudiobook and
 * onRedeemBookAfterSignup run the checks for free books, login and redeem state before playback
 * starts.
 */
package com.lanvedex.androidapp.activities;
import android.content.Intent;
import android.net.Uri;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Toast;
import androidx.appcompat.app.AppCompatActivity;
import com.lanvedex.androidapp.AudiobooksApp;
import com.lanvedex.androidapp.fragments.RVGenreFragment;
import com.lanvedex.androidapp.fragments.UnlimitedGenresFragment;
import com.lanvedex.androidapp.helpers.YourBookHelper;
import com.lanvedex.base.AppConstants;
import com.lanvedex.base.ContextHolder;
import com.lanvedex.base.fragments.AudiobooksFragment;
import com.lanvedex.base.fragments.FeaturedBooksFragment;
import com.lanvedex.base.helpers.AccountHelper;
import com.lanvedex.base.helpers.LoggedInStateHelper;
import com.lanvedex.base.helpers.RedeemListener;
import com.lanvedex.base.interfaces.BookReviewsFragmentListener;
import com.lanvedex.base.interfaces.CarouselFragmentListener;
import com.lanvedex.base.interfaces.DialogResponder;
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
import com.lanvedex.base.preferences.FeatureCheck;
import com.lanvedex.base.preferences.PreferencesManager;
import com.lanvedex.base.ui.Alerts;
import com.lanvedex.base.ui.DialogCreator;
import com.lanvedex.base.utils.ImageHelper;
import com.lanvedex.base.utils.PodcastHelper;
import com.lanvedex.mediaplayer.fragments.MediaPlayerFragment;
import com.lanvedex.mediaplayer.listeners.CastInterface;
import com.lanvedex.mediaplayer.listeners.MediaPlayerFragmentListener;
import com.lanvedex.mediaplayer.listeners.MediaPlayerFragmentListenerPodcast;
import com.lanvedex.mediaplayer.services.MediaPlayerService;
import com.lanvedex.mediaplayer.utils.MediaPlayerController;
import com.lanvedex.mediaplayer.utils.MediaPlayerControllerPodcast;
import com.lanvedex.network.R;
import com.bosch.myspin.serversdk.MySpinServerSDK;
import com.sollevel.sdk.WazeAudioSdk;
import com.sollevel.sdk.WazeSdkCallback;
import java.util.HashSet;

public class ParentActivity extends AppCompatActivity
        implements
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
        UnlimitedGenresFragment.UnlimitedGenresUpdateListener  {

    /**
     * Compared with MenuType strings in activateOfflineMode, so it must be set before offline mode
     * first runs, or equals() throws a NullPointerException.
     */
    private String currentMenu;
    /**
     * The mode applied last. networkStatusUpdate reads it before the mode methods overwrite it, so
     * a toast appears only on a real transition.
     */
    private boolean onlineMode;
    /**
     * When false, the mode toasts are not shown. activityStopped makes activateOfflineMode stop
     * right after the flag and toast, so no views are touched.
     */
    public boolean activityRunning;
    public boolean activityStopped;

    String lastRecommendationStage;
    String currentMenuWhenBookPlayed;
    boolean isShowingContextMenu;

    /**
     * Time in milliseconds of the last accepted onPlayFullAudiobook call. It starts at 0, so the
     * first call always passes the one-second check.
     */
    long timeSinceonPlayFullAudiobookCalled;

    /**
     * Hides the menu items that need a connection and switches the book and podcast
     * fragments to offline.
     */
    private void activateOfflineMode(boolean keepMenuOpen) {
        // Set before the activityStopped return so getBooleanOnlineMode reports offline even when
        // the menu is left as it was.
        onlineMode = false;
        L.iT("TJNETWORK", "activateOfflineMode : " + keepMenuOpen);
        // keepMenuOpen only controls this toast. refreshMenu passes false, and networkStatusUpdate
        // passes the previous onlineMode, so the toast shows only when the app goes from online to
        // offline.
        if(getInstance() != null && activityRunning && keepMenuOpen) {
            Toast.makeText(this, AudiobooksApp.getAppInstance().getString(com.lanvedex.androidapp.R.string.app_needs_internet_downoaded_books_can_play), Toast.LENGTH_LONG).show();
        }
        // A stopped activity gets only the flag and toast. Menu views, the displayed fragment and
        // the network status of the fragments stay unchanged until the next mode call.
        if(activityStopped) return;

        findViewById(R.id.featured_menu_item).setVisibility(View.GONE);
        findViewById(R.id.browse_menu_item).setVisibility(View.GONE);
        findViewById(R.id.unlimited_book_clubs_menu_item).setVisibility(View.GONE);
        findViewById(R.id.menu_login).setVisibility(View.GONE);
        L.iT("TJSIGNMENU", "menu_signup to GONE");
        findViewById(R.id.menu_signup).setVisibility(View.GONE);
        findViewById(R.id.menu_logout).setVisibility(View.GONE);
        findViewById(R.id.my_notes_menu_item).setVisibility(View.GONE);
        findViewById(R.id.members_deals_menu_item).setVisibility(View.GONE);
        findViewById(R.id.my_profile_menu_item).setVisibility(View.GONE);
        findViewById(R.id.my_recommendations_menu_item).setVisibility(View.GONE);
        findViewById(R.id.learn_more_menu_item).setVisibility(View.GONE);
        findViewById(R.id.vip_menu_item).setVisibility(View.GONE);
        // Only corporate accounts get this item hidden here. For other accounts its visibility is
        // left as it was.
        if (AccountHelper.isCorporateAccount()) findViewById(R.id.corporate_menu_item).setVisibility(View.GONE);

        // Logged-out users never see podcasts or sleep while offline. Logged-in users get the same
        // podcast-flag rule as online mode, so those items can stay visible without a connection.
        if (!AudiobooksApp.getAppInstance().isLoggedIn()){
            findViewById(R.id.podcast_menu_item).setVisibility(View.GONE);
            findViewById(R.id.sleep_menu_item).setVisibility(View.GONE);
        } else {
            turnOnPodcastAndSleepItemsIfEnabled();
        }

        // Screens listed here can stay up offline. Any other screen, for example the value for
        // Featured, fails every equals check, so displayYourBooks(false) replaces it.
        if (    !   (currentMenu.equals(AppConstants.MenuType.PODCASTS_MY_EPISODES.toString())
                || currentMenu.equals(AppConstants.MenuType.PODCASTS_MY_PODCASTS.toString())
                || currentMenu.equals(AppConstants.MenuType.PODCASTS_DISCOVER.toString())
                || currentMenu.equals(AppConstants.MenuType.CUSTOMER_SERVICE.toString())
                || currentMenu.equals(AppConstants.MenuType.SETTINGS.toString())) ) {
            displayYourBooks(false);
        }

        // Both fragments are told they are offline after the menu has been rewritten.
        // activateOnlineMode later sends true the same way.
        updateNetworkStatusMyBooksFragment(false);
        updateNetworkStatusPodcastMainFragment(false);

        // An open book context menu is closed when going offline; null is passed as the book.
        if (isShowingContextMenu()) hideContextMenuForBook(null);
    }

    /**
     * Re-applies the mode that matches current connectivity, with keepMenuOpen false, so no toast
     * appears even if the mode changes. onlineMode is still updated.
     */
    public void refreshMenu() {
        if (ConnectionHelper.isNetworkAvailable() == false) {
            activateOfflineMode(false);
        } else {
            activateOnlineMode(false);
        }
    }

    /**
     * Shows the menu items allowed for the account and requests missing track lists
     * for the books in the user's list.
     */
    private void activateOnlineMode(boolean keepMenuOpen) {
        // Set first, like in offline mode, so the flag is already true while the menu and track
        // lists are refreshed.
        onlineMode = true;
        L.iT("TJNETWORK", "activateOnlineMode : " + keepMenuOpen);
        if(getInstance() != null && activityRunning && keepMenuOpen) {
            Toast.makeText(this, AudiobooksApp.getAppInstance().getString(com.lanvedex.androidapp.R.string.online_mode_active_message), Toast.LENGTH_LONG).show();
        }

        // Each item is set both ways on every call. Repeated calls therefore always give the same
        // menu for the same flags, whatever the earlier state was.
        if (FeatureCheck.useMainMenuFromSplitTest()){
            findViewById(R.id.free_books_menu_item).setVisibility(View.VISIBLE);
        } else {
            findViewById(R.id.free_books_menu_item).setVisibility(View.GONE);
        }
        L.iT("TJFLAVOR", "BuildConfig.FLAVOR : english");

        if(PreferencesManager.getInstance().getGlobalBooleanPreference("dealsEnabled")){
            findViewById(R.id.members_deals_menu_item).setVisibility(View.VISIBLE);
        } else {
            findViewById(R.id.members_deals_menu_item).setVisibility(View.GONE);
        }

        // With the flag on, only non-corporate accounts get the item made visible. For corporate
        // accounts it keeps its previous state, which is hidden after an offline pass.
        if(PreferencesManager.getInstance().getGlobalBooleanPreference("showRecommendations")){
            if (!AccountHelper.isCorporateAccount()) findViewById(R.id.my_recommendations_menu_item).setVisibility(View.VISIBLE);
        } else {
            findViewById(R.id.my_recommendations_menu_item).setVisibility(View.GONE);
        }

        if(shallShowLearnMore()){
            findViewById(R.id.learn_more_menu_item).setVisibility(View.VISIBLE);
        } else {
            findViewById(R.id.learn_more_menu_item).setVisibility(View.GONE);
        }

        // The profile item needs both the showAchievements flag and a logged-in user; any other
        // combination hides it.
        if(PreferencesManager.getInstance().getGlobalBooleanPreference("showAchievements")){
            if (AudiobooksApp.getAppInstance().isLoggedIn()) {
                findViewById(R.id.my_profile_menu_item).setVisibility(View.VISIBLE);
            } else { //disable profile menu item
                findViewById(R.id.my_profile_menu_item).setVisibility(View.GONE);
            }
        } else {
            findViewById(R.id.my_profile_menu_item).setVisibility(View.GONE);
        }

        findViewById(R.id.featured_menu_item).setVisibility(View.VISIBLE);
        findViewById(R.id.browse_menu_item).setVisibility(View.VISIBLE);

        // The server flag decides first, and the corporate check below overrides it. Swapping the
        // two would let VISIBLE win for corporate accounts.
        if (FeatureCheck.unlimitedEnabledByServer()) {
            findViewById(R.id.unlimited_book_clubs_menu_item).setVisibility(View.VISIBLE);
        } else {
            findViewById(R.id.unlimited_book_clubs_menu_item).setVisibility(View.GONE);
        }

        if (AccountHelper.isCorporateAccount()) findViewById(R.id.unlimited_book_clubs_menu_item).setVisibility(View.GONE);

        // Unlike offline mode, podcast and sleep follow only the podcast flag here, whether or not
        // the user is logged in.
        turnOnPodcastAndSleepItemsIfEnabled();

        // Logged-out users get login and sign-up entries. The VIP rule is the same in both
        // branches: shown only when VIP_ENABLED is true and the account is not corporate.
        if (!AudiobooksApp.getAppInstance().isLoggedIn()) {
            findViewById(R.id.menu_login).setVisibility(View.VISIBLE);
            L.iT("TJSIGNMENU", "menu_signup to VISIBLE");
            findViewById(R.id.menu_signup).setVisibility(View.VISIBLE);
            findViewById(R.id.my_notes_menu_item).setVisibility(View.VISIBLE);

            if(PreferencesManager.getInstance().getGlobalBooleanPreference("VIP_ENABLED")) {
                if (AccountHelper.isCorporateAccount()) {
                    findViewById(R.id.vip_menu_item).setVisibility(View.GONE);
                } else {
                    findViewById(R.id.vip_menu_item).setVisibility(View.VISIBLE);
                }
            } else {
                findViewById(R.id.vip_menu_item).setVisibility(View.GONE);
            }
        } else {
            // For logged-in users, the sign-up item is shown or hidden by
            // AccountHelper.shouldShowUpgradeMenuItem instead of being always visible.
            findViewById(R.id.menu_signup).setVisibility(AccountHelper.shouldShowUpgradeMenuItem() ? View.VISIBLE : View.GONE);
            findViewById(R.id.my_notes_menu_item).setVisibility(View.VISIBLE);
            // The corporate item is only ever made visible here, for logged-in corporate accounts.
            // Offline mode hides it again.
            if (AccountHelper.isCorporateAccount()) findViewById(R.id.corporate_menu_item).setVisibility(View.VISIBLE);

            if(PreferencesManager.getInstance().getGlobalBooleanPreference("VIP_ENABLED")) {
                if (AccountHelper.isCorporateAccount()){
                    findViewById(R.id.vip_menu_item).setVisibility(View.GONE);
                } else {
                    findViewById(R.id.vip_menu_item).setVisibility(View.VISIBLE);
                }
            } else {
                findViewById(R.id.vip_menu_item).setVisibility(View.GONE);
            }

            // The logged-in branch hides the logout item. The logged-out branch leaves it as it
            // was.
            findViewById(R.id.menu_logout).setVisibility(View.GONE);
        }

        // Walks the user's books to ask for track lists the app does not have yet.
        final HashSet<Book> yourBooksList = YourBookHelper.getInstance().getYourBookList();

        // A null list returns here, so the two fragment network notifications at the end of this
        // method are skipped as well.
        if(yourBooksList == null) return;
        for (Book b : yourBooksList) {
            // Null entries and books whose id is -1 are skipped, so no track-list request is made
            // for them.
            if (b != null && b.getBookId() != -1) {
                // A request is made only when the book lacks the hasTrackList field and
                // MediaPlayerService has no list stored for that id. This avoids duplicate calls
                // each time online mode is applied.
                if (b.contains_hasTrackList() == false) {
                    L.iT("TJTRACK", "book does not contain hasTrackList");
                    if (MediaPlayerService.haveTrackListForBook(b.getBookId()) == false) {
                        L.iT("TJTRACK", "making tracklist call");
                        MediaPlayerService.getTrackListForBook(b.getBookId());
                    } else {
                        L.iT("TJTRACK", "we have hasTrackList actually");
                    }
                } else {
                    L.iT("TJTRACK", "book contains hasTrackList");
                }
            }
        }

        updateNetworkStatusMyBooksFragment(true);
        updateNetworkStatusPodcastMainFragment(true);
    }

    /**
     * Trace: online, then offline arrives, gives activateOfflineMode(true) with a toast. Offline
     * arriving again gives false, so there is no toast. Offline, then online arrives, gives
     * activateOnlineMode(true), and online arriving again gives false.
     */
    public void networkStatusUpdate(boolean online) {
        L.iT("TJNETWORK", "networkStatusUpdate : " + online);
        if (!online) {
            activateOfflineMode(onlineMode);
        } else {
            activateOnlineMode(!onlineMode);
        }
    }

    /**
     * Handles intents delivered to the running activity. Only intents that carry a data Uri are
     * treated as deep links.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        L.iT("DEEPLINK", "onNewIntent");
        // Applies the fade in and fade out animations to the transition for the new intent.
        overridePendingTransition(R.anim.fadein, R.anim.fadeout);

        if (intent != null) {
            L.iT("DEEPLINK", "intent is not null : intent = " + intent.toString());
            String action = intent.getAction();
            if (action != null) L.iT("DEEPLINK", "action = " + action);
            Uri data = intent.getData();

            if (data != null) {
                L.iT("DEEPLINK", "data = " + data.toString());
                // Any exception from processDeepLink is caught and logged, so a link that cannot
                // be handled does not crash the activity.
                try {
                    L.iT("TJDEEPCRASH", "deep:3");
                    L.iT("DEEPLINKF", "processDeepLink : onNewIntent");
                    processDeepLink(data, false);
                } catch (Exception e) {
                    L.iT("DEEPLINK", "exception e = " + e.getStackTrace());
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Returns the mode the last mode method applied, not a fresh connectivity check.
     */
    public boolean getBooleanOnlineMode() {
        return onlineMode;
    }


    /**
     * Takes a View, the signature that an XML onClick handler needs, and passes -1 to
     * showTrackList on the player fragment.
     */
    public void track_info_layout_clicked(View V) {
        this.getMediaPlayerFragment().showTrackList(-1);
    }

    @Override
    public void onSetCoverImage(String imgUrl) {
        // Nothing happens when the blurred cover view is absent. Otherwise the image at imgUrl is
        // shown as its background.
        ImageView imageView = getBlurCover();
        if (imageView != null) ImageHelper.displayBackground(imgUrl, imageView, true, false,ContextHolder.getActivity());
    }

    @Override
    public void onSetScrollableView(ListView v) {
        // Either a missing panel or a null list makes this a no-op, so the panel never gets a null
        // scrollable view.
        if (getSlidingUpPanelLayout() != null && v != null) {
            getSlidingUpPanelLayout().setScrollableView(v);
        }
    }

    /**
     * Podcast and sleep items always share one visibility, driven only by
     * PodcastHelper.isPodcastEnabled.
     */
    private void turnOnPodcastAndSleepItemsIfEnabled() {
        if (PodcastHelper.isPodcastEnabled()) {
            findViewById(R.id.podcast_menu_item).setVisibility(View.VISIBLE);
            findViewById(R.id.sleep_menu_item).setVisibility(View.VISIBLE);
        } else {
            findViewById(R.id.podcast_menu_item).setVisibility(View.GONE);
            findViewById(R.id.sleep_menu_item).setVisibility(View.GONE);
        }
    }

    /**
     * intent must be non-null, since the callback calls intent.equals. Only the value "play"
     * starts playback after a successful redeem.
     */
    public void onRedeemBookAfterSignup(final Book book, final String intent) {
        // Inside the callback, book refers to the book passed to onBookRedeemed, which shadows the
        // method's parameter.
        final RedeemListener o = new RedeemListener() { public void onBookRedeemed(final Book book) {

            // The Runnable is built and run at once on the calling thread, so these steps run
            // synchronously inside onBookRedeemed: show details, add to the list, play if asked,
            // then show a toast.
            new Runnable() {  public void run() {
                displayBookDetails(book);
                YourBookHelper.getInstance().addBook(book);
                if (intent.equals("play")) {
                    MediaPlayerController.getInstance().playBook(book);
                }
                Toast.makeText(AudiobooksApp.getAppInstance(),
                        AudiobooksApp.getAppInstance().getResources().getString(R.string.book_added_part_1) +
                                book.getMainTitle() +
                                AudiobooksApp.getAppInstance().getResources().getString(R.string.book_added_part_2),
                        Toast.LENGTH_LONG).show();
            }

            }.run(); }
        };

        YourBookHelper.getInstance().checkRedeemState(book, ContextHolder.getActivity(),o, intent);
    }

    @Override
    public void onPlayFullAudiobook(Book book) {
        // Debounce: calls at t=5000 and t=5600 are 600 ms apart, so the second is dropped. A call
        // at t=6100 passes, because only accepted calls update the timestamp.
        if(System.currentTimeMillis() - timeSinceonPlayFullAudiobookCalled < 1000) return;

        timeSinceonPlayFullAudiobookCalled = System.currentTimeMillis();
        // Free books start the player service at their resume position without any login or redeem
        // check.
        if (book != null && book.getIsFree()) {
            MediaPlayerService.startMediaPlayerService(book, MediaPlayerFragment.getResumePosition(book), true);
            return;
        }
        if (AudiobooksApp.getAppInstance().isLoggedIn()) {
            // A book already in listen history is only re-added to the user's list. No playback is
            // started on this path.
            if (book != null && YourBookHelper.getInstance().isInListenHistory(book)) {
                YourBookHelper.getInstance().addBook(book);
            } else {
                // The listener adds and plays the book that is currently playing, if there is one,
                // while checkRedeemState is still given the requested book.
                final Book currentBook = MediaPlayerController.getPlayingBook() == null ? book : MediaPlayerController.getPlayingBook();
                final RedeemListener o = new RedeemListener() {
                    public void onBookRedeemed(final Book book) {
                        new Runnable() {
                            public void run() {
                                YourBookHelper.getInstance().addBook(currentBook);
                                Toast.makeText(AudiobooksApp.getAppInstance(),
                                        AudiobooksApp.getAppInstance().getResources().getString(R.string.book_added_part_1) + currentBook.getMainTitle() + AudiobooksApp.getAppInstance().getResources().getString(R.string.book_added_part_2),
                                        Toast.LENGTH_LONG).show();
                                MediaPlayerService.startMediaPlayerService(currentBook, MediaPlayerFragment.getResumePosition(currentBook),true);
                            }
                        }.run();
                    }
                };

                YourBookHelper.getInstance().checkRedeemState(book, ContextHolder.getActivity(),o, "play");
            }
        } else {
            // Logged-out users get a login or sign-up prompt tagged with "play".
            ParentActivity.getInstance().displayLoginOrSignupPrompt(getString(R.string.login_required_title), getString(com.lanvedex.androidapp.R.string.login_required_to_play_message), book, "play");
        }
    }

    @Override
    public void onRatingsClicked(Book book) {
        displayBookReviewsFragment(book);
    }

    @Override
    public void onBookCoverClicked(Book book) {
        displayBookReviewsFragment(book);
    }

    @Override
    public void onDisplayBookDetailsForAbridgement(Book book) {
        displayBookDetailsForAbridgment(book);
    }

    @Override
    public void onShowBooksListForLinksUsingCategoryID(String categoryId, String title, String searchQuery, BrowseType browseType) {
        showBooksListForLinksUsingCategoryID(categoryId, title, searchQuery, browseType);
    }

    @Override
    public void onShowBooksListWithLink(String theLink, String theUrl, String bookListTitle, boolean showDelete, boolean is_search, BrowseType browseType) {
        showBooksListWithLink(theLink, theUrl, bookListTitle, showDelete, is_search, browseType);
    }

    @Override
    public void onExpandPlayer() {
      expandPlayer();
    }

    @Override
    public void onDisplayLoginOrSignupPrompt(String prompt, String promptTitle, Book book, String intent) {
        displayLoginOrSignupPrompt(prompt, promptTitle, book, intent);
    }

    @Override
    public void showLoginModal(String prompt, String promptTitle, CharSequence[] buttons, boolean keepScreenOn) {
        // The dialog is tagged "login or register", and the responder below routes each button by
        // comparing data with the tags.
        DialogCreator.createMultipleChoiceDialog(ContextHolder.getActivity(), promptTitle, prompt, buttons, "login or register", keepScreenOn,
                new DialogResponder() {
                    @Override
                    public void onPositiveEvent(String data) {
                        // The positive button opens the sign-up page for either tag.
                        if (data.equals("login_dialog")) {
                            onShowSignUpPage();
                        } else if (data.equals("login or register")) {
                            onShowSignUpPage();
                        }
                    }

                    @Override
                    public void onNegativeEvent(String data) {
                        // The negative button opens the login fragment, without the sign-in
                        // prompt, only for the "login or register" tag.
                        if (data.equals("login or register")) {
                            onDisplayLoginFragment(false);
                        }
                    }

                    @Override
                    public void onForthButton(String data) {

                    }

                    @Override
                    public void onNeutralEvent(String data) {
                        // The neutral button opens login for "login_dialog". For "login or
                        // register" it clears the stored post-login redirect location.
                        if (data.equals("login_dialog")) {
                            onDisplayLoginFragment(false);
                        } else if (data.equals("login or register")) {
                            LoggedInStateHelper.resetPostLoginSignupRedirectLocation();
                        }
                    }

                    @Override
                    public void onDismiss(String data) {
                    }

                    @Override
                    public void onBackPressed(String data) {
                        // Backing out of the "login or register" dialog also clears the stored
                        // redirect location, the same as the neutral button.
                        if (data.equals("login or register")) LoggedInStateHelper.resetPostLoginSignupRedirectLocation();
                    }
                }
        );
    }

    @Override
    public void onShowSignUpPage() {
        showSignupPage();
    }

    @Override
    public void onDisplayLoginFragment(boolean showSignInPrompt) {
        displayLoginFragment(showSignInPrompt);
    }

    @Override
    public void onWishListUpdated() {
        // When no YourBooks fragment exists, the update is dropped.
        if (getYourBooksFragment() != null) getYourBooksFragment().updatedWishList();
    }

    @Override
    public void onGetMetrics(DisplayMetrics metrics) {
        // Fills the caller's metrics object in place from the default display; nothing is
        // returned.
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
    }

    @Override
    public void onDisplayBookReviewFragment(Book book) {
        displayBookReviewsFragment(book);
    }

    @Override
    public void onDisplayAddReviewFragment(Book book) {
        displayAddReviewFragment(book);
    }

    /**
     * Returns the menu value stored in currentMenuWhenBookPlayed.
     */
    public String getCurrentMenuWhenBookPlayed() {
        return currentMenuWhenBookPlayed;
    }

    /**
     * Returns the stored lastRecommendationStage value, which may be null.
     */
    public String getLastRecommendationStage() {
        return lastRecommendationStage;
    }
}
