/*
 * Declares the single injection entry point that supplies dependencies to a
 * RecommendationsBrowseBooksFragment instance.
 */
package com.lanvedex.androidapp.features.browse.recommendations;

public interface RecommendationsBrowseBooksFragment_GeneratedInjector {
  void injectRecommendationsBrowseBooksFragment(
      RecommendationsBrowseBooksFragment recommendationsBrowseBooksFragment);
}
