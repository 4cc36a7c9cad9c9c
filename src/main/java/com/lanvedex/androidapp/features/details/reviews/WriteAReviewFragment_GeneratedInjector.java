/*
 * Declares the single method through which Dagger injects a WriteAReviewFragment's members.
 */
package com.lanvedex.androidapp.features.details.reviews;

public interface WriteAReviewFragment_GeneratedInjector {
  void injectWriteAReviewFragment(WriteAReviewFragment writeAReviewFragment);
}
