/*
 * Declares the method a Dagger component uses to inject FeaturedFragment.
 */
package com.lanvedex.androidapp.features.home.featured;

public interface FeaturedFragment_GeneratedInjector {
  void injectFeaturedFragment(FeaturedFragment fragment);
}
