/*
 * Declares the method a Dagger component uses to inject UserBookListViewAllFragment.
 */
package com.lanvedex.androidapp.features.home.booklists.viewall;

public interface UserBookListViewAllFragment_GeneratedInjector {
  void injectUserBookListViewAllFragment(UserBookListViewAllFragment fragment);
}
