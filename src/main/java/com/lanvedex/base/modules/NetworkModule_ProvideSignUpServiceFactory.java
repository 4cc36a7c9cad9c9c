/*
 * Supplies a SignUpService by handing a Retrofit to NetworkModule.provideSignUpService. get()
 * fetches the Retrofit from its provider at call time and routes through the static helper, which
 * throws on a null result. The factory keeps only the module and the provider between calls.
 */
package com.lanvedex.base.modules;

import com.lanvedex.base.network.SignUpService;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import retrofit2.Retrofit;

public final class NetworkModule_ProvideSignUpServiceFactory implements Factory<SignUpService> {
    private final NetworkModule module;

    /**
     * Source of the Retrofit for the service; it is not touched during construction.
     */
    private final Provider<Retrofit> retrofitProvider;

    public NetworkModule_ProvideSignUpServiceFactory(NetworkModule module,
            Provider<Retrofit> retrofitProvider) {
        this.module = module;
        this.retrofitProvider = retrofitProvider;
    }

    @Override
    public SignUpService get() {
        // Every call repeats the provider lookup and the module invocation, with no caching at
        // this level.
        return provideSignUpService(module, retrofitProvider.get());
    }

    public static NetworkModule_ProvideSignUpServiceFactory create(NetworkModule module,
            javax.inject.Provider<Retrofit> retrofitProvider) {
        return new NetworkModule_ProvideSignUpServiceFactory(module, retrofitProvider);
    }

    public static SignUpService provideSignUpService(NetworkModule instance, Retrofit retrofit) {
        // checkNotNullFromProvides converts a null service into a NullPointerException.
        return Preconditions.checkNotNullFromProvides(instance.provideSignUpService(retrofit));
    }
}
