/*
 * Exposes KeyModule's constant true to Dagger as a Factory<Boolean>. The create method always
 * returns the single instance in InstanceHolder. Both get and the static provide forward directly
 * to KeyModule.provide.
 */
package com.lanvedex.androidapp.features.player;

import dagger.internal.Factory;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class MediaPlayerViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static MediaPlayerViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return MediaPlayerViewModel_HiltModules.KeyModule.provide();
  }

  // INSTANCE is created lazily on the first call to create, and JVM class initialization performs
  // that creation exactly once.
  private static final class InstanceHolder {
    private static final MediaPlayerViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new MediaPlayerViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
