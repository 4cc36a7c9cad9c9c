/*
 * Exposes ApplicationModule.provideApp as a provider of ApplicationInterface, holding the module
 * instance it calls on each get.
 */
package com.lanvedex.androidapp.modules;

import com.lanvedex.base.interfaces.ApplicationInterface;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ApplicationModule_ProvideAppFactory implements Factory<ApplicationInterface> {
  private final ApplicationModule module;

  public ApplicationModule_ProvideAppFactory(ApplicationModule module) {
    this.module = module;
  }

  @Override
  public ApplicationInterface get() {
    return provideApp(module);
  }

  public static ApplicationModule_ProvideAppFactory create(ApplicationModule module) {
    return new ApplicationModule_ProvideAppFactory(module);
  }

  public static ApplicationInterface provideApp(ApplicationModule instance) {
    // checkNotNullFromProvides throws a NullPointerException if provideApp returns null, so a null
    // never reaches the caller of get.
    return Preconditions.checkNotNullFromProvides(instance.provideApp());
  }
}
