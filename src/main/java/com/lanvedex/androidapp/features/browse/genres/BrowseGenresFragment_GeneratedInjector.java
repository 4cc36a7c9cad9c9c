/*
 * Declares the single method through which a BrowseGenresFragment receives its injected
 * dependencies.
 */
package com.lanvedex.androidapp.features.browse.genres;

public interface BrowseGenresFragment_GeneratedInjector {
  void injectBrowseGenresFragment(BrowseGenresFragment browseGenresFragment);
}
