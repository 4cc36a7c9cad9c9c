/*
 * Host contract for a browse list screen. Besides opening carousels, link lists and book details,
 * the list pushes state back up (club title, genre id and name, sort order, unlimited banner
 * visibility, title) and asks for further pages. displayMoreResults takes the page to load and
 * whether to append to current results; its overload also takes a PodcastType.
 */
package com.lanvedex.base.interfaces;

import android.view.View;

import com.lanvedex.base.model.Book;
import com.lanvedex.base.model.BrowseType;
import com.lanvedex.base.model.PodcastType;
import com.lanvedex.base.network.APIRequests;

import java.util.ArrayList;

public interface RVBrowseBooksFragmentListener {
    void onShowCarouselFragment(String moduleTitle, String keywords, int titles, APIRequests callType, String searchString, int hitsPerPage, int page, ArrayList<Book> results, int total, String sort, String previousPage, String nextPage);

    //FRAGMENT COMMUNICATION
    void onShowCarouselFragment(String moduleTitle, String keywords, int titles, APIRequests callType,
                                String searchString, int hitsPerPage, int page, ArrayList<Book> results, int total,
                                String sort, String previousPage, String nextPage, View heroImageView, String heroTransitionName);

    /**
     * Flag order matches ParentActivityListener (isLeagueHome, then isTagsSearch), so it can
     * forward without swapping.
     */
    void showBooksListWithLink(String moduleTitle, String link, String categoryTitle, boolean isLeagueHome, boolean isTagsSearch, BrowseType type);
    void displayBookDetails(Book book, View heroImageView, String heroTransitionName);
    void displayBookDetails(Book book);
    void setClubTitle(String title);
    void actuallySetBookGenreId(int setGenreID, String genreName);
    void resetCurrentSort();
    void displayMoreResults(int setCurrentPage, boolean append);
    void displayMoreResults(int setCurrentPage, boolean append, PodcastType type);
    void setCurrentBrowseSort(String currentSortOrder);
    void setUnlimitedBannerVisibility(boolean show);
    /**
     * Counterpart of displayMoreResults, for when no further page is shown.
     */
    void hideMoreResults();
    void setTitle(String searchName);
}
