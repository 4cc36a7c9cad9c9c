package com.lanvedex.androidapp.features.settings;

/**
 * Generated entry point used by Hilt to inject dependencies in this fragment.
 */
public interface SettingsFragment_GeneratedInjector {
  /**
   * Hilt calls this once for each fragment instance to fill its injected fields.
   */
  void injectSettingsFragment(SettingsFragment settingsFragment);
}
