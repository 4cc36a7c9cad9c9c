/*
 * Declares the hook through which Hilt injects a FollowUserListFragment's members.
 */
package com.lanvedex.androidapp.features.follows;

public interface FollowUserListFragment_GeneratedInjector {
  void injectFollowUserListFragment(FollowUserListFragment followUserListFragment);
}
