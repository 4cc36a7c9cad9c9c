/*
 * Hook a Hilt component implements to fill a ReferAFriendFragment's injected fields.
 */
package com.lanvedex.androidapp.features.profile.referafriend;

public interface ReferAFriendFragment_GeneratedInjector {
  void injectReferAFriendFragment(ReferAFriendFragment referAFriendFragment);
}
