/*
 * Declares the injection entry point that supplies a RecommendationMainFragment's dependencies.
 */
package com.lanvedex.androidapp.features.browse.recommendations;

public interface RecommendationMainFragment_GeneratedInjector {
  void injectRecommendationMainFragment(RecommendationMainFragment recommendationMainFragment);
}
