/*
 * Routes fragment and player callbacks to playback, navigation and overlay views, and owns the
 * overlays drawn over the screen. Book, podcast and episode context menus and the image upload
 * view all share one container, context_menu_container. Each show method empties that container,
 * builds a new view, attaches listeners and only then shows it, so only one of these overlays is
 * on screen at a time. Each menu kind is kept in its own field, and a non-null field means that
 * menu has not yet been hidden through hideContextMenuForBook. A family-plan preference decides
 * which My Books fragment gets refresh and network-status updates.
 */
package com.lanvedex.androidapp.activities;

import android.app.Activity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import androidx.appcompat.app.AppCompatActivity;
import com.lanvedex.androidapp.AudiobooksApp;
import com.lanvedex.androidapp.callbacks.DataRefreshedListener;
import com.lanvedex.androidapp.fragments.LoginFragmentFreeApp;
import com.lanvedex.androidapp.fragments.MyBooksLoggedOutFragment;
import com.lanvedex.androidapp.fragments.MyBooksMainFragment;
import com.lanvedex.androidapp.fragments.MyEpisodesHomeFragment;
import com.lanvedex.androidapp.fragments.RVGenreFragment;
import com.lanvedex.androidapp.fragments.UnlimitedGenresFragment;
import com.lanvedex.androidapp.helpers.YourBookHelper;
import com.lanvedex.androidapp.views.CommonEpisodeContextMenuView;
import com.lanvedex.androidapp.views.ContextMenuBooks;
import com.lanvedex.androidapp.views.ImageUploadView;
import com.lanvedex.androidapp.views.PodcastCommonContextMenuView;
import com.lanvedex.androidapp.views.SleepContextMenuView;
import com.lanvedex.androidapp.views.SleepEpisodeContextMenuView;
import com.lanvedex.androidapp.views.SwipablePopup;
import com.lanvedex.base.AppConstants;
import com.lanvedex.base.fragments.AudiobooksFragment;
import com.lanvedex.base.fragments.FeaturedBooksFragment;
import com.lanvedex.base.fragments.RVBrowseBooksFragmentV2;
import com.lanvedex.base.helpers.ContextViewConst;
import com.lanvedex.base.helpers.PodcastNetworkHelper;
import com.lanvedex.base.helpers.RedeemListener;
import com.lanvedex.base.interfaces.BookReviewsFragmentListener;
import com.lanvedex.base.interfaces.CarouselFragmentListener;
import com.lanvedex.base.interfaces.FeaturedBooksFragmentListener;
import com.lanvedex.base.interfaces.MessageReceivedInterface;
import com.lanvedex.base.interfaces.MyBooksFragmentListener;
import com.lanvedex.base.interfaces.MyPlaylistDataChangedListener;
import com.lanvedex.base.interfaces.ParentActivityListener;
import com.lanvedex.base.interfaces.RVBrowseBooksFragmentListener;
import com.lanvedex.base.interfaces.SwipePopupClosedInterface;
import com.lanvedex.base.interfaces.WriteAReviewFragmentListener;
import com.lanvedex.base.interfaces.YourBooksFragmentListener;
import com.lanvedex.base.logging.L;
import com.lanvedex.base.model.Book;
import com.lanvedex.base.model.BrowseType;
import com.lanvedex.base.model.Episode;
import com.lanvedex.base.model.Podcast;
import com.lanvedex.base.model.PodcastType;
import com.lanvedex.base.model.RedeemableItem;
import com.lanvedex.base.network.APIRequests;
import com.lanvedex.base.network.EventTracker;
import com.lanvedex.base.preferences.PreferencesManager;
import com.lanvedex.base.ui.Alerts;
import com.lanvedex.base.utils.BookHelper;
import com.lanvedex.mediaplayer.listeners.CastInterface;
import com.lanvedex.mediaplayer.listeners.MediaPlayerFragmentListener;
import com.lanvedex.mediaplayer.listeners.MediaPlayerFragmentListenerPodcast;
import com.lanvedex.mediaplayer.utils.MediaPlayerController;
import com.lanvedex.mediaplayer.utils.MediaPlayerControllerPodcast;
import com.bosch.myspin.serversdk.MySpinServerSDK;
import com.sollevel.sdk.WazeAudioSdk;
import com.sollevel.sdk.WazeSdkCallback;
import java.util.ArrayList;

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
     * Set on every play from this activity's getCurrentMenu(), separately from the app-level menu
     * that is sent with the play event.
     */
    String currentMenuWhenBookPlayed;
    /**
     * The isShowingContextMenu() method does not read this flag; it works out its answer from the
     * context menu view fields instead.
     */
    boolean isShowingContextMenu = false;
    /**
     * Passed unchanged into the constructor of every context menu and of the image upload view.
     */
    ContextViewConst.ContextMenuHideAnimationStatus contextMenuHideAnimationStatus;
    SwipablePopup swipablePopupView;

    /**
     * Each field from here to commonEpisodeContextMenuView holds one kind of menu. It stays
     * non-null from its show method until hideContextMenuForBook hides it and sets it to null.
     */
    ContextMenuBooks contextMenuBooks;
    PodcastCommonContextMenuView contextViewPodcast;
    CommonEpisodeContextMenuView episodeContextMenuView;
    SleepContextMenuView contextViewSleep;
    PodcastCommonContextMenuView contextViewNews;
    CommonEpisodeContextMenuView newsEpisodeContextMenuView;
    SleepEpisodeContextMenuView sleepEpisodeContextMenuView;
    PodcastCommonContextMenuView contextViewMagazine;
    PodcastCommonContextMenuView contextViewSummaries;
    /**
     * Shared by the magazine and the summaries episode menus, so opening one of them overwrites
     * the reference to the other.
     */
    CommonEpisodeContextMenuView commonEpisodeContextMenuView;
    /**
     * Holds either a context menu or the image upload view. Every show method calls removeAllViews
     * first, so a new overlay always replaces the previous one.
     */
    LinearLayout context_menu_container;
    ImageUploadView imageUploadView;
    LoginFragmentFreeApp loginFragmentFreeApp;
    /**
     * Holds the free-app login view. showFreeLoginFragment adds a view only while this container
     * is empty.
     */
    RelativeLayout free_layout_container;
    /**
     * Holds the swipe popup, which is separate from context_menu_container, so a popup and a
     * context menu can be on screen together.
     */
    private RelativeLayout swipe_popup_container;

    /**
     * The order is: record the menus, tag the book with its source, send the analytics event, run
     * the Unlimited limit check, play, then possibly expand the player.
     */
    @Override
    public void onPlayButtonClicked(Book book, String sourcePage) {
        L.iT("TJYBH", "onPlayButtonClicked");
        AudiobooksApp app = (AudiobooksApp) getApplication();

        // The event uses the menu reported by the app object, while currentMenuWhenBookPlayed
        // stores this activity's own getCurrentMenu().
        String currentPage = app.getCurrentMenu();
        currentMenuWhenBookPlayed = getCurrentMenu();
        book.setAppNavigationSource(sourcePage);
        L.iT("TJNEWEVENTS", "getCurrentMenu = " + getCurrentMenu());
        // The event is sent before the limit check below, so a play that the check then blocks is
        // still recorded as "play".
        EventTracker.getInstance(getApplication()).sendPlayBookEvent(book.isAbridged(),
                book.getAuthor(),
                book.getBookId(),
                book.getDurationInSeconds(),
                book.getTitle(),
                "play",
                BookHelper.isSampleHack(book),
                currentPage,
                sourcePage);

        // For old Unlimited customers, a book outside Your Books can only be started while the
        // helper counts at most one book. With a count of 2 and a new book, the error shows and
        // nothing plays; with a count of 1, playback goes ahead.
        if (((AudiobooksApp) getApplication()).isUnlimitedCustomerOldABC()) {
            if (YourBookHelper.getInstance().getBookCount() > 1 && !YourBookHelper.getInstance().isInYourBooks(book)) {
                Alerts.displayError(getApplication().getResources().getString(com.lanvedex.network.R.string.unlimited_limit_message));
                return;
            }
        }
        MediaPlayerController.getInstance().playBook(book);
        // The player expands only if the controller now reports a playing book with the same id.
        // If there is no playing book, or the id differs, the player stays as it was.
        if (MediaPlayerController.getPlayingBook() != null && MediaPlayerController.getPlayingBook().getBookId() == book.getBookId()) {
            onExpandPlayer();
        }

    }

    @Override
    public void onListenWithUnlimited(Book book) {
        // Forwards the same book to onBrowseUnlimitedGenres.
        onBrowseUnlimitedGenres(book);
    }

    @Override
    public void onCheckRedeemState(RedeemableItem book, Activity activity, RedeemListener redeemListener, String type) {
        // Hands the whole redeem check to the shared YourBookHelper instance. All four arguments
        // are passed on unchanged.
        YourBookHelper.getInstance().checkRedeemState(book, activity, redeemListener, type);
    }

    @Override
    public void onDisplaySeeMore(String title, int listId, String sortMode, String fromPreST, BrowseType browseType) {
        // A null sort mode falls back to getDefaultSortMode(); a non-null value is used as given.
        if (sortMode == null)
            sortMode = getDefaultSortMode();
        L.iT("PARENTACTIVITY","yourbookslistID : "+listId);
        // Only whether fromPreST is null matters; its text is never passed on. Non-null picks the
        // overload that takes an empty string, and null picks the overload that takes true.
        if (fromPreST != null) {
            addFragment(RVBrowseBooksFragmentV2.newInstance(title, listId, sortMode,"", browseType));
        } else {
            addFragment(RVBrowseBooksFragmentV2.newInstance(title, listId, sortMode, true, browseType));
        }
    }

    @Override
    public void onShowCarouselFragment(String title,
                                       String category,
                                       int articleId,
                                       APIRequests request,
                                       String sortMode,
                                       int pageSize,
                                       int booksTotalCount,
                                       ArrayList<Book> preloadedBooks,
                                       final int listId,
                                       final String sourcePage,
                                       final String appLabel,
                                       final String label) {

        // Same null-to-default rule as onDisplaySeeMore. All other arguments go to
        // showCorouselFragment untouched.
        if (sortMode == null) {
            sortMode = getDefaultSortMode();
        }
        showCorouselFragment(title, category, articleId, request, sortMode, pageSize, booksTotalCount, preloadedBooks, listId, sourcePage, appLabel, label);

    }


    @Override
    public void onShowCarouselFragment(String title,
                                       String category,
                                       int articleId,
                                       APIRequests request,
                                       String sortMode,
                                       int pageSize,
                                       int booksTotalCount,
                                       ArrayList<Book> preloadedBooks,
                                       final int listId,
                                       final String sourcePage,
                                       final String appLabel,
                                       final String label,
                                       View viewToAnimate, String anchorTag) {

        // Same default rule. This overload also passes viewToAnimate and anchorTag through to the
        // matching showCorouselFragment.
        if (sortMode == null) {
            sortMode = getDefaultSortMode();
        }
        showCorouselFragment(title, category, articleId, request, sortMode, pageSize, booksTotalCount, preloadedBooks, listId, sourcePage, appLabel, label, viewToAnimate, anchorTag);

    }


    /**
     * The field is cleared first. If the container already has a child, no new view is made and
     * loginFragmentFreeApp stays null even though a login view is still showing.
     */
    public void showFreeLoginFragment() {
        loginFragmentFreeApp = null;
        if (free_layout_container.getChildCount() < 1) {
            loginFragmentFreeApp = new LoginFragmentFreeApp(this);
            free_layout_container.removeAllViews();
            free_layout_container.addView(loginFragmentFreeApp);
        }
    }

    /**
     * True while any tracked menu field is non-null. The result depends on the hide methods
     * setting those fields back to null.
     */
    public boolean isShowingContextMenu() {
        return contextMenuBooks != null || contextViewPodcast != null || episodeContextMenuView != null
                || contextViewSleep != null || sleepEpisodeContextMenuView != null || contextViewNews != null || newsEpisodeContextMenuView != null || contextViewMagazine != null || commonEpisodeContextMenuView != null;
    }

    /**
     * Stays true until hideUploadImageView runs; replacing the container's contents does not clear
     * this field.
     */
    public boolean isShowingImageUploadView() {
        return imageUploadView != null;
    }

    /**
     * Opening a book menu does not null the other menu fields. A podcast menu shown earlier stays
     * referenced, and isShowingContextMenu stays true, until hideContextMenuForBook runs.
     */
    @Override
    public void showContextMenuForBook(Book selectedBook, int position, ContextViewConst.ContextViewClosedInterface contextViewClosedInterface) {
        contextMenuBooks = null;
        contextMenuBooks = new ContextMenuBooks(this, selectedBook, position, contextMenuHideAnimationStatus);
        context_menu_container.removeAllViews();
        // The view is added to the container before the listeners are set and showMenu is called,
        // so it is attached and wired before its show step runs.
        context_menu_container.addView(contextMenuBooks);
        contextMenuBooks.setBookDetailsFragmentListener(this);
        contextMenuBooks.setCloseCinterface(contextViewClosedInterface);
        contextMenuBooks.showMenu();

    }


    /**
     * Uses the same container as the context menus, so this view replaces any open menu view in
     * the container but leaves that menu's field set.
     */
    public void showImageUploadView(DataRefreshedListener dataRefreshListener) {
        imageUploadView = null;
        imageUploadView = new ImageUploadView(this, contextMenuHideAnimationStatus);
        imageUploadView.setDataRefreshListener(dataRefreshListener);
        context_menu_container.removeAllViews();
        context_menu_container.addView(imageUploadView);
        imageUploadView.showView();
    }


    /**
     * Picks the view and field by podcast type: REGULAR, SLEEP, NEWS and MAGAZINES each get their
     * own field. Every other type, SUMMARIES included, lands in contextViewSummaries.
     */
    public void showContextMenuForPodcast(Podcast clickedPodcast, PodcastType podcastType, int position, ContextViewConst.ContextViewClosedInterface cci, PodcastNetworkHelper.GeneralNetworkCallResponder responder) {
        if (podcastType == PodcastType.REGULAR) {

            contextViewPodcast = null;
            contextViewPodcast = new PodcastCommonContextMenuView(this, clickedPodcast, podcastType, position, contextMenuHideAnimationStatus, responder);
            context_menu_container.removeAllViews();
            context_menu_container.addView(contextViewPodcast);
            contextViewPodcast.setCloseCinterface(cci);
            contextViewPodcast.showMenu();
        } else if (podcastType == PodcastType.SLEEP) {
            // SLEEP is the only branch that uses a different view class, and its constructor takes
            // no podcastType.
            contextViewSleep = null;
            contextViewSleep = new SleepContextMenuView(this, clickedPodcast, position, contextMenuHideAnimationStatus, responder);
            context_menu_container.removeAllViews();
            context_menu_container.addView(contextViewSleep);
            contextViewSleep.setCloseCinterface(cci);
            contextViewSleep.showMenu();
        } else if (podcastType == PodcastType.NEWS) {
            contextViewNews = null;
            contextViewNews = new PodcastCommonContextMenuView(this, clickedPodcast, podcastType, position, contextMenuHideAnimationStatus, responder);
            context_menu_container.removeAllViews();
            context_menu_container.addView(contextViewNews);
            contextViewNews.setCloseCinterface(cci);
            contextViewNews.showMenu();
        } else if (podcastType == PodcastType.MAGAZINES) {
            contextViewMagazine = null;
            contextViewMagazine = new PodcastCommonContextMenuView(this, clickedPodcast, podcastType, position, contextMenuHideAnimationStatus, responder);
            context_menu_container.removeAllViews();
            context_menu_container.addView(contextViewMagazine);
            contextViewMagazine.setCloseCinterface(cci);
            contextViewMagazine.showMenu();
        } else {
            // isShowingContextMenu and hideContextMenuForBook never read or clear this field.
            contextViewSummaries = null;
            contextViewSummaries = new PodcastCommonContextMenuView(this, clickedPodcast, podcastType, position, contextMenuHideAnimationStatus, responder);
            context_menu_container.removeAllViews();
            context_menu_container.addView(contextViewSummaries);
            contextViewSummaries.setCloseCinterface(cci);
            contextViewSummaries.showMenu();
        }


    }

    /**
     * Regular-podcast episode menu, built with PodcastType.REGULAR and the caller's playlist
     * listener.
     */
    public void showContextMenuForEpisode(Episode clickedEpisode, int position, ContextViewConst.ContextViewClosedInterface cci, MyPlaylistDataChangedListener listener) {
        episodeContextMenuView = null;
        episodeContextMenuView = new CommonEpisodeContextMenuView(this, clickedEpisode, PodcastType.REGULAR, position, contextMenuHideAnimationStatus, listener);
        context_menu_container.removeAllViews();
        context_menu_container.addView(episodeContextMenuView);
        episodeContextMenuView.setCloseCinterface(cci);
        episodeContextMenuView.showMenu();

    }


    /**
     * Sleep episodes use their own view class, whose constructor takes no podcast type.
     */
    public void showContextMenuForSleepEpisode(Episode clickedEpisode, int position, ContextViewConst.ContextViewClosedInterface cci, MyPlaylistDataChangedListener listener) {
        sleepEpisodeContextMenuView = null;
        sleepEpisodeContextMenuView = new SleepEpisodeContextMenuView(this, clickedEpisode, position, contextMenuHideAnimationStatus, listener);
        context_menu_container.removeAllViews();
        context_menu_container.addView(sleepEpisodeContextMenuView);
        sleepEpisodeContextMenuView.setCloseCinterface(cci);
        sleepEpisodeContextMenuView.showMenu();
    }

    /**
     * News episodes reuse CommonEpisodeContextMenuView and differ from regular episodes only in
     * PodcastType.NEWS and in the field that stores the view.
     */
    public void showContextMenuForNewsEpisode(Episode clickedEpisode, int position, ContextViewConst.ContextViewClosedInterface cci, MyPlaylistDataChangedListener listener) {
        newsEpisodeContextMenuView = null;
        newsEpisodeContextMenuView = new CommonEpisodeContextMenuView(this, clickedEpisode, PodcastType.NEWS, position, contextMenuHideAnimationStatus, listener);
        context_menu_container.removeAllViews();
        context_menu_container.addView(newsEpisodeContextMenuView);
        newsEpisodeContextMenuView.setCloseCinterface(cci);
        newsEpisodeContextMenuView.showMenu();
    }

    /**
     * Magazine episode menu, built with PodcastType.MAGAZINES and stored in the field it shares
     * with summaries.
     */
    public void showContextMenuForMagazineEpisode(Episode clickedEpisode, int position, ContextViewConst.ContextViewClosedInterface cci, MyPlaylistDataChangedListener listener) {
        commonEpisodeContextMenuView = null;
        commonEpisodeContextMenuView = new CommonEpisodeContextMenuView(this, clickedEpisode, PodcastType.MAGAZINES, position, contextMenuHideAnimationStatus, listener);
        context_menu_container.removeAllViews();
        context_menu_container.addView(commonEpisodeContextMenuView);
        commonEpisodeContextMenuView.setCloseCinterface(cci);
        commonEpisodeContextMenuView.showMenu();
    }


    /**
     * Writes the same field as the magazine menu. Opening summaries after magazines leaves only
     * the summaries view referenced, so hideContextMenuForBook can reach only that one.
     */
    public void showContextMenuForSummariesEpisode(Episode clickedEpisode, int position, ContextViewConst.ContextViewClosedInterface cci, MyPlaylistDataChangedListener listener) {
        commonEpisodeContextMenuView = null;
        commonEpisodeContextMenuView = new CommonEpisodeContextMenuView(this, clickedEpisode, PodcastType.SUMMARIES, position, contextMenuHideAnimationStatus, listener);
        context_menu_container.removeAllViews();
        context_menu_container.addView(commonEpisodeContextMenuView);
        commonEpisodeContextMenuView.setCloseCinterface(cci);
        commonEpisodeContextMenuView.showMenu();
    }

    /**
     * The deselectedBook argument is ignored. Every non-null menu field is hidden and set to null,
     * whatever kind of menu was opened, which makes isShowingContextMenu false.
     */
    public void hideContextMenuForBook(Book deselectedBook) {
        if (contextMenuBooks != null) {
            contextMenuBooks.hideMenu();
            contextMenuBooks = null;
        }
        if(contextViewPodcast != null) {
            contextViewPodcast.hideMenu();
            contextViewPodcast = null;
        }
        if(episodeContextMenuView != null) {
            episodeContextMenuView.hideMenu();
            episodeContextMenuView = null;
        }
        if(contextViewSleep != null) {
            contextViewSleep.hideMenu();
            contextViewSleep = null;
        }
        if(sleepEpisodeContextMenuView != null) {
            sleepEpisodeContextMenuView.hideMenu();
            sleepEpisodeContextMenuView = null;
        }
        if(contextViewNews != null) {
            contextViewNews.hideMenu();
            contextViewNews = null;
        }
        if(newsEpisodeContextMenuView != null) {
            newsEpisodeContextMenuView.hideMenu();
            newsEpisodeContextMenuView = null;
        }
        if(contextViewMagazine != null) {
            contextViewMagazine.hideMenu();
            contextViewMagazine = null;
        }
        if(commonEpisodeContextMenuView != null) {
            commonEpisodeContextMenuView.hideMenu();
            commonEpisodeContextMenuView = null;
        }
    }

    /**
     * Clears the saved profile image before hiding, then drops the reference so
     * isShowingImageUploadView becomes false.
     */
    public void hideUploadImageView() {
        if (imageUploadView != null) {
            imageUploadView.clearSavedProfileImg();
            imageUploadView.hideView();
            imageUploadView = null;
        }
    }

    /**
     * Calls hideContextMenuForBook with null, which works because that method never reads its
     * argument.
     */
    public void hidePopupViews() {
        hideContextMenuForBook(null);
        hideUploadImageView();
    }

    /**
     * Does nothing unless the isInFamilyPlan preference is true. The instanceof check means a
     * missing fragment, or a different type under the MY_BOOKS tag, is skipped.
     */
    public void reloadWishlists() {
        if (PreferencesManager.getInstance().getBooleanPreference("isInFamilyPlan")) {
            AudiobooksFragment audiobooksFragment = (AudiobooksFragment) getSupportFragmentManager().findFragmentByTag(AppConstants.MenuType.MY_BOOKS.toString());
            MyBooksMainFragment myBooksMainFragment = null;
            if (audiobooksFragment instanceof MyBooksMainFragment) {
                myBooksMainFragment = (MyBooksMainFragment) audiobooksFragment;
            }

            // Refreshes only a fragment that is attached and not being removed, so no call reaches
            // a fragment that is leaving the screen.
            if (myBooksMainFragment != null && myBooksMainFragment.isAdded() && !myBooksMainFragment.isRemoving())
                myBooksMainFragment.refreshWishLists();
        }
    }

    /**
     * Also gated on the family-plan preference. Here the fragment found under the MY_BOOKS tag is
     * cast straight to MyBooksMainFragment, with no instanceof check as in reloadWishlists.
     */
    public void reloadCurrentListensIfFragmentAvailable() {
        if (PreferencesManager.getInstance().getBooleanPreference("isInFamilyPlan")) {
            MyBooksMainFragment myBooksMainFragment = (MyBooksMainFragment) getSupportFragmentManager().findFragmentByTag(AppConstants.MenuType.MY_BOOKS.toString());

            if (myBooksMainFragment != null && myBooksMainFragment.isAdded() && !myBooksMainFragment.isRemoving())
                myBooksMainFragment.refreshCurrentListens();
        }
    }

    /**
     * The preference decides the target: when true, only a MyBooksMainFragment is updated, and
     * when false, only a MyBooksLoggedOutFragment. A null result from the lookup fails instanceof,
     * so nothing is called.
     */
    public void updateNetworkStatusMyBooksFragment(boolean isNetworkAvailable) {
        if (PreferencesManager.getInstance().getBooleanPreference("isInFamilyPlan")) {
            AudiobooksFragment audiobooksFragment = (AudiobooksFragment) getSupportFragmentManager().findFragmentByTag(AppConstants.MenuType.MY_BOOKS.toString());
            MyBooksMainFragment myBooksMainFragment = null;
            if (audiobooksFragment instanceof MyBooksMainFragment) {
                myBooksMainFragment = (MyBooksMainFragment) audiobooksFragment;
                if (myBooksMainFragment != null && myBooksMainFragment.isAdded() && !myBooksMainFragment.isRemoving())
                    myBooksMainFragment.networkStatusUpdate(isNetworkAvailable);
            }
        } else {
            AudiobooksFragment audiobooksFragment = (AudiobooksFragment) getSupportFragmentManager().findFragmentByTag(AppConstants.MenuType.MY_BOOKS.toString());
            MyBooksLoggedOutFragment myBooksLoggedOutFragment = null;
            if (audiobooksFragment instanceof MyBooksLoggedOutFragment) {
                myBooksLoggedOutFragment = (MyBooksLoggedOutFragment) audiobooksFragment;
                if (myBooksLoggedOutFragment != null && myBooksLoggedOutFragment.isAdded() && !myBooksLoggedOutFragment.isRemoving())
                    myBooksLoggedOutFragment.networkStatusUpdate(isNetworkAvailable);
            }
        }
    }

    /**
     * Looks up the fragment under the PODCASTS_MY_EPISODES tag and forwards the status only when
     * it is an added, non-removing MyEpisodesHomeFragment.
     */
    public void updateNetworkStatusPodcastMainFragment(boolean isNetworkAvailable) {
        AudiobooksFragment myPodcastsMainFragment = (AudiobooksFragment) getSupportFragmentManager().findFragmentByTag(AppConstants.MenuType.PODCASTS_MY_EPISODES.toString());
        MyEpisodesHomeFragment myEpisodesHomeFragment = null;
        if (myPodcastsMainFragment instanceof MyEpisodesHomeFragment) {
            myEpisodesHomeFragment = (MyEpisodesHomeFragment) myPodcastsMainFragment;
            if (myEpisodesHomeFragment != null && myEpisodesHomeFragment.isAdded() && !myEpisodesHomeFragment.isRemoving())
                myEpisodesHomeFragment.networkStatusUpdate(isNetworkAvailable);
        }

    }

    /**
     * The popup is rebuilt each time and replaces any earlier popup in swipe_popup_container.
     */
    @Override
    public void showSwipePopup(SwipePopupClosedInterface swipePopupCloseListener, ArrayList<Integer> imageIds){
        swipablePopupView = null;
        swipablePopupView = new SwipablePopup(this);
        swipablePopupView.setImageList(imageIds);
        swipe_popup_container.removeAllViews();
        swipe_popup_container.addView(swipablePopupView);
        swipablePopupView.setClosedInterface(swipePopupCloseListener);
        // The grey fog appears as soon as the popup is added and is removed by the listener below.
        showGreyFog();
        swipablePopupView.setPopupCloseAnimationStatusListener(new SwipablePopup.PopupCloseAnimationStatus() {
            @Override
            public void animationStarting() {
                // The fog is hidden when the close animation starts, not when it ends, so it is
                // gone while the popup is still animating out.
                hideGreyFog();
            }

            @Override
            public void animationDone() {

            }
        });
        // Shown last, after the image list, close listener and animation listener are all set.
        swipablePopupView.show();
    }

}
