/*
 * Declares the single method through which a UserBookListsFragment receives its injected
 * dependencies.
 */
package com.lanvedex.androidapp.features.home.booklists;

public interface UserBookListsFragment_GeneratedInjector {
  void injectUserBookListsFragment(UserBookListsFragment userBookListsFragment);
}
