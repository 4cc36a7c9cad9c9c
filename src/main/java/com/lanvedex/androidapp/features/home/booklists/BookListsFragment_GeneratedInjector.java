/*
 * Declares the component hook for injecting a BookListsFragment.
 */
package com.lanvedex.androidapp.features.home.booklists;

public interface BookListsFragment_GeneratedInjector {
  void injectBookListsFragment(BookListsFragment bookListsFragment);
}
