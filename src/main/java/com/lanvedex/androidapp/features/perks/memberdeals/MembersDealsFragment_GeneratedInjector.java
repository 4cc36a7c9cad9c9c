/*
 * Declares the single Hilt entry method that supplies a MembersDealsFragment's injected
 * dependencies.
 */
package com.lanvedex.androidapp.features.perks.memberdeals;

public interface MembersDealsFragment_GeneratedInjector {
  void injectMembersDealsFragment(MembersDealsFragment membersDealsFragment);
}
