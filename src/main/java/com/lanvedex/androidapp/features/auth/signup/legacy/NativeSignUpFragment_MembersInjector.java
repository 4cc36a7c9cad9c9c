/*
 * Fills the featureCheck and preferencesManager fields of an existing NativeSignUpFragment. Both
 * providers are kept from construction, and each injectMembers call asks each one for a value and
 * passes it to a static setter that assigns the field directly, so the fragment's fields must be
 * reachable from this package.
 */
package com.lanvedex.androidapp.features.auth.signup.legacy;

import com.lanvedex.base.preferences.FeatureCheck;
import com.lanvedex.base.preferences.PreferencesManager;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class NativeSignUpFragment_MembersInjector implements MembersInjector<NativeSignUpFragment> {
  private final Provider<FeatureCheck> featureCheckProvider;

  private final Provider<PreferencesManager> preferencesManagerProvider;

  public NativeSignUpFragment_MembersInjector(Provider<FeatureCheck> featureCheckProvider,
      Provider<PreferencesManager> preferencesManagerProvider) {
    this.featureCheckProvider = featureCheckProvider;
    this.preferencesManagerProvider = preferencesManagerProvider;
  }

  public static MembersInjector<NativeSignUpFragment> create(
      Provider<FeatureCheck> featureCheckProvider,
      Provider<PreferencesManager> preferencesManagerProvider) {
    return new NativeSignUpFragment_MembersInjector(featureCheckProvider, preferencesManagerProvider);
  }

  @Override
  public void injectMembers(NativeSignUpFragment instance) {
    // Feature check is set first; if its provider throws, preferencesManager is never assigned.
    injectFeatureCheck(instance, featureCheckProvider.get());
    injectPreferencesManager(instance, preferencesManagerProvider.get());
  }

  /**
   * Static setters let a caller assign one field without going through the providers.
   */
  public static void injectFeatureCheck(NativeSignUpFragment instance,
      FeatureCheck featureCheck) {
    instance.featureCheck = featureCheck;
  }

  public static void injectPreferencesManager(NativeSignUpFragment instance,
      PreferencesManager preferencesManager) {
    instance.preferencesManager = preferencesManager;
  }
}
