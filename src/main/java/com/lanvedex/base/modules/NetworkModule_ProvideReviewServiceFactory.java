/*
 * Supplies a ReviewService by giving a Retrofit to NetworkModule.provideReviewService. get()
 * resolves the Retrofit from its provider on every call and delegates to the static helper, which
 * null-checks the module's return value. The helper can be called directly when the module and the
 * Retrofit are already available.
 */
package com.lanvedex.base.modules;

import com.lanvedex.base.network.ReviewService;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import retrofit2.Retrofit;

public final class NetworkModule_ProvideReviewServiceFactory implements Factory<ReviewService> {
    private final NetworkModule module;

    /**
     * Provides the Retrofit used to build the service; read only in get().
     */
    private final Provider<Retrofit> retrofitProvider;

    public NetworkModule_ProvideReviewServiceFactory(NetworkModule module,
            Provider<Retrofit> retrofitProvider) {
        this.module = module;
        this.retrofitProvider = retrofitProvider;
    }

    @Override
    public ReviewService get() {
        // Nothing is cached, so each call asks the provider and the module again.
        return provideReviewService(module, retrofitProvider.get());
    }

    public static NetworkModule_ProvideReviewServiceFactory create(NetworkModule module,
            javax.inject.Provider<Retrofit> retrofitProvider) {
        return new NetworkModule_ProvideReviewServiceFactory(module, retrofitProvider);
    }

    public static ReviewService provideReviewService(NetworkModule instance, Retrofit retrofit) {
        // A null service from the module surfaces here as NullPointerException.
        return Preconditions.checkNotNullFromProvides(instance.provideReviewService(retrofit));
    }
}
