/*
 * Contract a component implements to fill a BrowseFragment's injected fields.
 */
package com.lanvedex.androidapp.features.browse;

public interface BrowseFragment_GeneratedInjector {
  void injectBrowseFragment(BrowseFragment browseFragment);
}
