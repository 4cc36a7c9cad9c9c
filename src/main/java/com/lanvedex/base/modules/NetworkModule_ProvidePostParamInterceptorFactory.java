/*
 * Supplies the BodyParamInterceptor by passing a PreferencesManager to
 * NetworkModule.providePostParamInterceptor and null-checking the result. get() looks up the
 * preferences manager through its provider each time, so the module receives whatever instance the
 * graph currently binds. The static helper lets callers that already hold both objects skip the
 * provider.
 */
package com.lanvedex.base.modules;

import com.lanvedex.base.network.interceptors.BodyParamInterceptor;
import com.lanvedex.base.preferences.PreferencesManager;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class NetworkModule_ProvidePostParamInterceptorFactory implements Factory<BodyParamInterceptor> {
    private final NetworkModule module;

    /**
     * Resolved only inside get(); constructing the factory does not touch preferences.
     */
    private final Provider<PreferencesManager> preferencesManagerProvider;

    public NetworkModule_ProvidePostParamInterceptorFactory(NetworkModule module,
            Provider<PreferencesManager> preferencesManagerProvider) {
        this.module = module;
        this.preferencesManagerProvider = preferencesManagerProvider;
    }

    @Override
    public BodyParamInterceptor get() {
        // The module's provide method runs again on every call, so repeated get() calls share an
        // interceptor only if the module or an outer wrapper reuses one.
        return providePostParamInterceptor(module, preferencesManagerProvider.get());
    }

    public static NetworkModule_ProvidePostParamInterceptorFactory create(NetworkModule module,
            javax.inject.Provider<PreferencesManager> preferencesManagerProvider) {
        return new NetworkModule_ProvidePostParamInterceptorFactory(module, preferencesManagerProvider);
    }

    public static BodyParamInterceptor providePostParamInterceptor(NetworkModule instance,
            PreferencesManager preferencesManager) {
        // NullPointerException if the module hands back null.
        return Preconditions.checkNotNullFromProvides(instance.providePostParamInterceptor(preferencesManager));
    }
}
