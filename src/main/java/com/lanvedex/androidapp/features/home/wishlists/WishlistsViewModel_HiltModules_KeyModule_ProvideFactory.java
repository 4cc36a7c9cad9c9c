/*
 * Exposes KeyModule.provide() as a Factory of Boolean. create() hands back one lazily built shared
 * instance held in InstanceHolder, and get() boxes the constant true returned by provide().
 */
package com.lanvedex.androidapp.features.home.wishlists;

import dagger.internal.Factory;

public final class WishlistsViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static WishlistsViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return WishlistsViewModel_HiltModules.KeyModule.provide();
  }

  private static final class InstanceHolder {
    private static final WishlistsViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new WishlistsViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
