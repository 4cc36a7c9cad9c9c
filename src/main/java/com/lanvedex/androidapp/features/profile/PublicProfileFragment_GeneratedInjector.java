/*
 * Declares one injection entry point that takes a PublicProfileFragment and supplies its
 * dependencies.
 */
package com.lanvedex.androidapp.features.profile;

public interface PublicProfileFragment_GeneratedInjector {
  void injectPublicProfileFragment(PublicProfileFragment fragment);
}
