/*
 * Produces the NetworkConnectionInterceptor by handing a ConnectionHelper to
 * NetworkModule.provideNetworkConnectionInterceptor. get() resolves the helper through its
 * provider at call time, then delegates to the static method, which null-checks the module's
 * result. The returned interceptor is one of the five inputs that the OkHttpClient factory in this
 * package requests.
 */
package com.lanvedex.base.modules;

import com.lanvedex.base.network.ConnectionHelper;
import com.lanvedex.base.network.interceptors.NetworkConnectionInterceptor;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class NetworkModule_ProvideNetworkConnectionInterceptorFactory implements Factory<NetworkConnectionInterceptor> {
    private final NetworkModule module;

    /**
     * The helper is resolved in get(), not in the constructor, so it does not have to be ready
     * when this factory is built.
     */
    private final Provider<ConnectionHelper> connectionHelperProvider;

    public NetworkModule_ProvideNetworkConnectionInterceptorFactory(NetworkModule module,
            Provider<ConnectionHelper> connectionHelperProvider) {
        this.module = module;
        this.connectionHelperProvider = connectionHelperProvider;
    }

    @Override
    public NetworkConnectionInterceptor get() {
        // Each call asks the provider for a helper and the module for an interceptor, with no
        // caching at this level.
        return provideNetworkConnectionInterceptor(module, connectionHelperProvider.get());
    }

    public static NetworkModule_ProvideNetworkConnectionInterceptorFactory create(NetworkModule module,
            javax.inject.Provider<ConnectionHelper> connectionHelperProvider) {
        return new NetworkModule_ProvideNetworkConnectionInterceptorFactory(module, connectionHelperProvider);
    }

    public static NetworkConnectionInterceptor provideNetworkConnectionInterceptor(NetworkModule instance,
            ConnectionHelper connectionHelper) {
        // A null interceptor from the module becomes a NullPointerException here rather than a
        // null handed to the HTTP client setup.
        return Preconditions.checkNotNullFromProvides(instance.provideNetworkConnectionInterceptor(connectionHelper));
    }
}
