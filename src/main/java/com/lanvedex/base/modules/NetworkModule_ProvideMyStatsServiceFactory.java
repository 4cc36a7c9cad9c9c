/*
 * Supplies a MyStatsService by passing a Retrofit instance to NetworkModule.provideMyStatsService
 * and rejecting a null result. get() resolves the Retrofit from its provider on each call, and the
 * static helper does the same work for callers that already hold both arguments.
 */
package com.lanvedex.base.modules;

import com.lanvedex.base.network.MyStatsService;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import retrofit2.Retrofit;

public final class NetworkModule_ProvideMyStatsServiceFactory implements Factory<MyStatsService> {
    /**
     * Module whose provideMyStatsService builds the service; kept for the whole life of this
     * factory.
     */
    private final NetworkModule module;

    private final Provider<Retrofit> retrofitProvider;

    public NetworkModule_ProvideMyStatsServiceFactory(NetworkModule module,
            Provider<Retrofit> retrofitProvider) {
        this.module = module;
        this.retrofitProvider = retrofitProvider;
    }

    @Override
    public MyStatsService get() {
        // Nothing is cached here. Each call fetches a Retrofit and invokes the module again, so
        // any single-instance behaviour must come from whatever wraps this factory.
        return provideMyStatsService(module, retrofitProvider.get());
    }

    public static NetworkModule_ProvideMyStatsServiceFactory create(NetworkModule module,
            javax.inject.Provider<Retrofit> retrofitProvider) {
        return new NetworkModule_ProvideMyStatsServiceFactory(module, retrofitProvider);
    }

    public static MyStatsService provideMyStatsService(NetworkModule instance, Retrofit retrofit) {
        // checkNotNullFromProvides throws NullPointerException when the module returns null, so
        // null never enters the graph.
        return Preconditions.checkNotNullFromProvides(instance.provideMyStatsService(retrofit));
    }
}
