/*
 * Supplies a Braze instance by passing an application Context from its provider to
 * SingletonModule.provideBraze. get() resolves the context at call time, and the static helper
 * throws NullPointerException if the module returns null. Only the module and the context provider
 * are held between calls, so each get() repeats the whole lookup.
 */
package com.lanvedex.base.modules;

import android.content.Context;

import com.braze.Braze;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class SingletonModule_ProvideBrazeFactory implements Factory<Braze> {
    private final SingletonModule module;

    /**
     * Provider of the Context passed to provideBraze; read only inside get().
     */
    private final Provider<Context> applicationContextProvider;

    public SingletonModule_ProvideBrazeFactory(SingletonModule module,
            Provider<Context> applicationContextProvider) {
        this.module = module;
        this.applicationContextProvider = applicationContextProvider;
    }

    @Override
    public Braze get() {
        // Each call resolves the context and calls the module again, with nothing cached here.
        return provideBraze(module, applicationContextProvider.get());
    }

    public static SingletonModule_ProvideBrazeFactory create(SingletonModule module,
            javax.inject.Provider<Context> applicationContextProvider) {
        return new SingletonModule_ProvideBrazeFactory(module, applicationContextProvider);
    }

    public static Braze provideBraze(SingletonModule instance, Context applicationContext) {
        // Rejects a null Braze so the failure appears at provision.
        return Preconditions.checkNotNullFromProvides(instance.provideBraze(applicationContext));
    }
}
