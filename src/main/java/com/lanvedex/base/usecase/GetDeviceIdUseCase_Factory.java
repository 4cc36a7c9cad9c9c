/*
 * Supplies GetDeviceIdUseCase instances to Dagger's object graph, combining the app's preferences
 * manager with the Android ContentResolver. get() resolves both providers and passes them to
 * newInstance, which calls the constructor, while create wraps the providers into a factory.
 */
package com.lanvedex.base.usecase;

import android.content.ContentResolver;

import com.lanvedex.base.preferences.PreferencesManager;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class GetDeviceIdUseCase_Factory implements Factory<GetDeviceIdUseCase> {
  private final Provider<PreferencesManager> preferencesManagerProvider;

  /**
   * Held as a provider so the ContentResolver is looked up only when get() runs, and again on
   * every call.
   */
  private final Provider<ContentResolver> contentResolverProvider;

  public GetDeviceIdUseCase_Factory(Provider<PreferencesManager> preferencesManagerProvider,
      Provider<ContentResolver> contentResolverProvider) {
    this.preferencesManagerProvider = preferencesManagerProvider;
    this.contentResolverProvider = contentResolverProvider;
  }

  @Override
  public GetDeviceIdUseCase get() {
    return newInstance(preferencesManagerProvider.get(), contentResolverProvider.get());
  }

  public static GetDeviceIdUseCase_Factory create(
      Provider<PreferencesManager> preferencesManagerProvider,
      Provider<ContentResolver> contentResolverProvider) {
    return new GetDeviceIdUseCase_Factory(preferencesManagerProvider, contentResolverProvider);
  }

  public static GetDeviceIdUseCase newInstance(PreferencesManager preferencesManager,
      ContentResolver contentResolver) {
    return new GetDeviceIdUseCase(preferencesManager, contentResolver);
  }
}
