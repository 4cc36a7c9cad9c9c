/*
 * Declares the component hook for injecting a BookListViewAllFragment.
 */
package com.lanvedex.androidapp.features.home.booklists;

public interface BookListViewAllFragment_GeneratedInjector {
  void injectBookListViewAllFragment(BookListViewAllFragment bookListViewAllFragment);
}
