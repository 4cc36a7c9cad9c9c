/*
 * Fills a CustomerServiceFragment's featureCheck and preferencesManager fields. The providers are
 * held from construction, and each injectMembers call pulls one value from each provider and hands
 * it to the matching static setter.
 */
package com.lanvedex.androidapp.features.settings.customerservice;

import com.lanvedex.base.preferences.FeatureCheck;
import com.lanvedex.base.preferences.PreferencesManager;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class CustomerServiceFragment_MembersInjector implements MembersInjector<CustomerServiceFragment> {
  private final Provider<FeatureCheck> featureCheckProvider;

  private final Provider<PreferencesManager> preferencesManagerProvider;

  /**
   * Stores providers rather than resolved values, so every injectMembers call asks them again and
   * gets whatever their bindings return at that moment.
   */
  public CustomerServiceFragment_MembersInjector(Provider<FeatureCheck> featureCheckProvider,
      Provider<PreferencesManager> preferencesManagerProvider) {
    this.featureCheckProvider = featureCheckProvider;
    this.preferencesManagerProvider = preferencesManagerProvider;
  }

  public static MembersInjector<CustomerServiceFragment> create(
      Provider<FeatureCheck> featureCheckProvider,
      Provider<PreferencesManager> preferencesManagerProvider) {
    return new CustomerServiceFragment_MembersInjector(featureCheckProvider, preferencesManagerProvider);
  }

  @Override
  public void injectMembers(CustomerServiceFragment instance) {
    // The feature check is resolved and assigned before preferences; both setters are plain field
    // writes, so the order matters only if a provider has side effects.
    injectFeatureCheck(instance, featureCheckProvider.get());
    injectPreferencesManager(instance, preferencesManagerProvider.get());
  }

  /**
   * Static, so a component holding an already resolved FeatureCheck can set the field without
   * building this injector; the field must not be private for this write to compile.
   */
  public static void injectFeatureCheck(CustomerServiceFragment instance,
      FeatureCheck featureCheck) {
    instance.featureCheck = featureCheck;
  }

  public static void injectPreferencesManager(CustomerServiceFragment instance,
      PreferencesManager preferencesManager) {
    instance.preferencesManager = preferencesManager;
  }
}
