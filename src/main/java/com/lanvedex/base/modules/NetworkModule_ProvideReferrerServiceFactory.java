/*
 * Supplies a ReferrerService from NetworkModule.provideReferrerService, with a Retrofit drawn from
 * a provider. get() resolves the Retrofit on each call, and the static helper performs the module
 * call and null check. This lets callers with both arguments already in hand bypass the provider.
 */
package com.lanvedex.base.modules;

import com.lanvedex.base.network.ReferrerService;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import retrofit2.Retrofit;

public final class NetworkModule_ProvideReferrerServiceFactory implements Factory<ReferrerService> {
    private final NetworkModule module;

    /**
     * Source of the Retrofit instance, read lazily and again on every get().
     */
    private final Provider<Retrofit> retrofitProvider;

    public NetworkModule_ProvideReferrerServiceFactory(NetworkModule module,
            Provider<Retrofit> retrofitProvider) {
        this.module = module;
        this.retrofitProvider = retrofitProvider;
    }

    @Override
    public ReferrerService get() {
        // Each call produces the result afresh from the module; sharing one instance is left to
        // the surrounding graph.
        return provideReferrerService(module, retrofitProvider.get());
    }

    public static NetworkModule_ProvideReferrerServiceFactory create(NetworkModule module,
            javax.inject.Provider<Retrofit> retrofitProvider) {
        return new NetworkModule_ProvideReferrerServiceFactory(module, retrofitProvider);
    }

    public static ReferrerService provideReferrerService(NetworkModule instance, Retrofit retrofit) {
        // checkNotNullFromProvides raises NullPointerException if the module returns null.
        return Preconditions.checkNotNullFromProvides(instance.provideReferrerService(retrofit));
    }
}
