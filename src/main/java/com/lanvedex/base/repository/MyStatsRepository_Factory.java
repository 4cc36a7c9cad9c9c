/*
 * Supplies MyStatsRepository objects built from a MyStatsService, a PreferencesManager and a
 * coroutine dispatcher. The providers stay unresolved until get(), which fetches each in turn and
 * constructs through newInstance. Callers holding the three objects can use newInstance directly.
 */
package com.lanvedex.base.repository;

import com.lanvedex.base.network.MyStatsService;
import com.lanvedex.base.preferences.PreferencesManager;

import dagger.internal.Factory;

import javax.inject.Provider;

import kotlinx.coroutines.CoroutineDispatcher;

public final class MyStatsRepository_Factory implements Factory<MyStatsRepository> {
  private final Provider<MyStatsService> serviceProvider;

  private final Provider<PreferencesManager> preferencesProvider;

  private final Provider<CoroutineDispatcher> ioDispatcherProvider;

  public MyStatsRepository_Factory(Provider<MyStatsService> serviceProvider,
      Provider<PreferencesManager> preferencesProvider,
      Provider<CoroutineDispatcher> ioDispatcherProvider) {
    this.serviceProvider = serviceProvider;
    this.preferencesProvider = preferencesProvider;
    this.ioDispatcherProvider = ioDispatcherProvider;
  }

  @Override
  public MyStatsRepository get() {
    // The order here is service, preferences, dispatcher, matching the constructor; a change to
    // MyStatsRepository's parameter list has to be mirrored in get, create and newInstance
    // together.
    return newInstance(serviceProvider.get(), preferencesProvider.get(), ioDispatcherProvider.get());
  }

  public static MyStatsRepository_Factory create(Provider<MyStatsService> serviceProvider,
      Provider<PreferencesManager> preferencesProvider,
      Provider<CoroutineDispatcher> ioDispatcherProvider) {
    return new MyStatsRepository_Factory(serviceProvider, preferencesProvider, ioDispatcherProvider);
  }

  public static MyStatsRepository newInstance(MyStatsService service,
      PreferencesManager preferences, CoroutineDispatcher ioDispatcher) {
    return new MyStatsRepository(service, preferences, ioDispatcher);
  }
}
