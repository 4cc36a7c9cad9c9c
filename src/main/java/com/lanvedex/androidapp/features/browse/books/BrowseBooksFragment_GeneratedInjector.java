/*
 * Declares the method through which BrowseBooksFragment receives its injected members.
 */
package com.lanvedex.androidapp.features.browse.books;

public interface BrowseBooksFragment_GeneratedInjector {
  void injectBrowseBooksFragment(BrowseBooksFragment browseBooksFragment);
}
