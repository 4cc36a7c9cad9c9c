/*
 * Declares the component hook for injecting a BookListsAddBookFragment.
 */
package com.lanvedex.androidapp.features.home.booklists;

public interface BookListsAddBookFragment_GeneratedInjector {
  void injectBookListsAddBookFragment(BookListsAddBookFragment bookListsAddBookFragment);
}
