/*
 * Declares the single Hilt entry method that supplies an EnterprisePerksFragment's injected
 * dependencies.
 */
package com.lanvedex.androidapp.features.perks;

public interface EnterprisePerksFragment_GeneratedInjector {
  void injectEnterprisePerksFragment(EnterprisePerksFragment enterprisePerksFragment);
}
