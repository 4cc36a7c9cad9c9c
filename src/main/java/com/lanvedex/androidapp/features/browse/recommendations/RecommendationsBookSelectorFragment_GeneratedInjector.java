/*
 * Declares the single injection entry point that supplies dependencies to a
 * RecommendationsBookSelectorFragment instance.
 */
package com.lanvedex.androidapp.features.browse.recommendations;

public interface RecommendationsBookSelectorFragment_GeneratedInjector {
  void injectRecommendationsBookSelectorFragment(
      RecommendationsBookSelectorFragment recommendationsBookSelectorFragment);
}
