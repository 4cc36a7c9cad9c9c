/*
 * Host callbacks a reviews screen uses to open related review views.
 */
package com.lanvedex.base.interfaces;

import com.lanvedex.base.model.Book;

public interface BookReviewsFragmentListener {
    void onDisplayAddReviewFragment(Book book);
    void displayBookReviesForAlternativeAbridgment(Book book);
}
