/*
 * Declares the method through which CategoryDetailsFragment receives its injected members, taking
 * one fragment argument.
 */
package com.lanvedex.androidapp.features.browse.contentdiscovery.categorydetails;

public interface CategoryDetailsFragment_GeneratedInjector {
  void injectCategoryDetailsFragment(CategoryDetailsFragment categoryDetailsFragment);
}
