/*
 * Supplies a ProfileService by giving a Retrofit to NetworkModule.provideProfileService. get()
 * resolves the Retrofit through its provider and delegates to the static helper, which throws if
 * the module returns null. The factory keeps only the module and the provider, so each get()
 * repeats the whole lookup.
 */
package com.lanvedex.base.modules;

import com.lanvedex.base.network.ProfileService;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import retrofit2.Retrofit;

public final class NetworkModule_ProvideProfileServiceFactory implements Factory<ProfileService> {
    private final NetworkModule module;

    /**
     * Provider of the Retrofit the service is created from; it is read on each get(), never in the
     * constructor.
     */
    private final Provider<Retrofit> retrofitProvider;

    public NetworkModule_ProvideProfileServiceFactory(NetworkModule module,
            Provider<Retrofit> retrofitProvider) {
        this.module = module;
        this.retrofitProvider = retrofitProvider;
    }

    @Override
    public ProfileService get() {
        return provideProfileService(module, retrofitProvider.get());
    }

    public static NetworkModule_ProvideProfileServiceFactory create(NetworkModule module,
            javax.inject.Provider<Retrofit> retrofitProvider) {
        return new NetworkModule_ProvideProfileServiceFactory(module, retrofitProvider);
    }

    public static ProfileService provideProfileService(NetworkModule instance, Retrofit retrofit) {
        // checkNotNullFromProvides turns a null service into a NullPointerException at the point
        // of provision.
        return Preconditions.checkNotNullFromProvides(instance.provideProfileService(retrofit));
    }
}
