/*
 * Hook a Hilt component implements to fill a MyStatsFragment's injected fields.
 */
package com.lanvedex.androidapp.features.profile.mystats;

public interface MyStatsFragment_GeneratedInjector {
  void injectMyStatsFragment(MyStatsFragment myStatsFragment);
}
