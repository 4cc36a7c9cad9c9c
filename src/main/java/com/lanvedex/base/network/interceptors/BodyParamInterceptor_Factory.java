/*
 * Creates BodyParamInterceptor instances by resolving the PreferencesManager provider and passing
 * the result to the interceptor's constructor.
 */
package com.lanvedex.base.network.interceptors;

import com.lanvedex.base.preferences.PreferencesManager;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class BodyParamInterceptor_Factory implements Factory<BodyParamInterceptor> {
  private final Provider<PreferencesManager> preferencesManagerProvider;

  public BodyParamInterceptor_Factory(Provider<PreferencesManager> preferencesManagerProvider) {
    this.preferencesManagerProvider = preferencesManagerProvider;
  }

  @Override
  public BodyParamInterceptor get() {
    // The PreferencesManager is looked up on every get and a new interceptor is built each time.
    // newInstance is the same construction without a provider.
    return newInstance(preferencesManagerProvider.get());
  }

  public static BodyParamInterceptor_Factory create(
      Provider<PreferencesManager> preferencesManagerProvider) {
    return new BodyParamInterceptor_Factory(preferencesManagerProvider);
  }

  public static BodyParamInterceptor newInstance(PreferencesManager preferencesManager) {
    return new BodyParamInterceptor(preferencesManager);
  }
}
