/*
 * Declares the one method that injects dependencies into a BookmarksFragment.
 */
package com.lanvedex.androidapp.features.library.mynotes;

public interface BookmarksFragment_GeneratedInjector {
  void injectBookmarksFragment(BookmarksFragment bookmarksFragment);
}
