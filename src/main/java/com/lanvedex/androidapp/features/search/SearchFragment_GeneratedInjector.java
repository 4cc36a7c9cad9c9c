package com.lanvedex.androidapp.features.search;

/**
 * Generated entry point used by Hilt to inject dependencies in this fragment.
 */
public interface SearchFragment_GeneratedInjector {
  /**
   * Hilt calls this once for each fragment instance to fill its injected fields.
   */
  void injectSearchFragment(SearchFragment searchFragment);
}
