/*
 * Declares the single method through which a UserBookListAddBookFragment receives its injected
 * dependencies.
 */
package com.lanvedex.androidapp.features.home.booklists.addbook;

public interface UserBookListAddBookFragment_GeneratedInjector {
  void injectUserBookListAddBookFragment(UserBookListAddBookFragment userBookListAddBookFragment);
}
