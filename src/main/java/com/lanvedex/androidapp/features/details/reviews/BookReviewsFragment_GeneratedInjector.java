/*
 * Declares the single method through which Dagger injects a BookReviewsFragment's members.
 */
package com.lanvedex.androidapp.features.details.reviews;

public interface BookReviewsFragment_GeneratedInjector {
  void injectBookReviewsFragment(BookReviewsFragment bookReviewsFragment);
}
