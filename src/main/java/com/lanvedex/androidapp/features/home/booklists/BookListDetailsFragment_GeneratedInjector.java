/*
 * Declares the hook that lets Hilt inject a BookListDetailsFragment's fields.
 */
package com.lanvedex.androidapp.features.home.booklists;

public interface BookListDetailsFragment_GeneratedInjector {
  void injectBookListDetailsFragment(BookListDetailsFragment bookListDetailsFragment);
}
