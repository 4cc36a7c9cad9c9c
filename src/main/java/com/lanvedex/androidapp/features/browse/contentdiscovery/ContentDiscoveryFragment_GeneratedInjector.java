/*
 * Declares the method through which ContentDiscoveryFragment receives its injected members.
 */
package com.lanvedex.androidapp.features.browse.contentdiscovery;

public interface ContentDiscoveryFragment_GeneratedInjector {
  void injectContentDiscoveryFragment(ContentDiscoveryFragment contentDiscoveryFragment);
}
