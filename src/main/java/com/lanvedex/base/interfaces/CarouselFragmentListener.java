/*
 * Host contract for a carousel screen. It reports display metrics, asks for login, sign-up or
 * install prompts, and hands every navigation request (carousels, book lists, see-more, book
 * details, reviews, redeem checks) up to the implementing activity instead of navigating itself.
 * Paging values such as page, hitsPerPage, sort and previous and next page strings travel with
 * each call, so the host can rebuild the same listing.
 */
package com.lanvedex.base.interfaces;

import android.app.Activity;
import android.util.DisplayMetrics;

import com.lanvedex.base.helpers.RedeemListener;
import com.lanvedex.base.model.Book;
import com.lanvedex.base.model.BrowseType;
import com.lanvedex.base.model.RedeemableItem;
import com.lanvedex.base.network.APIRequests;

import java.util.ArrayList;

public interface CarouselFragmentListener {
    void onGetMetrics(DisplayMetrics metrics);
    void onDisplayLoginFragment(boolean show);
    void onShowInstallPrompt();

    //Object listener calls
    void onShowCarouselFragment(String moduleTitle, String keywords, int titles, APIRequests callType,
                                String searchString, int hitsPerPage, int page, ArrayList<Book> results, int total,
                                String sort, String previousPage, String nextPage);

    void onShowBooksListForLinksUsingCategoryID(String moduleTitle, String categoryID, String previousPageLink, BrowseType type);
    /**
     * Here isTagsSearch comes before isLeagueHome, the reverse of
     * ParentActivityListener.onShowBooksListWithLink, so a forwarding call must map the two flags
     * by name, not by position.
     */
    void onShowBooksListWithLink(String sectionTitle, String link, String categoryTitle, boolean isTagsSearch, boolean isLeagueHome, BrowseType type);

    void onDisplaySeeMore(String moduleTitle, int limitCount, String limitType, String nextPage, BrowseType type);

    void onShowingCategoryText();
    void displayBookDetails(Book book);

    void onDisplayBookDetailsForAbridgement(Book book);

    //Book review listeners
    void onDisplayBookReviewFragment(Book book);
    void onDisplayAddReviewFragment(Book book);

    void onWishListUpdated();

    void onPlayButtonClicked(Book book, String previousPage);
    void onDownloadButtonClicked(Book book);

    /**
     * The outcome goes to the RedeemListener rather than a return value.
     */
    void onCheckRedeemState(RedeemableItem item, Activity activity, RedeemListener listener, String link);

    void onShowSignUpPage();
    /**
     * Carries bookId, redirect, Book and previousPage so the host can resume after login.
     */
    void onDisplayLoginOrSignupPrompt(String bookId, String redirect, Book book, String previousPage);

}
