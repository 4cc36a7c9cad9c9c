/*
 * Exposes the KeyModule's boolean as a Dagger Factory, and each get() delegates to
 * KeyModule.provide().
 */
package com.lanvedex.androidapp.features.profile.myinfo;

import dagger.internal.Factory;

public final class MyInfoViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static MyInfoViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return MyInfoViewModel_HiltModules.KeyModule.provide();
  }

  /**
   * The holder class defers creating the one shared factory until create() first reads it, and the
   * JVM's class-initialization rules make that creation happen once.
   */
  private static final class InstanceHolder {
    private static final MyInfoViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new MyInfoViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
