/*
 * Yields a NotificationsService by taking a Retrofit from the injected provider, passing it to
 * NetworkModule.provideNotificationsService and refusing a null return. The factory keeps no
 * result of its own, so repeated get() calls repeat the whole path.
 */
package com.lanvedex.base.modules;

import com.lanvedex.base.network.NotificationsService;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import retrofit2.Retrofit;

public final class NetworkModule_ProvideNotificationsServiceFactory implements Factory<NotificationsService> {
  private final NetworkModule module;

  private final Provider<Retrofit> retrofitProvider;

  public NetworkModule_ProvideNotificationsServiceFactory(NetworkModule module,
      Provider<Retrofit> retrofitProvider) {
    this.module = module;
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public NotificationsService get() {
    // Retrofit is requested anew each time, so if its provider is unscoped, each call may see a
    // different Retrofit.
    return provideNotificationsService(module, retrofitProvider.get());
  }

  public static NetworkModule_ProvideNotificationsServiceFactory create(NetworkModule module,
      Provider<Retrofit> retrofitProvider) {
    return new NetworkModule_ProvideNotificationsServiceFactory(module, retrofitProvider);
  }

  public static NotificationsService provideNotificationsService(NetworkModule instance,
      Retrofit retrofit) {
    // Guards against a null service by throwing a NullPointerException.
    return Preconditions.checkNotNullFromProvides(instance.provideNotificationsService(retrofit));
  }
}
