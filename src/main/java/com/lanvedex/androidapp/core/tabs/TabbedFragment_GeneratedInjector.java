/*
 * Hilt entry point through which a TabbedFragment receives its injected members.
 */
package com.lanvedex.androidapp.core.tabs;

public interface TabbedFragment_GeneratedInjector {
  void injectTabbedFragment(TabbedFragment tabbedFragment);
}
