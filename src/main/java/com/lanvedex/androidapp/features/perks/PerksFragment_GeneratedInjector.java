/*
 * Declares the single Hilt entry method that fills a PerksFragment's injected fields.
 */
package com.lanvedex.androidapp.features.perks;

public interface PerksFragment_GeneratedInjector {
  void injectPerksFragment(PerksFragment perksFragment);
}
