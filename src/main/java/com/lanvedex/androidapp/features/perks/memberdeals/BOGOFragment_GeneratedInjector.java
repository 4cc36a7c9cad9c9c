/*
 * Declares the single Hilt entry method that supplies a BOGOFragment's injected dependencies.
 */
package com.lanvedex.androidapp.features.perks.memberdeals;

public interface BOGOFragment_GeneratedInjector {
  void injectBOGOFragment(BOGOFragment bogoFragment);
}
