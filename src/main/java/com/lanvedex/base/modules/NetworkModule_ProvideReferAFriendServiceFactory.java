/*
 * Supplies a ReferAFriendService by handing a Retrofit to
 * NetworkModule.provideReferAFriendService. get() obtains the Retrofit from its provider at call
 * time, then delegates to the static helper, which throws if the module returns null. That helper
 * also serves callers that already hold a module and a Retrofit.
 */
package com.lanvedex.base.modules;

import com.lanvedex.base.network.ReferAFriendService;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import retrofit2.Retrofit;

public final class NetworkModule_ProvideReferAFriendServiceFactory implements Factory<ReferAFriendService> {
    private final NetworkModule module;

    /**
     * Provider for the Retrofit the service is built on; not called until get().
     */
    private final Provider<Retrofit> retrofitProvider;

    public NetworkModule_ProvideReferAFriendServiceFactory(NetworkModule module,
            Provider<Retrofit> retrofitProvider) {
        this.module = module;
        this.retrofitProvider = retrofitProvider;
    }

    @Override
    public ReferAFriendService get() {
        // No caching: each call repeats the provider lookup and the module invocation.
        return provideReferAFriendService(module, retrofitProvider.get());
    }

    public static NetworkModule_ProvideReferAFriendServiceFactory create(NetworkModule module,
            javax.inject.Provider<Retrofit> retrofitProvider) {
        return new NetworkModule_ProvideReferAFriendServiceFactory(module, retrofitProvider);
    }

    public static ReferAFriendService provideReferAFriendService(NetworkModule instance,
            Retrofit retrofit) {
        // A null service is turned into a NullPointerException here.
        return Preconditions.checkNotNullFromProvides(instance.provideReferAFriendService(retrofit));
    }
}
