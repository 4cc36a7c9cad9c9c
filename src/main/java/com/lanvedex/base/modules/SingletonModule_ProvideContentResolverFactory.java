/*
 * Obtains a ContentResolver from SingletonModule.provideContentResolver, given a Context from a
 * provider. get() resolves the context on each call and delegates to the static helper, which
 * throws NullPointerException when the module returns null. The helper also serves callers that
 * already hold a module and a Context.
 */
package com.lanvedex.base.modules;

import android.content.ContentResolver;
import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class SingletonModule_ProvideContentResolverFactory implements Factory<ContentResolver> {
    private final SingletonModule module;

    /**
     * Read on every get(), so the resolver comes from whichever Context the provider returns at
     * that moment.
     */
    private final Provider<Context> contextProvider;

    public SingletonModule_ProvideContentResolverFactory(SingletonModule module,
            Provider<Context> contextProvider) {
        this.module = module;
        this.contextProvider = contextProvider;
    }

    @Override
    public ContentResolver get() {
        // The module is invoked afresh each time; this factory stores no resolver.
        return provideContentResolver(module, contextProvider.get());
    }

    public static SingletonModule_ProvideContentResolverFactory create(SingletonModule module,
            javax.inject.Provider<Context> contextProvider) {
        return new SingletonModule_ProvideContentResolverFactory(module, contextProvider);
    }

    public static ContentResolver provideContentResolver(SingletonModule instance,
            Context context) {
        // checkNotNullFromProvides turns a null resolver into a NullPointerException.
        return Preconditions.checkNotNullFromProvides(instance.provideContentResolver(context));
    }
}
