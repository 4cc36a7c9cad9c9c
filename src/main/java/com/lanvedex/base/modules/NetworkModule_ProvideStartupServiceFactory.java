/*
 * Supplies a StartUpService by passing a Retrofit to NetworkModule.provideStartupService. get()
 * resolves the Retrofit through its provider on each call, then delegates to the static helper,
 * which rejects null. Callers that already have a module and a Retrofit can use the helper
 * directly.
 */
package com.lanvedex.base.modules;

import com.lanvedex.base.network.StartUpService;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import retrofit2.Retrofit;

public final class NetworkModule_ProvideStartupServiceFactory implements Factory<StartUpService> {
    private final NetworkModule module;

    /**
     * Retrofit provider, read lazily inside get().
     */
    private final Provider<Retrofit> retrofitProvider;

    public NetworkModule_ProvideStartupServiceFactory(NetworkModule module,
            Provider<Retrofit> retrofitProvider) {
        this.module = module;
        this.retrofitProvider = retrofitProvider;
    }

    @Override
    public StartUpService get() {
        // No instance is stored, so each call asks the provider and the module afresh.
        return provideStartupService(module, retrofitProvider.get());
    }

    public static NetworkModule_ProvideStartupServiceFactory create(NetworkModule module,
            javax.inject.Provider<Retrofit> retrofitProvider) {
        return new NetworkModule_ProvideStartupServiceFactory(module, retrofitProvider);
    }

    public static StartUpService provideStartupService(NetworkModule instance, Retrofit retrofit) {
        // A null result from the module raises NullPointerException here.
        return Preconditions.checkNotNullFromProvides(instance.provideStartupService(retrofit));
    }
}
