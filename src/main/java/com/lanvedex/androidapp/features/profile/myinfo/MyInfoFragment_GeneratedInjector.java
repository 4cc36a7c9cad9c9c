/*
 * Hook a Hilt component implements to fill a MyInfoFragment's injected fields.
 */
package com.lanvedex.androidapp.features.profile.myinfo;

public interface MyInfoFragment_GeneratedInjector {
  void injectMyInfoFragment(MyInfoFragment myInfoFragment);
}
