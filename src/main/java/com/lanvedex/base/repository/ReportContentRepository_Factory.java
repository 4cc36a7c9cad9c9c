/*
 * Creates ReportContentRepository objects from a ReportContentService, a PreferencesManager and a
 * coroutine dispatcher. The three providers are kept unresolved until get(), which fetches them
 * and calls newInstance. create and the public constructor are equivalent ways to build the
 * factory.
 */
package com.lanvedex.base.repository;

import com.lanvedex.base.network.ReportContentService;
import com.lanvedex.base.preferences.PreferencesManager;

import dagger.internal.Factory;

import javax.inject.Provider;

import kotlinx.coroutines.CoroutineDispatcher;

public final class ReportContentRepository_Factory implements Factory<ReportContentRepository> {
  private final Provider<ReportContentService> serviceProvider;

  private final Provider<PreferencesManager> preferencesProvider;

  private final Provider<CoroutineDispatcher> ioDispatcherProvider;

  public ReportContentRepository_Factory(Provider<ReportContentService> serviceProvider,
      Provider<PreferencesManager> preferencesProvider,
      Provider<CoroutineDispatcher> ioDispatcherProvider) {
    this.serviceProvider = serviceProvider;
    this.preferencesProvider = preferencesProvider;
    this.ioDispatcherProvider = ioDispatcherProvider;
  }

  @Override
  public ReportContentRepository get() {
    // Each get() returns a new ReportContentRepository; dependencies resolve in the order service,
    // preferences, dispatcher, which is the order the constructor expects.
    return newInstance(serviceProvider.get(), preferencesProvider.get(), ioDispatcherProvider.get());
  }

  public static ReportContentRepository_Factory create(
      Provider<ReportContentService> serviceProvider,
      Provider<PreferencesManager> preferencesProvider,
      Provider<CoroutineDispatcher> ioDispatcherProvider) {
    return new ReportContentRepository_Factory(serviceProvider, preferencesProvider, ioDispatcherProvider);
  }

  /**
   * Callers already holding the three objects can construct directly here, bypassing the
   * providers.
   */
  public static ReportContentRepository newInstance(ReportContentService service,
      PreferencesManager preferences, CoroutineDispatcher ioDispatcher) {
    return new ReportContentRepository(service, preferences, ioDispatcher);
  }
}
