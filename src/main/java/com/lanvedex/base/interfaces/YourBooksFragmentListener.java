/*
 * Navigation callbacks from a your-books screen to its host: open a carousel with its full paging
 * and sort values, open a see-more listing, or show book details.
 */
package com.lanvedex.base.interfaces;

import com.lanvedex.base.model.Book;
import com.lanvedex.base.model.BrowseType;
import com.lanvedex.base.network.APIRequests;

import java.util.ArrayList;

public interface YourBooksFragmentListener {
    //Object listener calls
    void onShowCarouselFragment(String moduleTitle, String keywords, int titles, APIRequests callType, String searchString, int hitsPerPage, int page, ArrayList<Book> results, int total, String sort, String previousPage, String nextPage);
    void onDisplaySeeMore(String title, int count, String type, String link, BrowseType browseType);
    void displayBookDetails(Book book);
}
