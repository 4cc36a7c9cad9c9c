/*
 * Dagger Factory for PostParamInterceptor. get() resolves the single PreferencesManager dependency
 * from its provider and hands it to newInstance, which calls the constructor. create only wraps a
 * provider.
 */
package com.lanvedex.base.network.interceptors;

import com.lanvedex.base.preferences.PreferencesManager;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class PostParamInterceptor_Factory implements Factory<PostParamInterceptor> {
    private final Provider<PreferencesManager> preferencesManagerProvider;

    public PostParamInterceptor_Factory(Provider<PreferencesManager> preferencesManagerProvider) {
        this.preferencesManagerProvider = preferencesManagerProvider;
    }

    @Override
    public PostParamInterceptor get() {
        // The provider is queried on every get(), and no PostParamInterceptor is kept here, so
        // each call returns a new object.
        return newInstance(preferencesManagerProvider.get());
    }

    public static PostParamInterceptor_Factory create(
            Provider<PreferencesManager> preferencesManagerProvider) {
        return new PostParamInterceptor_Factory(preferencesManagerProvider);
    }

    public static PostParamInterceptor newInstance(PreferencesManager preferencesManager) {
        return new PostParamInterceptor(preferencesManager);
    }
}
