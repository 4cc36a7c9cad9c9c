/*
 * Declares the single method through which Dagger injects a BookDetailsFragment's members.
 */
package com.lanvedex.androidapp.features.details;

public interface BookDetailsFragment_GeneratedInjector {
  void injectBookDetailsFragment(BookDetailsFragment bookDetailsFragment);
}
