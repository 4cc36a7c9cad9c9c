/*
 * Navigation callbacks from a featured-books screen to its host: carousels with their paging
 * values, category or see-more listings, and book details.
 */
package com.lanvedex.base.interfaces;

import com.lanvedex.base.model.Book;
import com.lanvedex.base.model.BrowseType;
import com.lanvedex.base.network.APIRequests;

import java.util.ArrayList;

public interface FeaturedBooksFragmentListener {
    void onShowCarouselFragment(String moduleTitle, String keywords, int totalHits, APIRequests callType, String searchString , int hitsPerPage, int page, ArrayList<Book> results, int total,  String sort, String previousPage, String nextPage);
    /**
     * Passes a type and value pair plus a Book and BrowseType, so the host gets the category key
     * together with context.
     */
    void onDisplayBookCategoryId(String type, String value, String title, Book book, BrowseType browseType);
    void onDisplaySeeMore(String title, int count, String type, String link, BrowseType browseType);
    void displayBookDetails(Book book);
}
