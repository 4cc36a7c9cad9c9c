/*
 * Declares the single method through which a HomeMainFragment is handed its injected dependencies.
 */
package com.lanvedex.androidapp.features.home;

public interface HomeMainFragment_GeneratedInjector {
  void injectHomeMainFragment(HomeMainFragment homeMainFragment);
}
