/*
 * Declares the one method that injects dependencies into an AddAndEditBookmarkFragment.
 */
package com.lanvedex.androidapp.features.library.mynotes;

public interface AddAndEditBookmarkFragment_GeneratedInjector {
  void injectAddAndEditBookmarkFragment(AddAndEditBookmarkFragment addAndEditBookmarkFragment);
}
