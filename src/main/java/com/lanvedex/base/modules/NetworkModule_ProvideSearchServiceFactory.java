/*
 * Supplies a SearchService from NetworkModule.provideSearchService, using a Retrofit resolved
 * through a provider. get() performs that lookup on each call, and the static helper runs the
 * module method and rejects null. The helper also lets callers that already hold both arguments
 * skip the provider.
 */
package com.lanvedex.base.modules;

import com.lanvedex.base.network.SearchService;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import retrofit2.Retrofit;

public final class NetworkModule_ProvideSearchServiceFactory implements Factory<SearchService> {
    private final NetworkModule module;

    /**
     * Retrofit provider, consulted only when a service is requested.
     */
    private final Provider<Retrofit> retrofitProvider;

    public NetworkModule_ProvideSearchServiceFactory(NetworkModule module,
            Provider<Retrofit> retrofitProvider) {
        this.module = module;
        this.retrofitProvider = retrofitProvider;
    }

    @Override
    public SearchService get() {
        // The module method is invoked on every call; whether callers share one instance depends
        // on scoping outside this class.
        return provideSearchService(module, retrofitProvider.get());
    }

    public static NetworkModule_ProvideSearchServiceFactory create(NetworkModule module,
            javax.inject.Provider<Retrofit> retrofitProvider) {
        return new NetworkModule_ProvideSearchServiceFactory(module, retrofitProvider);
    }

    public static SearchService provideSearchService(NetworkModule instance, Retrofit retrofit) {
        // Throws NullPointerException when the module returns null.
        return Preconditions.checkNotNullFromProvides(instance.provideSearchService(retrofit));
    }
}
