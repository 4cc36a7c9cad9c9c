/*
 * Callback pair for an offer: onJoin carries the chosen genre and book, and onNoThanks reports a
 * decline.
 */
package com.lanvedex.androidapp.interfaces;

import com.lanvedex.base.model.Book;
import com.lanvedex.base.model.Genre;

public interface UnlimitedJoinViaBookListener {
    void onJoin(Genre genre, Book book);
    void onNoThanks();
}
