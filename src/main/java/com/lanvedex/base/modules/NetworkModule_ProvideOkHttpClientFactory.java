/*
 * Builds the app's OkHttpClient from five interceptors. get() resolves the body-parameter,
 * network-connection, logging, app-headers and customer-app-message interceptors from their
 * providers. It then passes them through the static helper to NetworkModule.provideOkHttpClient,
 * which must return a non-null client. Two of those interceptor types also come from NetworkModule
 * provide methods in this package. The order in which the interceptors run on the client is set
 * inside the module, not here.
 */
package com.lanvedex.base.modules;

import com.lanvedex.base.network.interceptors.AppHeadersInterceptor;
import com.lanvedex.base.network.interceptors.BodyParamInterceptor;
import com.lanvedex.base.network.interceptors.CustomerAppMessageInterceptor;
import com.lanvedex.base.network.interceptors.LoggingInterceptor;
import com.lanvedex.base.network.interceptors.NetworkConnectionInterceptor;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

public final class NetworkModule_ProvideOkHttpClientFactory implements Factory<OkHttpClient> {
    /**
     * Module whose provideOkHttpClient assembles the client from the interceptors below.
     */
    private final NetworkModule module;

    /**
     * Each dependency is held as a provider rather than an instance, so no interceptor is resolved
     * until a client is actually requested.
     */
    private final Provider<BodyParamInterceptor> bodyParamInterceptorProvider;

    private final Provider<NetworkConnectionInterceptor> networkConnectionInterceptorProvider;

    private final Provider<LoggingInterceptor> loggingInterceptorProvider;

    private final Provider<AppHeadersInterceptor> appHeadersInterceptorProvider;

    private final Provider<CustomerAppMessageInterceptor> customerAppMessageInterceptorProvider;

    public NetworkModule_ProvideOkHttpClientFactory(NetworkModule module,
            Provider<BodyParamInterceptor> bodyParamInterceptorProvider,
            Provider<NetworkConnectionInterceptor> networkConnectionInterceptorProvider,
            Provider<LoggingInterceptor> loggingInterceptorProvider,
            Provider<AppHeadersInterceptor> appHeadersInterceptorProvider,
            Provider<CustomerAppMessageInterceptor> customerAppMessageInterceptorProvider) {
        this.module = module;
        this.bodyParamInterceptorProvider = bodyParamInterceptorProvider;
        this.networkConnectionInterceptorProvider = networkConnectionInterceptorProvider;
        this.loggingInterceptorProvider = loggingInterceptorProvider;
        this.appHeadersInterceptorProvider = appHeadersInterceptorProvider;
        this.customerAppMessageInterceptorProvider = customerAppMessageInterceptorProvider;
    }

    @Override
    public OkHttpClient get() {
        // Java evaluates arguments left to right, so the providers are called in parameter order.
        // Any work done while resolving one interceptor, such as building its own dependencies,
        // finishes before the next provider is called.
        return provideOkHttpClient(module, bodyParamInterceptorProvider.get(), networkConnectionInterceptorProvider.get(), loggingInterceptorProvider.get(), appHeadersInterceptorProvider.get(), customerAppMessageInterceptorProvider.get());
    }

    public static NetworkModule_ProvideOkHttpClientFactory create(NetworkModule module,
            javax.inject.Provider<BodyParamInterceptor> bodyParamInterceptorProvider, javax.inject.Provider<NetworkConnectionInterceptor> networkConnectionInterceptorProvider, javax.inject.Provider<LoggingInterceptor> loggingInterceptorProvider, javax.inject.Provider<AppHeadersInterceptor> appHeadersInterceptorProvider, javax.inject.Provider<CustomerAppMessageInterceptor> customerAppMessageInterceptorProvider) {
        // create only forwards to the constructor; no provider is called at this point.
        return new NetworkModule_ProvideOkHttpClientFactory(module, bodyParamInterceptorProvider, networkConnectionInterceptorProvider, loggingInterceptorProvider, appHeadersInterceptorProvider, customerAppMessageInterceptorProvider);
    }

    public static OkHttpClient provideOkHttpClient(NetworkModule instance,
            BodyParamInterceptor bodyParamInterceptor,
            NetworkConnectionInterceptor networkConnectionInterceptor,
            LoggingInterceptor loggingInterceptor, AppHeadersInterceptor appHeadersInterceptor,
            CustomerAppMessageInterceptor customerAppMessageInterceptor) {
        // The five interceptors reach the module in declared order. Because they are all different
        // types, swapping two of them would not compile. A null client raises
        // NullPointerException.
        return Preconditions.checkNotNullFromProvides(instance.provideOkHttpClient(bodyParamInterceptor, networkConnectionInterceptor, loggingInterceptor, appHeadersInterceptor, customerAppMessageInterceptor));
    }
}
