/*
 * Declares the method a Dagger component uses to inject UserBookListDetailsFragment.
 */
package com.lanvedex.androidapp.features.home.booklists.details;

public interface UserBookListDetailsFragment_GeneratedInjector {
  void injectUserBookListDetailsFragment(UserBookListDetailsFragment fragment);
}
