/*
 * Declares the hook that lets Hilt inject an AddBookToBookListsDialogFragment's fields.
 */
package com.lanvedex.androidapp.features.home.booklists;

public interface AddBookToBookListsDialogFragment_GeneratedInjector {
  void injectAddBookToBookListsDialogFragment(
      AddBookToBookListsDialogFragment addBookToBookListsDialogFragment);
}
