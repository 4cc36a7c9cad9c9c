/*
 * Declares the single method through which a RecommendationsFragment receives its injected
 * dependencies.
 */
package com.lanvedex.androidapp.features.browse.recommendations;

public interface RecommendationsFragment_GeneratedInjector {
  void injectRecommendationsFragment(RecommendationsFragment recommendationsFragment);
}
