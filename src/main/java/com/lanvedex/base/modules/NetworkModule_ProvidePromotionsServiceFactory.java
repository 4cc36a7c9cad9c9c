/*
 * Supplies a PromotionsService from NetworkModule.providePromotionsService, using a Retrofit
 * obtained from a provider. get() resolves the Retrofit on every call and delegates to the static
 * helper. The helper rejects a null result, and callers that already have a module and a Retrofit
 * can use it directly.
 */
package com.lanvedex.base.modules;

import com.lanvedex.base.network.PromotionsService;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import retrofit2.Retrofit;

public final class NetworkModule_ProvidePromotionsServiceFactory implements Factory<PromotionsService> {
    private final NetworkModule module;

    /**
     * Retrofit source for the service, consulted lazily inside get().
     */
    private final Provider<Retrofit> retrofitProvider;

    public NetworkModule_ProvidePromotionsServiceFactory(NetworkModule module,
            Provider<Retrofit> retrofitProvider) {
        this.module = module;
        this.retrofitProvider = retrofitProvider;
    }

    @Override
    public PromotionsService get() {
        // No instance is stored, so every call goes back to the provider and to the module.
        return providePromotionsService(module, retrofitProvider.get());
    }

    public static NetworkModule_ProvidePromotionsServiceFactory create(NetworkModule module,
            javax.inject.Provider<Retrofit> retrofitProvider) {
        return new NetworkModule_ProvidePromotionsServiceFactory(module, retrofitProvider);
    }

    public static PromotionsService providePromotionsService(NetworkModule instance,
            Retrofit retrofit) {
        // A null from the module is reported as NullPointerException instead of being injected.
        return Preconditions.checkNotNullFromProvides(instance.providePromotionsService(retrofit));
    }
}
