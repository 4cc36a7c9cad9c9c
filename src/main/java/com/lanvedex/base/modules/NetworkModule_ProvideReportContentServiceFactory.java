/*
 * Supplies a ReportContentService by passing a Retrofit to
 * NetworkModule.provideReportContentService. get() asks its provider for the Retrofit at call time
 * and then uses the static helper. The helper rejects a null service so a missing binding fails at
 * provision rather than later. Only the module and the provider are held between calls.
 */
package com.lanvedex.base.modules;

import com.lanvedex.base.network.ReportContentService;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import retrofit2.Retrofit;

public final class NetworkModule_ProvideReportContentServiceFactory implements Factory<ReportContentService> {
    private final NetworkModule module;

    /**
     * Retrofit provider, consulted inside get() rather than at construction, so building this
     * factory has no side effects.
     */
    private final Provider<Retrofit> retrofitProvider;

    public NetworkModule_ProvideReportContentServiceFactory(NetworkModule module,
            Provider<Retrofit> retrofitProvider) {
        this.module = module;
        this.retrofitProvider = retrofitProvider;
    }

    @Override
    public ReportContentService get() {
        // Each invocation repeats the lookup and the module call, with no instance kept here.
        return provideReportContentService(module, retrofitProvider.get());
    }

    public static NetworkModule_ProvideReportContentServiceFactory create(NetworkModule module,
            javax.inject.Provider<Retrofit> retrofitProvider) {
        return new NetworkModule_ProvideReportContentServiceFactory(module, retrofitProvider);
    }

    public static ReportContentService provideReportContentService(NetworkModule instance,
            Retrofit retrofit) {
        // NullPointerException if the module returns null.
        return Preconditions.checkNotNullFromProvides(instance.provideReportContentService(retrofit));
    }
}
