/*
 * Declares the hook through which a Hilt component injects CurrentListensFragment's fields.
 */
package com.lanvedex.androidapp.features.library.currentlistens;

public interface CurrentListensFragment_GeneratedInjector {
  void injectCurrentListensFragment(CurrentListensFragment currentListensFragment);
}
