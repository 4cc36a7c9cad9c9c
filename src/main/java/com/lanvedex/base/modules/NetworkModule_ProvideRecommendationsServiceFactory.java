/*
 * Supplies a RecommendationsService by passing a Retrofit to
 * NetworkModule.provideRecommendationsService. get() pulls the Retrofit from its provider each
 * time and hands it on through the static helper, which rejects null. The factory holds nothing
 * beyond the module and the provider.
 */
package com.lanvedex.base.modules;

import com.lanvedex.base.network.RecommendationsService;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import retrofit2.Retrofit;

public final class NetworkModule_ProvideRecommendationsServiceFactory implements Factory<RecommendationsService> {
  private final NetworkModule module;

  /**
   * Read only when a service is requested, so the Retrofit does not need to exist when create
   * runs.
   */
  private final Provider<Retrofit> retrofitProvider;

  public NetworkModule_ProvideRecommendationsServiceFactory(NetworkModule module,
      Provider<Retrofit> retrofitProvider) {
    this.module = module;
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public RecommendationsService get() {
    // Repeated calls repeat both the Retrofit lookup and the module call; reuse, if any, is
    // decided outside this class.
    return provideRecommendationsService(module, retrofitProvider.get());
  }

  public static NetworkModule_ProvideRecommendationsServiceFactory create(NetworkModule module,
      javax.inject.Provider<Retrofit> retrofitProvider) {
    return new NetworkModule_ProvideRecommendationsServiceFactory(module, retrofitProvider);
  }

  public static RecommendationsService provideRecommendationsService(NetworkModule instance,
      Retrofit retrofit) {
    // Throws NullPointerException when the module produces null.
    return Preconditions.checkNotNullFromProvides(instance.provideRecommendationsService(retrofit));
  }
}
