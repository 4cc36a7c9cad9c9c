/*
 * Lets a write-review screen open reviews for another abridgement.
 */
package com.lanvedex.base.interfaces;

import com.lanvedex.base.model.Book;

public interface WriteAReviewFragmentListener {
    void displayBookReviesForAlternativeAbridgment(Book book);
}
