/*
 * Declares the single Hilt entry method that supplies a BundleFragment's injected dependencies.
 */
package com.lanvedex.androidapp.features.perks.memberdeals;

public interface BundleFragment_GeneratedInjector {
  void injectBundleFragment(BundleFragment bundleFragment);
}
