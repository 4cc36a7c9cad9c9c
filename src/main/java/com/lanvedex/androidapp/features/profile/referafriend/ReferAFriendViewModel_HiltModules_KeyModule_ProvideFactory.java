/*
 * Exposes the KeyModule's boolean as a Dagger Factory, and each get() delegates to
 * KeyModule.provide().
 */
package com.lanvedex.androidapp.features.profile.referafriend;

import dagger.internal.Factory;

public final class ReferAFriendViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static ReferAFriendViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return ReferAFriendViewModel_HiltModules.KeyModule.provide();
  }

  /**
   * The holder class defers building the one shared factory until create() first reads it, and the
   * JVM's class-initialization rules ensure it is built once.
   */
  private static final class InstanceHolder {
    private static final ReferAFriendViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new ReferAFriendViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
