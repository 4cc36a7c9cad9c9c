/*
 * Provides PlaybackLogger objects to Dagger, each holding the PreferencesManager and the
 * CustomerRepository. The two providers are kept from construction. get() resolves both and routes
 * them through newInstance, the one place the constructor is called.
 */
package com.lanvedex.base.utils;

import com.lanvedex.base.preferences.PreferencesManager;
import com.lanvedex.base.repository.CustomerRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class PlaybackLogger_Factory implements Factory<PlaybackLogger> {
  private final Provider<PreferencesManager> preferencesManagerProvider;

  private final Provider<CustomerRepository> customerRepositoryProvider;

  public PlaybackLogger_Factory(Provider<PreferencesManager> preferencesManagerProvider,
      Provider<CustomerRepository> customerRepositoryProvider) {
    this.preferencesManagerProvider = preferencesManagerProvider;
    this.customerRepositoryProvider = customerRepositoryProvider;
  }

  @Override
  public PlaybackLogger get() {
    // Preferences are resolved before the repository. If either provider throws, no PlaybackLogger
    // is made and the error reaches the caller of get().
    return newInstance(preferencesManagerProvider.get(), customerRepositoryProvider.get());
  }

  public static PlaybackLogger_Factory create(
      Provider<PreferencesManager> preferencesManagerProvider,
      Provider<CustomerRepository> customerRepositoryProvider) {
    return new PlaybackLogger_Factory(preferencesManagerProvider, customerRepositoryProvider);
  }

  public static PlaybackLogger newInstance(PreferencesManager preferencesManager,
      CustomerRepository customerRepository) {
    return new PlaybackLogger(preferencesManager, customerRepository);
  }
}
