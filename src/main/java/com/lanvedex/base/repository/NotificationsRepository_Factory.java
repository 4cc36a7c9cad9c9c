/*
 * Builds NotificationsRepository instances from a NotificationsService and a CoroutineDispatcher
 * supplied by providers. get() resolves both on each call and hands them to newInstance. create
 * offers the same wiring as the constructor through a static method.
 */
package com.lanvedex.base.repository;

import com.lanvedex.base.network.NotificationsService;

import dagger.internal.Factory;

import javax.inject.Provider;

import kotlinx.coroutines.CoroutineDispatcher;

public final class NotificationsRepository_Factory implements Factory<NotificationsRepository> {
  private final Provider<NotificationsService> serviceProvider;

  private final Provider<CoroutineDispatcher> ioDispatcherProvider;

  public NotificationsRepository_Factory(Provider<NotificationsService> serviceProvider,
      Provider<CoroutineDispatcher> ioDispatcherProvider) {
    this.serviceProvider = serviceProvider;
    this.ioDispatcherProvider = ioDispatcherProvider;
  }

  @Override
  public NotificationsRepository get() {
    // Resolution happens here rather than in the constructor, so the providers' values need not
    // exist when the factory is made, only when get() runs.
    return newInstance(serviceProvider.get(), ioDispatcherProvider.get());
  }

  public static NotificationsRepository_Factory create(
      Provider<NotificationsService> serviceProvider,
      Provider<CoroutineDispatcher> ioDispatcherProvider) {
    return new NotificationsRepository_Factory(serviceProvider, ioDispatcherProvider);
  }

  public static NotificationsRepository newInstance(NotificationsService service,
      CoroutineDispatcher ioDispatcher) {
    return new NotificationsRepository(service, ioDispatcher);
  }
}
