/*
 * Declares one injection entry point that takes a MyActivityFragment and supplies its
 * dependencies.
 */
package com.lanvedex.androidapp.features.profile.myactivity;

public interface MyActivityFragment_GeneratedInjector {
  void injectMyActivityFragment(MyActivityFragment fragment);
}
