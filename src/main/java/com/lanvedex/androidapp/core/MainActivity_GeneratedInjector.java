/*
 * Declares the one method that takes a MainActivity to have its members injected.
 */
package com.lanvedex.androidapp.core;

public interface MainActivity_GeneratedInjector {
  void injectMainActivity(MainActivity mainActivity);
}
