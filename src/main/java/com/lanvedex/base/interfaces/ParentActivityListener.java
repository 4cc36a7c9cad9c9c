/*
 * Main host-activity contract that fragments call for navigation and app flow: opening carousels,
 * book lists, details, reviews, profiles and prompts, handling redeem checks and deep links, and
 * showing context menus and popups. Overloads taking heroImageView and heroTransitionName pass a
 * shared view and its transition name so the host can animate the change, while the plain versions
 * leave it out. Fragments see only this interface, so any screen they must reach has to be
 * declared here and implemented by the activity.
 */
package com.lanvedex.base.interfaces;

import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;

import com.lanvedex.base.helpers.ContextViewConst;
import com.lanvedex.base.helpers.RedeemListener;
import com.lanvedex.base.model.Book;
import com.lanvedex.base.model.BrowseType;
import com.lanvedex.base.model.FollowItem;
import com.lanvedex.base.model.FollowType;
import com.lanvedex.base.model.RedeemableItem;
import com.lanvedex.base.network.APIRequests;

import java.util.ArrayList;

public interface ParentActivityListener {
    //FRAGMENT COMMUNICATION
    void onShowCarouselFragment(String moduleTitle, String keywords, int titles, APIRequests callType,
                                String searchString, int hitsPerPage, int page, ArrayList<Book> results, int total,
                                String sort, String previousPage, String nextPage);

    //FRAGMENT COMMUNICATION
    void onShowCarouselFragment(String moduleTitle, String keywords, int titles, APIRequests callType,
                                String searchString, int hitsPerPage, int page, ArrayList<Book> results, int total,
                                String sort, String previousPage, String nextPage, View heroImageView, String heroTransitionName);

    void onDisplaySeeMore(String title, int count, String type, String link, BrowseType browseType);
    /**
     * Opens a followed item by its FollowType, the item and an identifier string.
     */
    void onShowFollowingItemWithLink(FollowType itemType, FollowItem item, String identifier, BrowseType browseType);
    void onShowBooksListForLinksUsingCategoryID(String title, String categoryID, String identifier, BrowseType browseType);
    /**
     * Takes isLeagueHome before isTagsSearch, the reverse of CarouselFragmentListener, so a
     * forwarding call must map the flags by name, not by position.
     */
    void onShowBooksListWithLink(String moduleTitle, String link, String categoryTitle, boolean isLeagueHome, boolean isTagsSearch, BrowseType type);
    void onDisplayBookReviewFragment(Book book);
    void onDisplayAddReviewFragment(Book book);

    void onGetMetrics(DisplayMetrics metrics);
    void onDisplayLoginFragment(boolean show);

    void onShowInstallPrompt();
    void onWishListUpdated();
    void onBookCoverClicked(Book book);
    void onShowMediaPlayer(Book book);
    void onRatingsClicked(Book book);
    void onExpandPlayer();

    //GENERAL FOR EVERYONE
    void displayBookDetails(Book book, View heroImageView, String heroTransitionName);
    void displayBookDetails(Book book);
    /**
     * Opens details from an id String alone, for callers holding no Book object.
     */
    void displayBookDetails(String ID);

    //APP FLOW
    void onShowSignUpPage();
    void onDisplayLoginOrSignupPrompt(String bookId, String redirect, Book book, String previousPage);
    void onCheckRedeemState(RedeemableItem item, Activity activity, RedeemListener listener, String link);

    /**
     * The host adds the podcast list to a container given by the calling fragment and gets
     * savedInstanceState with it; the DataLoadedListener is passed for load notification.
     */
    void addPodcastListViewToContainer(LinearLayout container, Bundle savedInstanceState, DataLoadedListener listener, Fragment callingFragment);
    void onPlayButtonClicked(Book book, String previousPage);
    void onDownloadButtonClicked(Book book);

    void onBrowseUnlimitedGenres(Book book);
    void onListenWithUnlimited(Book book);
    void onDisplayBookDetailsForAbridgement(Book book);

    void showLoginModal(String title, String description, CharSequence[] buttonTitles, boolean showCancelOption);
    void onDisplayMyReviews(String reviewerId);

    void displayPublicProfile(String profileUserName, String displayName);

    /**
     * isUniversal tells the host which kind of link data holds.
     */
    void processDeepLink(Uri data, boolean isUniversal);

    /**
     * Takes both a Book and a separate int bookId; the listener is the ContextViewClosedInterface
     * the host calls back.
     */
    void showContextMenuForBook(Book book, int bookId, ContextViewConst.ContextViewClosedInterface listener);
    /**
     * The popup is given a list of integer ids and a SwipePopupClosedInterface for its closing
     * callback.
     */
    void showSwipePopup(SwipePopupClosedInterface listener, ArrayList<Integer> ids);
}
