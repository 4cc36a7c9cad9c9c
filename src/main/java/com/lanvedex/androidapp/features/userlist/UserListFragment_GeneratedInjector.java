/*
 * Single-method interface that takes a UserListFragment for injection.
 */
package com.lanvedex.androidapp.features.userlist;

public interface UserListFragment_GeneratedInjector {
  void injectUserListFragment(UserListFragment userListFragment);
}
