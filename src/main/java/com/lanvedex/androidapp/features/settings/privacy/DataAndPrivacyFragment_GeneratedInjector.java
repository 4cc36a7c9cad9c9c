/*
 * Single-method interface that takes a DataAndPrivacyFragment for injection.
 */
package com.lanvedex.androidapp.features.settings.privacy;

public interface DataAndPrivacyFragment_GeneratedInjector {
  void injectDataAndPrivacyFragment(DataAndPrivacyFragment dataAndPrivacyFragment);
}
